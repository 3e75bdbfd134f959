/*
 * Wraps one encoded message string, encodemsg, with a getter and setter; unlike most classes here
 * it does not extend ResponseRet.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class EncodeJsonResult  implements Serializable {
    private static final long serialVersionUID = 7512020973648455450L;
    private String encodemsg;

    public String getEncodemsg() {
        return encodemsg;
    }

    public void setEncodemsg(String encodemsg) {
        this.encodemsg = encodemsg;
    }
}
