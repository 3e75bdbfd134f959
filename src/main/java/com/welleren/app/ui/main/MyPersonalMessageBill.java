/*
 * Lists the member's invoice titles fetched from the server and lets the user open one or add a
 * new one. loadInvoices runs from initView and again on each onResume; it puts the loading view in
 * state 3 before the request, and the result callbacks move it to another state. Tapping a row
 * hands that Invoice to the manager screen, and the add link opens the edit screen with an "add"
 * label.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.command.InvoiceListRequest;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.model.pojo.InvoiceList;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.InvoiceListAdapter;
import com.welleren.app.ui.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class MyPersonalMessageBill extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Button backButton;
	private TextView addText;
	private String selectedInvoiceId;
	private ListView billList;
	private InvoiceListAdapter invoiceAdapter;
	private LoadingView loadingView;
	private LinearLayout contentLayout;
	private String memberId;
	private Context context;
	private Intent intent;

	/** 绑定监听器 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		addText.setOnClickListener(this);
		billList.setOnItemClickListener(this);
		// Retry on the loading view is handled by a listener holding this activity.
		loadingView.setOnRetryListener(new LoadingRetryListener(MyPersonalMessageBill.this));
	}

	private void bindViews() {
		contentLayout = (LinearLayout) findViewById(R.id.rl_all_content);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		addText = (TextView) findViewById(R.id.tv_add);
		billList = (ListView) findViewById(R.id.lv_bill);
		backButton = (Button) findViewById(R.id.btn_back);
	}

	/**
	 * Without login info no request is made and the loading view keeps its current state.
	 */
	public void loadInvoices() {
		LoginInfo info = LoginManager.getInstance().getLoginInfo();
		if (info != null) {
			memberId = info.getMemberid();
			InvoiceListRequest request = ApiService.getInstance()
					.getInvoiceList(memberId);
			switchLoadingState(3, contentLayout, loadingView);
			TaskExecutor.execute(request, MyPersonalMessageBill.this);
		}
	}

	@Override
	public void onRequestError(HttpTag tag, HttpCode code, String message) {
		// Every failed request, whatever its tag, switches to state 2.
		switchLoadingState(2, contentLayout, loadingView);
	}

	@Override
	public void onRequestSuccess(HttpTag tag, Object request, Object response) {
		super.onRequestSuccess(tag, request, response);
		if (HttpTag.GET_INVOICE_LIST.equals(tag)) {
			InvoiceList list = (InvoiceList) response;
			// A null array changes nothing, so the loading view stays in state 3.
			if (list.InvoiceList != null) {
				// Only code 100 with at least one row fills the adapter and switches to state 0.
				if (list.getMsgcode() == 100 && list.InvoiceList.length > 0) {
					List<Invoice> invoices = new ArrayList<Invoice>();
					for (int i = 0; i < list.InvoiceList.length; i++) {
						invoices.add(list.InvoiceList[i]);
					}
					invoiceAdapter.setInvoices(invoices);
					invoiceAdapter.notifyDataSetChanged();
					switchLoadingState(0, contentLayout, loadingView);
				} else if (list.InvoiceList.length == 0) {
					LoginManager loginManager = LoginManager.getInstance();
					LoginInfo loginInfo = loginManager.getLoginInfo();
					loginInfo.setInvoiceName("");
					loginManager.saveLoginInfo(loginInfo);
					switchLoadingState(1, contentLayout, loadingView);
				} else {
					switchLoadingState(1, contentLayout, loadingView);
				}

			}
		}
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.my_personal_message_bill);
	}

	@Override
	public void initView() {
		context = MyPersonalMessageBill.this;
		invoiceAdapter = new InvoiceListAdapter(this);

		bindViews();

		bindListeners();

		// The adapter is attached before loadInvoices so a fast result has a target.
		billList.setAdapter(invoiceAdapter);

		loadInvoices();

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_add:
			intent = new Intent(context, MyPersonalMessageBillListChangeBill.class);
			intent.putExtra("add", getResources().getString(R.string.add_invoice_head));
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Invoice invoice = (Invoice) parent.getItemAtPosition(position);
		invoice.getInvoiceName();
		invoice.getConsigneeName();
		invoice.getConsigneePhone();
		invoice.getConsigneeAddress();
		selectedInvoiceId = invoice.getId();
		intent = new Intent(context,
				MyPersonalMessageBillManagerList.class);
		// The id is sent both as the "invoiceId" string and inside the serialized Invoice under
		// "invoice".
		intent.putExtra("invoiceId", selectedInvoiceId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("invoice", invoice);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Reloading on each resume makes titles added or edited on other screens show up on
		// return.
		loadInvoices();
		super.onResume();
	}

}
