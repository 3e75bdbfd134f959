/*
 * Base for handlers that register on a fragment's bridge web view. The constructor stores the
 * fragment, takes its activity cast to HfaxActivity, and then calls the subclass's init with the
 * fragment's web view.
 */
package com.ixremex.hfaxsdk.tools;

import com.ixremex.hfaxsdk.jsbridge.BridgeWebView;
import com.ixremex.hfaxsdk.view.HfaxActivity;
import com.ixremex.hfaxsdk.view.HfaxFragment;

public abstract class BaseRegisterHandle {
    public HfaxActivity hfaxActivity;
    private HfaxFragment hfaxFragment;

    public BaseRegisterHandle(HfaxFragment fragment){
        this.hfaxFragment = fragment;
        hfaxActivity = (HfaxActivity) getHfaxFragment().getActivity();
        // init runs inside this constructor, before the subclass's own field initializers have
        // run, so a subclass's init must not rely on its own fields being set.
        init(this.hfaxFragment.getWebView());
    }


    protected abstract void init(BridgeWebView webView);

    protected HfaxFragment getHfaxFragment(){return hfaxFragment;}
}
