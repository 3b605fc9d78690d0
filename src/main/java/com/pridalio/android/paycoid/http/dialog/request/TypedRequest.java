package com.pridalio.android.paycoid.http.dialog.request;

/** A request whose answer is read as K (JSONObject or String); the response handlers extend it. */
public class TypedRequest<K> extends RequestBase<TypedRequest<K>, K> {
}
