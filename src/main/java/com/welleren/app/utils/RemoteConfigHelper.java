/*
 * Runs app start-up against the server. initRemoteConfig fetches the system config and logs the
 * stored user in again, and the single instance takes every HTTP and image result through its
 * HttpDataResponse and GetImageResponse callbacks, choosing what to do by the request tag. A good
 * config response is written to local config, starts the splash ad download, and caches and
 * downloads the home-menu icons. A good login saves the user, switches the base server, then
 * requests app switches for that member. Results reach the UI through one-slot listeners, so each
 * setter replaces the previous listener, and the icon counter and cache field are shared between
 * the config handler and the image callbacks.
 */
package com.welleren.app.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.GetImageResponse;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.Constants;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageType;
import com.welleren.app.model.pojo.AppSwitchEntity;
import com.welleren.app.model.pojo.HpMenuIcon;
import com.welleren.app.model.pojo.SystemInitConfig;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;

import java.util.List;

public class RemoteConfigHelper implements HttpDataResponse,GetImageResponse{
	private String TAG = "RemoteConfigHelper";
	private OnAdImageLoadedListener mOnAdImageLoadedListener;
	private OnHpMenuIconLoadedListner mIconListener;
	private OnAppSwitchListener mAppSwitchListener;
	private ACache mAcache;
	
	/**
	 * Number of icon completions after which loading counts as finished; iconCount starts at 1 and
	 * is reset to 1 whenever a new icon list arrives.
	 */
	private final int iconFinish = 4;
	private int iconCount = 1;
	public interface OnAdImageLoadedListener {
		public void onAdImageLoaded(Bitmap bitmap,String imageUrl);
	}
	
	public interface OnHpMenuIconLoadedListner{
		public void loadIconFinish();
	}
	
	public void setIconListener(OnHpMenuIconLoadedListner l){
		mIconListener = l;
	}
	
	public interface OnAppSwitchListener{
		public void onHfaxReqSuc();
		public void onHfaxSave();
		public void onHfaxReqFailed(String btel);
	}
	
	public void setmAppSwitchListener(OnAppSwitchListener l){
		mAppSwitchListener = l;
	}
	
	
	private static RemoteConfigHelper mInstance;

	/**
	 * Lazily creates the one instance; synchronized so two first calls at once cannot build two.
	 */
	public static synchronized RemoteConfigHelper getInstance() {
		if (mInstance == null) {
			mInstance = new RemoteConfigHelper();
		}
		return mInstance;
	}
	
	/**
     * 登录成功后的监听
     */
    private OnLoginSuccessListener mLoginSuccessListener;
    
    public interface OnLoginSuccessListener{
    	public void onLoginSuccess();
    }
    
	public void setOnLoginSuccessListener(OnLoginSuccessListener l){
		mLoginSuccessListener = l;
	}
    
	private RemoteConfigHelper() {
		
	}

	public void setOnAdImageLoadedListener(OnAdImageLoadedListener l) {
		mOnAdImageLoadedListener = l;
	}

	/**
	 * Both requests are asynchronous, so their responses can come back through onHttpRecvOK in
	 * either order; the image cache is cleared before any new image downloads start.
	 */
	public void initRemoteConfig() {
		TaskManager.clearImageCache();
		getSystemConfig();//获取各种图片
		loginUser();
	}
	/*
	 * 根据用户登录状态初始化应用开关
	 */
	public void initAppSwitchConfig(String memberId) {
		initAppSwitch(memberId);
	}

	/**
	 * Requests the switches for the given member, or for the literal id guest when memberId is
	 * null or empty. The cache is fetched here so that saveAppSwitch, which saves nothing without
	 * it, has it when the response arrives.
	 */
	private void initAppSwitch(String memberId){
		if(mAcache == null)
			mAcache = WelleRenGasApplication.getInstance().getCache();
		// 未登录时以游客身份请求
		TaskManager.startHttpDataRequset(TextUtils.isEmpty(memberId) ? WelleRenGas.getInstance().appConfig("guest")
				: WelleRenGas.getInstance().appConfig(memberId), this);
	}
	/**
	 * 获取系统配置
	 */
	public void getSystemConfig() {
		AMapLocation aMapLocation = LocationManageUtil.getInstance()
				.getLocation();
		if (aMapLocation != null) {
			aMapLocation.getLatitude();
			aMapLocation.getLongitude();
		}
		// The stored login phone is the argument of the system config request.
		String systemConfigurl = InfoConfigUtil.ReadLoginPhone();
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getSystemConfig(systemConfigurl), this);
	}
	
	/**
	 * 登录
	 */
	public void loginUser() {
		String btel = InfoConfigUtil.ReadLoginPhone();
		String password = InfoConfigUtil.ReadLoginPwd();
		// The stored user is logged out before any new request is sent, so a failed or rejected
		// login leaves no user saved.
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		if(userInfo != null){//有登录信息，先退出，重新登录；无登录信息，则不用登录。
			boolean isFastRegister = userInfo.isFastRegister();
			UserInfoDBHelper.getInstance().logoutUserInfo();
			if(isFastRegister){//闪电注册用户，采用快速登录方式
				if(!TextUtils.isEmpty(btel)){
					// Fast login sends -1.0 for both coordinates, and the credential is the MD5 of
					// the phone joined with a fixed suffix, computed by WelleRenGas.string2MD5.
					TaskManager.startHttpDataRequset(WelleRenGas.getInstance().fastLogin(-1.0, -1.0, btel, WelleRenGas.string2MD5(btel + "0Pd9ITy5"), ""), this);
				}else{
					// Without a phone fast login cannot be tried, so guest switches are loaded and
					// the login listener is released at once.
					initAppSwitch("");
					dispatchLoginSuccessListener();
				}
			}else{//非闪电注册用户，采用普通登录
				TaskManager.startHttpDataRequset(WelleRenGas.getInstance().loginUser(btel, password), this);
			}
		}else{
			// With no stored user no login response will follow, so guest switches are loaded and
			// the listener is notified right away.
			initAppSwitch("");
			dispatchLoginSuccessListener();
		}
	}

	/**
	 * Called after every login attempt ends, whether it succeeded, failed or was cancelled, so it
	 * signals completion rather than success.
	 */
	private void dispatchLoginSuccessListener(){
		if(mLoginSuccessListener != null){
			mLoginSuccessListener.onLoginSuccess();
		}
	}

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object outInst, Object recvInst) {
		if (HttpTagDispatch.HttpTag.SYSTEM_INIT_CONFIG.equals(tag)) {
			SystemInitConfig config = (SystemInitConfig) recvInst;
			// Only msgcode 100 counts as success. The config is stored before the splash download
			// starts because onImageRecvOK reads the play ad back from stored config.
			if (config != null && config.getMsgcode() == 100) {
				InfoConfigUtil.WriteShareConfigList(config.getShareConfigList());
				InfoConfigUtil.WriteBindBankConfig(config.getBankConfig());
				InfoConfigUtil.WriteSystemInitConfig(config);
				SpUpdate.setRecommendImg(config.getShareImg());
				if(config.getPlayAd() != null){
					getSplashAdImage(config.getPlayAd().getImgUrl());
				}
				List<HpMenuIcon> iconList = config.getIconList();
				checkMenuIcon(iconList);
			}
		} else if (HttpTagDispatch.HttpTag.LOGIN_USER.equals(tag)) {
			UserInfo userInfo = (UserInfo) recvInst;
			if (userInfo != null && userInfo.getMsgcode() == 100) {
				// The user is saved only when imeiverify is 0; otherwise the user stays logged out
				// and no member switches are requested, but the listener below still fires.
				if(userInfo.getImeiverify() == 0){
					UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
					WelleRenGas.getInstance().setBaseServer(userInfo.getServiceurl(),userInfo.getSecurepayurl());
					initAppSwitchConfig(userInfo.getMemberid());
				}
			}
			dispatchLoginSuccessListener();
		}else if(HttpTagDispatch.HttpTag.APP_SWITCH.equals(tag)){
			AppSwitchEntity appSwitch = (AppSwitchEntity) recvInst;
			if(appSwitch != null && appSwitch.getMsgcode() == 100 ){
				saveAppSwitch(appSwitch);
			}
			// onHfaxReqSuc fires for every response on this tag, even when msgcode is not 100 and
			// nothing was saved.
			if(mAppSwitchListener != null){
				mAppSwitchListener.onHfaxReqSuc();
			}
		}else if(HttpTagDispatch.HttpTag.FAST_LOGIN.equals(tag)){
			UserInfo userInfo = (UserInfo) recvInst;
			// Handled the same way as LOGIN_USER: save only on msgcode 100 with imeiverify 0, then
			// notify in every case.
			if (userInfo != null && userInfo.getMsgcode() == 100) {
				if(userInfo.getImeiverify() == 0){
					UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
					WelleRenGas.getInstance().setBaseServer(userInfo.getServiceurl(),userInfo.getSecurepayurl());
					initAppSwitchConfig(userInfo.getMemberid());
				}
			}
			dispatchLoginSuccessListener();
		}
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag httpTag, HttpEngine.HttpCode httpCode,
			String errorMsg) {
		// Login errors still release the login listener so that callers waiting on it can go on.
		if(HttpTagDispatch.HttpTag.LOGIN_USER.equals(httpTag) || HttpTagDispatch.HttpTag.FAST_LOGIN.equals(httpTag)){
			dispatchLoginSuccessListener();
		}else if(HttpTagDispatch.HttpTag.APP_SWITCH.equals(httpTag)){
			if(mAppSwitchListener != null){
				mAppSwitchListener.onHfaxReqFailed(errorMsg);
			}
		}else if(HttpTagDispatch.HttpTag.SYSTEM_INIT_CONFIG.equals(httpTag)){
	    	// On a config error the cached icon list is set to an empty string, the same value
	    	// stored when the server sends no icons.
	    	if(mAcache == null)
			mAcache = WelleRenGasApplication.getInstance().getCache();
	    	mAcache.put("icon_hp_menu", "");
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag httpTag) {
		// Cancelled logins release the listener too; cancellations with other tags are ignored.
		if(HttpTagDispatch.HttpTag.LOGIN_USER.equals(httpTag) || HttpTagDispatch.HttpTag.FAST_LOGIN.equals(httpTag)){
			dispatchLoginSuccessListener();
		}
	}
	
	private void getSplashAdImage(String imgUrl) {
		// No tag is set on this request, unlike icon requests, whose tag is the icon type.
		GetImageRequest request = new GetImageRequest();
		request.setGzip(false);
		request.setUrl(imgUrl);
		TaskManager.startSplashImageTask(request, this);
	}

	@Override
	public void onImageRecvOK(ImageType imageType, Object tag,
			Bitmap imgBitmap, String outFilename) {
		// The bitmap is passed on only if a listener is registered when it arrives. The URL passed
		// with it is the play ad's getUrl value from stored config, not the getImgUrl used for the
		// download.
		if (ImageType.SPLASH_IMAGE.equals(imageType) && null != imgBitmap
				&& mOnAdImageLoadedListener != null) {
			SystemInitConfig systemInitConfig = InfoConfigUtil.ReadSystemInitConfig();
			mOnAdImageLoadedListener.onAdImageLoaded(imgBitmap,systemInitConfig.getPlayAd().getUrl());
		}
		// A non-null tag is the icon type string set in reqHpMenuIcon, and it counts one icon as
		// done.
		if(tag!=null){
			String iconName = (String)tag;
			checkIcon(iconName);
		}
	}
	
	private void checkIconFinish(){
		// Trace with four icons: the checks see iconCount 1, 2, 3 and 4, so only the fourth
		// completion matches iconFinish, sets the global flag and notifies; a fifth would see 5
		// and do nothing.
		if(iconCount==iconFinish){

			Constants.ICON_ICON_FINISH =true;
			if(mIconListener!=null)
			mIconListener.loadIconFinish();
		}
	}
	
	/**
	 * 每次有新的Icon下载结束的时候检查是否全部完成，完成则向外抛出消息
	 * @param iconName
	 */
	private void checkIcon(String iconName){
		// Only these four type strings are counted, and any other type finishes without moving the
		// count. The check runs before the increment, which is why iconCount starts at 1.
		if(!TextUtils.isEmpty(iconName)){
			if("oneKeyOil".equals(iconName)){
				checkIconFinish();
				iconCount++;
			}else if("myCard".equals(iconName)){
				checkIconFinish();
				iconCount++;
			}else if("store".equals(iconName)){
				checkIconFinish();
				iconCount++;
			}else if("moneyManage".equals(iconName)){
				checkIconFinish();
				iconCount++;
			}
		}
	}

	@Override
	public void onImageRecvError(ImageType imageType, Object tag, int responseCode) {
		// Failed icon downloads count as done, so one bad icon does not block the finish
		// notification.
		if(tag!=null){
			String iconName = (String)tag;
			checkIcon(iconName);
		}
	}
	
	private void saveAppSwitch(AppSwitchEntity appSwitch){
		// onHfaxSave is called before the entity is cached under acache_app_switch, and neither
		// happens while the cache is unset.
		if(mAcache != null){
			if(mAppSwitchListener != null){
				mAppSwitchListener.onHfaxSave();
			}
			mAcache.put("acache_app_switch", appSwitch);
		}
	}
	/*
	 * 缓存icon，加载并下载icon
	 */
	private void checkMenuIcon(List<HpMenuIcon> iconList){
		if(mAcache == null)
			mAcache = WelleRenGasApplication.getInstance().getCache();
		// A new list resets the counter and caches the list as JSON under icon_hp_menu before
		// downloads start. Null entries and those missing a type or url are skipped, which leaves
		// fewer completions toward iconFinish.
		if(iconList != null && iconList.size() > 0){
			iconCount = 1;
			mAcache.put("icon_hp_menu", JsonBuilder.toJsonString(iconList));
			for(int i = 0 ;i < iconList.size();i++){
				HpMenuIcon hpMenuIcon = iconList.get(i);
				if(hpMenuIcon != null){
					String type = hpMenuIcon.getType();
					String url = hpMenuIcon.getUrl();
					if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)){
						reqHpMenuIcon(type,url);
					}
				}
			}
		}else{
			mAcache.put("icon_hp_menu", "");
		}
	}
	/*
	 * 下载Icon
	 * @param type:icon的类型
	 * @param url:icon的url
	 */
	private void reqHpMenuIcon(String type ,String url){
		GetImageRequest request = new GetImageRequest();
		// The icon type is the tag, and it comes back in onImageRecvOK or onImageRecvError to
		// identify the icon.
		request.setTag(type);
		request.setGzip(false);
		request.setUrl(url);
		TaskManager.startSmallImageTask(request, this);
	}
	
}
