/*
 * init must run first. Until then prefs is null, so save and clear do nothing and load returns an
 * empty list.
 */
package com.milevo.toastcamcore.net.session

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * The stored copy of the session cookies, so that a new start of the app is still signed in.
 * Kept in the app's preferences, one cookie a line.
 */
object SessionStore {
    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        // Uses the application context, so the singleton keeps no activity.
        prefs = context.applicationContext.getSharedPreferences("SessionStore", Context.MODE_PRIVATE)
    }

    fun save(cookies: Collection<Cookie>) {
        // Each line holds the domain, a tab, then the cookie's text form. load needs the domain to
        // build the URL that Cookie.parse requires.
        prefs?.edit()?.putString("cookies", cookies.joinToString("\n") { "${it.domain}\t$it" })?.apply()
    }

    fun load(): List<Cookie> {
        val text = prefs?.getString("cookies", null) ?: return emptyList()
        return text.lines().mapNotNull { line ->
            val parts = line.split('\t', limit = 2)
            // Lines without a tab are skipped. A null from Cookie.parse is also dropped by
            // mapNotNull.
            if (parts.size < 2) null
            else Cookie.parse(HttpUrl.Builder().scheme("http").host(parts[0]).build(), parts[1])
        }
    }

    @JvmStatic
    fun clear() {
        prefs?.edit()?.remove("cookies")?.apply()
    }
}
