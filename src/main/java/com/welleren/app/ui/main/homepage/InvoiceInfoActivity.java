/*
 * Lists the member's saved invoices, lets the user pick, edit, delete or add one, and returns the
 * picked invoice to the caller as "param_cur_invoice". The list is refetched on every onResume, so
 * coming back from the add or edit screen reloads it. OPERATING_STATE tells reqData which request
 * to build, and a delete that succeeds leads straight into a new list fetch. After each list
 * response, updateInvoiceList decides which invoice is current and refreshInvoiceList redraws the
 * highlight. A failed list fetch sets REQ_ERR_FLAG, and while that flag is set, leaving the screen
 * sets no result.
 */
package com.welleren.app.ui.main.homepage;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.welleren.app.ui.adapter.InvoiceInfoAdapter;
import com.welleren.app.ui.main.mine.MineInvoiceEditerActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

public class InvoiceInfoActivity extends BaseActivity implements InvoiceInfoAdapter.InvoiceClick {

    private ImageView mBackIv;
    private RecyclerView mRv;
    private Button mAddBtn;

    /** 无发票信息*/
    private LinearLayout mNoInvoiceInfoLl;

    private InvoiceInfoAdapter mAdapter;
    private List<Invoice> mListData;

    private LoadingDialog mLoadingDialog;

    private String mMemberId;

    /**
     * Starts from the "intent_cur_invoice" extra. It is replaced by a tap, by the editor's result,
     * or by the default invoice when it is null or has been deleted.
     */
    private Invoice mCurrInvoice; // 当前选中的发票信息

    private final int EDITER_STATE = 100;
    private final int DEL_STATE = 101;

    /** 获取发票列表*/
    private final int GET_INVOICE_LIST_STATE = 103;

    /**
     * Set just before reqData is called. reqData builds no request for EDITER_STATE; onResume
     * switches back to the list state.
     */
    private int OPERATING_STATE;

    /** 跳转到发票编辑界面请求码*/
    private final int REQUESTCODE_FROM_INVOICE_INFO_ACT = 104;

    /**
     * Id of the last invoice the user deleted. It is kept after the delete finishes, so later list
     * refreshes still compare the current invoice with it.
     */
    private String delInvoiceStr;

    /** 网络请求错误标记*/
    private boolean REQ_ERR_FLAG = false;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invoice_info);
    }




    @Override
    public void initView() {

        mBackIv = (ImageView)findViewById(R.id.title_left_iv);
        mRv = (RecyclerView) findViewById(R.id.invoice_list_lv);
        mAddBtn = (Button) findViewById(R.id.add_invoice_info_tv);
        mNoInvoiceInfoLl = (LinearLayout) findViewById(R.id.no_invoice_info_ll);

        initTitleBar();
        initEvents();
        initData();
    }

    private void initEvents() {
        mBackIv.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {

        int id = v.getId();

        if (id == R.id.add_invoice_info_tv) { // 添加发票信息
            startAddInvoiceEditerAct();
        }else if (id == R.id.title_left_iv) {
            // With the flag set, the activity finishes without setResult, so the caller gets
            // Android's default RESULT_CANCELED.
            if (!REQ_ERR_FLAG) {
                closeInvoiceList();
            }

            finish();
        }
    }

    private void initTitleBar() {
        /* 左边图标 */
        setLeftIC(true, R.drawable.selector_back_bg);

        /* 标题 */
        setTextStr(true, "发票信息");
    }

    private void initData() {

        mListData = new ArrayList<>();
        mLoadingDialog = new LoadingDialog(this);

        // The member id is read once here. If it is empty, onResume never fetches, and delete
        // requests go out with that empty id.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            mMemberId = userInfo.getMemberid();
        }

        Intent intent = getIntent();
        if (intent != null) {
            // The caller's current invoice; it may be null, and updateInvoiceList then picks the
            // default invoice.
            mCurrInvoice = (Invoice) intent.getSerializableExtra("intent_cur_invoice");
        }

        // 设置线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // 设置分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_horizontal_gray));
        mRv.addItemDecoration(divider);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new InvoiceInfoAdapter(this, mListData, this);
        mRv.setAdapter(mAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from either editor screen, so the list shown
        // matches the server after add or edit.
        if (!TextUtils.isEmpty(mMemberId)) {
            OPERATING_STATE = GET_INVOICE_LIST_STATE;
            reqData();
        }
    }

    /**
     * 根据列表数据更新当前选中的发票信息及列表显示状态。
     * 没有当前发票或当前发票已被删除时，取默认发票作为当前发票；列表为空时清空当前发票。
     */
    private void updateInvoiceList() {

        if (mListData == null) {
            mCurrInvoice = null;
            setInvoiceListVisibility(View.GONE);
            return;
        }

        int size = mListData.size();

        // Example: current id "7", deleted id "7", and a list whose default invoice has id "3"
        // makes "3" current. If no invoice has isDefault 1, the current invoice stays null.
        if (size > 0) {
            setInvoiceListVisibility(View.VISIBLE);
            if (mCurrInvoice == null) {
                // The first invoice flagged isDefault 1 wins, and the early return skips the
                // highlight, which refreshInvoiceList sets afterwards.
                for (int i=0; i<size; i++) {
                    Invoice invoiceInfo = mListData.get(i);
                    if (invoiceInfo.getIsDefault() == 1) {  //当前默认发票信息
                        mCurrInvoice = invoiceInfo;
                        return;
                    }
                }
            }else {
                // When nothing has been deleted, the current invoice is kept as is. Its highlight
                // is applied by refreshInvoiceList.
                if (!TextUtils.isEmpty(delInvoiceStr)) {
                    if (delInvoiceStr.equals(mCurrInvoice.getId())) {
                        mCurrInvoice = null;
                        for (int i=0; i<size; i++) {
                            Invoice invoiceInfo = mListData.get(i);
                            if (invoiceInfo.getIsDefault() == 1) {  //当前默认发票信息
                                mCurrInvoice = invoiceInfo;
                                return;
                            }
                        }
                    }else {
                        mAdapter.setSelectId(mCurrInvoice.getId());
                    }
                }
            }
        }else {
            // An empty list clears the current invoice, so the caller gets null back, and the
            // empty-state view replaces the list.
            mCurrInvoice = null;
            setInvoiceListVisibility(View.GONE);
        }
    }


    /**
     * Keeps the list and the empty-state view opposite to each other. Values other than GONE and
     * VISIBLE are ignored, and views already in the target state are not touched.
     */
    private void setInvoiceListVisibility(int visibility) {

        if (visibility == View.GONE) {

            if (mRv.getVisibility() != View.GONE) {
                mRv.setVisibility(View.GONE);
            }

            if (mNoInvoiceInfoLl.getVisibility() !=View.VISIBLE) {
                mNoInvoiceInfoLl.setVisibility(View.VISIBLE);
            }

        }else if (visibility == View.VISIBLE) {

            if (mRv.getVisibility() != View.VISIBLE) {
                mRv.setVisibility(View.VISIBLE);
            }

            if (mNoInvoiceInfoLl.getVisibility() != View.GONE) {
                mNoInvoiceInfoLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick( Invoice currInvoice) {
        // A tap selects the invoice and closes the screen, returning it unless the last list fetch
        // failed.
        mCurrInvoice = currInvoice;
        mAdapter.setSelectId(currInvoice.getId());
        mAdapter.notifyDataSetChanged();

        if (!REQ_ERR_FLAG) {
            closeInvoiceList();
        }
        finish();
    }

    @Override
    public void clickEditerInvoice(Invoice invoiceInfo) {
        // Only opens the editor. The list reload comes from onResume on return, and the current
        // invoice is updated in onActivityResult.
        OPERATING_STATE = EDITER_STATE;
        startMineInvoiceEditerAct(invoiceInfo);
    }

    @Override
    public void clickDelInvoice(Invoice invoiceInfo, int position) {
        // The delete request is sent immediately. The id is kept so updateInvoiceList can tell
        // whether the current invoice was removed.
        OPERATING_STATE = DEL_STATE;
        delInvoiceStr = invoiceInfo.getId();
        reqData();
    }


    private void reqData() {

        HttpDataRequest dataRequest = null;

        // A delete shows no loading dialog and leaves REQ_ERR_FLAG as it is.
        if (OPERATING_STATE == DEL_STATE) {
            dataRequest = WelleRenGas.getInstance().deleteInvoice(mMemberId, delInvoiceStr);
        }else if (OPERATING_STATE == GET_INVOICE_LIST_STATE) {
            // Cleared before the request, so a successful retry lets the screen return a result
            // again. A failure sets it back in onHttpRecvError.
            REQ_ERR_FLAG = false;
            // 重新载入，清除标记
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
            dataRequest = WelleRenGas.getInstance().getInvoiceList(mMemberId);
        }

        // dataRequest stays null for EDITER_STATE, and nothing is sent.
        if (dataRequest != null) {
            TaskManager.startHttpDataRequset(dataRequest, this);
        }
    }

    /** 刷新列表*/
    private void refreshInvoiceList() {

        // A null current invoice leaves the adapter's last selection id in place.
        if (mCurrInvoice != null) {
            mAdapter.setSelectId(mCurrInvoice.getId());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object result0, Object object) {
        super.onHttpRecvOK(tag, result0, object);

        if (HttpTagDispatch.HttpTag.DELETE_INVOICE.equals(tag)) {

            ResponseRet responseRet = (ResponseRet) object;

            if (responseRet != null) {

                // Message code 100 means success: the list is refetched so the deleted row
                // disappears. Any other code toasts the server's message, and a null response is
                // ignored.
                if (responseRet.getMsgcode() == 100) {
                    OPERATING_STATE = GET_INVOICE_LIST_STATE;
                    reqData();
                } else {
                    TipsToast.getInstance().showTipsError(responseRet.getMsg());
                }
            }
        }else if (HttpTagDispatch.HttpTag.GET_INVOICE_LIST.equals(tag)) {

            // The dialog closes whatever the response holds, since it was shown only for the list
            // fetch.
            mLoadingDialog.closeDlg();

            InvoiceList invoiceList = (InvoiceList) object;

            // A null response, a code other than 100, or a null array leaves the list and the
            // current invoice unchanged.
            if (invoiceList != null && invoiceList.getMsgcode() == 100) {

                Invoice[] invoiceInfos = invoiceList.getInvoiceList();

                if (invoiceInfos != null) {

                    // The list is cleared before refilling so that rows from the last fetch are
                    // not duplicated.
                    mListData.clear();

                    int size = invoiceInfos.length;

                    if (size > 0) {
                        for (int i=0; i<size; i++) {
                            mListData.add(invoiceInfos[i]);
                        }
                    }else {

                        if (size == 0) {

                            // An empty server list clears the invoice name saved in the local user
                            // info.
                            UserInfoDBHelper userInfoDBHelper = UserInfoDBHelper.getInstance();
                            if (userInfoDBHelper != null) {
                                UserInfo userInfo = userInfoDBHelper.getUserInfo();
                                if (userInfo != null) {
                                    userInfo.setInvoiceName("");
                                    userInfoDBHelper.saveUserInfo(userInfo);
                                }
                            }
                        }
                    }
                    // updateInvoiceList must run first so that refreshInvoiceList highlights the
                    // current invoice it settled on.
                    updateInvoiceList();
                    refreshInvoiceList();
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code, String errstring) {
        super.onHttpRecvError(tag, code, errstring);

        // Only list failures close the dialog and set the error flag. A failed delete just shows
        // its toast.
        if (HttpTagDispatch.HttpTag.GET_INVOICE_LIST.equals(tag)) {
            mLoadingDialog.closeDlg();
            REQ_ERR_FLAG = true;
        }

        if (!TextUtils.isEmpty(errstring)) {
            TipsToast.getInstance().showTipsError(errstring);
        }
    }

    private void startMineInvoiceEditerAct(Invoice invoiceInfo) {

        Intent intent = new Intent(this, MineInvoiceEditerActivity.class);
        intent.putExtra("INVOICE_INFO", invoiceInfo);
        intent.putExtra("intent_invoice_type", 1000);
        // When the invoice being edited is the current one, an InvoiceStateEntity tells the editor
        // so, with its default flag copied. The editor's result returns under
        // REQUESTCODE_FROM_INVOICE_INFO_ACT.
        if (mCurrInvoice != null && mCurrInvoice.getId().equals(invoiceInfo.getId())) {
            InvoiceStateEntity invoiceStateEntity = new InvoiceStateEntity();
            invoiceStateEntity.setEditerIsCurInvoice(true);
            if (invoiceInfo.getIsDefault() == 1) {
                invoiceStateEntity.setDefault(true);
            }
            intent.putExtra("INVOICE_STATE_ENTITY", invoiceStateEntity);
        }
        startActivityForResult(intent, REQUESTCODE_FROM_INVOICE_INFO_ACT);
    }

    private void startAddInvoiceEditerAct() {
        Intent intent = new Intent(this, MineInvoiceEditerActivity.class);
        // Type 1001 opens the editor in add mode, while 1000 above is edit mode. No result is
        // awaited: the new invoice appears through the refetch in onResume.
        intent.putExtra("intent_invoice_type",  1001);
        startActivity(intent);
    }

    /**
     * Only sets the result. Each caller finishes the activity itself, and a null mCurrInvoice is
     * returned as is.
     */
    private void closeInvoiceList() {
        Intent intent = new Intent();
        intent.putExtra("param_cur_invoice", mCurrInvoice);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {

        if (!REQ_ERR_FLAG) {
            closeInvoiceList();
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Android delivers this before onResume, so a replaced current invoice is highlighted by
        // the refetch that follows. It is replaced only when the editor reports that it edited the
        // current invoice.
        if (requestCode == REQUESTCODE_FROM_INVOICE_INFO_ACT) {
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                InvoiceStateEntity invoiceStateEntity = (InvoiceStateEntity) data.getSerializableExtra("INVOICE_STATE_ENTITY");
                if (invoiceStateEntity == null) return;
                if (invoiceStateEntity.isEditerIsCurInvoice()) {
                    mCurrInvoice = (Invoice) data.getSerializableExtra("param_cur_invoice");
                }
            }
        }
    }
}
