package com.milevo.toastcamui.player.extrastream

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.cameraService
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.service.getCameraInfoWithConfig

/**
 * The live re-broadcast state of the player's selected camera. This build holds the camera (the
 * toolbar's title follows it) and the state the screen reacts to; the broadcast steps themselves
 * (sign-in code exchange, stream checks) belong to the extra-stream flow, which is not in it yet.
 */
class ExtraStreamViewModel : ViewModel() {
    val camera = MutableLiveData<Camera?>()
    val state = MutableLiveData<ExtraStreamState?>()
    val boundAccount = MutableLiveData<GoogleSignInAccount?>()
    val startFailure = MutableLiveData<String?>()
    val message = MutableLiveData<String?>()
    val isLoading = MutableLiveData<Boolean>().apply { value = false }

    /** Fetches the camera again. */
    fun refresh() {
        val current = camera.value ?: return
        cameraService(API.instance).getCameraInfoWithConfig(current.id!!, current.isShared, current.isDemo) { fetched, _ ->
            if (fetched != null) camera.value = fetched
        }
    }

    fun onAuthCodeReceived(code: String) {
        isLoading.value = false
    }

    fun checkStreamStatus(broadcastId: String?) {
    }
}
