package com.milevo.toastcamui.player.extrastream

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.milevo.toastcamui.player.model.CameraInfo
import com.milevo.toastcamui.util.MessageHelper

/*
 * The player screen's steps of the live re-broadcast. This build has the sign-in result and the
 * failure report; the other steps join the extra-stream flow, which is not in it yet, and do
 * nothing here.
 */

/** The server auth code of a finished sign-in, or the failure's status code as text. */
fun Task<GoogleSignInAccount>.onSignInResult(onCode: (String) -> Unit, onError: (String) -> Unit) {
    try {
        val code = getResult(ApiException::class.java)?.serverAuthCode
        if (code.isNullOrEmpty()) onError("extractionToken") else onCode(code)
    } catch (e: ApiException) {
        onError(e.statusCode.toString())
    }
}

fun FragmentActivity.handleExtraStreamStartFailure(error: String, showRetry: Boolean) {
    MessageHelper.hideProgress()
    MessageHelper.showMessage(this, error)
}

fun FragmentActivity.startForGoogleSignin(requestCode: Int, onCode: (String) -> Unit) {
}

fun FragmentActivity.processGoogleSignIn(viewModel: ExtraStreamViewModel, account: GoogleSignInAccount, force: Boolean) {
}

fun FragmentActivity.startActivityForExtraStreamPermission() {
}

fun FragmentActivity.showDrawerForExtraStreamInfo(viewModel: ExtraStreamViewModel, cameraId: String, account: GoogleSignInAccount) {
}

fun FragmentActivity.processExtraStreamBrokenBroadcastId(viewModel: ExtraStreamViewModel, cameraId: String) {
}

fun FragmentActivity.createNewOne(viewModel: ExtraStreamViewModel, info: CameraInfo.Info?) {
}

fun FragmentActivity.stopVideo(viewModel: ExtraStreamViewModel) {
}
