/*
 * Holds a code and a message. Each constructor sets at most one, so the code stays 0 or the
 * message stays null.
 */
package com.pridalio.android.paycoid;

/** An error handed to the host app's listeners. */
public class PaycoIdError {
    private int code;
    private String message;

    public PaycoIdError() {
    }

    public PaycoIdError(String message) {
        this.message = message;
    }

    public PaycoIdError(Errors error) {
        this.code = error.getCode();
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
