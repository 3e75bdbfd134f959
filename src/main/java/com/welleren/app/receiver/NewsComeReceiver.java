/*
 * Handles the news-arrival broadcast by requesting the latest news for the signed-in member and
 * merging any new items into the cached news list. onReceive stores the context and starts an
 * asynchronous request with this receiver as its callback. onRequestSuccess then checks the tag
 * and message code and hands the reply to cacheNews. cacheNews uses the stored context, so it only
 * works after onReceive has run on the same instance. Items are matched by news group, and a
 * refresh broadcast goes out only when at least one item was actually added.
 */
package com.welleren.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpCallback;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.model.pojo.News;
import com.welleren.app.model.pojo.NewsData;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.utils.Logger;
import com.welleren.app.utils.NewsCache;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NewsComeReceiver
 */
public class NewsComeReceiver extends BroadcastReceiver implements HttpCallback {

    private static final String TAG = NewsComeReceiver.class.getSimpleName();

    /**
     * Copy of the latest successful reply's items, filled in onRequestSuccess and not read by the
     * code here.
     */
    private List<NewsData> newsList;
    /**
     * Set in onReceive and used later by cacheNews to send the refresh broadcast.
     */
    private Context context;

    private void requestNews() {
        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
        // With no login info the request goes out with an empty member id.
        String memberId = "";
        if (loginInfo != null) {
            memberId = loginInfo.getMemberid();
        }

        TaskExecutor.execute(ApiService.getInstance().findNews(memberId, 1, 1), this);
    }

    private void cacheNews(News newNews) {
        News cache = NewsCache.getCachedNews();

        // When there is no usable cache yet, the whole reply is saved as it is and no refresh
        // broadcast is sent.
        if (cache == null || cache.getNewsList() == null
                || cache.getNewsList().size() == 0) {
            NewsCache.saveNews(newNews);
            return;
        }

        List<NewsData> cacheNewsList = cache.getNewsList();
        Logger.debug(TAG, "toWriteCache cache size: " + cacheNewsList.size());
        List<NewsData> newNewsList = newNews.getNewsList();
        boolean reSave = false;
        // Walking the new list backwards and inserting each item at index 0 keeps the reply's
        // order at the head: new [A,B] over cache [X] gives [B,X], then [A,B,X].
        for (int i = newNewsList.size() - 1; i >= 0; i--) {
            NewsData nd = newNewsList.get(i);
            if (!containsNewsGroup(cacheNewsList, nd)) {
                reSave = true;
                // At exactly 30 entries the last one is dropped before inserting, so a full list
                // stays at 30.
                if (cacheNewsList.size() == 30) {
                    cacheNewsList.remove(29);
                }
                cacheNewsList.add(0, nd);
            }
        }

        if (reSave) {

            Logger.debug(TAG, "toWriteCache add cache size: " + cacheNewsList.size());
            cache.setNewsList(cacheNewsList);
            NewsCache.saveNews(cache);

            context.sendBroadcast(new Intent("com.welleren.app.action.REFRESH_NEWS"));
        }
    }

    private boolean containsNewsGroup(List<NewsData> cacheList, NewsData nd) {
        boolean isContain = false;
        for (NewsData newsData : cacheList) {
            // Cached entries with an empty group never match, and a new item with a null group
            // matches nothing, so such an item is always added.
            if (!TextUtils.isEmpty(newsData.getNewsGroup())
                    && newsData.getNewsGroup().equals(nd.getNewsGroup())) {
                isContain = true;
                break;
            }
        }
        Logger.debug(TAG, "return isContain:" + isContain);
        return isContain;
    }

    @Override
    public void onRequestStart(HttpTagDispatch.HttpTag tag) {

    }

    @Override
    public void onRequestError(HttpTagDispatch.HttpTag tag,
            HttpEngine.HttpCode errorCode, String errorMessage) {

    }

    @Override
    public void onRequestSuccess(HttpTagDispatch.HttpTag tag, Object request,
            Object response) {
        if (HttpTagDispatch.HttpTag.FIND_NEWS.equals(tag)) {
            News mNews = (News) response;
            // Only a reply with message code 100 and a non-empty list reaches the cache.
            if (mNews != null && mNews.getMsgcode() == 100) {
                if (mNews.getNewsList() != null && mNews.getNewsList().size() > 0) {
                    newsList = new ArrayList<NewsData>();
                    for (NewsData news : mNews.getNewsList()) {
                        newsList.add(news);
                    }
                    cacheNews(mNews);
                }
            }
        }
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // Stored before the request starts because the success callback needs it to broadcast.
        this.context = c;
        String action = intent.getAction();
        if (action.equals("com.welleren.app.action.NEWS_COME")) {
            requestNews();
        }
    }
}
