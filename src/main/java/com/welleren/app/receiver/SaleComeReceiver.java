/*
 * Reacts to the SALE_COME broadcast by requesting sale data and merging it into the cached sale
 * list. onReceive stores the context for the asynchronous reply and sends the request, with an
 * empty member id when no user is stored. onHttpRecvOK stamps each item with the current time and
 * hands a successful, non-empty reply to toWriteCache. toWriteCache prepends unseen items, keeps a
 * full list at 30, saves it and broadcasts REFRESH_SALE. Items are matched by id.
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
import com.welleren.app.model.pojo.SaleData;
import com.welleren.app.model.pojo.SaleDataSingle;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.utils.InfoConfigUtil;
import com.welleren.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SaleComeReceiver extends BroadcastReceiver implements
		HttpDataResponse {
	
	private static final String TAG = "SaleComeReceiver";
	
	private Context mContext;
	private List<SaleDataSingle> mReqPageData;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		if(intent.getAction().equals("com.welleren.app.action.SALE_COME")){
			reqSaleList();
		}
	}
	
	private void reqSaleList(){
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		String memberId = "";
		
		if (userInfo != null)
		{
			memberId = userInfo.getMemberid();
		}

		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().findByPage(memberId,"1", "1"), this);
	}
	
	private void toWriteCache(SaleData saleData) {
		SaleData saleLocal = InfoConfigUtil.ReadSaleList();
		// A missing or empty cache is replaced by the reply as is, without a refresh broadcast.
		if (saleLocal != null && saleLocal.getList() != null && saleLocal.getList().size() != 0) {
			List<SaleDataSingle> localList = saleLocal.getList();
			List<SaleDataSingle> reqList = saleData.getList();
			boolean isNewData = false;
			// Walks the reply from last to first and inserts each unseen item at the front, so the
			// reply's own order is kept: new [A, B] becomes [A, B, ...old].
			for (int i = reqList.size()-1; i>=0; i--){
				SaleDataSingle newsInfo = reqList.get(i);
				if (!isContainSale(localList, newsInfo)) {
					// When the cache holds 30 entries, the last one is dropped before each insert,
					// keeping a 30-item list at 30.
					if (localList.size() == 30) {
						localList.remove(29);
					}
					localList.add(0, newsInfo);
					isNewData = true;
				}
			}

			// Saves and broadcasts only when at least one fetched item was new.
			if (isNewData)
			{
				saleLocal.setList(localList);
				InfoConfigUtil.WriteSaleList(saleLocal);
				mContext.sendBroadcast(new Intent("com.welleren.app.action.REFRESH_SALE"));
			}

		} else {
			InfoConfigUtil.WriteSaleList(saleData);
		}
	}
	
	private boolean isContainSale(List<SaleDataSingle> localList,
			SaleDataSingle newsInfo) {
		boolean result = false;
		for (SaleDataSingle oilNews : localList) {
			// Items match by id; cached items with an empty id never count as duplicates.
			if (!TextUtils.isEmpty(oilNews.getId()) && oilNews.getId().equals(newsInfo.getId())) {
				result = true;
				break;
			}
		}
		
		LogUtil.i(TAG, "return isContain:" + result);
		return result;
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object request, Object result) {
		if (HttpTagDispatch.HttpTag.FIND_BY_PAGE.equals(tag)) {
			SaleData saleData = (SaleData) result;
			if (null == saleData) {
				return;
			}
			
			if (saleData.getMsgcode() == 100) {
				if (saleData.getList() != null
						&& saleData.getList().size() > 0) {
					mReqPageData = new ArrayList<SaleDataSingle>();
					
					for (SaleDataSingle newsInfo : saleData.getList())
					{
						// Each item is stamped in place, so the objects merged and saved by
						// toWriteCache carry this receive time.
						newsInfo.setTime(System.currentTimeMillis());
						mReqPageData.add(newsInfo);
					}
					
					toWriteCache(saleData);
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
