/*
 * Response that wraps the message-center rows as a list of MsgCenterEntity alongside the
 * ResponseRet status fields; the list is stored and returned by reference.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class MsgCenterListEntity extends ResponseRet implements Serializable {
    private List<MsgCenterEntity> list;

    public List<MsgCenterEntity> getList() {
        return list;
    }

    public void setList(List<MsgCenterEntity> list) {
        this.list = list;
    }
}
