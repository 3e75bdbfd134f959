/*
 * Installs a focus listener that puts the cursor after the last character whenever the field gains
 * focus.
 */
package com.welleren.app.utils;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框获得焦点时光标移到文字末尾
 */
public class EditTextFocusUtil {

	public static void editTextFocus(final EditText editText) {
		// Replaces any focus listener already set on the field.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editText.setSelection(editText.getText().length());
				}
			}
		});
	}
}
