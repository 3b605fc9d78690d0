/*
 * Stand-in for Firebase Analytics: the served AAR's POM names its Play services parts without their
 * AAR type, so it doesn't resolve in this build; the app only asks for the instance.
 */
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {
    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
