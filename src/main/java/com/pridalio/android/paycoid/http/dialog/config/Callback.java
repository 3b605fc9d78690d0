package com.pridalio.android.paycoid.http.dialog.config;

/** A request's completion hook, given by a dialog builder. */
public interface Callback {
}
