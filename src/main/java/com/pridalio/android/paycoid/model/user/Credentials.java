/*
 * Accepts a user name and password but stores neither of them.
 */
package com.pridalio.android.paycoid.model.user;

public class Credentials {

    public Credentials(String userName, String password) {
    }
}
