/*
 * Reacts to the NEWS_COME broadcast by fetching the latest news and merging it into the cached
 * news list. onReceive stores the context and sends the request, with an empty member id when no
 * user is stored. onHttpRecvOK stamps each item with the current time and passes a successful,
 * non-empty reply to toWriteCache. toWriteCache prepends items not yet cached, keeps a full list
 * at 30, saves it and broadcasts REFRESH_NEWS. Duplicates are recognised by news group.
 */
package com.welleren.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.OilNewsList;
import com.welleren.app.model.pojo.OilNewsListInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OilNewsComeReceiver extends BroadcastReceiver implements
		HttpDataResponse {
	
	private static final String TAG = "OilNewsComeReceiver";
	
	private Context mContext;
	private List<OilNewsListInfo> mReqPageData;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		if(intent.getAction().equals("com.welleren.app.action.NEWS_COME")){
			reqNewsList();
		}
	}
	
	private void reqNewsList(){
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		String memberId = "";
		
		if (userInfo != null)
		{
			memberId = userInfo.getMemberid();
		}
		
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getNewsData(memberId, 1, 1), this);
	}
	
	private void toWriteCache(OilNewsList oilNewsList) {
		OilNewsList oilNewsLocal = InfoConfigUtil.ReadNewsList();
		// A missing or empty cache is replaced by the whole reply as is, and no refresh broadcast
		// is sent in that case.
		if (oilNewsLocal != null && oilNewsLocal.getNewsList() != null && oilNewsLocal.getNewsList().size() != 0) {
			List<OilNewsListInfo> oilNewsData = oilNewsLocal.getNewsList();
			LogUtil.i(TAG, "toWriteCache cache size: " + oilNewsData.size());
			
			List<OilNewsListInfo> lastestList = oilNewsList.getNewsList();
			boolean isNewData = false;
			// Items are walked in reply order and each unseen one is inserted at the front, so a
			// reply [A, B] with both new ends up as [B, A, ...old].
			for (int i = 0; i < lastestList.size(); i++) {
				OilNewsListInfo newsInfo = lastestList.get(i);
				if (!isContainNews(oilNewsData, newsInfo)) {
					// When the cache already holds 30 entries, the last one is dropped before each
					// insert, so a 30-item list stays at 30.
					if (oilNewsData.size() == 30) {
						oilNewsData.remove(29);
					}
							
					oilNewsData.add(0, newsInfo);
					isNewData = true;
				}
			}

			// Nothing is saved or broadcast when every fetched item was already cached.
			if (isNewData)
			{
				LogUtil.i(TAG, "toWriteCache add cache size: " + oilNewsData.size());
				oilNewsLocal.setNewsList(oilNewsData);
				InfoConfigUtil.WriteNewsList(oilNewsLocal);
				
				mContext.sendBroadcast(new Intent("com.welleren.app.action.REFRESH_NEWS"));
			}

		} else {
			InfoConfigUtil.WriteNewsList(oilNewsList);
		}
	}
	
	private boolean isContainNews(List<OilNewsListInfo> oilNewData,
			OilNewsListInfo newsInfo) {
		boolean result = false;
		for (OilNewsListInfo oilNews : oilNewData) {
			// Matching compares the cached item's news group; cached items with an empty group
			// never match, so they cannot hide a new item.
			if (!TextUtils.isEmpty(oilNews.getNewsGroup()) && oilNews.getNewsGroup().equals(newsInfo.getNewsGroup())) {
				result = true;
				break;
			}
		}
		
		LogUtil.i(TAG, "return isContain:" + result);
		return result;
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object request, Object result) {
		if (HttpTagDispatch.HttpTag.FIND_NEWS.equals(tag)) {
			OilNewsList oilNewsList = (OilNewsList) result;
			if (null == oilNewsList) {
				return;
			}
			
			if (oilNewsList.getMsgcode() == 100) {
				if (oilNewsList.getNewsList() != null
						&& oilNewsList.getNewsList().size() > 0) {
					mReqPageData = new ArrayList<OilNewsListInfo>();
					
					for (OilNewsListInfo newsInfo : oilNewsList.getNewsList())
					{
						// Each item is stamped in place, so the objects later merged and saved by
						// toWriteCache carry this receive time.
						newsInfo.setTime(System.currentTimeMillis());
						mReqPageData.add(newsInfo);
					}
					
					toWriteCache(oilNewsList);
				}
			}
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code,
			String builDescription) {
		
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
		
	}

}
