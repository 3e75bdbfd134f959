/*
 * Text field that shows a clear icon as its right compound drawable while it has focus and holds
 * text; lifting a finger over that icon empties the field. Focus changes and each text change both
 * re-run the visibility check, so the icon appears and disappears as the user types, deletes or
 * leaves the field.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welleren.app.R;
import com.welleren.app.utils.MobileUtil;

/**
 * Customed EditText with close button which can clear text.
 *
 */
public class ClearContentEditText extends EditText implements View.OnTouchListener,View.OnFocusChangeListener {
    private Drawable imgCloseButton;

    public ClearContentEditText(Context context) {
        super(context);
        initView();
        initListener();
    }

    public ClearContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
    }

    private void initView(){
        imgCloseButton = getResources().getDrawable(R.drawable.icon_clear_text);
        imgCloseButton.setBounds(0, 0, imgCloseButton.getIntrinsicWidth(), imgCloseButton.getIntrinsicHeight());
        // Adds 10 dp of right padding only when none is set, leaving room for the icon.
        if(getPaddingRight() == 0) {
            setPadding(getPaddingLeft(), getPaddingTop(), MobileUtil.dpToPx(10), getPaddingBottom());
        }
    }

    private void initListener() {
        setOnTouchListener(this);
        setOnFocusChangeListener(this);
        addTextChangedListener(new EditTextWatcher());
    }

    /**
     * setting close button visible
     */
    private void setClearButtonVisible() {
        boolean isVisiable = isFocused() && !TextUtils.isEmpty(getText().toString());
        // Index 2 is the right drawable; the other three are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], isVisiable ? imgCloseButton : null,getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the icon is hidden the touch is left entirely to the normal EditText handling.
        if(getCompoundDrawables()[2] == null) {
            return false;
        }

        if(event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        // Hit test on the icon strip: with width 600, right padding 30 and a 48-pixel icon, a
        // release at x greater than 522 clears the text.
        if(event.getX() > getWidth() - getPaddingRight() - imgCloseButton.getIntrinsicWidth()) {
            setText("");

        }
        // Returns false even after clearing, so the EditText still handles the touch itself.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearButtonVisible();
    }

    /**
     * EditText Watcher
     *
     */
    private class EditTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            setClearButtonVisible();
        }
    }
}
