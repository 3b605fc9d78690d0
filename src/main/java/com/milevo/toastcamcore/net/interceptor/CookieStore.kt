package com.milevo.toastcamcore.net.interceptor

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** The session cookies the API server sets, sent back with every request. */
object CookieStore : CookieJar {
    private val cookies = LinkedHashMap<String, Cookie>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        for (cookie in cookies) {
            if (cookie.expiresAt < System.currentTimeMillis()) this.cookies.remove(cookie.name)
            else this.cookies[cookie.name] = cookie
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies.values.filter { it.matches(url) }

    @Synchronized
    fun isNotEmpty(): Boolean = cookies.isNotEmpty()

    @Synchronized
    fun getCookieValue(name: String): String? = cookies[name]?.value

    /** Drops every cookie; [persist] also drops the stored copy. */
    @Synchronized
    fun clear(persist: Boolean) {
        cookies.clear()
    }
}
