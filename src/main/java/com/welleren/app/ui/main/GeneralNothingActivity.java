/*
 * Shows a static message screen whose layout text is run through MoneyFormatter on start, and
 * closes when the title bar is tapped.
 */
package com.welleren.app.ui.main;

import android.view.View;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.utils.MoneyFormatter;

public class GeneralNothingActivity extends BaseActivity {

	private TextView nothingText;
	private TextView titleBar;

	@Override
	public void bindLayout() {
		setContentView(R.layout.general_nothing);
	}

	@Override
	public void initViews() {
		titleBar=(TextView) findViewById(R.id.txt_title_bar);
		nothingText = (TextView) findViewById(R.id.tv_nothing);

		// Reformats the text the layout already holds, not a value passed in.
		nothingText.setText(MoneyFormatter.format(nothingText.getText().toString()));

		titleBar.setOnClickListener(this);

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.txt_title_bar:
			finish();
			break;
		default:
			break;
		}
	}

}
