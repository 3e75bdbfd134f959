/*
 * Mutable record of one draw winner, holding phone, prize content and time, all as strings.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

//抽奖名单信息
public class DrawPersonName implements Serializable {
    private static final long serialVersionUID = 6619782927337458761L;

    /**
     * Field names start with capitals, so setters assign them directly; the lower-case parameter
     * names differ and need no this qualifier.
     */
    private String Phone; //中奖人手机号
    private String DrawName; //中奖内容
    private String CreatedTime; //中奖时间

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getDrawName() {
        return DrawName;
    }

    public void setDrawName(String drawName) {
        DrawName = drawName;
    }


}
