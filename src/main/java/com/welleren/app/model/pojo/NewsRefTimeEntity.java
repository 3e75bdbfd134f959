/*
 * Carries one page of NewsRefTime items with its page number and page size, on top of whatever
 * ResponseRet adds. Only the list has a setter. pageNo and pageSize stay 0 unless something
 * outside this class writes them, such as reflection or deserialization.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 消息刷新时间关联的资讯新闻
 */
public class NewsRefTimeEntity extends ResponseRet implements Serializable {

    /**
     * A non-static inner class, so each instance is bound to an enclosing NewsRefTimeEntity. It
     * has getters only, so all six fields read as null until filled from outside.
     */
    public class NewsRefTime implements Serializable {

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getShowTime() {
            return showTime;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnailsUrl() {
            return thumbnailsUrl;
        }

        public String getShowTitle() {
            return showTitle;
        }

        private String detailUrl;
        private String showTime;
        private String id;
        private String title;
        private String thumbnailsUrl;
        private String showTitle;
    }

    private int pageNo;
    private int pageSize;
    private List<NewsRefTime> list;

    public void setList(List<NewsRefTime> list) {
        this.list = list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<NewsRefTime> getList() {
        return list;
    }

}
