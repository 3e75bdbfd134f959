/*
 * Shows a bottom list of strings passed in the intent, with one item preselected, and returns the
 * tapped position to the caller under choosen_index with RESULT_OK. The cancel button, the area
 * outside the list and the back key finish with RESULT_CANCELED, and every exit plays the
 * slide-out animation.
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
import com.welleren.app.ui.adapter.OptionAdapter;

import java.util.List;

/**
 * 下拉框菜单
 */
public class ActivityOptionList extends BaseActivity implements AdapterView.OnItemClickListener {

    private LinearLayout mLlTitle;//下拉菜单标题
    private LinearLayout mLlClickFinish;
    private TextView mTvTitle;//下拉菜单的选择标题
    private ListView mListView;
    private Button mBtnCancel;//取消

    private OptionAdapter mAdapter;
    private List<String> mData;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_option_list);
    }

    @Override
    public void initView() {
        mLlTitle = (LinearLayout) findViewById(R.id.ll_title);
        mLlClickFinish = (LinearLayout) findViewById(R.id.ll_click_finish);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.lv_select);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);

        mListView.setOnItemClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mLlClickFinish.setOnClickListener(this);
        // The title row gets this listener too, but onClickEvent acts only on the cancel button
        // and mLlClickFinish, so tapping the title leaves the screen open.
        mLlTitle.setOnClickListener(this);

        initData();

    }

    private void initData() {

        // select_list is required; without it the screen is finished as cancelled.
        mData = getIntent().getStringArrayListExtra("select_list");
        if (mData == null) {
            quitActivity(true, null);
        }

        // Defaults to the first item when the caller passes no index.
        int choosenIndex = getIntent().getIntExtra("choosen_index", 0);
        String title = getIntent().getStringExtra("select_title");

        mTvTitle.setText(title);
        // An empty or missing title hides the whole title row.
        mLlTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        mAdapter = new OptionAdapter(this);
        mAdapter.setChoosenIndex(choosenIndex);// 默认选中
        mListView.setAdapter(mAdapter);
        mAdapter.addDataList(mData);

    }

    @Override
    public void onClickEvent(View v) {

        if (v == mBtnCancel || v == mLlClickFinish) {// 点击取消按钮关闭dialog
            quitActivity(true, null);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 重置数据
        mAdapter.setChoosenIndex(position);
        // The adapter is redrawn with the new mark before the screen finishes.
        mAdapter.notifyDataSetChanged();
        // 返回选择的数据及位置
        Intent intent = new Intent();
        // Only the position is returned; the caller maps it back to its own list.
        intent.putExtra("choosen_index", position);
        quitActivity(false, intent);

    }

    /**
     * overridePendingTransition is called after finish, giving no enter animation and
     * disappear_from_bottom as this screen's exit.
     */
    private void quitActivity(boolean isCancel, Intent intent) {
        if (isCancel) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
        // 关闭窗口动画
        overridePendingTransition(0, R.anim.disappear_from_bottom);
    }

    @Override
    public void onBackPressed() {
        // The back key counts as cancel and plays the same exit animation as the cancel button.
        quitActivity(true, null);
    }

}
