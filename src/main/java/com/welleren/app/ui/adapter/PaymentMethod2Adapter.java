/*
 * Binds KVConfig payment options into item_payment_method rows, marking the row at selectId and
 * giving each known key its icon. It keeps its own list, set by the constructor or setmList, and
 * getCount, getItem and getItemId answer from it. getView inflates a fresh row on each call, so
 * every view starts from the layout's defaults and only the fields a branch sets differ. For key
 * "5" the bank layout is shown with the first card of the item's own card list.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.KVConfig;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.CommonImageView;

import java.util.List;

public class PaymentMethod2Adapter extends BaseListAdapter<KVConfig>{
	/**
	 * Source of the rows; null makes getCount return 0.
	 */
	private List<KVConfig> mList;
	private Context mCtx;
	private LayoutInflater mFlater;
	private OnBankCardClickListener mListener;
	/**
	 * Position shown as selected; starts at 0, so the first row is marked until setSelectId is
	 * called.
	 */
	private int selectId;
	/**
	 * Held for callers through the getter and setter; getView reads cards from each KVConfig
	 * instead.
	 */
	private List<BankCard> memberBankCardList;
	public List<BankCard> getMemberBankCardList() {
		return memberBankCardList;
	}

	public void setMemberBankCardList(List<BankCard> memberBankCardList) {
		this.memberBankCardList = memberBankCardList;
	}

	public void setmList(List<KVConfig> mList) {
		this.mList = mList;
	}

	public void setmListener(OnBankCardClickListener mListener) {
		this.mListener = mListener;
	}
	public void setSelectId(int selectId) {
		this.selectId = selectId;
	}
	public int getSelectId() {
		return selectId;
	}
	public PaymentMethod2Adapter(Context c, List<KVConfig> kvList){
		this.mCtx = c;
		this.mList = kvList;
		this.mFlater = LayoutInflater.from(this.mCtx);
	}
	

	@Override
	public int getCount() {
		// For example, after setmList(null) the list reports 0 rows.
		return mList == null?0 : mList.size();
	}
	@Override
	public Object getItem(int paramInt) {
		// Expects a position below getCount().
		return mList.get(paramInt);
	}
	
	public boolean isOnMeasure;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is replaced, not reused, on every call, so no state carries over between
			// rows.
			convertView = mFlater.inflate(
					R.layout.item_payment_method, null);
			TextView title = (TextView) convertView.findViewById(R.id.pm_name_tv);
			TextView titleDesc = (TextView) convertView.findViewById(R.id.pm_desc_tv);
			ImageView icon = (ImageView) convertView.findViewById(R.id.pm_icon_iv);
			CommonImageView discountCv = (CommonImageView) convertView.findViewById(R.id.pm_discount_cv);
			ImageView check = (ImageView) convertView.findViewById(R.id.pm_check_iv);
			TextView bankNumTv = (TextView) convertView.findViewById(R.id.pm_bank_num_tv);
			LinearLayout bankLayout = (LinearLayout) convertView.findViewById(R.id.pm_bank_card_ll);
			TextView addBankCardTv = (TextView) convertView.findViewById(R.id.pm_add_bankcard_tv);
			KVConfig kvConfig = mList.get(position);
			if(kvConfig != null){
				String t = kvConfig.getValue();
				title.setText(t);
				
				String msg = kvConfig.getPayMsg();
				String payKey = kvConfig.getKey();
				// An empty message leaves the description at its layout text.
				if(!TextUtils.isEmpty(msg)){
					titleDesc.setText(msg);
				}
				
				//设置选中标志
				check.setVisibility((position == selectId)?View.VISIBLE:View.GONE);
				// Only the selected row shows the check, with icon_select; the other rows hide it,
				// with icon_unselect as the background.
				if (position==selectId) {
					check.setBackgroundResource(R.drawable.icon_select);
				}else{
					check.setBackgroundResource(R.drawable.icon_unselect);
				}
				
				// With a pay icon URL the icon view is made visible and setSingleImage loads the
				// discount image; without one the discount view keeps its layout default.
				if(!TextUtils.isEmpty(kvConfig.getPayIcon())){
					icon.setVisibility(View.VISIBLE);
					setSingleImage(kvConfig, discountCv);
				}
				if ("1".equals(payKey)) { //秒付余额支付
					icon.setImageResource(R.drawable.icon_payment_qb);
				}else if ("3".equals(payKey)) { //支付宝
					icon.setImageResource(R.drawable.icon_payment_zfb);
				}else if ("4".equals(payKey)) { //微信支付
					icon.setImageResource(R.drawable.icon_payment_wx);
				}else if ("106".equals(payKey)) { //手机充值
					icon.setImageResource(R.drawable.icon_payment_wo);
				}else if ("11".equals(payKey)) { //京东支付
					icon.setImageResource(R.drawable.icon_payment_jd);
				}else if ("13".equals(payKey)) { //京东白条
					icon.setImageResource(R.drawable.icon_payment_jd_bt);
				}else if ("5".equals(payKey)) { // 快捷支付
					icon.setImageResource(R.drawable.icon_payment_bank);
					bankLayout.setVisibility(View.VISIBLE);
					// This local shadows the field mList. Only card 0 is shown: bank "A" with
					// number "1234" gives "A(1234)", and an empty or null list leaves the layout
					// text.
					List<BankCard> mList = kvConfig.getMemberBankCardList();
					if(mList != null && mList.size() > 0){
						String banknum = mList.get(0).getBankCardNo();
						
						bankNumTv.setText(mList.get(0).getBankName()+"("+banknum+")" );
					}
					
				}else if("7".equals(payKey)){ //油卡支付
					icon.setImageResource(R.drawable.icon_payment_oil_card);
				}
				bankLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			} 
		return convertView;
	}
	/**
	 * 设置单张图片
	 * @param kv
	 * @param imageView
	 */
	private void setSingleImage(KVConfig kv, CommonImageView imageView) {
		// The view and the request carry the row key as tag. A null, failed or bitmap-less result
		// from TaskManager, or an empty URL, leaves the view without a bitmap.
		imageView.setTag(kv.getKey());

		String url = kv.getPayIcon();
		if(!TextUtils.isEmpty(url)){

			GetImageRequest request = new GetImageRequest();
			request.setGzip(false);
			request.setTag(kv.getKey());
			request.setUrl(url);

			ImageResult result = TaskManager.startSmallImageTask(request, imageView);
			if (result == null || !result.isResultOK() || result.getRetBitmap() == null) {
				imageView.setImageBitmap(null);
			} else {
				imageView.setImageBitmap(result.getRetBitmap());
			}
		}else{
			imageView.setImageBitmap(null);
		}
	}
	/**
	 * Row ids are the positions themselves.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	static class ViewHolder {
	    public RelativeLayout rlItem;
	    public TextView title;
	    public TextView titleDesc;
	    public CommonImageView discountCv;
	    public ImageView icon;
	    public ImageView check;  
	    public TextView bankNumTv;
	    public LinearLayout bankLayout;
	    public TextView addBankCardTv;
	    
	}
	/**
	 * Callback type for a tap on a bank card, passing the card list; stored by setmListener.
	 */
	public interface OnBankCardClickListener{
		public void onbankCardClick(List<BankCard> bankCardList);
	}

}
