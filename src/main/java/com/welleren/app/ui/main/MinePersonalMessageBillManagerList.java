/*
 * Shows the action sheet for one invoice passed in by the caller, letting the user make it the
 * default, edit it, or delete it after a confirmation dialog. initView looks up the widgets, then
 * setData reads the "invoiceId" and "invoice" extras, which the later requests and the edit screen
 * reuse. The default and delete actions send a request through TaskManager with this activity as
 * the callback, so the reply arrives in onHttpRecvOK or onHttpRecvError and is told apart by
 * HttpTag. Every path that leaves the screen goes through quitActivity, which reports
 * RESULT_CANCELED and plays a slide-out animation.
 */
package com.welleren.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

/***********************************************************
 * 发票管理列表
 *********************************************************/
public class MinePersonalMessageBillManagerList extends BaseActivity{
	
    private RelativeLayout mRlDefault,mRlChange,mRlDelete;
    private TextView mTvTittle,mTvCancel;
    private LinearLayout mLlClickFinish;//取消按钮
    /**
     * intent holds the launch intent for the edit screen; intentData is the intent this activity
     * was started with.
     */
    private Intent intent, intentData;
    private Context context;//上下文
    /**
     * mMemberId is read again from the user database right before each request instead of once at
     * start-up.
     */
    private String mMemberId,mInvoiceId;//用户id和发票Id
    private LoadingDialog mLoadingDialog;
    /**
     * Invoice object from the caller, forwarded as-is to the edit screen; getSerializableExtra
     * returns null when the caller did not supply it.
     */
    private Invoice mInvoice;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_invoice_manage);
	}
	
	@Override
	public void initView() {
		context = this;
		mLoadingDialog = new LoadingDialog(this);
		findWidget();
		setListener();
		// setData must run after findWidget because it writes into mTvTittle.
		setData();
	}
	
	/**
	 * 获取传递过来的值
	 */
	private void setData() {
        //获取传递的数据
        intentData =getIntent();
        //获取发票Id
        mInvoiceId = intentData.getStringExtra("invoiceId");
        //设置发票类对象
        mInvoice =(Invoice)intentData.getSerializableExtra("invoice");
        // Without the invoice extra the title view is left untouched.
        if (mInvoice !=null) {
        	 //将已经获取到的发票头设置到相应控件上显示出来
            String invoiceName =mInvoice.getInvoiceName();
        	 //设置发票头tittle显示
            mTvTittle.setText(invoiceName);
            
		}
	}

	private void setListener() {
		mRlDefault.setOnClickListener(this);
		mRlChange.setOnClickListener(this);
		mRlDelete.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		mLlClickFinish.setOnClickListener(this);
	}

	private void findWidget() {
		mLlClickFinish = (LinearLayout)findViewById(R.id.ll_click_finish);
		mRlDefault = (RelativeLayout) findViewById(R.id.rl_default);
		mRlChange =(RelativeLayout)findViewById(R.id.rl_change);
		mRlDelete = (RelativeLayout)findViewById(R.id.rl_delete);
		mTvTittle = (TextView)findViewById(R.id.tv_tittle);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);
	}
	/**
     *设置默认发票
     */
	public void defaultInvoice() {
		mMemberId = UserInfoDBHelper.getInstance().getUserInfo().getMemberid();
		// The wait dialog stays open until onHttpRecvOK or onHttpRecvError closes it.
		mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		TaskManager.startHttpDataRequset(
				WelleRenGas.getInstance().defaultInvoice(mMemberId, mInvoiceId, "1"), this);
	}

	/**
	 * 删除发票
	 */
	public void deleteInvoice() {
		mMemberId = UserInfoDBHelper.getInstance().getUserInfo().getMemberid();
		mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
		TaskManager.startHttpDataRequset(
				WelleRenGas.getInstance().deleteInvoice(mMemberId, mInvoiceId), this);
		
	}
	@Override
	 public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
        // The base class handles the reply first, then the tag decides which request this response
        // belongs to.
        super.onHttpRecvOK(tag, param, result);
        if (HttpTagDispatch.HttpTag.DEFAULT_INVOICE.equals(tag)) {
        	//设置默认发票
        	ResponseRet resData = (ResponseRet) result;
        	
        	// A msgcode of 100 counts as success; any other code, or a null result, takes the
        	// failure branch.
        	if (resData !=null &&resData.getMsgcode() == 100) {
        		mLoadingDialog.closeDlg();
        		quitActivity(true,null);
        	}else {
        		mLoadingDialog.closeDlg();
        		if (resData != null) {
        			TipsToast.getInstance().showTipsError(resData.getMsg());
        		}
        		// On failure the server message, if any, is shown and the screen still closes, so
        		// the caller gets RESULT_CANCELED in both outcomes.
        		quitActivity(true,null);
        	}
		}  else if (HttpTagDispatch.HttpTag.DELETE_INVOICE.equals(tag)) {
			//删除发票
			ResponseRet resData = (ResponseRet) result;
			// Same success rule as the default request: msgcode 100 closes the screen, otherwise
			// the error text is shown before closing.
			if (resData !=null &&resData.getMsgcode() == 100) {
				quitActivity(true,null);
				mLoadingDialog.closeDlg();
			}else {
				mLoadingDialog.closeDlg();
				if (resData != null) {
					TipsToast.getInstance().showTipsError(resData.getMsg());
				}
				quitActivity(true,null);
			}
		}
	}
	
	@Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errcode, String errmsg) {
        // A transport error only closes the wait dialog and shows a generic network message; the
        // screen stays open so the user can try again.
        mLoadingDialog.closeDlg();
        TipsToast.getInstance().showTipsError(getResources().getString(R.string.net_connect_fail));
    }

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.rl_default:
			//设置默认发票
			defaultInvoice();
			break;
		case R.id.rl_change://修改
			// The edit screen receives the invoice under the same "invoice" key this screen reads;
			// startActivity is used, so no result comes back here.
			intent = new Intent(context,MinePersonalMessageBillListChangeBill.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("invoice", mInvoice);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rl_delete://删除
			// Deletion needs confirmation: the request is sent only from the OK button, after the
			// dialog has been closed.
			final AlertDialog dlg = new AlertDialog(this);
            dlg.setMessage(getResources().getString(R.string.is_delete_defalt_invoice));
            dlg.setOkBtn(getResources().getString(R.string.dialog_btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	dlg.closeDlg();
                	deleteInvoice();
                }
            });
            dlg.setCancelBtn(getResources().getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.closeDlg();
                }
            });
            dlg.show();
			break;
			// Both the cancel text and the ll_click_finish layout dismiss the screen the same way.
			case R.id.tv_cancel:
				//关闭activity
				quitActivity(true,null);
				break;
			case R.id.ll_click_finish:
				//关闭activity
				quitActivity(true,null);
				break;
		default:
			break;
		}
		
	}
	
	/**
	 * Every caller in this class passes canceled=true, so the RESULT_OK branch with data is not
	 * reached from here.
	 */
	private void quitActivity(boolean canceled, Intent data) {
        if (canceled) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK,data);
        }
        finish();
        // Runs after finish() to replace the exit transition: no entering animation, and the
        // closing screen uses disappear_from_bottom.
        overridePendingTransition(0, R.anim.disappear_from_bottom);
    }
	
	@Override
	public  void onBackPressed() {
		// Back goes through quitActivity so the result code and exit animation match the other
		// close paths.
		quitActivity(true, null);
	}
}
