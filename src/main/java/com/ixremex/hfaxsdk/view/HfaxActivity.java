/*
 * Hosts the SDK's web screens. Each instance reads the start url, the entry state and a parameter
 * map from its intent, puts shared values into AppState, and shows one HfaxFragment in its
 * container under the tag "fragment". onCreate must run HfaxResIDFinder.init before the layout
 * lookup, and initUrl before initFragment, so the fragment's arguments carry the resolved url.
 * Static flags in AppState and CallBackBean coordinate a stack of these activities:
 * isFirstActivity marks the entry screen, and onRestart closes the other screens when pop-to-entry
 * is set.
 */
package com.ixremex.hfaxsdk.view;

import static com.ixremex.hfaxsdk.tools.HfaxConstant.HFAX_APP;
import static com.ixremex.hfaxsdk.tools.HfaxConstant.HFAX_BASEURL;
import static com.ixremex.hfaxsdk.tools.HfaxConstant.HFAX_ENTRY_LIST;
import static com.ixremex.hfaxsdk.tools.HfaxConstant.HFAX_ENTRY_OTHER;
import static com.ixremex.hfaxsdk.tools.HfaxConstant.HFAX_ENTRY_PURCHASE;
import static com.ixremex.hfaxsdk.tools.HfaxConstant.HFAX_ENTRY_WALLET;
import static com.ixremex.hfaxsdk.tools.HfaxConstant.HFAX_METHOD;
import static com.ixremex.hfaxsdk.tools.HfaxConstant.HFAX_STATE;
import static com.ixremex.hfaxsdk.tools.HfaxConstant.HFAX_WXID;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixremex.hfaxsdk.core.AppState;
import com.ixremex.hfaxsdk.jsbridge.CallBackFunction;
import com.ixremex.hfaxsdk.tools.CallBackBean;
import com.ixremex.hfaxsdk.tools.CallBackPress;
import com.ixremex.hfaxsdk.tools.HfaxResIDFinder;
import com.ixremex.hfaxsdk.tools.HfaxSerializableMap;

import java.util.HashMap;

public class HfaxActivity extends Activity {
    /**
     * True only for the states list, purchase, wallet, other and hfax_app; initUrl sets it and the
     * code copies it into the fragment.
     */
    public boolean isFirstActivity = false;
    private CallBackPress callPress;
    private CallBackFunction initialPresentCallback;
    private CallBackFunction lastPresentCallBack;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        HfaxResIDFinder.init(this);
        setContentView(HfaxResIDFinder.getResLayoutID("hfax_activity"));
        initUrl();
        initCallBackBean();
        // After a recreate, the fragment manager has already brought back the tagged fragment, and
        // adding a new one would stack a duplicate; only its two flags are set again.
        HfaxFragment restored = savedInstanceState == null ? null : (HfaxFragment) getFragmentManager().findFragmentByTag("fragment");
        if(restored == null){
            initFragment();
        }else{
            restored.isFirstFragment = isFirstActivity;
            restored.isStartActivityFragment = true;
        }
    }

    public void initUrl(){

        // Without extras, url stays null and isFirstActivity stays false.
        if(getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            url = bundle.getString("url");
            // Reset on each launch that has extras; onRestart finishes the activity while this
            // flag is true.
            AppState.finishOnRestart = false;
            HfaxSerializableMap serializable = (HfaxSerializableMap) bundle.get("map");
            if(serializable != null){
                HashMap<String, Object> map = serializable.getMap();
                AppState.getInstance().setMethod((String) map.get(HFAX_METHOD));
                AppState.getInstance().setBaseUrl((String) map.get(HFAX_BASEURL));
                AppState.getInstance().setWxId((String)map.get(HFAX_WXID));
                // Stripping these keys leaves only the other entries as params, for example
                // {method, baseurl, wxid, orderId} leaves {orderId}.
                map.remove(HFAX_METHOD);
                map.remove(HFAX_BASEURL);
                map.remove(HFAX_WXID);
                AppState.getInstance().setParams(map);
            }
            // The "" default keeps the String switch from throwing NullPointerException on a
            // missing state, and sends that case to default.
            String state = bundle.getString(HFAX_STATE,"");
            // The four entry states replace the url extra with a page built by
            // AppState.getFullUrl; purchase is the case that gets consumEntry.
            switch (state) {
                case HFAX_ENTRY_LIST:
                case HFAX_ENTRY_PURCHASE:
                case HFAX_ENTRY_WALLET:
                    //其他开店界面
                case HFAX_ENTRY_OTHER:
                    if(state.equals(HFAX_ENTRY_WALLET)) {
                        url = AppState.getInstance().getFullUrl("/nextgen/n/authEntry");
                    }else if(state.equals(HFAX_ENTRY_LIST)){
                        url = AppState.getInstance().getFullUrl("/nextgen/n/filtration");
                    }else if(state.equals(HFAX_ENTRY_OTHER)){
                        url = AppState.getInstance().getFullUrl(AppState.otherEntryPath);
                    }else{
                        url = AppState.getInstance().getFullUrl("/nextgen/n/consumEntry");
                    }
                    //表单页面
                    isFirstActivity = true;
                    break;
                // hfax_app keeps the url taken from the extras but still marks this screen as the
                // first activity.
                case HFAX_APP:
                    isFirstActivity = true;
                    break;
                default:
                    isFirstActivity = false;
                    break;
            }
        }
    }

    public void initCallBackBean(){
        // Moves the static presentFunction into this activity and clears the static right away, so
        // a later screen does not pick up the same callback.
        CallBackBean callBackBean = new CallBackBean();
        callBackBean.setPresentCallBack(CallBackBean.presentFunction);
        CallBackBean.presentFunction = null;
        lastPresentCallBack = callBackBean.getPresentCallBack();
    }

    public void initFragment(){
        HfaxFragment fragment = new HfaxFragment();
        fragment.isFirstFragment = isFirstActivity;
        fragment.isStartActivityFragment = true;
        changeFragment(fragment);
    }

    /**
     * Passes the url set by initUrl as the fragment's argument. commitAllowingStateLoss lets this
     * run even after the state is saved, but the add is lost if the activity is then restored.
     */
    public void changeFragment(HfaxFragment fragment){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(HfaxResIDFinder.getResIdID("fl_hfax_activity_container"),fragment,"fragment").commitAllowingStateLoss();
    }


    /**
     * Plain intent aimed at this class; the caller adds extras such as url, map and state.
     */
    public Intent getNewIntent(Activity activity){
        return new Intent(activity,HfaxActivity.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // finish does not return early, so the pop-to-entry checks below still run in the same
        // call.
        if(AppState.finishOnRestart){
            finish();
        }
        // While isPopToEntry is set, each non-entry screen finishes on restart. The entry screen
        // clears the flag, which ends the chain, and pops the back stack through the entry named
        // registerFragment.
        if(!isFirstActivity && CallBackBean.isPopToEntry){
            finish();
        }else if(isFirstActivity && CallBackBean.isPopToEntry){
            CallBackBean.isPopToEntry = false;
            getFragmentManager().popBackStack("registerFragment",FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    protected void onDestroy(){
        // Only the entry screen clears the static initial callbacks, so they last as long as the
        // flow it started.
        if(isFirstActivity) {
            CallBackBean.initialPushCallback = null;
            CallBackBean.initialPresentCallback = null;
        }
        hideSoftInput();
        super.onDestroy();
    }

    public CallBackFunction getLastPresentCallBack(){return lastPresentCallBack;}

    /**
     * Hides the keyboard only when a focused view is attached to a window and the input method is
     * active.
     */
    protected void hideSoftInput(){
        View view = getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im.isActive()) {
                im.hideSoftInputFromWindow((view).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With listening off, back is ignored entirely and neither the listener nor the default
        // handling runs. With it on, the listener hears first and the activity still goes back.
        if(CallBackBean.mIsOpenBackPressed){
            if(callPress != null){
                callPress.onBackPressed("");
            }
            super.onBackPressed();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnPress(CallBackPress onPress){
        callPress = onPress;
    }


}
