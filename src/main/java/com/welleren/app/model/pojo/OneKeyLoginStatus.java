/*
 * Holds a single token string, readable through a getter but with no setter.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class OneKeyLoginStatus implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

}
