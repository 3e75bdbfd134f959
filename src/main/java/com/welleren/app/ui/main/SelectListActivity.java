/*
 * Shows the strings passed in "select_list" as a picker, with the row at "choosen_select" marked
 * and an optional "select_title" header. A row tap returns its position under "choosen_select"
 * with RESULT_OK. The cancel button, the finish area and back return RESULT_CANCELED. Every exit
 * closes with the push_out_to_bottom animation.
 */
package com.welleren.app.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.SelectAdapter;

import java.util.List;

/**
 * 选择列表Activity
 * 
 */
public class SelectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 标题所在行 */
	private LinearLayout titleLayout;
	/** 取消按钮 */
	private Button cancelButton;
	/** 点击关闭区域 */
	private LinearLayout finishLayout;
	/** 标题文本 */
	private TextView titleText;
	/** 信息选择列表 */
	private ListView selectListView;

	/** 信息列表 */
	private List<String> selectItems;

	/** 选择适配器 */
	private SelectAdapter selectAdapter;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.select_list_activity);
	}

	@Override
	public void initComponents() {
		initViews();
		bindListeners();
		// setupList needs the views found by initViews, so the order here matters.
		setupList();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		titleLayout = (LinearLayout)findViewById(R.id.ll_title);
		finishLayout = (LinearLayout)findViewById(R.id.ll_click_finish);
		titleText = (TextView) findViewById(R.id.tv_title);
		selectListView = (ListView) findViewById(R.id.lv_select);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		selectListView.setOnItemClickListener(this);
		cancelButton.setOnClickListener(this);
		finishLayout.setOnClickListener(this);
		// The title row gets this click listener, but onClickEvent handles only cancelButton and
		// finishLayout, so taps on the title do nothing.
		titleLayout.setOnClickListener(this);
	}
	
	/**
	 * 设置选择列表
	 */
	private void setupList(){
		selectItems = getIntent().getStringArrayListExtra("select_list");
		// When the caller passes no index, the default of 0 marks the first row.
		int choosenSelect = getIntent().getIntExtra("choosen_select", 0); //默认选择第一个
		String title = getIntent().getStringExtra("select_title");
		titleText.setText(title);
		// The title row is hidden when the title is null or empty.
		titleLayout.setVisibility(TextUtils.isEmpty(title)? View.GONE : View.VISIBLE);
		
		selectAdapter = new SelectAdapter(this);
		selectAdapter.setSelectedIndex(choosenSelect);
		selectListView.setAdapter(selectAdapter);
		selectAdapter.setData(selectItems);
	}

	/**
	 * 带结果返回
	 * 
	 * @param cancel 是否取消
	 * @param data 选中的数据
	 */
	private void finishWithResult(boolean cancel, Intent data) {
		if (cancel) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, data);
		}
		finish();
		// Runs after finish() so the closing uses push_out_to_bottom; 0 means no enter animation
		// for the screen underneath.
		overridePendingTransition(0, R.anim.push_out_to_bottom);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == cancelButton || v == finishLayout) {
			finishWithResult(true, null);
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult(true, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter update shows only briefly because the activity finishes right after. The
		// result carries the raw list position.
		selectAdapter.setSelectedIndex(position);
		selectAdapter.notifyDataSetChanged();
		Intent intent = new Intent();
		intent.putExtra("choosen_select", position);
		finishWithResult(false, intent);
	}

}
