/*
 * Shows the signed-in member's invoice headers in a list and lets the user open one or add a new
 * one. initView builds the title bar, binds the widgets, registers the handlers and attaches an
 * InvoiceAdapter to the list. onResume requests the list every time the screen returns to the
 * front, so edits made on the add or detail screens appear on return. The reply arrives in
 * onHttpRecvOK or onHttpRecvError, which fill the adapter and switch mLoadingView between its
 * states. Tapping a row hands that Invoice to MinePersonalMessageBillManagerList, and the title's
 * right text opens MinePersonalMessageBillListChangeBill in add mode.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.model.pojo.InvoiceList;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.InvoiceAdapter;
import com.welleren.app.ui.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息中心---发票管理
 *
 */
public class MinePersonalMessageBill extends BaseActivity implements AdapterView.OnItemClickListener {

    private LinearLayout mLlAllContent;
    private LoadingView mLoadingView;
    private ImageView mBtnBack;
    private ListView mLvBill;
    private TextView mTvAdd;
    private Intent intent;
    /**
     * Id of the most recently tapped invoice, forwarded as the "invoiceId" extra.
     */
    private String mInvoiceId;
    private Context context;
    private InvoiceAdapter mBillAdapter;
    /**
     * Read again from the stored UserInfo on every list request.
     */
    private String mMemberId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mine_invoice);
    }

    @Override
    public void initView() {
        context = this;
        initTitleBar();
        mBillAdapter = new InvoiceAdapter(this);
        // findWidget has to run before setListener and setAdapter, because both use views that
        // stay null until it binds them.
        findWidget();
        setListener();
        mLvBill.setAdapter(mBillAdapter);
    }

    private void initTitleBar() {
        setTextInt(true, R.string.bill_manager);
        setLeftIC(true, R.drawable.selector_back_bg);
        String rightText = "添加";
        // This right-hand text is the add button, bound as title_rigth_tv in findWidget and
        // matched by that id in onClickEvent.
        setRightTextAndTextColorAndTextSize(true, rightText,
                R.color.content_text_color, 15.0F);
    }
    /**
     * 设置监听器
     */
    private void setListener() {
        mBtnBack.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mLvBill.setOnItemClickListener(this);
        // The retry button repeats the same list request that onResume sends.
        mLoadingView.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getinvoicelist();
            }
        });
    }

    private void findWidget() {
        mLlAllContent = (LinearLayout)findViewById(R.id.rl_all_content);
        mLoadingView = (LoadingView)findViewById(R.id.loading_layout);
        mTvAdd = (TextView)findViewById(R.id.title_rigth_tv);
        mLvBill = (ListView) findViewById(R.id.lv_bill);
        mBtnBack = (ImageView) findViewById(R.id.title_left_iv);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getinvoicelist();
    }

    /**
     * 获取发票的列表方法
     */
    public void getinvoicelist(){
        UserInfoDBHelper instance = UserInfoDBHelper.getInstance();
        UserInfo userInfo = instance.getUserInfo();

        // With no stored user no request is sent, and the loading view is left as it was.
        if (userInfo != null) {
            mMemberId = userInfo.getMemberid();
            HttpDataRequest invoicelist = WelleRenGas.getInstance().getInvoiceList(mMemberId);
            // The loading view gets state 3 before the request starts, so it is already showing
            // while the reply is awaited.
            changeLoadingView(3, mLlAllContent,mLoadingView);
            TaskManager.startHttpDataRequset(invoicelist, this);

        }
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag httpTag, Object request, Object response) {
        super.onHttpRecvOK(httpTag, request, response);

        // Replies with any other tag get only the base class handling above.
        if (HttpTagDispatch.HttpTag.GET_INVOICE_LIST.equals(httpTag)) {
            InvoiceList listInvoicelist = (InvoiceList) response;
            if (listInvoicelist != null && listInvoicelist.getInvoiceList()!= null) {
                // The list is filled only for msgcode 100 with at least one invoice; for example,
                // a two-element array becomes two adapter items.
                if (listInvoicelist.getMsgcode() == 100 && listInvoicelist.getInvoiceList().length > 0) {
                    List<Invoice> list = new ArrayList<>();
                    for (int i = 0; i < listInvoicelist.getInvoiceList().length; i++){
                        list.add(listInvoicelist.getInvoiceList()[i]);
                    }
                    mBillAdapter.addDataList(list);
                    mBillAdapter.notifyDataSetChanged();
                    changeLoadingView(0, mLlAllContent, mLoadingView);
                } else if (listInvoicelist.getInvoiceList().length == 0){
                    UserInfoDBHelper instance2 = UserInfoDBHelper.getInstance();
                    if (instance2 != null){
                        UserInfo userInfo2 = instance2.getUserInfo();
                        if (userInfo2 != null) {
                            userInfo2.setInvoiceName("");
                            instance2.saveUserInfo(userInfo2);
                        }
                    }
                    changeLoadingView(1, mLlAllContent, mLoadingView);
                } else {
                	changeLoadingView(1, mLlAllContent, mLoadingView);
                }
            } else {
                // Reached when the response or its invoice array is null.
                changeLoadingView(1, mLlAllContent, mLoadingView);
            }

        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode httpCode,
                                String msg) {
        // Every network error sets state 2, and the retry listener can then resend the request.
        changeLoadingView(2, mLlAllContent,mLoadingView);
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.title_left_iv:// 返回
                finish();
                break;
            case R.id.title_rigth_tv:// 添加
                intent = new Intent(context, MinePersonalMessageBillListChangeBill.class);
                // The form checks only that the "add" extra is present, not its value; the string
                // also becomes that form's title.
                intent.putExtra("add", getResources().getString(R.string.add_invoice_head));
                startActivity(intent);
                break;
            default:
                break;
        }

    }
    /**
     * 发票列表的单击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast relies on InvoiceAdapter holding Invoice items.
        Invoice invoice = (Invoice) parent.getItemAtPosition(position);
        String invoiceName = invoice.getInvoiceName();
        String consigneeName = invoice.getConsigneeName();
        String consigneePhone = invoice.getConsigneePhone();
        String consigneeAddress = invoice.getConsigneeAddress();

        // The id goes as its own extra and the whole Invoice as a Serializable under "invoice".
        mInvoiceId = invoice.getId();
        intent = new Intent(context, MinePersonalMessageBillManagerList.class);
        intent.putExtra("invoiceId", mInvoiceId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoice", invoice);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
