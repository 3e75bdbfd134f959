/*
 * Lets a user rate a station on three items, with five stars each, write a text comment and post
 * both. initView binds the views, reads the station id from the launching intent, installs the
 * input filters and registers this activity as click listener for the back icon, the commit button
 * and all fifteen stars. Each star click stores a 1–5 score for its group, repaints that group and
 * refreshes the shown total. The commit button runs checkData, then commitComment, which hands the
 * request built by WelleRenGas.postComment to TaskManager with this activity as callback. The
 * onHttpRecv callbacks close the loading dialog and, for the POST_COMMENT tag, either finish with
 * RESULT_OK or show an error toast.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;

import java.text.DecimalFormat;

/**
 * 文件描述：发表评论
 */
public class ActivityPostComment extends BaseActivity implements View.OnClickListener{
    /**
     * An ImageView, the title bar's left icon; a click on it closes the page with RESULT_CANCELED.
     */
    private ImageView mTvBack;
    private EditText mEtContent;
    //内容个数限制
    private static final int CONTENT_COUNT_LIMIT = 500;
    //星星
    private ImageView mIvStar1,mIvStar2,mIvStar3, mIvStar4, mIvStar5, mIvStar6,
            mIvStar7,mIvStar8,mIvStar9,mIvStar10,mIvStar11,
            mIvStar12,mIvStar13,mIvStar14,mIvStar15;
    //环境分数
    private int mEnrScore;
    //服务分数
    private int mSerScore;
    //第三项分数
    private int mHarScore;
    private TextView mTvTotalScore;
    private TextView mTvContentLimit;
    private Button mBtnCommit;
    private LoadingDialog mLoadingDialog;
    //判断评分是否完成
    private boolean mIsEnrDone, mIsSerDone, mIsHarDone;
    /**
     * Null when the launching intent has no "station_id" extra; it is passed unchanged to
     * postComment.
     */
    private String mStationId;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_post_comment);
    }

    @Override
    public void initView() {
        mTvBack = (ImageView) findViewById(R.id.title_left_iv);
        mIvStar1 = (ImageView) findViewById(R.id.iv_star1);
        mIvStar2 = (ImageView) findViewById(R.id.iv_star2);
        mIvStar3 = (ImageView) findViewById(R.id.iv_star3);
        mIvStar4 = (ImageView) findViewById(R.id.iv_star4);
        mIvStar5 = (ImageView) findViewById(R.id.iv_star5);
        mIvStar6 = (ImageView) findViewById(R.id.iv_star6);
        mIvStar7 = (ImageView) findViewById(R.id.iv_star7);
        mIvStar8 = (ImageView) findViewById(R.id.iv_star8);
        mIvStar9 = (ImageView) findViewById(R.id.iv_star9);
        mIvStar10 = (ImageView) findViewById(R.id.iv_star10);
        mIvStar11 = (ImageView) findViewById(R.id.iv_star11);
        mIvStar12 = (ImageView) findViewById(R.id.iv_star12);
        mIvStar13 = (ImageView) findViewById(R.id.iv_star13);
        mIvStar14 = (ImageView) findViewById(R.id.iv_star14);
        mIvStar15 = (ImageView) findViewById(R.id.iv_star15);
        mTvTotalScore = (TextView) findViewById(R.id.tv_total_score);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvContentLimit = (TextView) findViewById(R.id.tv_content_tips);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);

        initTitleBar();
        mLoadingDialog = new LoadingDialog(ActivityPostComment.this);
        // The text starts empty, so the counter first shows the full limit of 500.
        mTvContentLimit.setText(getString(R.string.station_comment_limit, CONTENT_COUNT_LIMIT + ""));

        //取到上个页面传进来的油站id
        mStationId = getIntent().getStringExtra("station_id");
        // Must run after mEtContent is bound, since the filters are set on it.
        setDisableEmoji(true);
        initListener();
    }

    /**
     * True installs the emoji filter ahead of a 500-character LengthFilter; false replaces them
     * with an empty array, which also drops the length cap. Only true is passed.
     */
    private void setDisableEmoji(boolean isEnableChinese) {
        if (isEnableChinese) {
            mEtContent.setFilters(new InputFilter[] { new EmojiExcludeFilter(),
                    new InputFilter.LengthFilter(CONTENT_COUNT_LIMIT) });
        } else {
            mEtContent.setFilters(new InputFilter[] {});
        }
    }

    private void initTitleBar() {
        //返回
        setLeftIC(true, R.drawable.selector_back_bg);
        setTextStr(true, "油站评论");
    }

    @Override
    public void onClickEvent(View view) {
        // If checkData fails for the commit button, no later branch matches it, so the click ends
        // after the toast that checkData shows.
        if(view == mBtnCommit && checkData()) {
            commitComment();
        } else if(view == mTvBack){
            quitActivity(true);
        } else if(view == mIvStar1 || view == mIvStar2 || view == mIvStar3 || view == mIvStar4 || view == mIvStar5){
            // The star's tag must hold its zero-based position in its group, 0 to 4; a missing or
            // non-numeric tag makes this line throw.
            changeEnrStar(Integer.valueOf(view.getTag().toString()));
        } else if(view == mIvStar6 || view == mIvStar7 || view == mIvStar8 || view == mIvStar9 || view == mIvStar10){
            changeSerStar(Integer.valueOf(view.getTag().toString()));
        } else if(view == mIvStar11 || view == mIvStar12 || view == mIvStar13 || view == mIvStar14 || view == mIvStar15){
            changeHarStar(Integer.valueOf(view.getTag().toString()));
        }
    }

    private void initListener(){
        mTvBack.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mIvStar1.setOnClickListener(this);
        mIvStar2.setOnClickListener(this);
        mIvStar3.setOnClickListener(this);
        mIvStar4.setOnClickListener(this);
        mIvStar5.setOnClickListener(this);
        mIvStar6.setOnClickListener(this);
        mIvStar7.setOnClickListener(this);
        mIvStar8.setOnClickListener(this);
        mIvStar9.setOnClickListener(this);
        mIvStar10.setOnClickListener(this);
        mIvStar11.setOnClickListener(this);
        mIvStar12.setOnClickListener(this);
        mIvStar13.setOnClickListener(this);
        mIvStar14.setOnClickListener(this);
        mIvStar15.setOnClickListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the characters left, e.g. 120 typed gives "380"; the LengthFilter caps the
                // text at 500, so the count does not go below zero.
                mTvContentLimit.setText(getString(R.string.station_comment_limit
                        , (CONTENT_COUNT_LIMIT - editable.toString().length()) + ""));
            }
        });
    }

    /**
     * 改变环境星星的状态
     * @param i 从0开始
     */
    private void changeEnrStar(int i){
        // Tag 2 gives a score of 3: stars at indices 0 to 2 turn lit and 3 to 4 turn gray. A later
        // click on the same group overwrites both score and images.
        mEnrScore = i + 1;
        ImageView[] iv = {mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5};
        for(int j = 0; j < iv.length; j++){
            if(j > i){
                iv[j].setBackgroundResource(R.drawable.list_icon_stargray);
            } else {
                iv[j].setBackgroundResource(R.drawable.list_icon_star);
            }
        }
        mIsEnrDone = true;
        calcTotalScore();
    }

    /**
     * 改变服务星星的状态
     * @param i 从0开始
     */
    private void changeSerStar(int i){
        // Same scheme as changeEnrStar, applied to stars six to ten.
        mSerScore = i + 1;
        ImageView[] iv = {mIvStar6, mIvStar7, mIvStar8, mIvStar9, mIvStar10};
        for(int j = 0; j < iv.length; j++){
            if(j > i){
                iv[j].setBackgroundResource(R.drawable.list_icon_stargray);
            } else {
                iv[j].setBackgroundResource(R.drawable.list_icon_star);
            }
        }
        mIsSerDone = true;
        calcTotalScore();
    }

    /**
     * 改变第三项星星的状态
     * @param i 从0开始
     */
    private void changeHarStar(int i){
        // Same scheme as changeEnrStar, applied to stars eleven to fifteen.
        mHarScore = i + 1;
        ImageView[] iv = { mIvStar11, mIvStar12, mIvStar13, mIvStar14, mIvStar15};
        for(int j = 0; j < iv.length; j++){
            if(j > i){
                iv[j].setBackgroundResource(R.drawable.list_icon_stargray);
            } else {
                iv[j].setBackgroundResource(R.drawable.list_icon_star);
            }
        }
        mIsHarDone = true;
        calcTotalScore();
    }

    /**
     * 计算总分
     */
    private void calcTotalScore(){
        // The total shows once any one item is rated; until all three are, an unrated item adds 0,
        // e.g. only environment at 5 gives 10/3, ceil 4, shown "2.0".
        if(mIsEnrDone || mIsSerDone || mIsHarDone){
            // Doubling each score and dividing by 3 gives twice the mean; ceil and then halving
            // round that mean up to the next 0.5. For 5, 4, 4: 26/3 is 8.67, ceil 9, shown "4.5".
            // For 5, 4, 3: 24/3 is 8, shown "4.0".
            double totalScore = mEnrScore*2 + mSerScore*2 + mHarScore*2;
            DecimalFormat df = new DecimalFormat("0.0");
            String scoreStr = df.format(Math.ceil(totalScore/3.0)/2);
            mTvTotalScore.setText(scoreStr);
        }
    }

    /**
     * 显示等待框
     */
    private void showLoading() {
        // The isShowing check keeps a second request from stacking another dialog.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
        }
    }

    /**
     * 关闭等待框
     */
    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.closeDlg();
        }
    }

    /**
     * 检测数据
     * @return 数据是否完备
     */
    private boolean checkData(){
        // All three items must be rated; an unrated one would be sent as 0.
        if(!mIsEnrDone || !mIsSerDone || !mIsHarDone){
            TipsToast.getInstance().showTipsError(getString(R.string.station_comment_evaluation_tips));
            return false;
        }
        // Trimming makes text of only spaces or line breaks count as empty.
        String contentStr = mEtContent.getText().toString().trim();
        if(TextUtils.isEmpty(contentStr)){
            mEtContent.requestFocus();
            TipsToast.getInstance().showTipsError(getString(R.string.station_comment_tips));
            return false;
        }
        return true;
    }

    /**
     * 提交评论
     */
    private void commitComment(){
        // Without stored user info the method returns before the dialog appears, so nothing is
        // sent and no message is shown.
        UserInfo info = UserInfoDBHelper.getInstance().getUserInfo();
        if (info == null){
            return;
        }
        String contentStr = mEtContent.getText().toString().trim();
        // The dialog stays up until one of the onHttpRecv callbacks calls dismissLoading.
        showLoading();
        // Scores go to the server doubled, on a 2–10 scale, and the content goes trimmed.
        TaskManager.startHttpDataRequset(WelleRenGas.getInstance().postComment(mStationId
                , mEnrScore*2, mSerScore*2, mHarScore*2, 1, info.getMemberid()
                , contentStr, ""), this);
    }



    @Override
    public void onHttpRecvOK(HttpTag tag, Object reqData, Object httpData) {
        // Dismissed before the tag check, so a response for any tag closes the dialog.
        dismissLoading();
        if (HttpTag.POST_COMMENT.equals(tag)){
            // A null response only closes the dialog and shows no message.
            ResponseRet rsp = (ResponseRet) httpData;
            if (rsp != null){
                // Only msgcode 100 counts as success; any other code shows the server's own
                // message and keeps the page open.
                if (rsp.getMsgcode() == 100){
                    // Sets RESULT_OK and finishes first; the success toast is shown through the
                    // TipsToast singleton, not through this activity.
                    quitActivity(false);
                    TipsToast.getInstance().showTipsError(getString(R.string.station_comment_commit_success));
                } else {
                    TipsToast.getInstance().showTipsError(rsp.getMsg());
                }
            }
        }
    }

    @Override
    public void onHttpRecvError(HttpTag tag, HttpEngine.HttpCode errCode, String errMsg) {
        dismissLoading();
        if (HttpTag.POST_COMMENT.equals(tag)){
            // A missing connection gets the network tip; every other error code gets the generic
            // failure text.
            if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errCode)){
                TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showTipsError(getString(R.string.station_comment_commit_failed));
            }
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpTag tag) {
        dismissLoading();
        // A cancelled request is reported like a failed one.
        if (HttpTag.POST_COMMENT.equals(tag)){
            TipsToast.getInstance().showTipsError(getString(R.string.station_comment_commit_failed));
        }
    }

    /**
     * The caller tells a posted comment, RESULT_OK, from a back press, RESULT_CANCELED, by the
     * result code.
     */
    private void quitActivity(boolean isCanceled){
        if(isCanceled) {
            setResult(Activity.RESULT_CANCELED);
        }else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    private class EmojiExcludeFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Checks each char of the inserted range one by one, so both halves of a surrogate
            // pair are seen.
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    // Returning an empty string drops the whole insertion, so a paste that holds
                    // one emoji among plain text is rejected in full.
                    return "";
                }
            }
            // Null keeps the source as typed; the LengthFilter then runs on it.
            return null;
        }

    }
}
