/*
 * Holds the re-broadcast flow as LiveData. camera and boundAccount are its inputs, state names the
 * next step, and startFailure and message carry errors to the screen. A typical path runs
 * requestStart, then sign-in and onAuthCodeReceived, then start. start either sets CREATE_NEW_ONE,
 * which leads to createLiveBroadcast, or checks the existing broadcast; CHECK_STREAM_STATUS then
 * leads to checkStreamStatus. Each method reads camera.value and boundAccount.value when called
 * and returns quietly when what it needs is missing, so select or refresh must have filled camera
 * first.
 */
package com.milevo.toastcamui.player.extrastream

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.GoogleAccessToken
import com.milevo.toastcamui.R
import com.milevo.toastcamui.player.model.CameraInfo

/**
 * The live re-broadcast of the player's selected camera to the video platform: the camera (the
 * toolbar's title follows it), the signed-in account's token, and the step the screen reacts to.
 * The steps run through ExtraStreamRepository; its callbacks may come on a worker thread, so they
 * post their values.
 */
class ExtraStreamViewModel(app: Application) : AndroidViewModel(app) {
    val camera = MutableLiveData<Camera?>()
    val state = MutableLiveData<ExtraStreamState?>()
    val boundAccount = MutableLiveData<GoogleAccessToken?>()
    val startFailure = MutableLiveData<String?>()
    val message = MutableLiveData<String?>()
    /**
     * Starts as false so observers have a value before any request.
     */
    val isLoading = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Both values are read from the application's resources on each use.
     */
    private val clientId get() = getApplication<Application>().getString(R.string.tcui_extra_stream_client_id)
    private val clientSecret get() = getApplication<Application>().getString(R.string.tcui_extra_stream_client_secret)

    /** The player selected [info]'s camera: it is fetched with its re-broadcast state. */
    fun select(info: CameraInfo.Info?) {
        // Selecting the camera already held does not fetch it again.
        if (info == null || info.id == camera.value?.id) return
        // Only the id and the shared and demo flags are set on the request camera. A failed fetch
        // leaves the previous camera in place.
        ExtraStreamRepository.getCamera(Camera().apply { id = info.id; isShared = info.isShared; isDemo = info.isDemo }) { fetched ->
            if (fetched != null) camera.value = fetched
        }
    }

    /** Fetches the camera again. */
    fun refresh(then: (() -> Unit)? = null) {
        // A null camera is passed straight to the repository. then runs whether or not the fetch
        // succeeded.
        ExtraStreamRepository.getCamera(camera.value) { fetched ->
            if (fetched != null) camera.value = fetched
            then?.invoke()
        }
    }

    /**
     * The live button: a camera without the permission asks for it; one already streaming with a
     * signed-in account shows its broadcast; otherwise the account signs in first.
     */
    fun requestStart() {
        val current = camera.value ?: return
        // The permission check comes first, so a camera without permission never shows its
        // broadcast, even when one is recorded.
        state.value = when {
            !current.hasExtraStreamPermission -> ExtraStreamState.NO_PERMISSION
            // A broadcast id alone is not enough: without a bound account the flow signs in again.
            current.mediaExtraBroadcastId != null && boundAccount.value != null -> ExtraStreamState.SHOW_INFO
            else -> ExtraStreamState.REQUEST_START
        }
    }

    /** The sign-in's server auth code is exchanged for the account's access token. */
    fun onAuthCodeReceived(code: String) {
        isLoading.value = true
        ExtraStreamRepository.requestAccessToken(code, clientId, clientSecret, { token ->
            boundAccount.value = GoogleAccessToken().apply { this.token = token }
            state.value = ExtraStreamState.BIND_SUCCESS
        }, { error ->
            isLoading.value = false
            state.value = ExtraStreamState.BIND_FAILURE
            startFailure.value = error
        })
    }

    /**
     * With the account's token: a camera already sending to a broadcast goes on with it (shown when
     * live, else brought live), one whose broadcast is gone or finished gets a new one, and one
     * sending nowhere (or [force]) starts a new broadcast.
     */
    fun start(account: GoogleAccessToken, force: Boolean) {
        val current = camera.value ?: return
        val broadcastId = current.mediaExtraBroadcastId
        // force ignores an existing broadcast id and always makes a new broadcast.
        if (broadcastId == null || force) {
            state.value = ExtraStreamState.CREATE_NEW_ONE
            return
        }
        ExtraStreamRepository.getBroadcastItem(account.token, broadcastId, clientId, { item ->
            state.value = if (item.status.lifeCycleStatus == "live") ExtraStreamState.SHOW_INFO else ExtraStreamState.CHECK_STREAM_STATUS
        }, { error, _ ->
            state.value = if (error?.error?.code == 403) ExtraStreamState.USER_BLOCKED else ExtraStreamState.BROKEN_BROADCAST_ID
        })
    }

    /** A new broadcast and stream for the camera, bound, and the camera sending to it. */
    fun createLiveBroadcast(info: CameraInfo.Info?) {
        val token = boundAccount.value?.token ?: return
        // The id comes from info when given, else from the held camera, and the label falls back
        // to that id.
        val cameraId = info?.cameraId ?: camera.value?.id ?: return
        isLoading.value = true
        ExtraStreamRepository.createLiveBroadcast(cameraId, info?.labelName ?: cameraId, token, clientId, {
            // The camera now names the broadcast, which is then brought live.
            refresh { state.value = ExtraStreamState.CHECK_STREAM_STATUS }
        }, { error ->
            isLoading.postValue(false)
            startFailure.postValue(error)
        })
    }

    /** The camera still sends to a broadcast that is gone: that upload stops before a new one. */
    fun replaceBrokenBroadcast(cameraId: String) {
        isLoading.value = true
        ExtraStreamRepository.stopUpload(cameraId, {
            // Once the old upload stops, the flow returns to creating a broadcast, so this leads
            // into createLiveBroadcast.
            state.postValue(ExtraStreamState.CREATE_NEW_ONE)
        }, { error ->
            isLoading.postValue(false)
            startFailure.postValue(error)
        })
    }

    /** Takes the broadcast through testing to live. */
    fun checkStreamStatus(broadcastId: String?) {
        val token = boundAccount.value?.token
        // A missing broadcast id or token fails at once, without any request.
        if (broadcastId == null || token == null) {
            state.value = ExtraStreamState.LIVE_FAILURE
            return
        }
        // There are three outcomes: live reached, failed, and timed out. A timeout reports a fixed
        // message through startFailure rather than LIVE_FAILURE.
        ExtraStreamRepository.queryBroadcastStatus(broadcastId, token, clientId, {
            isLoading.postValue(false)
            state.postValue(ExtraStreamState.LIVE_SUCCESS)
        }, {
            isLoading.postValue(false)
            state.postValue(ExtraStreamState.LIVE_FAILURE)
        }, {
            isLoading.postValue(false)
            startFailure.postValue(getApplication<Application>().getString(R.string.tcui_message_extra_stream_timeout))
        })
    }

    /** The camera stops sending, then its broadcast is completed. */
    fun stopUpload() {
        val current = camera.value ?: return
        val broadcastId = current.mediaExtraBroadcastId
        val token = boundAccount.value?.token
        isLoading.value = true
        // The camera must have an id here, or the !! throws.
        ExtraStreamRepository.stopUpload(current.id!!, {
            // Without a broadcast id or a token there is nothing to complete, so stopping the
            // upload alone counts as unbound.
            if (broadcastId == null || token == null) {
                isLoading.postValue(false)
                state.postValue(ExtraStreamState.UNBIND_SUCCESS)
            } else {
                ExtraStreamRepository.completeBroadcast(broadcastId, token, clientId, {
                    isLoading.value = false
                    state.value = ExtraStreamState.UNBIND_SUCCESS
                }, { error ->
                    isLoading.value = false
                    // A failure to complete the broadcast still ends in UNBIND_SUCCESS, since the
                    // upload has already stopped. Its error goes to message, not startFailure.
                    state.value = ExtraStreamState.UNBIND_SUCCESS
                    message.value = error
                })
            }
        }, { error ->
            isLoading.postValue(false)
            startFailure.postValue(error)
        })
    }
}
