/*
 * Each constant stores its integer code, which PaycoIdError copies when constructed from it.
 */
package com.pridalio.android.paycoid;

/** Error codes handed to the SDK's listeners. */
public enum Errors {
    /** No answer from the server (the request layer's status -101). */
    ERROR_NETWORK(-101);

    private final int code;

    Errors(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
