/*
 * Response that wraps a list of MyOilCardInfo alongside the ResponseRet status fields; the list is
 * stored and returned as the same reference and is null until set.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 油卡列表
 */
public class MyOilCardList extends ResponseRet implements Serializable{
    private static final long serialVersionUID = 8075745556199680365L;

    private List<MyOilCardInfo> list;

    public List<MyOilCardInfo> getList() {
        return list;
    }

    public void setList(List<MyOilCardInfo> list) {
        this.list = list;
    }
}
