/*
 * Drives a camera's extra stream to YouTube Live by coordinating three remote services: the camera
 * media-extra service, the Google token endpoint and the YouTube Live API. A typical path goes
 * from a sign-in result to an access token, then to listing or creating broadcasts, then to bind,
 * which links a broadcast to a stream, starts the camera upload and polls until the camera reports
 * that broadcast. After that, queryBroadcastStatus steps the broadcast through testing to live,
 * and completeBroadcast and stopUpload end it. Results come back only through caller callbacks. Rx
 * results are observed on the main thread, but callbacks fired from the coroutine polling loops
 * run on Dispatchers.IO threads. The object holds no fields, and each call builds its service from
 * API.instance.
 */
package com.milevo.toastcamui.player.extrastream

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.prefixCameraService
import com.milevo.toastcamcore.net.googleAuthService
import com.milevo.toastcamcore.net.mediaExtraService
import com.milevo.toastcamcore.net.youTubeService
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamcore.net.model.ExtraStream
import com.milevo.toastcamcore.net.model.GoogleAccessToken
import com.milevo.toastcamcore.net.model.MediaExtraInfo
import com.milevo.toastcamcore.net.model.YouTubeError
import com.milevo.toastcamcore.net.model.YouTubeLiveBroadcast
import com.milevo.toastcamcore.net.model.YouTubeLiveBroadcastRequestBody
import com.milevo.toastcamcore.net.model.YouTubeLiveBroadcasts
import com.milevo.toastcamcore.net.model.YouTubeLiveStream
import com.milevo.toastcamcore.net.model.YouTubeLiveStreamRequestBody
import com.milevo.toastcamcore.net.model.YouTubeLiveStreams
import com.milevo.toastcamcore.net.service.getCameraInfoWithConfig
import com.milevo.toastcamcore.util.JacksonHelper

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.HttpURLConnection
import java.util.Stack

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ExtraStreamRepository {

    /**
     * Starts the lazy polling job when the stop request emits; the emitted Empty is not inspected,
     * so any emission starts polling.
     */
    private class JobStartConsumer(private val job: Job) : Consumer<Empty> {
        override fun accept(t: Empty) {
            job.start()
        }
    }

    /**
     * Reports a failed stop request; the lazy polling job created by stopUpload is then never
     * started and never runs.
     */
    private class StopUploadErrorConsumer(private val onFailure: (String) -> Unit) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onFailure(t.localizedMessage)
        }
    }

    /**
     * Sends the stop request, then polls the camera's media-extra info every 500 ms for up to 60 s
     * until the service reports success with no extra stream left. onSuccess and onFailure from
     * the polling loop are called on an IO thread, not the main thread.
     */
    fun stopUpload(cameraId: String, onSuccess: (Unit) -> Unit, onFailure: (String) -> Unit) {
        // Lazy start means no polling happens until JobStartConsumer starts the job on the stop
        // request's emission.
        val job = GlobalScope.launch(start = CoroutineStart.LAZY, context = Dispatchers.IO) {
            try {
                // If 60000 ms pass without a match, TimeoutCancellationException reaches the catch
                // below and onFailure is called. With a 500 ms delay, that allows at most about
                // 120 polls, fewer when requests are slow.
                withTimeout(60000L) {
                    while (isActive) {
                        val response: Response<MediaExtraInfo> =
                            mediaExtraService(API.instance).getMediaExtraInfo(cameraId).execute()
                        // All three conditions must hold: an HTTP 2xx, the body's own success
                        // flag, and a null mediaExtraInfo. A failed response, or one that still
                        // carries info, falls through to the delay and is retried.
                        if (response.isSuccessful
                            && response.body()?.isSuccessful == true
                            && response.body()?.mediaExtraInfo == null
                        ) {
                            onSuccess(Unit)
                            // Cancelling ends the while loop after this pass. This is a plain
                            // cancellation, not a timeout, so neither catch block runs and
                            // onFailure is not called.
                            cancel()
                        } else {
                            delay(500L)
                        }
                    }
                }
            } catch (timeout: TimeoutCancellationException) {
                onFailure(timeout.localizedMessage)
            } catch (e: IOException) {
                onFailure(e.localizedMessage)
            }
        }
        // The stop call runs on the io scheduler and is observed on the main thread, where one of
        // the two consumers either starts the job or reports the error.
        mediaExtraService(API.instance).stopExtraStream(cameraId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JobStartConsumer(job), StopUploadErrorConsumer(onFailure))
    }

    /**
     * Exchanges a server auth code for an access token asynchronously. A 2xx response is expected
     * to carry a body, which is read with !!. A non-2xx response reports the error body text, or
     * the fixed label when there is no error body.
     */
    fun requestAccessToken(
        authCode: String, clientId: String, clientSecret: String, onResult: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        googleAuthService(API.instance).getAccessToken(clientId, clientSecret, authCode)
            .enqueue(object : Callback<GoogleAccessToken> {
                override fun onResponse(call: Call<GoogleAccessToken>, response: Response<GoogleAccessToken>) {
                    if (response.isSuccessful) {
                        onResult(response.body()!!.token)
                    } else {
                        onFailure(response.errorBody()?.string() ?: "extractionToken::getAccessToken")
                    }
                }

                override fun onFailure(call: Call<GoogleAccessToken>, t: Throwable) {
                    onFailure(t.localizedMessage)
                }
            })
    }

    /**
     * string() reads the whole error body, so it can only be consumed once. Jackson maps that text
     * onto YouTubeError, and a malformed body throws inside the calling callback.
     */
    private fun parseError(errorBody: ResponseBody): YouTubeError {
        return JacksonHelper.objectMapper().readValue(errorBody.string(), YouTubeError::class.java)
    }

    /**
     * Builds the Authorization header value; for example, "abc" becomes "Bearer abc".
     */
    private fun toBearerToken(token: String): String {
        return "Bearer $token"
    }

    /**
     * Fetches one page of at most 50 broadcasts, filtered as "upcoming" or "all". next is the page
     * token, and null requests the first page. An HTTP error gives a parsed YouTubeError with a
     * null message, while a transport failure gives a null error with the exception's message.
     */
    fun getBroadcasts(
        requestToken: String, clientId: String, upcomingOnly: Boolean, next: String?,
        onSuccess: (YouTubeLiveBroadcasts) -> Unit,
        onFailure: (YouTubeError?, String?) -> Unit
    ) {
        youTubeService(API.instance).listBroadcasts(
            toBearerToken(requestToken), clientId,
            50, if (upcomingOnly) "upcoming" else "all",
            pageToken = next
        )
            .enqueue(object : Callback<YouTubeLiveBroadcasts> {
                override fun onResponse(
                    call: Call<YouTubeLiveBroadcasts>, response: Response<YouTubeLiveBroadcasts>
                ) {
                    if (response.isSuccessful) {
                        onSuccess(response.body()!!)
                    } else {
                        onFailure(response.errorBody()?.let(::parseError), null)
                    }
                }

                override fun onFailure(call: Call<YouTubeLiveBroadcasts>, t: Throwable) {
                    onFailure(null, t.localizedMessage)
                }
            })
    }

    /**
     * Inserts a new live stream and a broadcast titled title, combines both results with
     * Single.zip, and hands them to bind. zip emits only when both inserts succeed; if either one
     * errors, onFailure gets that error's message and bind never runs.
     */
    fun createLiveBroadcast(
        cameraId: String, title: String, requestToken: String, clientId: String,
        onSuccess: (ExtraStream) -> Unit, onFailure: (String) -> Unit
    ) {
        val bearerToken = toBearerToken(requestToken)
        val api = youTubeService(API.instance)
        val streamInsert = api.insertStream(bearerToken, clientId, YouTubeLiveStreamRequestBody.fromParam())
        val broadcastInsert = api.insertBroadcast(bearerToken, clientId, YouTubeLiveBroadcastRequestBody.fromParam(title))

        // Only the broadcast's id is kept from the inserted broadcast; the whole stream is kept
        // because bind needs its id and ingestion info.
        Single.zip<YouTubeLiveStream, YouTubeLiveBroadcast, Pair<String, YouTubeLiveStream>>(
            streamInsert, broadcastInsert,
            BiFunction { stream, broadcast ->
                Pair(broadcast.id, stream)
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Pair<String, YouTubeLiveStream>> {
                override fun accept(t: Pair<String, YouTubeLiveStream>) {
                    // Runs on the main thread; bind does its own network work on io and IO
                    // dispatchers.
                    bind(bearerToken, cameraId, clientId, t.first, t.second, onSuccess, onFailure)
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    onFailure(t.localizedMessage)
                }
            })
    }

    fun handleSignInResult(
        completedTask: Task<GoogleSignInAccount>, clientId: String, clientSecret: String,
        onResult: (String) -> Unit, onFailure: (String) -> Unit
    ) {
        // Yields an authCode with no error, a thrown ApiException's value with no authCode, or two
        // nulls when the task result is null.
        val (authCode: String?, error: Int?) = try {
            completedTask.getResult(ApiException::class.java)?.let { account ->
                Pair(account.serverAuthCode, null)
            } ?: run {
                Pair(null, null)
            }
        } catch (e: ApiException) {
            Pair(null, e.statusCode)
        }

        // A null or blank auth code fails without calling the network. The message is the
        // ApiException status code as text (status 7 gives "7"), or "extractionToken" when there
        // was no exception, including an account whose serverAuthCode is null.
        if (authCode.isNullOrBlank()) {
            onFailure(error?.toString() ?: "extractionToken")
        } else {
            requestAccessToken(authCode, clientId, clientSecret, onResult, onFailure)
        }
    }

    /**
     * A null saved camera answers null with no request. Otherwise it fetches fresh camera info by
     * id, shared flag and demo flag, and ignores the callback's second value. savedCamera.id must
     * be non-null because of the !!.
     */
    fun getCamera(savedCamera: Camera?, onResult: (Camera?) -> Unit) {
        if (savedCamera == null) {
            onResult(null)
        } else {
            prefixCameraService(API.instance).getCameraInfoWithConfig(savedCamera.id!!,
                savedCamera.isShared,
                savedCamera.isDemo) { camera, _ ->
                onResult(camera)
            }
        }
    }

    /**
     * Starts the bind polling job only when the camera service's start response reports
     * isSuccessful. Otherwise onFailure gets a fixed label and the job is never started. The bind
     * response is used only in that it arrived without error.
     */
    private class BindResultConsumer(
        private val job: Job,
        private val onFailure: (String) -> Unit
    ) :
        Consumer<Pair<YouTubeLiveBroadcast, Empty>> {
        override fun accept(t: Pair<YouTubeLiveBroadcast, Empty>) {
            if (t.second.isSuccessful) {
                job.start()
            } else {
                onFailure("bindingExtraStream::startExtraStream")
            }
        }
    }

    /**
     * Adds a fixed prefix to the error message so bind failures can be told apart from other
     * failures.
     */
    private class BindErrorConsumer(private val onFailure: (String) -> Unit) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onFailure("bindingExtraStream : ${t.localizedMessage}")
        }
    }

    /**
     * Builds the ExtraStream result from the stream's ingestion name and address. It then sends
     * the YouTube bind and the camera start request together and, when both succeed, polls the
     * camera every 500 ms for up to 60 s until it reports this broadcastId. onSuccess runs on an
     * IO thread.
     */
    private fun bind(
        token: String,
        cameraId: String,
        clientId: String,
        broadcastId: String,
        stream: YouTubeLiveStream,
        onSuccess: (ExtraStream) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val result = ExtraStream(
            broadcastId = broadcastId,
            streamKey = stream.cdn.ingestionInfo.streamName,
            streamUrl = stream.cdn.ingestionInfo.ingestionAddress
        )

        // Lazy, like in stopUpload: BindResultConsumer starts it only after the start request
        // reports success.
        val job = GlobalScope.launch(start = CoroutineStart.LAZY, context = Dispatchers.IO) {
            try {
                withTimeout(60000L) {
                    while (isActive) {
                        val response: Response<MediaExtraInfo> =
                            mediaExtraService(API.instance).getMediaExtraInfo(cameraId).execute()
                        // The HTTP status is not checked here. An error response has a null body,
                        // so the comparison is false and the poll is retried. broadcastId is
                        // non-null, so a missing id never matches.
                        if (response.body()?.mediaExtraInfo?.mediaExtraBroadcastId == broadcastId) {
                            onSuccess(result)
                            cancel()
                        } else {
                            delay(500L)
                        }
                    }
                }
            } catch (te: TimeoutCancellationException) {
                onFailure(te.localizedMessage)
            } catch (e: IOException) {
                onFailure(e.localizedMessage)
            }
        }

        // If either request errors, BindErrorConsumer reports it and the polling job stays
        // unstarted.
        Single.zip<YouTubeLiveBroadcast, Empty, Pair<YouTubeLiveBroadcast, Empty>>(
            youTubeService(API.instance).bindBroadcast(token, clientId, broadcastId, stream.id),
            mediaExtraService(API.instance).startExtraStream(
                cameraId, broadcastId, result.streamKey, result.streamUrl
            ),
            BiFunction { broadcast, started ->
                Pair(broadcast, started)
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                // result
                BindResultConsumer(job, onFailure),
                // error
                BindErrorConsumer(onFailure)
            )
    }

    /**
     * Reads the broadcast's current lifeCycleStatus and works out which transitions are still
     * needed before the broadcast is live. A transport failure, a non-2xx response, a 204, or a
     * missing or blank status all end in onFailure.
     */
    private class LifeCycleStatusCallback(
        private val onFailure: (Unit) -> Unit,
        private val onLive: (Unit) -> Unit,
        private val broadcastId: String,
        private val token: String,
        private val clientId: String,
        private val onTimeOut: (Unit) -> Unit
    ) : Callback<YouTubeLiveBroadcasts> {

        override fun onResponse(
            call: Call<YouTubeLiveBroadcasts>, response: Response<YouTubeLiveBroadcasts>
        ) {
            if (response.isSuccessful) {  //성공인데 empty body
                if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    onFailure(Unit)
                    return
                }
                val lifeCycleStatus =
                    response.body()?.items?.firstOrNull()?.status?.lifeCycleStatus
                if (lifeCycleStatus?.isNotBlank() == true) {
                    // Stack order is last in, first out: "live" is pushed first and "testing" on
                    // top, so "testing" is requested first. For "ready", both are pushed, so
                    // testing comes and then live. For "testStarting", the status contains "test",
                    // so only live is pushed. For "liveStarting", the status contains "live", so
                    // the stack stays empty and onLive is called at once.
                    val stack = Stack<String>()
                    if (!lifeCycleStatus.contains("live")) {
                        stack.push("live")
                    }
                    // The non-empty check means "testing" is only added when "live" was also
                    // pushed; a status that already contains "live" never goes back to testing.
                    if (stack.isNotEmpty() && !lifeCycleStatus.contains("test")) {
                        stack.push("testing")
                    }
                    if (stack.isEmpty()) {
                        onLive(Unit)
                    } else {
                        checkLiveStatus(
                            stack, broadcastId, token,
                            clientId, onLive, onFailure, onTimeOut
                        )
                    }
                } else {
                    onFailure(Unit)
                }
            } else {
                onFailure(Unit)
            }
        }

        override fun onFailure(call: Call<YouTubeLiveBroadcasts>, t: Throwable) {
            onFailure(Unit)
        }
    }

    /**
     * Pops one target status, asks YouTube to transition to it, waits until the broadcast reports
     * it, then recurses on the rest of the stack, or calls onLive when the stack is empty. The
     * same stack is mutated across these asynchronous steps. It must be non-empty on entry,
     * because pop throws on an empty Stack; both callers check this first.
     */
    private fun checkLiveStatus(
        stack: Stack<String>, broadcastId: String, token: String, clientId: String,
        onLive: (Unit) -> Unit, onFailure: (Unit) -> Unit, onTimeOut: (Unit) -> Unit
    ) {
        val expectedStatus = stack.pop()
        setBroadcastStatus(
            expectedStatus, broadcastId, token, clientId,
            onFailure, onTimeOut
        ) {
            // once the transition is accepted, wait until the broadcast reports the new status
            pollBroadcastStatus(
                expectedStatus, broadcastId, token, clientId, onFailure, onTimeOut
            ) {
                if (stack.isEmpty()) {
                    onLive(Unit)
                } else {
                    checkLiveStatus(stack, broadcastId, token, clientId, onLive, onFailure, onTimeOut)
                }
            }
        }
    }

    /**
     * Fetches the broadcast every 5 s for up to 60 s, about 12 polls at most, until its first item
     * reports expectedStatus, then calls onFound. A 204 or an empty item list is a final failure.
     * A non-2xx response is retried. A timeout calls onTimeOut, and an IOException calls
     * onFailure.
     */
    private fun pollBroadcastStatus(
        expectedStatus: String, broadcastId: String, token: String, clientId: String,
        onFailure: (Unit) -> Unit, onTimeOut: (Unit) -> Unit, onFound: (Unit) -> Unit
    ) {
        GlobalScope.launch(context = Dispatchers.IO) {
            try {
                withTimeout(60000L) {
                    while (isActive) {
                        val call = youTubeService(API.instance).getBroadcast(
                            toBearerToken(token), clientId,
                            broadcastId
                        )
                        val response = call.execute()
                        if (response.isSuccessful) {
                            if (response.code() == HttpURLConnection.HTTP_NO_CONTENT || response.body()?.items.isNullOrEmpty()) {
                                onFailure(Unit)
                                cancel()
                                // Leaves the block at once after cancel, so the status check below
                                // never runs on an empty list.
                                return@withTimeout
                            }
                            if (response.body()
                                    ?.items
                                    ?.get(0)
                                    ?.status
                                    ?.lifeCycleStatus == expectedStatus
                            ) {
                                onFound(Unit)
                                cancel()
                            } else {
                                delay(5000L)
                            }
                        } else {
                            delay(5000L)
                        }
                    }
                }
            } catch (tce: TimeoutCancellationException) {
                onTimeOut(Unit)
            } catch (e: IOException) {
                onFailure(Unit)
            }
        }
    }

    /**
     * Requests the transition to expectedStatus, retrying every 5 s for up to 60 s while YouTube
     * answers non-2xx. The first 2xx ends the loop: a 204 counts as failure and any other 2xx
     * calls onFound. Timeout and IOException are reported as in pollBroadcastStatus.
     */
    private fun setBroadcastStatus(
        expectedStatus: String, broadcastId: String, token: String,
        clientId: String, onFailure: (Unit) -> Unit, onTimeOut: (Unit) -> Unit,
        onFound: (Unit) -> Unit
    ) {
        GlobalScope.launch(context = Dispatchers.IO) {
            try {
                withTimeout(60000L) {
                    while (isActive) {
                        val call = youTubeService(API.instance).transitionBroadcast(
                            toBearerToken(token), clientId,
                            broadcastId, expectedStatus
                        )
                        val response = call.execute()
                        if (response.isSuccessful) {
                            if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                                onFailure(Unit)
                            } else {
                                onFound(Unit)
                            }
                            cancel()
                        } else {
                            delay(5000L)
                        }
                    }
                }
            } catch (tce: TimeoutCancellationException) {
                onTimeOut(Unit)
            } catch (e: IOException) {
                onFailure(Unit)
            }
        }
    }

    /**
     * Entry point for going live. It makes one asynchronous fetch of the broadcast, and
     * LifeCycleStatusCallback decides what follows. onTimeOut can only come from the transition or
     * polling steps.
     */
    fun queryBroadcastStatus(
        broadcastId: String, token: String, clientId: String, onLive: (Unit) -> Unit,
        onFailure: (Unit) -> Unit, onTimeOut: (Unit) -> Unit
    ) {
        val call = youTubeService(API.instance).getBroadcast(
            toBearerToken(token), clientId,
            broadcastId
        )
        call.enqueue(LifeCycleStatusCallback(
            onFailure, onLive, broadcastId, token, clientId, onTimeOut
        ))
    }

    /**
     * For an existing broadcastId, sends the three-argument bindBroadcast call and inserts a new
     * live stream, combining both with zip. BroadcastStreamConsumer then passes the new stream to
     * bind. An error from either request reaches onFailure as its message.
     */
    fun createBroadcastWithStream(
        cameraId: String, broadcastId: String, requestToken: String, clientId: String,
        onSuccess: (ExtraStream) -> Unit, onFailure: (String) -> Unit
    ) {
        val bearerToken = toBearerToken(requestToken)
        val api = youTubeService(API.instance)
        Single.zip(
            api.bindBroadcast(bearerToken, clientId, broadcastId),
            api.insertStream(
                bearerToken, clientId,
                YouTubeLiveStreamRequestBody.fromParam()
            ),
            BiFunction<YouTubeLiveBroadcast, YouTubeLiveStream,
                    Pair<YouTubeLiveBroadcast, YouTubeLiveStream>> { broadcast, stream ->
                Pair(broadcast, stream)
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BroadcastStreamConsumer(
                    bearerToken, cameraId, clientId, broadcastId, onSuccess, onFailure
                ),
                ThrowableMessageConsumer(onFailure)
            )
    }

    /**
     * Any 2xx counts as success. Otherwise the message is the status code and the error body
     * joined by "::", for example "403::" followed by the body text, or "403::null" when there is
     * no error body.
     */
    private class BroadcastCompleteCallback(
        private val onSuccess: (Unit) -> Unit,
        private val onFailure: (String) -> Unit
    ) : Callback<YouTubeLiveBroadcast> {
        override fun onResponse(
            call: Call<YouTubeLiveBroadcast>,
            response: Response<YouTubeLiveBroadcast>
        ) {
            if (response.isSuccessful) {
                onSuccess(Unit)
            } else {
                onFailure("${response.code()}::${response.errorBody()?.string()}")
            }
        }

        override fun onFailure(call: Call<YouTubeLiveBroadcast>, t: Throwable) {
            onFailure(t.localizedMessage)
        }
    }

    /**
     * Sends a single transition to "complete" with no retries or polling. Success means only that
     * YouTube accepted the request.
     */
    fun completeBroadcast(
        broadcastId: String, requestToken: String, clientId: String,
        onSuccess: (Unit) -> Unit, onFailure: (String) -> Unit
    ) {
        val bearerToken = toBearerToken(requestToken)
        val call = youTubeService(API.instance).transitionBroadcast(
            bearerToken, clientId, broadcastId, "complete"
        )
        call.enqueue(BroadcastCompleteCallback(onSuccess, onFailure))
    }

    /**
     * Lists the streams matching listId and binds the first one to broadcastId through
     * StreamListConsumer. An error from the list request reaches onFailure as its message.
     */
    fun fetchStreamAndBind(
        cameraId: String, broadcastId: String, listId: String, requestToken: String,
        clientId: String, onSuccess: (ExtraStream) -> Unit, onFailure: (String) -> Unit
    ) {
        val bearerToken = toBearerToken(requestToken)
        youTubeService(API.instance).listStreams(
            bearerToken,
            clientId, listId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                StreamListConsumer(
                    // 성공
                    bearerToken, cameraId, clientId, broadcastId, onSuccess, onFailure
                ),
                // 실패
                PollErrorConsumer(onFailure)
            )
    }

    /**
     * Holds everything bind needs apart from the stream, which comes from the list result.
     */
    private class StreamListConsumer(
        private val token: String,
        private val cameraId: String,
        private val clientId: String,
        private val broadcastId: String,
        private val onSuccess: (ExtraStream) -> Unit,
        private val onFailure: (String) -> Unit
    ) : Consumer<YouTubeLiveStreams> {
        override fun accept(t: YouTubeLiveStreams) {
            // Uses the first stream listed for listId. An empty list is a failure.
            val stream = t.items.firstOrNull() ?: return onFailure("fetchStreamAndBind::listStreams")
            bind(token, cameraId, clientId, broadcastId, stream, onSuccess, onFailure)
        }
    }

    /**
     * Passes an error's localized message straight to onFailure, with no prefix.
     */
    private class ThrowableMessageConsumer(private val onFailure: (String) -> Unit) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onFailure(t.localizedMessage)
        }
    }

    /**
     * Only the stream half of the pair is used. The broadcast id comes from the caller, not from
     * the bind response.
     */
    private class BroadcastStreamConsumer(
        private val token: String,
        private val cameraId: String,
        private val clientId: String,
        private val broadcastId: String,
        private val onSuccess: (ExtraStream) -> Unit,
        private val onFailure: (String) -> Unit
    ) : Consumer<Pair<YouTubeLiveBroadcast, YouTubeLiveStream>> {
        override fun accept(t: Pair<YouTubeLiveBroadcast, YouTubeLiveStream>) {
            bind(token, cameraId, clientId, broadcastId, t.second, onSuccess, onFailure)
        }
    }

    /**
     * Fetches one broadcast by id and reports its first item only when that item is not complete.
     */
    fun getBroadcastItem(
        requestToken: String, broadcastId: String, clientId: String, onFound: (YouTubeLiveBroadcasts.Item) -> Unit,
        onError: (YouTubeError?, String?) -> Unit
    ) {
        youTubeService(API.instance).getBroadcast(
            toBearerToken(requestToken), clientId,
            broadcastId
        )
            .enqueue(BroadcastItemCallback(onError, onFound))
    }

    /**
     * A 2xx with no items, or with a completed first item, is reported as a message with a null
     * YouTubeError. A non-2xx response is parsed into YouTubeError with a null message. A
     * transport failure passes the exception's message.
     */
    private class BroadcastItemCallback(
        private val onError: (YouTubeError?, String?) -> Unit,
        private val onFound: (YouTubeLiveBroadcasts.Item) -> Unit
    ) : Callback<YouTubeLiveBroadcasts> {
        override fun onResponse(
            call: Call<YouTubeLiveBroadcasts>,
            response: Response<YouTubeLiveBroadcasts>
        ) {
            if (response.isSuccessful) {
                val items = response.body()?.items
                if (items.isNullOrEmpty()) {
                    onError(null, "YouTubeLiveBroadcasts.Item is null")
                    return
                }
                val item = items.first()
                if (item.status.isComplete) {
                    onError(null, "YouTubeLiveBroadcasts.Item is complete")
                } else {
                    onFound(item)
                }
            } else {
                onError(response.errorBody()?.let(ExtraStreamRepository::parseError), null)
            }
        }

        override fun onFailure(call: Call<YouTubeLiveBroadcasts>, t: Throwable) {
            onError(null, t.localizedMessage)
        }
    }

    /**
     * Used for list request errors in fetchStreamAndBind; it forwards the localized message
     * unchanged.
     */
    private class PollErrorConsumer(private val onFailure: (String) -> Unit) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onFailure(t.localizedMessage)
        }
    }
}
