/*
 * Serializable holder filled through setters; simpleId, simpleToken, termsToken and extraInfo
 * start as empty strings and viewResId as 0.
 */
package com.pridalio.android.paycoid.model.user;

import java.io.Serializable;

public class SimpleToken implements Serializable {
    private String simpleId = "";
    /**
     * Has a setter but no getter in this class, and it still travels with the object when
     * serialized.
     */
    private String simpleToken = "";
    private String termsToken = "";
    private String extraInfo = "";

    /**
     * Not initialised, so it stays 0 until setViewResId is called.
     */
    private int viewResId;

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getSimpleId() {
        return this.simpleId;
    }

    public String getTermsToken() {
        return this.termsToken;
    }

    public int getViewResId() {
        return this.viewResId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSimpleId(String simpleId) {
        this.simpleId = simpleId;
    }

    public void setSimpleToken(String simpleToken) {
        this.simpleToken = simpleToken;
    }

    public void setTermsToken(String termsToken) {
        this.termsToken = termsToken;
    }

    public void setViewResId(int viewResId) {
        this.viewResId = viewResId;
    }

}
