/*
 * Response for a finished draw with the result content and the draw id as settable strings; the
 * fixed serialVersionUID keeps serialized forms compatible.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class FinalDrawInfo extends ResponseRet implements Serializable {
    private static final long serialVersionUID = 4578295165649774395L;

    private String content;
    private String drawId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDrawId() {
        return drawId;
    }

    public void setDrawId(String drawId) {
        this.drawId = drawId;
    }


}
