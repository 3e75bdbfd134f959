/*
 * Binds KVConfig payment options into item_payment_method rows, reusing recycled rows through a
 * ViewHolder kept as each row's tag. Data comes from the adapter's own list, given to the
 * constructor or setmList, and getCount, getItem and getItemId answer from it. Because rows are
 * recycled, getView resets on each bind every view it may change: description, check, discount
 * image, bank views and icon. The selected position comes from selectId, and key "5" rows also
 * show the bank layout with the first card of the item's own card list.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.welleren.app.utils.LogUtil;

import java.util.List;

public class PaymentMethodAdapter extends BaseAdapter{
	/**
	 * Null makes getCount return 0.
	 */
	private List<KVConfig> mList;
	private Context mCtx;
	private LayoutInflater mFlater;
	private OnBankCardClickListener mListener;
	/**
	 * Row whose check is shown; defaults to 0, the first row.
	 */
	private int selectId;
	/**
	 * Exposed through the getter and setter only; getView reads each item's own card list.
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
	public PaymentMethodAdapter(Context c, List<KVConfig> kvList){
		this.mCtx = c;
		this.mList = kvList;
		this.mFlater = LayoutInflater.from(this.mCtx);
	}
	

	@Override
	public int getCount() {
		return mList == null?0 : mList.size();
	}
	@Override
	public Object getItem(int paramInt) {
		return mList.get(paramInt);
	}
	
	public boolean isOnMeasure;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: it is inflated once and its views are cached in the
		// holder, so later rebinding skips findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mFlater.inflate(
					R.layout.item_payment_method, null);
			holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.pm_payment_rl);
			holder.title = (TextView) convertView.findViewById(R.id.pm_name_tv);
			holder.titleDesc = (TextView) convertView.findViewById(R.id.pm_desc_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.pm_icon_iv);
			holder.discountCv = (CommonImageView) convertView.findViewById(R.id.pm_discount_cv);
			holder.check = (ImageView) convertView.findViewById(R.id.pm_check_iv);
			holder.bankNumTv = (TextView) convertView.findViewById(R.id.pm_bank_num_tv);
			holder.bankLayout = (LinearLayout) convertView.findViewById(R.id.pm_bank_card_ll);
			holder.addBankCardTv = (TextView) convertView.findViewById(R.id.pm_add_bankcard_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			
			// Binding happens only for a non-null item; otherwise the row is returned as it was
			// inflated or recycled.
			KVConfig kvConfig = mList.get(position);
			if(kvConfig != null){
				String t = kvConfig.getValue();
				holder.title.setText(t);
				String msg = kvConfig.getPayMsg();
				String payKey = kvConfig.getKey();
				// The key is stored as the container's tag.
				holder.rlItem.setTag(kvConfig.getKey());
				// The description is set when a message is present and cleared otherwise.
				if(!TextUtils.isEmpty(msg)){
					holder.titleDesc.setText(msg);
				}else{
					holder.titleDesc.setText("");
				}
				
				//设置选中标志
				holder.check.setVisibility((position == selectId)?View.VISIBLE:View.GONE);
				// Visibility and background both follow the selection; with selectId 2, only row 2
				// shows the check, drawn with icon_select.
				if (position==selectId) {
					holder.check.setBackgroundResource(R.drawable.icon_select);
				}else{
					holder.check.setBackgroundResource(R.drawable.icon_unselect);
				}
				
				// With a pay icon URL, the icon view is made visible and the discount image is
				// loaded into the discount view; without one the discount view is cleared.
				if(!TextUtils.isEmpty(kvConfig.getPayIcon())){
					holder.icon.setVisibility(View.VISIBLE);
				}
				// Called outside the URL check so that a recycled row also loses an earlier
				// discount image.
				setSingleImage(kvConfig, holder.discountCv);
				// The bank views are hidden on each bind and shown again only by key "5", which
				// keeps them off recycled rows of other keys.
				holder.bankLayout.setVisibility(View.GONE);
				holder.addBankCardTv.setVisibility(View.GONE);
				if ("1".equals(payKey)) { //秒付余额支付
					holder.icon.setImageResource(R.drawable.icon_payment_qb);
				}else if ("3".equals(payKey)) { //支付宝
					holder.icon.setImageResource(R.drawable.icon_payment_zfb);
				}else if ("4".equals(payKey)) { //微信支付
					LogUtil.i("PaymentMethodAdapter", "--------payKey---1---"+payKey);
					holder.icon.setImageResource(R.drawable.icon_payment_wx);
				}else if ("106".equals(payKey)) { //手机充值
					holder.icon.setImageResource(R.drawable.icon_payment_wo);
				}else if ("11".equals(payKey)) { //京东支付
					LogUtil.i("PaymentMethodAdapter", "--------payKey---2---"+payKey);
					holder.icon.setImageResource(R.drawable.icon_payment_jd);
				}else if ("13".equals(payKey)) { //京东白条
					holder.icon.setImageResource(R.drawable.icon_payment_jd_bt);
				}else if ("5".equals(payKey)) { // 快捷支付
					holder.icon.setImageResource(R.drawable.icon_payment_bank);
					holder.bankLayout.setVisibility(View.VISIBLE);
					holder.addBankCardTv.setVisibility(View.VISIBLE);
					LogUtil.i("PaymentMethodAdapter", "--------payKey--3---"+payKey);
					// This local list shadows the field of the same name. Only its first card is
					// shown, e.g. bank "A" with number "1234" gives "A(1234)"; with no cards the
					// text is cleared, so a recycled row shows no other row's card.
					List<BankCard> mList = kvConfig.getMemberBankCardList();
					if(mList != null && mList.size() > 0){
						String banknum = mList.get(0).getBankCardNo();
						String bankname = mList.get(0).getBankName();
						
						holder.bankNumTv.setText(bankname+"("+banknum+")" );
					} else {
						holder.bankNumTv.setText("");
					}
					
				}else if("7".equals(payKey)){ //油卡支付
					holder.icon.setImageResource(R.drawable.icon_payment_oil_card);
				}else{
					holder.icon.setImageDrawable(null);
				}
				holder.bankLayout.setOnClickListener(new View.OnClickListener() {
					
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
		// Tags both the view and the request with the row key. A null, failed or bitmap-less
		// result from TaskManager, or an empty URL, leaves the view with no bitmap.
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
	 * Ids equal positions, so an item's id changes when the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Holds the row's views, filled once at inflation and read back from the row's tag on reuse.
	 */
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
	 * Callback for a bank card tap, passing the card list; stored through setmListener.
	 */
	public interface OnBankCardClickListener{
		public void onbankCardClick(List<BankCard> bankCardList);
	}

	
}
