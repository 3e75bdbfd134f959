/*
 * Shows one gas-station comment as a list header above its replies, and lets the comment's author
 * post a reply. initView reads the CommentInfo from the "content" extra, fills the header through
 * initData and requests the reply list. HTTP callbacks switch between list, loading and error
 * states through changeLoadingView. The reply box is visible only when the logged-in member wrote
 * the comment. A successful post updates the reply count shown, clears the input and reloads the
 * replies without the loading screen. mIsAlreadyPost decides whether leaving the screen returns
 * RESULT_OK or RESULT_CANCELED.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.CommentInfo;
import com.welleren.app.model.pojo.StationCommentReply;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.StationCommentReplyAdapter;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.PullRefreshListView;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.DefaulImageUtil;
import com.welleren.app.utils.ImageUtil;
import com.welleren.app.utils.MobileUtil;

import java.util.ArrayList;

/**
 * 加油站评论回复
 * @ClassName: ActivityCommentReply 
 */
public class ActivityCommentReply extends BaseActivity implements View.OnClickListener
{
	private ImageView mLlBack;		// 返回
	private TextView mTvBack;		// 标题
	private LinearLayout mLlPostComment;		// 评论内容
	
	private EditText mEtContent;		// 评论回复内容
	private Button mBtnCommit;			// 提交按钮
	private LoadingDialog mLoadingDialog;		// 加载框
	
	private PullRefreshListView mListView;		// 加油站评论回复
	private StationCommentReplyAdapter mAdapter;		// 评论回复适配
	
	private LoadingView mLoadingView;			// 加载视图
	
	private CommonImageView mIvHead;
	private TextView mTvName;
	private TextView mTvTime;
	private TextView mTvComment;
	private TextView mTvReplyCount;
	
	private ImageView mIvStar1;
	private ImageView mIvStar2;
	private ImageView mIvStar3;
	private ImageView mIvStar4;
	private ImageView mIvStar5;
	
	private View mCommentHeader;
	
	/**
	 * Becomes true after any successful post, so quitActivity returns RESULT_OK and the caller can
	 * tell that replies changed.
	 */
	private boolean mIsAlreadyPost;
	private CommentInfo mCommentInfo;
	
	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_station_comment_reply);
	}
	
	@Override
	public void initView()
	{
		// The comment is inflated as a separate view and added as a list header, so it scrolls
		// together with the replies.
		mCommentHeader = View.inflate(this, R.layout.item_station_comment, null);
		mLlBack = (ImageView) findViewById(R.id.title_left_iv);
		mLlPostComment = (LinearLayout) findViewById(R.id.ll_post_comment);
		
		mTvBack = (TextView) findViewById(R.id.title_center_tv);
		
		mEtContent = (EditText) findViewById(R.id.et_comment_content);
		mBtnCommit = (Button) findViewById(R.id.btn_post_comment);
		
		mListView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
		
		mIvHead = (CommonImageView) mCommentHeader.findViewById(R.id.iv_user_head);
		mTvName = (TextView) mCommentHeader.findViewById(R.id.tv_name);
		mTvTime = (TextView) mCommentHeader.findViewById(R.id.tv_time);
		mTvComment = (TextView) mCommentHeader.findViewById(R.id.tv_comment);
		mTvReplyCount = (TextView) mCommentHeader.findViewById(R.id.tv_comment_count);
		
		mIvStar1 = (ImageView) mCommentHeader.findViewById(R.id.iv_star1);
		mIvStar2 = (ImageView) mCommentHeader.findViewById(R.id.iv_star2);
		mIvStar3 = (ImageView) mCommentHeader.findViewById(R.id.iv_star3);
		mIvStar4 = (ImageView) mCommentHeader.findViewById(R.id.iv_star4);
		mIvStar5 = (ImageView) mCommentHeader.findViewById(R.id.iv_star5);
		
		// Added before setAdapter further down, because older ListView versions reject
		// addHeaderView once an adapter is set.
		mListView.addHeaderView(mCommentHeader);
		
		mListView.setHasHeader(false);
		mListView.setHasFooter(false);
		mListView.initView();
		
		mAdapter = new StationCommentReplyAdapter(this);
		mListView.setAdapter(mAdapter);
		
		mLoadingDialog = new LoadingDialog(this);
		
		// May be null; initData and both request methods then do nothing.
		mCommentInfo = (CommentInfo) getIntent().getSerializableExtra("content");
		
		initTitleBar();			// 初始化标题栏
		initListener();			// 初始化监听
		initData();
		
		// Passes false so the full loading state is shown during the first load.
		reqStationCommentReplyData(false);
	}
	
	private void initTitleBar()
	{
		setLeftIC(true, R.drawable.selector_back_bg);
		mTvBack.setVisibility(View.VISIBLE);
	}
	
	private void initData()
	{
		if(mCommentInfo != null)
		{
			setSingleImage(mCommentInfo, mIvHead);
			mTvBack.setText(getString(R.string.station_comment_reply_title, mCommentInfo.getUserName()));
			mTvName.setText(mCommentInfo.getUserName());
			mTvTime.setText(mCommentInfo.getShowTime());
			mTvComment.setText(mCommentInfo.getContent());
			mTvReplyCount.setText(mCommentInfo.getCommentCount()+"");
			setStarImage(mCommentInfo.getStar());
		}
	}
	
	private void setStarImage(int star)
	{
		ImageView[] images = {mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5};
		// The rating is read in half-star units. For star 7, count is 3 and left is 1, giving
		// three full stars, a half star in the fourth slot and a gray fifth. A value of 10 or more
		// fills all five.
		int count = star/2;
		int left = star%2;
		for(int i = 0; i < images.length; i++)
		{
			if(i < count)
			{
				images[i].setBackgroundResource(R.drawable.list_icon_star);
			}else if(i == count && left == 1)
			{
				images[i].setBackgroundResource(R.drawable.list_icon_star2);
			}else
			{
				images[i].setBackgroundResource(R.drawable.list_icon_stargray);
			}
		}
	}
	
	/**
	 * 设置图片
	 * 
	 * @param info
	 * @param civ
	 */
	private void setSingleImage(CommentInfo info, CommonImageView civ)
	{
		// The view's tag and the image request's tag are both the comment id, tying the returned
		// image to this view.
		civ.setTag(info.getId());
		civ.setRound(true);
		String url = info.getPhoto();
		if (!TextUtils.isEmpty(url))
		{
			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setTag(info.getId());
			request.setUrl(url);
			// If the task returns a ready, successful result, its bitmap is drawn rounded at once.
			// A missing bitmap or a result that is not ready falls back to the default avatar.
			ImageResult result = TaskManager.startSmallImageTask(request, civ);
			if(result != null && result.isResultOK())
			{
				if (result.getRetBitmap() != null)
				{
					civ.setImageBitmap(ImageUtil.toRoundBitmap(result.getRetBitmap()));
				}
				else
				{
					civ.setImageBitmap(DefaulImageUtil.getDefaultAvatarImage());
				}
			}else 
			{
				civ.setImageBitmap(DefaulImageUtil.getDefaultAvatarImage());
			}				
		}
		else
		{
			civ.setImageBitmap(DefaulImageUtil.getDefaultAvatarImage());
		}
	}
	
	@Override
	public void onClickEvent(View v)
	{
		// Posting happens only when checkData passes; an empty entry just moves focus back to the
		// input.
		if(v == mBtnCommit && checkData())
		{
			commitComment();
		}else if(v == mLlBack)
		{
			// Returns RESULT_CANCELED unless a reply was posted during this visit.
			quitActivity(!mIsAlreadyPost);
		}
	}
	
	private void initListener()
	{
		mLlBack.setOnClickListener(this);
		mBtnCommit.setOnClickListener(this);
	}
	
	/** 显示等待框 */
	private void showLoading()
	{
		if (mLoadingDialog != null && !mLoadingDialog.isShowing())
			mLoadingDialog.showDlg(getString(R.string.dialog_wait_msg));
	}
	
	/** 关闭等待框 */
	private void dismissLoading()
	{
		if (mLoadingDialog != null)
			mLoadingDialog.closeDlg();
	}
		
	/**
	 * 
	 * @Title: changeLoadingView 
	 * @Description: 状态布局更改 
	 * @param status 状态值
	 * @return: void
	 */
	private void changeLoadingView(int status)
	{
		// Status 0 shows the list; 1, 2 and 3 hide the list and reply box and show the loading
		// view in that state. Status 2 also sets the no-connection error. Status 3 is shown while
		// the first load is in progress.
		switch (status)
		{
			case 0 :	
				
				mListView.setVisibility(View.VISIBLE);
				
				UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
				// The reply box appears only when the logged-in member id equals the comment's
				// member id.
				if(userInfo != null && mCommentInfo != null && userInfo.getMemberid().equals(mCommentInfo.getMemberId()))
				{
					mLlPostComment.setVisibility(View.VISIBLE);				
				}else
				{
					mLlPostComment.setVisibility(View.GONE);
				}

				mLoadingView.setVisibility(View.GONE);
				mLoadingView.showState(0);
				break;
		
			case 1 :
				
				mListView.setVisibility(View.GONE);
				mLlPostComment.setVisibility(View.GONE);
				
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(1);
				break;
				
			case 2 :
				
				mListView.setVisibility(View.GONE);
				mLlPostComment.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(2);
				mLoadingView.setErrorState(HttpEngine.HttpCode.ERROR_NO_CONNECT);
				break;
				
			case 3 :
				mListView.setVisibility(View.GONE);
				mLlPostComment.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadingView.showState(3);
				break;
		}
	}	
	
	/** 验证用户填写的数据是否合格*/
	private boolean checkData()
	{
		// Trimmed first, so input made only of spaces is rejected like empty input.
		String content = mEtContent.getText().toString().trim();
		if(TextUtils.isEmpty(content))
		{
			mEtContent.requestFocus();
			return false;
		}
		return true;
	}
	
	/**
	 * 
	 * @Title: reqStationCommentReplyData 
	 * @Description: 加油站评论回复 
	 * @return: void
	 */
	private void reqStationCommentReplyData(boolean refresh)
	{
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(userInfo == null || mCommentInfo == null)
		{
			return;
		}else 
		{
			// A refresh after posting keeps the current list visible instead of switching to the
			// loading state.
			if(!refresh)
			{
				changeLoadingView(3);
			}
			
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getCommentRevertList(userInfo.getMemberid(), mCommentInfo.getId()), ActivityCommentReply.this);
		}
	}
	
	/**
	 * 
	 * @Title: commitComment 
	 * @Description: 提交评论回复 
	 * @return: void
	 */
	private void commitComment()
	{
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(userInfo == null || mCommentInfo == null)
		{
			return;
		}else 
		{
			String content = mEtContent.getText().toString().trim();
			showLoading();
			// The fixed numeric arguments are passed as they stand; the comment's link id comes
			// first and its own id last, alongside the member id and trimmed text.
			TaskManager.startHttpDataRequset(WelleRenGas.getInstance().postComment(mCommentInfo.getLinkId(), 10, 10, 10, 1, userInfo.getMemberid(), content, mCommentInfo.getId()), ActivityCommentReply.this);
		}
	}
	
	
	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object request, Object response)
	{
		// The dialog is closed for every response, including the reply-list load, which never
		// opened it.
		dismissLoading();
		
		if(HttpTagDispatch.HttpTag.POST_COMMENT.equals(tag))
		{
			ResponseRet r = (ResponseRet) response;
			if(r != null && r.getMsgcode() == 100)
			{
				mIsAlreadyPost = true;
				mEtContent.setText("");
				// The count is raised locally rather than re-read from the server, so a shown
				// count of 4 becomes 5.
				mCommentInfo.setCommentCount(mCommentInfo.getCommentCount() + 1);
				mTvReplyCount.setText(mCommentInfo.getCommentCount() + "");
				MobileUtil.hideKeyboard(ActivityCommentReply.this);
				reqStationCommentReplyData(true);
			}else if(r != null)
			{
				TipsToast.getInstance().showTipsError(r.getMsg());
			}
		}else if(HttpTagDispatch.HttpTag.GET_COMMENT_REPLY.equals(tag)) 
		{
			StationCommentReply cr = (StationCommentReply) response;
			if(cr != null && cr.getMsgcode() == 100)
			{
				// A null list is replaced by an empty one, so a successful load with no replies
				// still reaches state 0 and shows the header.
				if(cr.getList() == null)
				{
					cr.setList(new ArrayList<>());
				}
				mAdapter.addDataList(cr.getList());
				mAdapter.notifyDataSetChanged();
				changeLoadingView(0);
			}else 
			{
				// A null response or a code other than 100 shows state 1; the server's message is
				// shown only when a response exists.
				changeLoadingView(1);
				if(cr != null)
				{
					TipsToast.getInstance().showTipsError(cr.getMsg());
				}
			}
		}
	}
	
	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errcode, String msg)
	{
		dismissLoading();
		
		if(HttpTagDispatch.HttpTag.POST_COMMENT.equals(tag))
		{
			if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errcode))
			{
				TipsToast.getInstance().showTipsError(getString(R.string.string_net_tips_text));
			}else 
			{
				TipsToast.getInstance().showTipsError(getString(R.string.station_comment_commit_failed));
			}
		}else if(HttpTagDispatch.HttpTag.GET_COMMENT_REPLY.equals(tag)) 
		{
			// Lost connection shows state 2 for a retry. Any other error falls back to state 0, so
			// the header comment stays visible.
			if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errcode))
			{
				changeLoadingView(2);
			}else 
			{
				changeLoadingView(0);
			}
		}
	}
	
	
	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag)
	{
		dismissLoading();
		if(HttpTagDispatch.HttpTag.POST_COMMENT.equals(tag))
		{
			TipsToast.getInstance().showTipsError(getString(R.string.station_comment_commit_failed));
		}else if(HttpTagDispatch.HttpTag.GET_COMMENT_REPLY.equals(tag)) 
		{
			// A cancelled reply load shows state 1, the same as a failed one.
			changeLoadingView(1);
		}
	}
	
	/**
	 * 
	 * @Title: quitActivity 
	 * @Description: 退出当前页面
	 * @return: void
	 */
	private void quitActivity(boolean isResultCanceled)
	{
		if(isResultCanceled)
		{
			setResult(Activity.RESULT_CANCELED);
		}else 
		{
			setResult(Activity.RESULT_OK);
		}
		finish();
	}
	
	@Override
	public void onBackPressed()
	{
		// The system back key follows the same result rule as the title-bar back button.
		quitActivity(!mIsAlreadyPost);
	}
}
