/*
 * Stores small values in private SharedPreferences files: a coupon on/off flag, an unpaid order
 * serialized to JSON for each phone number, and a server address. Each unpaid order lives in its
 * own file, named "sp_non_pay_order" followed by the phone, so save, get and clear reach the same
 * data only when given the same phone string. Every write uses commit, which writes synchronously
 * before returning.
 */
package com.welleren.app.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welleren.app.api.WelleRenGas;
import com.welleren.app.ui.view.Ordergroupdto;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.JsonBuilder;

/**
 * @description SharePrefrence 工具类
 */
public class SharePrenceUtil {

	/**
	 * 设置优惠券状态
	 * @param context 上下文对象
	 * @param flag true 开 | false 关
	 */
	public static void setCouponState(Context context, boolean flag) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("coupon_state", Context.MODE_PRIVATE);
		// The flag lives in its own "coupon_state" file, and getCouponState returns true until
		// this method is first called.
		sharedPreferences.edit().putBoolean("coupon_state_01", flag).commit();
	}
	/**
	 * 获取优惠券状态
	 * @param context 上下文对象
	 * @return 默认true 开
	 */
	public static boolean getCouponState(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("coupon_state", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("coupon_state_01", true);
	}
	/**
     * 保存订单信息
     * @param context
     * @param dto
     */
	public static void saveNonPaymentOrderInfo(Context context,Ordergroupdto dto,String phone){
	    // A null context or an empty phone makes the save a no-op, so any order already stored is
	    // left in place.
	    if(context==null||TextUtils.isEmpty(phone)){
	        return;
	    }
	    SharedPreferences spConfig = context.getSharedPreferences("sp_non_pay_order"+phone, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        if(dto!=null){
            String json=JsonBuilder.toJsonString(dto);
            // Clears the whole per-phone file through its own editor and commit before edit
            // commits the new JSON, so the file ends up holding only the new order.
            clearNonPaymentOrderInfoData(context, phone);
            edit.putString("sp_non_pay_order",json);
        }else{
            // A null dto writes an empty string instead of removing the key, and
            // getNonPaymentOrderInfo reads an empty string as "no order" and returns null.
            edit.putString("sp_non_pay_order","");
        }
        edit.commit();
	}

	/**
	 * 获取未支付订单信息
	 * @param context
	 * @return
	 */
	public static Ordergroupdto getNonPaymentOrderInfo(Context context,String phone){
        // The phone is concatenated as it is, so it must match the string passed to
        // saveNonPaymentOrderInfo.
        SharedPreferences spConfig = context.getSharedPreferences("sp_non_pay_order"+phone, Context.MODE_PRIVATE);
        String string = spConfig.getString("sp_non_pay_order", "");
        if(!TextUtils.isEmpty(string)){
            return JsonBuilder.toObject(string, Ordergroupdto.class);
        }else{
            return null;
        }
	}

	/**
	 * 清除未支付订单信息
	 * @param context
	 */
	public static void clearNonPaymentOrderInfoData(Context context,String phone){
        SharedPreferences spConfig = context.getSharedPreferences("sp_non_pay_order"+phone, Context.MODE_PRIVATE);
        // Removes every key in this phone's file, not only the order entry.
        spConfig.edit().clear().commit();
	}

	/**
	 * 存储服务器地址
	 * @param context
	 * @param url
	 */
	public static void saveServerAddress(Context context,String url){
		if(context==null||TextUtils.isEmpty(url)){
			return;
		}
		SharedPreferences spConfig = context.getSharedPreferences("sp_server_address", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spConfig.edit();
		edit.putString("sp_server_address",url);
		edit.commit();
		// After the commit, shows a warning toast built from fixed text followed by
		// WelleRenGas.TEST_BASE_SERVER.
		TipsToast.getInstance().showTipsWarning("\u5730\u5740\u66f4\u6362\u6210\u529f"+ WelleRenGas.TEST_BASE_SERVER);
	}

	/**
	 * 获取服务器地址
	 * @param context
	 * @return
	 */
	public static String getServerAddress(Context context){
		SharedPreferences spConfig = context.getSharedPreferences("sp_server_address", Context.MODE_PRIVATE);
		// Returns an empty string when no address has been saved, so callers must treat "" as
		// "none".
		String url =spConfig.getString("sp_server_address", "");
		return url;
	}
}
