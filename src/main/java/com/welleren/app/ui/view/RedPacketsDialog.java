/*
 * Shows a red-packet dialog whose close icon dismisses it and whose claim text opens the share
 * sheet through the ShareUtils singleton. The constructor stores the share text, link, logo and
 * optional platform list, then binds the views and their click handlers.
 */
package com.welleren.app.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.utils.ShareUtils;

import java.util.List;

public class RedPacketsDialog extends Dialog {

    private String TAG = "RedPacketsDialog";
    private Context mCtx;
    private ImageView mClose;
    private TextView mSnatchMoney;
    private List<String> shareWhereList;
    private String shareContext;
    private String shareUrl;
    private String logo;

    /**
     * The context must be an Activity, since the claim click casts it to one; setContentView runs
     * before initView so that the views it looks up exist.
     */
    public RedPacketsDialog(Context context, List<String> shareWhereList, String shareContext, String shareUrl,String logo) {
        super(context, R.style.LuckDialogStyle);
        setContentView(R.layout.dialog_red_packets);
        mCtx = context;
        this.shareWhereList = shareWhereList;
        this.shareContext = shareContext;
        this.shareUrl = shareUrl;
        this.logo = logo;
        initView();
        initEvent();
    }

    /**
     * <p>初始化控件。</p>
     */
    private void initView() {
        mClose = (ImageView) findViewById(R.id.close_iv);
        mSnatchMoney = (TextView) findViewById(R.id.snatch_red_envelopes_tv);
    }

    private void initEvent() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSnatchMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list leaves whatever platform list ShareUtils already holds; the dialog
                // stays open after the share call.
                if(shareWhereList != null){
                   ShareUtils.getInstance().setData(shareWhereList);
                }

                ShareUtils.getInstance().showShare((Activity)mCtx, 19, shareContext, shareUrl, logo, null);
            }
        });
    }
}
