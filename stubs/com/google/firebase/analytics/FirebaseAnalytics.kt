/*
 * Stand-in for Firebase Analytics, an outside service that can't be reached here (like the push
 * service). The served AAR would bring Play services' whole measurement stack, whose POMs name their
 * parts without the AAR type; the app only asks for the instance, so this plain stand-in hands one out.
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
