package com.ixremex.hfaxsdk;

public final class R {

    public static final class id {
        public static final int tv_hfax_sdk_share_title = 2131231998;
        public static final int ll_hfax_sdk_share_container = 2131231286;
        public static final int btn_hfax_dialog_positive = 2131230842;
        public static final int iv_hfax_sdk_share_weixin = 2131231188;
        public static final int btn_hfax_dialog_negative = 2131230841;
        public static final int iv_hfax_sdk_share_friend_circle = 2131231186;
        public static final int iv_hfax_sdk_share_sms = 2131231187;
        public static final int rl_hfax_fragment_bangka_title = 2131231622;
        public static final int pb_hfax_webview_progressBar = 2131231470;
        public static final int rl_hfax_sdk_share_root = 2131231623;
        public static final int tv_hfax_dialog_title = 2131231997;
        public static final int ll_fragment_bangka_title_back = 2131231283;
        public static final int im_hfax_fragment_load_error_page = 2131231103;
        public static final int fl_hfax_activity_container = 2131231051;
        public static final int tv_hfax_dialog_message = 2131231996;
        public static final int webview_hfax_fragment = 2131232229;
    }

    public static final class layout {
        public static final int hfax_activity = 2131361961;
        public static final int hfax_fragment = 2131361963;
        public static final int hfax_dialog_confirm = 2131361962;
        public static final int hfax_layout_share = 2131361964;
    }

    public static final class drawable {
        public static final int hfax_icon_hfax_app = 2131165470;
        public static final int hfax_bangka_title_back = 2131165468;
        public static final int hfax_icon_share_weixin = 2131165472;
        public static final int hfax_icon_share_sms = 2131165471;
        public static final int hfax_icon_share_weixinquan = 2131165473;
        public static final int hfax_webview_progressbar = 2131165477;
        public static final int hfax_dialog_bg = 2131165469;
    }
}
