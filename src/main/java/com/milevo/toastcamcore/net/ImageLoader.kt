/*
 * Downloads an image on a two-thread pool and posts the decoded bitmap back through a main-looper
 * Handler; the shared instance owns the client and the pool.
 */
package com.milevo.toastcamcore.net

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/** Fetches an image off the main thread and hands the bitmap (null when it fails) to the main thread. */
class ImageLoader private constructor() {
    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())

    fun loadBitmap(url: String?, callback: (Bitmap?) -> Unit) {
        // A null or empty URL runs the callback at once on the caller's thread, without posting.
        if (url.isNullOrEmpty()) {
            callback(null)
            return
        }
        executor.execute {
            val bitmap = try {
                // An error status, an empty body, undecodable bytes or any thrown exception all
                // give null; use closes the response in every case.
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) response.body?.byteStream()?.let { BitmapFactory.decodeStream(it) } else null
                }
            } catch (e: Exception) {
                null
            }
            main.post { callback(bitmap) }
        }
    }

    companion object {
        @JvmField
        val instance = ImageLoader()
    }
}
