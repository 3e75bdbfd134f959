/*
 * One message-center row: its type, count of new messages, type name, icon URL, and a top title
 * and time. Only getters exist, so the fields stay at 0 or null unless they are filled through
 * reflection.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class MsgCenterEntity implements Serializable{
    private int msgType;
    private int newCount;
    private String typeName;
    private String iconUrl;
    private String topTitle;
    private String topTime;

    public MsgCenterEntity() {
    }

    public int getMsgType() {
        return msgType;
    }

    public int getNewCount() {
        return newCount;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public String getTopTime() {
        return topTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
