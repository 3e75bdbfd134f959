/*
 * Wraps one string, encodemsg, in a serializable holder. The class itself neither encodes nor
 * decodes the string.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class EncodeJson implements Serializable {

    private static final long serialVersionUID = -4628041913373663764L;
    private String            encodemsg;



    public String getEncodemsg() {
        return encodemsg;
    }

    public void setEncodemsg(String encodemsg) {
        this.encodemsg = encodemsg;
    }


}
