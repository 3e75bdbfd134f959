/*
 * Shows the signed-in member's invoices in a list and lets the user add, edit, delete or mark one
 * as default. The member id is read from the stored user record in initData, and each resume with
 * a member id reloads the list. The adapter's row callbacks set OPERATING_STATE and the target
 * invoice, then reqData turns that state into one HTTP request. onHttpRecvOK fetches the list
 * again after a successful delete or default change, and the list reply rebuilds mListData, picks
 * the default invoice and redraws the adapter. Adding and editing open MineInvoiceEditerActivity
 * instead of sending a request.
 */
package com.welleren.app.ui.main.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.model.pojo.InvoiceList;
import com.welleren.app.model.pojo.InvoiceStateEntity;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.MineInvoiceInfoAdapter;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票列表
 *
 */
public class MineInvoiceInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, MineInvoiceInfoAdapter.InvoiceClick {
	private ImageView mBackIv;
	private PullRefreshListView mListView;
	private MineInvoiceInfoAdapter mAdapter;
	private Button mAddBtn;
	private LinearLayout mNoInvoiceInfoLl;
	/**
	 * Invoices from the latest list reply; cleared and refilled whenever a reply carries a
	 * non-null array, then handed to the adapter in refreshInvoiceList.
	 */
	private List<Invoice> mListData;
	/**
	 * Invoice whose id the adapter marks as selected; set to the first invoice with isDefault 1
	 * and nulled when the list comes back empty.
	 */
	private Invoice mCurrInvoice;
	/**
	 * Target of a pending set-default request; reqData reads its id.
	 */
	private Invoice mTempInvoice;
	private String mMemberId;

	private final int EDITER_STATE = 100;
	private final int DEL_STATE = 101;
	private final int SET_DEFAULT_STATE = 102;
	private final int GET_INVOICE_LIST_STATE = 103;
	/**
	 * Chooses which request reqData builds; EDITER_STATE builds none, so an edit only opens the
	 * editor screen.
	 */
	private int OPERATING_STATE;

	/**
	 * Id of the invoice that a pending delete request targets.
	 */
	private String delInvoiceStr;
	private LoadingDialog mLoadingDialog;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_invoice_info);
	}

	@Override
	public void initView() {
		mBackIv = (ImageView) findViewById(R.id.title_left_iv);
		mListView = (PullRefreshListView) findViewById(R.id.invoice_list_lv);
		mAddBtn = (Button) findViewById(R.id.add_invoice_info_tv);
		mNoInvoiceInfoLl = (LinearLayout) findViewById(R.id.no_invoice_info_ll);

		initTitleBar();
		initEvent();
		initData();
	}

	private void initTitleBar() {
		setLeftIC(true, R.drawable.selector_back_bg);
		setTextStr(true, "发票信息");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no stored member id no list is requested and the screen keeps its previous
		// contents.
		if (!TextUtils.isEmpty(mMemberId)) {
			OPERATING_STATE = GET_INVOICE_LIST_STATE;
			reqData();
		}
	}

	/**
	 * Builds at most one request from OPERATING_STATE and the fields the click handlers filled;
	 * replies arrive in onHttpRecvOK or onHttpRecvError on this activity.
	 */
	private void reqData() {
		HttpDataRequest dataRequest = null;
		if (OPERATING_STATE == SET_DEFAULT_STATE) {
			dataRequest = WelleRenGas.getInstance().defaultInvoice(mMemberId,
					mTempInvoice.getId(), "1");
		} else if (OPERATING_STATE == DEL_STATE) {
			dataRequest = WelleRenGas.getInstance()
					.deleteInvoice(mMemberId, delInvoiceStr);
		} else if (OPERATING_STATE == GET_INVOICE_LIST_STATE) {
			// Only the list request shows the wait dialog, so only a GET_INVOICE_LIST reply or
			// error closes it.
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
			dataRequest = WelleRenGas.getInstance().getInvoiceList(mMemberId);
		}

		if (dataRequest != null) {
			TaskManager.startHttpDataRequset(dataRequest, this);
		}
	}

	private void initData() {
		mListData = new ArrayList<Invoice>();
		mLoadingDialog = new LoadingDialog(this);
		// Member id stays null when no user record is stored, which also stops onResume from
		// loading.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			mMemberId = userInfo.getMemberid();
		}
		mListView.setHasHeader(false);
		mListView.setHasFooter(false);
		mListView.initView();
		mAdapter = new MineInvoiceInfoAdapter(this, this);
		mListView.setAdapter(mAdapter);
	}

	private void initEvent() {
		mAddBtn.setOnClickListener(this);
		mBackIv.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			this.finish();
			break;
		case R.id.add_invoice_info_tv:
			// 1001 opens the editor in add mode with no invoice; 1000 is edit mode.
			startMineInvoiceEditerAct(1001, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void clickDefaultInvoice(Invoice invoice) {
		// The state must be set before reqData, which reads it to choose the default-invoice
		// request.
		OPERATING_STATE = SET_DEFAULT_STATE;
		mTempInvoice = invoice;
		reqData();
	}

	@Override
	public void clickEditerInvoice(Invoice invoice) {
		OPERATING_STATE = EDITER_STATE;
		startMineInvoiceEditerAct(1000, invoice);
	}

	@Override
	public void clickDelInvoice(Invoice invoice) {
		OPERATING_STATE = DEL_STATE;
		delInvoiceStr = invoice.getId();
		reqData();
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object response) {
		super.onHttpRecvOK(tag, param, response);
		if (HttpTagDispatch.HttpTag.DEFAULT_INVOICE.equals(tag)) {
			ResponseRet mResponseRet = (ResponseRet) response;
			if (mResponseRet != null) {
				// A msgcode of 100 is the success value checked on every reply here; after success
				// the list is fetched again so the default flag shown comes from the server.
				if (mResponseRet.getMsgcode() == 100) {
					TipsToast.getInstance().showTipsError("设置成功");
					OPERATING_STATE = GET_INVOICE_LIST_STATE;
					reqData();
				} else {
					TipsToast.getInstance().showTipsError(
							mResponseRet.getMsg());
				}
			}
		} else if (HttpTagDispatch.HttpTag.DELETE_INVOICE.equals(tag)) {
			ResponseRet mResponseRet = (ResponseRet) response;
			if (mResponseRet != null) {
				if (mResponseRet.getMsgcode() == 100) {
					TipsToast.getInstance().showTipsError("删除成功");
					OPERATING_STATE = GET_INVOICE_LIST_STATE;
					reqData();
				} else {
					TipsToast.getInstance().showTipsError(
							mResponseRet.getMsg());
				}
			}
		} else if (HttpTagDispatch.HttpTag.GET_INVOICE_LIST.equals(tag)) {
			mLoadingDialog.closeDlg();
			InvoiceList mInvoiceList = (InvoiceList) response;
			if (mInvoiceList != null && mInvoiceList.getMsgcode() == 100) {
				Invoice[] invoicArray = mInvoiceList.getInvoiceList();
				// A null invoice array leaves the old list and views untouched.
				if (invoicArray != null) {
					mListData.clear();
					int length = invoicArray.length;
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							mListData.add(invoicArray[i]);
						}
					} else {
						// With zero invoices the stored user's invoice name is set to an empty
						// string so no stale invoice name stays saved locally.
						UserInfoDBHelper userInfoDBHelper = UserInfoDBHelper.getInstance();
						if (userInfoDBHelper != null) {
							UserInfo mUserInfo = userInfoDBHelper.getUserInfo();
							if (mUserInfo != null) {
								mUserInfo.setInvoiceName("");
								userInfoDBHelper.saveUserInfo(mUserInfo);
							}
						}
					}
					refreshInvoiceList();
				}
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errode, String msg) {
		super.onHttpRecvError(tag, errode, msg);
		// Any non-empty error message is shown for every tag, but only list errors close the
		// dialog.
		if (HttpTagDispatch.HttpTag.GET_INVOICE_LIST.equals(tag)) {
			mLoadingDialog.closeDlg();
		}
		
		if (!TextUtils.isEmpty(msg)) {
			TipsToast.getInstance().showTipsError(msg);
		}
	}

	private void refreshDefaultView() {
		mCurrInvoice = mTempInvoice;
		mAdapter.setSelectId(mCurrInvoice.getId());
		mAdapter.notifyDataSetChanged();
		TipsToast.getInstance().showTipsError("设置成功");
	}

	/**
	 * updateInvoiceList must run first so mCurrInvoice is chosen before its id goes to the
	 * adapter.
	 */
	private void refreshInvoiceList() {
		updateInvoiceList();
		if (mCurrInvoice != null) {
			mAdapter.setSelectId(mCurrInvoice.getId());
		}
		mAdapter.addDataList(mListData);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Toggles the list against the empty layout and finds the default invoice. Example: A
	 * (isDefault 0) and B (isDefault 1) show the list and make B current; a non-empty list with no
	 * default keeps the earlier mCurrInvoice.
	 */
	private void updateInvoiceList() {
		if (mListData != null) {
			int size = mListData.size();
			if (size > 0) {
				setInvoiceListVisibility(View.VISIBLE);
			} else {
				mCurrInvoice = null;
				setInvoiceListVisibility(View.GONE);
			}
			// This local shadows the field, so the scan leaves the pending set-default target
			// unchanged.
			Invoice mTempInvoice = null;
			for (int i = 0; i < size; i++) {
				mTempInvoice = mListData.get(i);
				if (mTempInvoice.getIsDefault() == 1) {
					mCurrInvoice = mTempInvoice;
					break;
				}
			}
		} else {
			mCurrInvoice = null;
			setInvoiceListVisibility(View.GONE);
		}
	}

	/**
	 * Shows either the list or the empty layout; flags other than GONE and VISIBLE change nothing.
	 */
	private void setInvoiceListVisibility(int flag) {
		if (flag == View.GONE) {
			if (mListView.getVisibility() != View.GONE) {
				mListView.setVisibility(View.GONE);
			}

			if (mNoInvoiceInfoLl.getVisibility() != View.VISIBLE) {
				mNoInvoiceInfoLl.setVisibility(View.VISIBLE);
			}
		} else if (flag == View.VISIBLE) {
			if (mListView.getVisibility() != View.VISIBLE) {
				mListView.setVisibility(View.VISIBLE);
			}

			if (mNoInvoiceInfoLl.getVisibility() != View.GONE) {
				mNoInvoiceInfoLl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Type travels as intent_invoice_type; only type 1000 also sends the invoice under
	 * INVOICE_INFO.
	 */
	private void startMineInvoiceEditerAct(int type, Invoice invoice) {
		Intent intent = new Intent(this, MineInvoiceEditerActivity.class);
		intent.putExtra("intent_invoice_type", type);
		if (type == 1000) {
			intent.putExtra("INVOICE_INFO", invoice);
			// A state entity goes along only when the edited invoice has the same id as
			// mCurrInvoice, with setDefault true if it is marked isDefault 1; otherwise
			// INVOICE_STATE_ENTITY is absent.
			InvoiceStateEntity stateEntity = null;
			// 判断编辑的发票是否为当前发票
			if (mCurrInvoice!=null && mCurrInvoice.getId().equals(invoice.getId())) {
				stateEntity = new InvoiceStateEntity();
				stateEntity.setEditerIsCurInvoice(true);
				if (invoice.getIsDefault() == 1) {
					stateEntity.setDefault(true);
				}
				intent.putExtra("INVOICE_STATE_ENTITY", stateEntity);
			}
			
		}
		startActivity(intent);
	}

}
