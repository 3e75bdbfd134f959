/*
 * Wraps the entry-parameter HashMap in a Serializable holder so it can travel in an Intent extra;
 * serialization succeeds only if every value in the map is itself serializable.
 */
package com.ixremex.hfaxsdk.tools;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 通过 Intent 传递入口参数的 Map
 */
public class HfaxSerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
