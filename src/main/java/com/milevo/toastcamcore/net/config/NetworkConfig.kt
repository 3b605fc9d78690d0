/*
 * Holds the hosts and the timeout the network layer reads on each request. In init(context) the
 * order matters: SessionStore is initialized first, and only then does CookieStore load the saved
 * cookies from it.
 */
package com.milevo.toastcamcore.net.config

import android.content.Context
import com.milevo.toastcamcore.net.interceptor.CookieStore
import com.milevo.toastcamcore.net.session.SessionStore

/**
 * Where the app's API server is. The base URL is a setting: the service's own host unless a host
 * (a run on this machine, a test) sets another before the first request.
 */
object NetworkConfig {
    const val DEFAULT_BASE_URL = "https://api.camservice.example/"
    const val TIMEOUT_SECONDS = 15L

    @JvmStatic
    var baseUrl: String = DEFAULT_BASE_URL

    /** The video platform's OAuth token host and live-streaming API, settings like baseUrl. */
    @JvmStatic
    var googleAuthBaseUrl: String = "https://accounts.google.com/"

    @JvmStatic
    var youTubeBaseUrl: String = "https://www.googleapis.com/youtube/v3/"

    /**
     * Where the web pages' hosts (the app's string resources) point: null keeps them; a run on this
     * machine sets a base URL, and each page keeps its path and query.
     */
    @JvmStatic
    var webBaseUrl: String? = null

    /** [url] as the screens hand it to their WebView: on [webBaseUrl] when that is set. */
    @JvmStatic
    fun webUrl(url: String): String {
        val base = webBaseUrl ?: return url
        // Only strings starting with http are rewritten; relative paths pass through unchanged.
        if (!url.startsWith("http")) return url
        val hostEnd = url.indexOf('/', url.indexOf("://") + 3)
        return base.trimEnd('/') + (if (hostEnd < 0) "" else url.substring(hostEnd))
    }

    @JvmStatic
    fun init() {
        // A blank base URL falls back to the default; any other value is kept.
        if (baseUrl.isBlank()) baseUrl = DEFAULT_BASE_URL
    }

    /** Also takes back the session cookies kept from an earlier start. */
    @JvmStatic
    fun init(context: Context) {
        init()
        SessionStore.init(context)
        CookieStore.load()
    }
}
