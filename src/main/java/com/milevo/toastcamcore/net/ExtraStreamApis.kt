/*
 * Builds Retrofit services for the live re-broadcast. Each base URL gets one client, cached in
 * platformClients, for the token and live-streaming hosts, and mediaExtraService returns the
 * camera service from API's client. Unlike API's client, these clients share no cookie jar, set
 * only a read timeout and carry only the Jackson converter.
 */
package com.milevo.toastcamcore.net

import android.os.Handler
import android.os.Looper
import com.milevo.toastcamcore.net.config.NetworkConfig
import com.milevo.toastcamcore.net.service.CameraService
import com.milevo.toastcamcore.net.service.GoogleAuthService
import com.milevo.toastcamcore.net.service.YouTubeService
import com.milevo.toastcamcore.util.JacksonHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.concurrent.TimeUnit

/*
 * The live re-broadcast's services: the video platform's OAuth token endpoint and live-streaming
 * API, each on its own host (NetworkConfig's settings), and the API server's extra-stream calls.
 */

private val platformClients = HashMap<String, Retrofit>()

/**
 * The map is guarded by its own lock, and getOrPut builds a client only on a URL's first use.
 * Changing a host setting later adds a second cached client and keeps the first.
 */
private fun platformClient(baseUrl: String): Retrofit = synchronized(platformClients) {
    platformClients.getOrPut(baseUrl) {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().readTimeout(NetworkConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS).build())
            .addConverterFactory(JacksonConverterFactory.create(JacksonHelper.objectMapper()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
    }
}

/**
 * The api argument is unused; the host is read from NetworkConfig on each call.
 */
fun googleAuthService(api: API): GoogleAuthService =
    platformClient(NetworkConfig.googleAuthBaseUrl).create(GoogleAuthService::class.java)

fun youTubeService(api: API): YouTubeService =
    platformClient(NetworkConfig.youTubeBaseUrl).create(YouTubeService::class.java)

/** The camera's upload to the platform and its state, on the API server. */
fun mediaExtraService(api: API) = cameraApi(api)
