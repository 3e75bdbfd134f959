/*
 * One asset message, made of a type, title, content, creation time, a raw JSON string and a
 * MyAssetJsonEntity. The JSON string and the entity are independent fields, and nothing here fills
 * one from the other.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class MyAssetEntity implements Serializable{
    private MyAssetJsonEntity myAssetJsonEntity;
    /**
     * 消息类型
     */
    private int msgType;
    private String title;
    private String content;
    /**
     * 创建时间
     */
    private String createdTime;
    /**
     * Json信息
     */
    private String jsonMsg;

    /**
     * The only setter in the class; every other field has a getter alone and is filled elsewhere.
     */
    public void setMyAssetJsonEntity(MyAssetJsonEntity myAssetJsonEntity) {
        this.myAssetJsonEntity = myAssetJsonEntity;
    }

    public MyAssetEntity() {
    }

    public String getJsonMsg() {
        return jsonMsg;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public MyAssetJsonEntity getMyAssetJsonEntity() {
        return myAssetJsonEntity;
    }
}
