/*
 * An on-screen numeric keypad writes into an EditText supplied by setEditText, which must be
 * called before any key is pressed because every edit reads mEditText. Each key is handled by its
 * view tag string. "hide" and "done" close the keypad, "del" removes the last character and "dot"
 * adds a single decimal point. The four preset amount keys replace the whole text, and any other
 * key appends its tag. After every edit the cursor is moved to the end. Closing hides this view
 * and then notifies OnInputDoneListener.
 */
package com.welleren.app.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welleren.app.R;

public class NumberInputMethodView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

  /*上下文*/
  private Context mContext;

  /* 回调接口 */
  private OnInputDoneListener mOnInputDoneListener;

  /* 布局 */
  private EditText mEditText;
  private LinearLayout mLlAllContent;
  private Button mBtn200;
  private Button mBtn300;
  private Button mBtn500;
  private Button mBtn1000;

  private Button mBtn1;
  private Button mBtn2;
  private Button mBtn3;
  private Button mBtn4;
  private Button mBtn5;
  private Button mBtn6;
  private Button mBtn7;
  private Button mBtn8;
  private Button mBtn9;
  private Button mBtn0;
  private Button mBtnDot;
  private Button mBtnDone;
  private ImageButton mBtnHide;
  private ImageButton mBtnDel;

  public NumberInputMethodView(Context context) {
    super(context);
    init(context);
  }

  public NumberInputMethodView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * 初始化变量
   * 
   * @param context
   */
  private void init(Context context) {
    mContext = context;
    LayoutInflater.from(mContext).inflate(R.layout.layout_number_input_method, this, true);
    mLlAllContent = (LinearLayout) findViewById(R.id.ll_all_content);
    mBtn200 = (Button) findViewById(R.id.btn_200);
    mBtn300 = (Button) findViewById(R.id.btn_300);
    mBtn500 = (Button) findViewById(R.id.btn_500);
    mBtn1000 = (Button) findViewById(R.id.btn_1000);
    mBtn1 = (Button) findViewById(R.id.btn_1);
    mBtn2 = (Button) findViewById(R.id.btn_2);
    mBtn3 = (Button) findViewById(R.id.btn_3);
    mBtn4 = (Button) findViewById(R.id.btn_4);
    mBtn5 = (Button) findViewById(R.id.btn_5);
    mBtn6 = (Button) findViewById(R.id.btn_6);
    mBtn7 = (Button) findViewById(R.id.btn_7);
    mBtn8 = (Button) findViewById(R.id.btn_8);
    mBtn9 = (Button) findViewById(R.id.btn_9);
    mBtn0 = (Button) findViewById(R.id.btn_0);
    mBtnDot = (Button) findViewById(R.id.btn_dot);
    mBtnDone = (Button) findViewById(R.id.btn_done);
    mBtnHide = (ImageButton) findViewById(R.id.btn_hide);
    mBtnDel = (ImageButton) findViewById(R.id.btn_del);
    initListener();
  }

  private void initListener() {
    // Any touch on the content area closes the keypad, and returning true consumes that touch.
    mLlAllContent.setOnTouchListener(this);
    mBtn200.setOnClickListener(this);
    mBtn300.setOnClickListener(this);
    mBtn500.setOnClickListener(this);
    mBtn1000.setOnClickListener(this);
    mBtn1.setOnClickListener(this);
    mBtn2.setOnClickListener(this);
    mBtn3.setOnClickListener(this);
    mBtn4.setOnClickListener(this);
    mBtn5.setOnClickListener(this);
    mBtn6.setOnClickListener(this);
    mBtn7.setOnClickListener(this);
    mBtn8.setOnClickListener(this);
    mBtn9.setOnClickListener(this);
    mBtn0.setOnClickListener(this);
    mBtnDot.setOnClickListener(this);
    mBtnDone.setOnClickListener(this);
    mBtnHide.setOnClickListener(this);
    mBtnDel.setOnClickListener(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    inputDone();
    return true;
  }

  @Override
  public void onClick(View view) {
    // Every key must carry a tag in the layout, since each branch calls getTag().toString() on the
    // clicked view.
    if (view.getTag().toString().equals("hide")) {
      inputDone();
      return;
    } else if (view.getTag().toString().equals("del")) {
      // The text is trimmed first; empty text is left alone, and "12.5" becomes "12.".
      String value = mEditText.getText().toString().trim();
      if (TextUtils.isEmpty(value)) {
        return;
      }
      // 删除最后一个字符
      mEditText.setText(value.substring(0, value.length() - 1));
      // 光标移动到最后面
      mEditText.setSelection(mEditText.getText().toString().length());
      return;
    } else if (view.getTag().toString().equals("dot")) {
      // 原始文本
      String originText = mEditText.getText().toString().trim();
      // 判断原始文本中有无“.”
      if (originText.contains(".")) {
        return;
      }
      // 如果没有小数点，则加上
      mEditText.setText(originText + ".");
      // 光标移动到最后面
      mEditText.setSelection(mEditText.getText().toString().length());
      return;
    } else if (view.getTag().toString().equals("done")) {
      inputDone();
      return;
    } else if (view.getTag().toString().equals("200")) {
      // Preset amounts replace the current text rather than appending to it.
      mEditText.setText("200");
      // 光标移动到最后面
      mEditText.setSelection(mEditText.getText().toString().length());
      return;
    } else if (view.getTag().toString().equals("300")) {
      mEditText.setText("300");
      // 光标移动到最后面
      mEditText.setSelection(mEditText.getText().toString().length());
      return;
    } else if (view.getTag().toString().equals("500")) {
      mEditText.setText("500");
      // 光标移动到最后面
      mEditText.setSelection(mEditText.getText().toString().length());
      return;
    } else if (view.getTag().toString().equals("1000")) {
      mEditText.setText("1000");
      // 光标移动到最后面
      mEditText.setSelection(mEditText.getText().toString().length());
      return;
    }
    // Digit keys append their tag to the trimmed text, so "12" followed by key 3 gives "123". No
    // length or decimal-place limit is applied here.
    mEditText.setText(mEditText.getText().toString().trim() + view.getTag().toString());
    // 光标移动到最后面
    mEditText.setSelection(mEditText.getText().toString().length());
  }

  public void setOnInputDoneListener(OnInputDoneListener onInputDoneListener) {
    mOnInputDoneListener = onInputDoneListener;
  }

  public void setEditText(EditText editText) {
    mEditText = editText;
  }

  private void inputDone() {
    // The view is hidden before the callback runs, so the listener already sees the keypad gone.
    setVisibility(View.GONE);
    if (mOnInputDoneListener != null) {
      mOnInputDoneListener.onInputDone();
    }
  }

  /**
   * @Description:输入完成后回调接口
   */
  public interface OnInputDoneListener {
    /**
     * 键盘“OK”或“Done”操作
     */
    void onInputDone();
  }
}
