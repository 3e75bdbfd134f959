// Stand-in for ShareSDK: a share target (WeChat, Moments, QQ, QZone). share() hands the title,
// text and link to Android's share chooser (Intent.ACTION_SEND, text/plain) and then reports the
// share complete to the PlatformActionListener on the main thread (onError if no activity could
// be started).
package cn.sharesdk.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;

    public static class ShareParams {
        String title;
        String titleUrl;
        String text;
        String imageUrl;
        String url;
        int shareType = SHARE_TEXT;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * share() never reads imageUrl or shareType, so every platform gets the same text intent,
     * while ShareSDK shares to the named platform in the chosen form.
     */
    public void share(ShareParams sp) {
        final PlatformActionListener listener = mListener;
        final Platform platform = this;
        String link = !TextUtils.isEmpty(sp.url) ? sp.url : sp.titleUrl;
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(sp.text)) {
            body.append(sp.text);
        }
        if (!TextUtils.isEmpty(link)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, sp.title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, sp.title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Throwable failure = null;
        try {
            ShareSDK.getContext().startActivity(chooser);
        } catch (RuntimeException e) {
            failure = e;
        }
        final Throwable error = failure;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Completion here means only that the chooser opened, and this stub never calls
                // onCancel, unlike ShareSDK, which reports a cancelled share.
                if (error == null) {
                    listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(platform, ACTION_SHARE, error);
                }
            }
        });
    }
}
