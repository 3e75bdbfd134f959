/*
 * Carries the routing data of one message and turns its client id, function, parameters and
 * message type into a JSON string.
 */
package com.alipay.sdk.authjs;

import org.json.JSONException;
import org.json.JSONObject;

public class CallInfo {
    private boolean ready = false;
    private String func;
    private String name;
    private String clientId;
    private String msgType;
    private JSONObject param;

    /**
     * Only the message type is set here; clientId, func and param stay null until their setters
     * run.
     */
    public CallInfo(String msgType) {
        this.setMsgType(msgType);
    }

    public String getClientId() {
        return this.clientId;
    }

    public JSONObject getParam() {
        return this.param;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public String getFunc() {
        return this.func;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A new JSONObject is built on each call, so it reflects the current field values; a null
     * field is left out of the output rather than written as null.
     */
    public String toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("clientId", this.clientId);
        obj.put("func", this.func);
        // The parameters are nested as a JSON object, not a quoted string.
        obj.put("param", this.param);
        obj.put("msgType", this.msgType);
        return obj.toString();
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
