/*
 * Writes the state under the shop id in the private AccessState preferences; apply() saves it in
 * the background.
 */
package com.milevo.toastcamcore.access.recever

import android.content.Context

/** Keeps the last reported state per shop: 1 entered, 2 left. */
internal fun Context.setAccessState(shopId: String, state: Int) {
    getSharedPreferences("AccessState", Context.MODE_PRIVATE).edit().putInt(shopId, state).apply()
}
