/*
 * Declares an empty interface, so an implementing class owes no methods.
 */
package com.pridalio.android.paycoid;

public interface SessionListener {
}
