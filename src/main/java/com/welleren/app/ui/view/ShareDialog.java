/*
 * Presents a grid of share platforms. When one is tapped, it builds ShareSDK share parameters from
 * the stored text, link and logo, sends them through that platform and closes. setData must be
 * called before the dialog is shown, because it stores the share content and callback and attaches
 * the adapter to the grid. The close view and the cancel button both route to closeDlg.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welleren.app.R;
import com.welleren.app.ui.adapter.ShareAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description:  分享平台选择对话框
 */


public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener{
    private Activity mActivity;
    private MyGridView mGvShare;
    private Button mCancelBtn;
    private View mVClose;
    private ShareAdapter mAdapter;

    private String shareText, shareUrl, logo;
    private PlatformActionListener callback;

    private View.OnClickListener onClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            closeDlg();
        }
    };

    public ShareDialog(Activity activity) {
        super(activity, R.style.Select_List);
        setContentView(R.layout.layout_dialog_share);
        mActivity = activity;
        setCanceledOnTouchOutside(false);
        initView();
        initListener();
    }

    private void initView(){
        mVClose = findViewById(R.id.view_close);
        mGvShare = (MyGridView) findViewById(R.id.gv_share);
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        mAdapter = new ShareAdapter(mActivity);
    }

    private void initListener() {
        mVClose.setOnClickListener(onClick);
        mCancelBtn.setOnClickListener(onClick);
        mGvShare.setOnItemClickListener(this);
    }

    /**
     * A null or empty list is replaced by four defaults: WeChat friends, WeChat Moments, QQ and
     * QZone.
     */
    private void initData(List<String> list){
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            list.add(Wechat.NAME);
            list.add(WechatMoments.NAME);
            list.add(QQ.NAME);
            list.add(QZone.NAME);
        }
        mAdapter.addDataList(list);
        mGvShare.setAdapter(mAdapter);
    }

    public void setData(List<String> list, String shareText, String url, String logo,
                        PlatformActionListener callback) {
        this.shareText = shareText;
        shareUrl = url;
        this.logo = logo;
        this.callback = callback;
        initData(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each grid item is a platform name string, which ShareSDK.getPlatform uses to look up the
        // platform.
        String name = (String) parent.getItemAtPosition(position);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mActivity.getString(R.string.app_name));
        sp.setTitleUrl(shareUrl);
        sp.setText(shareText);
        // An empty or null logo falls back to a fixed image URL.
        sp.setImageUrl(TextUtils.isEmpty(logo) ? "http://logo-host.example/logo.png" : logo);
        sp.setUrl(shareUrl);

        if(name.equals(Wechat.NAME)){
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }

        // For WeChat Moments the share text also becomes the title, replacing the app name set
        // above.
        if(name.equals(WechatMoments.NAME)){
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareText);
        }

        Platform platform = ShareSDK.getPlatform(name);
        // The stored callback receives the platform's result; the dialog closes right after the
        // share call without waiting for that result.
        platform.setPlatformActionListener(callback);
        platform.share(sp);
        closeDlg();
    }

    public void closeDlg(){
        // Nothing happens once the activity is finishing; otherwise dismissal is posted to its UI
        // thread and runs only if the dialog is still showing.
        if (null == mActivity || mActivity.isFinishing()){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()){
                    dismiss();
                }
            }
        });
    }
}
