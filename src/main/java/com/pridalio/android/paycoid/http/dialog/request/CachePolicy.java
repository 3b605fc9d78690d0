/*
 * The two values a request's setPolicy takes.
 */
package com.pridalio.android.paycoid.http.dialog.request;

/** Whether a request may be answered from the cache. */
public enum CachePolicy {
    NETWORK_ONLY, CACHE_FIRST
}
