/*
 * Public fields let the JSON mapper fill the reply; isSuccessful ignores case, so "OK" passes and
 * a null code fails.
 */
package com.milevo.toastcamcore.net.model;

/** A reply that carries only its result: code "ok" when the request succeeded. */
public class Empty {
    public String code;
    public String msg;
    public String errorCode;

    public boolean isSuccessful() {
        return "ok".equalsIgnoreCase(code);
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
