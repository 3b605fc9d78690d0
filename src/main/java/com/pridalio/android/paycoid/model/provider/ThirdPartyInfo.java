/*
 * Holds a single thirdPartyYn value read from a JSON object, and is Serializable with a Gson key
 * that matches the JSON key it reads.
 */
package com.pridalio.android.paycoid.model.provider;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class ThirdPartyInfo implements Serializable {
    @SerializedName("thirdPartyYn")
    private String thirdPartyYn = "";

    /**
     * The JSON object must be non-null, and a missing key yields an empty string rather than null.
     */
    public ThirdPartyInfo(JSONObject data){
        this.thirdPartyYn = data.optString("thirdPartyYn");
    }

    public String getThirdPartyYn(){
        return this.thirdPartyYn;
    }
}
