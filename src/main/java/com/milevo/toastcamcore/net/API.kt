/*
 * Builds and caches the single Retrofit client that every API-server service comes from.
 * createService asks retrofit() for the client, and retrofit() rebuilds it whenever
 * NetworkConfig.baseUrl differs from the URL of the last build. A base URL changed after a first
 * request therefore applies to services created afterwards, while services created earlier keep
 * the old client.
 */
package com.milevo.toastcamcore.net

import android.os.Handler
import android.os.Looper
import com.milevo.toastcamcore.net.config.NetworkConfig
import com.milevo.toastcamcore.net.interceptor.CookieStore
import com.milevo.toastcamcore.util.JacksonHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/**
 * The app's API server: one Retrofit client on NetworkConfig's base URL, keeping the session
 * cookies in CookieStore. `API.instance` is the receiver of every service accessor. Callbacks run on
 * the main thread, as Retrofit does on a device (named here, since a JVM host isn't detected as one).
 */
class API private constructor() {

    companion object {
        @JvmField
        val instance = API()

        /**
         * Both fields are read and written only inside the synchronized retrofit(), so the cached
         * client and the URL it was built for always change together.
         */
        private var retrofit: Retrofit? = null
        private var retrofitBaseUrl: String? = null

        @Synchronized
        private fun retrofit(): Retrofit {
            val baseUrl = NetworkConfig.baseUrl
            if (retrofit == null || retrofitBaseUrl != baseUrl) {
                val client = OkHttpClient.Builder()
                    .cookieJar(CookieStore)
                    .connectTimeout(NetworkConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(NetworkConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build()
                // The scalars converter comes before Jackson, so String and primitive bodies are
                // handled as plain text rather than as JSON.
                retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(JacksonConverterFactory.create(JacksonHelper.objectMapper()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .build()
                retrofitBaseUrl = baseUrl
            }
            return retrofit!!
        }

        /** A Retrofit service for the interface [service]; callers cast the result. */
        @JvmStatic
        fun createService(service: KClass<*>): Any = retrofit().create(service.java)
    }
}
