/*
 * Keeps the API server's cookies in memory, keyed by cookie name, and mirrors them to SessionStore
 * after every response. Every member synchronizes on the object, so OkHttp threads and callers of
 * load or clear all see one map.
 */
package com.milevo.toastcamcore.net.interceptor

import com.milevo.toastcamcore.net.session.SessionStore
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** The session cookies the API server sets, sent back with every request and kept in SessionStore. */
object CookieStore : CookieJar {
    /**
     * Keyed by name only: a later cookie with the same name, from any domain or path, replaces the
     * earlier one. Insertion order is kept.
     */
    private val cookies = LinkedHashMap<String, Cookie>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        for (cookie in cookies) {
            // A cookie that has already expired removes the stored entry of that name instead of
            // being added.
            if (cookie.expiresAt < System.currentTimeMillis()) this.cookies.remove(cookie.name)
            else this.cookies[cookie.name] = cookie
        }
        SessionStore.save(this.cookies.values)
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies.values.filter { it.matches(url) }

    @Synchronized
    fun isNotEmpty(): Boolean = cookies.isNotEmpty()

    @Synchronized
    fun getCookieValue(name: String): String? = cookies[name]?.value

    /** Takes back the cookies SessionStore kept from an earlier start. */
    @Synchronized
    fun load() {
        cookies.clear()
        for (cookie in SessionStore.load()) {
            if (cookie.expiresAt >= System.currentTimeMillis()) cookies[cookie.name] = cookie
        }
    }

    /** Drops every cookie; [persist] also drops the stored copy. */
    @Synchronized
    fun clear(persist: Boolean) {
        cookies.clear()
        if (persist) SessionStore.clear()
    }
}
