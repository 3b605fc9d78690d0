/*
 * Holds the parsed JSON body passed to success callbacks. Nothing here checks for null, so getJson
 * returns whatever the handler received.
 */
package com.pridalio.android.paycoid.api.callback;

import org.json.JSONObject;

/**
 * simple JSON response object for api request
 */
public class JsonResponse {
    private JSONObject json;

    public JSONObject getJson() {
        return this.json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public JsonResponse(JSONObject json) {
        setJson(json);
    }
}
