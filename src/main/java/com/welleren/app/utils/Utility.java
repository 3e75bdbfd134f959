/*
 * Static helpers with no shared state of their own, used across screens: measuring a list's full
 * content height, returning to the main activity, small persistence helpers over ACache and
 * SharedPreferences, URL building from the stored user, and reflection over generic superclasses.
 */
package com.welleren.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.MsgCenterReftimeEntity;
import com.welleren.app.model.pojo.NavStation;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.main.ActivityMain;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Utility {

    /**
     * Sizes the list so every row fits at once by getting each row from the adapter and measuring
     * it unconstrained. Example: padding of 10 top and bottom, three rows of 100px and a divider
     * of 2 give 20 + 300 + 2*2 = 324.
     */
    public static void setListViewHeightBasedOnChildren(ListView lv) {
        ListAdapter myListAdapter = lv.getAdapter(); //得到控件对应的adapter
        if (myListAdapter == null) {
            return;
        }
        //计算所有item高度总和
        int lvHeight = 0;
        lvHeight += lv.getPaddingTop() + lv.getPaddingBottom();
        for (int i = 0; i < myListAdapter.getCount(); i++) {
            View listItem = myListAdapter.getView(i, null, lv);
            // ViewGroup rows are given wrap-content params so that their measured size comes from
            // their content.
            if (listItem instanceof ViewGroup) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so each row reports its natural
            // height rather than a height bounded by the list.
            listItem.measure(0, 0); //计算子项View的宽高
            lvHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = lvHeight + (lv.getDividerHeight() * (myListAdapter.getCount() - 1));
        lv.setLayoutParams(params);
    }
    /**
     * Runs the same measurement as setListViewHeightBasedOnChildren and returns the total. It
     * writes the height into the list's existing LayoutParams object but does not call
     * setLayoutParams.
     */
    public static int getListViewHeightBasedOnChildren(ListView lv) {
        ListAdapter myListAdapter = lv.getAdapter(); //得到控件对应的adapter
        if (myListAdapter == null) {
            return 0;
        }
        //计算所有item高度总和
        int lvHeight = 0;
        lvHeight += lv.getPaddingTop() + lv.getPaddingBottom();
        for (int i = 0; i < myListAdapter.getCount(); i++) {
            View listItem = myListAdapter.getView(i, null, lv);
            if (listItem instanceof ViewGroup) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(0, 0); //计算子项View的宽高
            lvHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = lvHeight + (lv.getDividerHeight() * (myListAdapter.getCount() - 1));
        return params.height;
    }

    /**
     * Acts only when the main activity instance exists and a source is given. Tab 0 is selected
     * first, FLAG_ACTIVITY_CLEAR_TOP then brings the existing main activity forward and removes
     * activities above it, and the source is finished.
     */
    public static void toHomePageAct(Activity destSourceAct) {
        if(ActivityMain.getInstance()!=null){
            if(destSourceAct!=null){
                ActivityMain.getInstance().setCurrentTab(0);
                Intent intent = new Intent(destSourceAct,ActivityMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                destSourceAct.startActivity(intent);
                destSourceAct.finish();
            }
        }
    }

    /**
     * 保存消息中心刷新时间
     * @param ccache
     * @param newsRTime
     * @param assetsRTime
     * @param sysMsgRTime
     */
    public static void saveMsgCenterReftime(ACache ccache,String newsRTime,String assetsRTime,String sysMsgRTime){

        if(ccache!=null){

            MsgCenterReftimeEntity entity =
                    (MsgCenterReftimeEntity)ccache.getAsObject("acache_msg_center_ref_time");

            if(entity==null){
                entity = new MsgCenterReftimeEntity();
            }

            // The old values are read before any setter runs so that an empty argument can restore
            // them. Example: newsRTime "", assetsRTime "t2" and sysMsgRTime null update only the
            // assets time and keep the stored news and system-message times.
            String assetsRTimeOld = entity.getAssetsRefTime();
            String newsRTimeOld = entity.getNewsRefTime();
            String sysMsgRTimeOld = entity.getSysMsgRefTime();

            if(!TextUtils.isEmpty(assetsRTime)){
                entity.setAssetsRefTime(assetsRTime);
            }else{
                entity.setAssetsRefTime(assetsRTimeOld);
            }

            if(!TextUtils.isEmpty(newsRTime)){
                entity.setNewsRefTime(newsRTime);
            }else{
                entity.setNewsRefTime(newsRTimeOld);
            }

            if(!TextUtils.isEmpty(sysMsgRTime)){
                entity.setSysMsgRefTime(sysMsgRTime);
            }else{
                entity.setSysMsgRefTime(sysMsgRTimeOld);
            }

            // Writes the merged entity back under the same key it was read from, replacing the
            // previous entry.
            ccache.put("acache_msg_center_ref_time",entity);
        }

    }


    /**
     * Builds the help-center address from the base URL, the stored user's member id (or guest when
     * no user is stored), and a fixed platform and version path.
     */
    public static String helpCenterUrl(){
        StringBuilder stringBuilder = new StringBuilder();
        String userId = "guest";
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getMemberid();
        }
        stringBuilder.append(WelleRenGas.BASE_HELP_CENTER_URL)
                .append("/member/help/").append(userId).append("/android/2.3.3");
        return stringBuilder.toString();
    }

    public static String couponHelpUrl(){
        return "http://www.carservice.example/wap/coupons/help.html";

    }

    /**
     * Returns the full printed stack trace as text, an empty string for null, and a fixed message
     * if printing fails.
     */
    public static String getErrorInfoFromException(Exception e) {

        try {
            if(e!=null){
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                return sw.toString();
            }else{
                return "";
            }
        } catch (Exception e2) {
            return "bad getErrorInfoFromException";
        }
    }

    /**
     * Instantiates the i-th type argument of the generic superclass of o's class through its
     * no-argument constructor; for o of a class extending Base<Foo>, getT(o, 0) returns a new Foo.
     * Any failure, including a null o, a non-generic superclass, an index out of range or a
     * missing accessible constructor, is swallowed and yields null.
     */
    @Nullable
    public static <T>T getT(Object o, int i) {
        T t = null;
        try {

            t = (T) ((Class) ((ParameterizedType) (o.getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[i])
                    .newInstance();
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * Does the same lookup as getT but returns the Class without instantiating it, and falls back
     * to Object.class rather than null.
     */
    public static Class getClassGenricType(final Class clazz, final int index) {

        Type genType = clazz.getGenericSuperclass();

        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }

        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

        if (index >= params.length || index < 0) {
            return Object.class;
        }
        // An argument that is itself generic, such as List<String> in Base<List<String>>, or a
        // type variable is not a Class and falls back to Object.class.
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }

        return (Class) params[index];
    }

    public static NavStation getNavStation(String stationId,String cityId,String stationName,String address,double StartLatitude,double StartLongitude,double EndLatitude,double EndLongitude){
        NavStation navStation = new NavStation();
        navStation.setStationId(stationId);
        navStation.setCityId(cityId);
        navStation.setStationName(stationName);
        navStation.setAddress(address);
        navStation.setStartLatitude(StartLatitude);
        navStation.setStartLongitude(StartLongitude);
        navStation.setEndLatitude(EndLatitude);
        navStation.setEndLongitude(EndLongitude);
        return navStation;
    }

    /**
     *
     * @param flag 启动页标识
     */
    public static void setFirstLauncheFlag(String flag){
        // Null or empty flags are ignored, so this method never clears a stored flag; commit
        // writes synchronously.
        if(flag!=null&&!flag.equals("")){
            SharedPreferences sharedPreferences = WelleRenGasApplication.getInstance().getSharedPreferences("is_first_launch", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("launcheFlag",flag);
            edit.commit();
        }
    }

    /**
     * @return 启动页标识
     */
    public static String getFirstLauncheFlag(){
        // Reads the same preferences file and key that setFirstLauncheFlag writes, giving an empty
        // string until a flag has been stored.
        SharedPreferences sharedPreferences = WelleRenGasApplication.getInstance().getSharedPreferences("is_first_launch", Context.MODE_PRIVATE);
        return sharedPreferences.getString("launcheFlag","");

    }



}
