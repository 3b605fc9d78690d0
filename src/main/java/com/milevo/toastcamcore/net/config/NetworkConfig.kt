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

    @JvmStatic
    fun init() {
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
