package com.welleren.app.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.badge.UnreadCounter;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.command.ImageRequest;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.pojo.PushMessage;
import com.welleren.app.model.pojo.SaleData;
import com.welleren.app.model.pojo.SaleDataSingle;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.CommonImageView;
import com.welleren.app.ui.view.ToastManager;
import com.google.gson.Gson;

import java.util.List;

/**
 * 交互首页
 */
public class InteractActivity extends BaseActivity {

    private RelativeLayout suggestLayout;
    private RelativeLayout questionLayout;
    private RelativeLayout recommendLayout;
    private RelativeLayout saleEntryLayout;
    private RelativeLayout newsLayout;
    private RelativeLayout systemMessageLayout;
    private RelativeLayout attentionLayout;
    private CommonImageView leftSaleImage;
    private CommonImageView rightSaleImage;
    private TextView newsUnreadView;
    private TextView saleUnreadView;
    private TextView systemMessageUnreadView;
    private ImageView presentLogoView;
    private LinearLayout saleLayout;

    private int pageNum = 0;
    private int pageSize = 2;
    private SaleDataSingle leftSale;
    private SaleDataSingle rightSale;

    private List< SaleDataSingle> saleList;

    private BroadcastReceiver unreadReceiver = new UnreadChangeReceiver(this);

    private void loadSaleImage(SaleDataSingle sale, CommonImageView imageView) {
        imageView.setTag(sale.getId());
        String imgUrl = sale.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageRequest request = new ImageRequest();
            request.setCacheEnabled(false);
            request.setKey(sale.getId());
            request.setUrl(imgUrl);
            ImageResult imageResult = TaskExecutor.execute(request, imageView);
            if (imageResult != null && imageResult.isSuccess()) {
                if (imageResult.getBitmap() != null) {
                    imageView.setImageBitmap(imageResult.getBitmap());
                }
            }
        }
    }

    private void loadSaleList(String pageNum,String pageSize) {
        TaskExecutor.execute(ApiService.getInstance().findByPage(pageNum,pageSize), this);
    }

    private void openPage(boolean needLogin, Class<?> clz) {
        Class<?> goClz = clz;
        if (needLogin && LoginManager.getInstance().getLoginInfo() == null) {
            goClz = LoginActivity.class;
        }
        Intent intent = new Intent(this, goClz);
        startActivity(intent);
    }

    private void openWebPage(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_is_share", true);
        intent.putExtra("web_share_type", "2");
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    private void bindListeners() {
        suggestLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        saleEntryLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        systemMessageLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        leftSaleImage.setOnClickListener(this);
        rightSaleImage.setOnClickListener(this);
        presentLogoView.setOnClickListener(this);
        loadSaleList(pageNum+"",pageSize+"");
    }

    final void refreshNewsUnread() {
        int unread = UnreadCounter.getNewsUnread();
        if (unread > 0) {
            newsUnreadView.setVisibility(View.VISIBLE);
            String text = unread < 99 ? ("" + unread) : "99+";
            newsUnreadView.setText(text);
        } else {
            newsUnreadView.setVisibility(View.GONE);
        }
    }

    final void refreshSaleUnread() {
        int unread = UnreadCounter.getSaleUnread();
        if (unread > 0) {
            saleUnreadView.setVisibility(View.VISIBLE);
            String text = unread < 99 ? ("" + unread) : "99+";
            saleUnreadView.setText(text);
        } else {
            saleUnreadView.setVisibility(View.GONE);
        }
    }

    final void refreshSystemUnread() {
        int unread = UnreadCounter.getSystemUnread();
        if (unread > 0) {
            systemMessageUnreadView.setVisibility(View.VISIBLE);
            String text = unread < 99 ? ("" + unread) : "99+";
            systemMessageUnreadView.setText(text);
        } else {
            systemMessageUnreadView.setVisibility(View.GONE);
        }
    }

    public void onNothing() {
    }

    @Override
    public void onHttpResult(HttpTag tag, Object target, Object result) {
        super.onHttpResult(tag, target, result);
        if (HttpTag.FIND_BY_PAGE.equals(tag))
        {
            SaleData data=(SaleData)result;

            if (data.getMsgcode() == 100)
            {
                saleList = data.getList();
                switch (saleList.size()) {
                    case 0:
                        break;
                    case 1:
                        saleLayout.setVisibility(View.VISIBLE);
                        leftSale = saleList.get(0);
                        loadSaleImage(leftSale, leftSaleImage);
                        rightSaleImage.setClickable(false);
                        break;
                    case 2:
                        saleLayout.setVisibility(View.VISIBLE);
                        leftSale = saleList.get(0);
                        rightSale = saleList.get(1);
                        loadSaleImage(leftSale, leftSaleImage);
                        loadSaleImage(rightSale, rightSaleImage);
                        break;
                }
            }
            else
            {
                ToastManager.getInstance().show(data.getMsg());
            }
        }

    }

    public void handlePushMessage(String pushMessage) {
        Gson gson = new Gson();
        PushMessage pushMsg = gson.fromJson(pushMessage, PushMessage.class);
        int pushType = pushMsg.getK();
        Intent intent = null;
        switch (pushType) {
            case 3: // 系统消息
                if (LoginManager.getInstance().getLoginInfo() != null) {
                    intent = new Intent(this, SystemMessageActivity.class);
                    intent.putExtra("push_message", pushMsg.getV());
                    startActivity(intent);
                }
                break;
            case 2: // 专享
            case 1: // 新闻资讯

                if (1 == pushType) {
                    intent = new Intent(this, NewsActivity.class);

                }else
                {
                    intent = new Intent(this, InteractSalePage.class);
                }
                intent.putExtra("push_message", pushMsg.getV());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.interact_activity);
    }

    @Override
    public void initViews() {
        newsUnreadView = (TextView) findViewById(R.id.tv_news_unread);
        saleUnreadView = (TextView) findViewById(R.id.tv_sale_unread);
        systemMessageUnreadView = (TextView) findViewById(R.id.tv_smessage_unread);
        suggestLayout = (RelativeLayout) findViewById(R.id.rl_suggest);
        questionLayout = (RelativeLayout) findViewById(R.id.rl_question);
        recommendLayout = (RelativeLayout) findViewById(R.id.rl_recommend);
        saleEntryLayout = (RelativeLayout) findViewById(R.id.rl_sale);
        newsLayout = (RelativeLayout) findViewById(R.id.rl_news);
        systemMessageLayout = (RelativeLayout) findViewById(R.id.rl_stystem_message);
        attentionLayout = (RelativeLayout) findViewById(R.id.rl_my_attention);
        leftSaleImage = (CommonImageView) findViewById(R.id.iv_sale_left);
        rightSaleImage = (CommonImageView) findViewById(R.id.iv_sale_right);
        presentLogoView = (ImageView) findViewById(R.id.iv_present_logo);
        saleLayout = (LinearLayout) findViewById(R.id.ll_sale);
        IntentFilter intentFilter = new IntentFilter("com.welleren.app.action.UNREAD_CHANGE");
        registerReceiver(unreadReceiver, intentFilter);
        refreshNewsUnread();
        refreshSaleUnread();
        refreshSystemUnread();
        bindListeners();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.iv_sale_left:
            {
                String url = leftSale.getUrl();
                openWebPage(getString(R.string.interact_salse), ApiService.getInstance().getFullUrl(url));
                break;
            }

            case R.id.iv_sale_right: {
                String url = rightSale.getUrl();
                openWebPage(getString(R.string.interact_salse), ApiService.getInstance().getFullUrl(url));
                break;
            }
            case R.id.iv_present_logo:
            case R.id.rl_recommend: {
                openPage(true, RecommendActivity.class);
                break;
            }
            default:
                break;
        }
        if (v == suggestLayout) {
            openPage(true, InteractSuggestAcitivity.class);
        } else if (v == questionLayout) {
            openPage(true, QuestionnaireActivity.class);
        } else if (v == saleEntryLayout) {
            openPage(false, InteractSalePage.class);
        } else if (v == newsLayout) {
            openPage(false, NewsActivity.class);
        } else if (v == attentionLayout) {
            openPage(true, GeneralNothingActivity.class);
        } else if (v == systemMessageLayout) {
            openPage(true, SystemMessageActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        loadSaleList(pageNum+"",pageSize+"");
        super.onResume();
    }
}
