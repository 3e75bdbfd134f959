/*
 * Holds an asset message's title, subtitle, content, hint, member id, and int amount and count.
 * The class has only getters, with some fields declared between them. Values therefore come from
 * reflection-based filling and otherwise default to null or 0.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class MyAssetJsonEntity implements Serializable{
    /**
     * 标题
     */
    private String title;
    /**
     * 子标题
     */
    private String subTitle;
    /**
     * 内容
     */
    private String content;
    /**
     * 金额
     */
    private int amount;
    /**
     * 数量
     */
    private int count;

    public int getAmount() {
        return amount;
    }

    public String getHint() {
        return hint;
    }

    /**
     * 提示信息
     */
    private String hint;
    public String getMemberId() {
        return memberId;
    }

    /**
     * 会员ID
     */
    private String memberId;

    public MyAssetJsonEntity() {
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }


    public String getSubTitle() {
        return subTitle;
    }
}
