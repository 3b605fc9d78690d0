/*
 * Extension functions on FragmentActivity that carry out the screen side of each re-broadcast
 * step. Most show or hide MessageHelper's progress and then hand the work to ExtraStreamViewModel;
 * others open the sign-in, the permission page or the broadcast's bottom sheet. Sign-in takes two
 * steps: startForGoogleSignin tries a silent sign-in and falls back to the sign-in screen, whose
 * result the caller passes to onSignInResult to get the server auth code. The progress shown by
 * the process, create and stop functions is hidden by the failure, permission and sheet functions.
 */
package com.milevo.toastcamui.player.extrastream

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.milevo.toastcamcore.net.model.GoogleAccessToken
import com.milevo.toastcamui.R
import com.milevo.toastcamui.player.model.CameraInfo
import com.milevo.toastcamui.util.MessageHelper

/*
 * The player screen's steps of the live re-broadcast: the platform's sign-in, the progress and
 * messages shown while ExtraStreamViewModel works, the permission page and the broadcast's sheet.
 */

private const val LIVE_STREAMING_SCOPE = "https://www.googleapis.com/auth/youtube"

/** The server auth code of a finished sign-in, or the failure's status code as text. */
fun Task<GoogleSignInAccount>.onSignInResult(onCode: (String) -> Unit, onError: (String) -> Unit) {
    try {
        // getResult rethrows a failed sign-in as the ApiException caught below.
        val code = getResult(ApiException::class.java)?.serverAuthCode
        // A successful sign-in that yields no auth code is reported with the fixed key
        // "extractionToken" instead of a status code.
        if (code.isNullOrEmpty()) onError("extractionToken") else onCode(code)
    } catch (e: ApiException) {
        // The numeric status code is passed on as its decimal text.
        onError(e.statusCode.toString())
    }
}

fun FragmentActivity.handleExtraStreamStartFailure(error: String, showRetry: Boolean) {
    MessageHelper.hideProgress()
    // The progress from an earlier step is hidden before the failure message appears.
    MessageHelper.showMessage(this, getString(R.string.tcui_message_extra_stream_failed, error))
}

/**
 * Signs in to the platform with the live-streaming scope and a server auth code. An account that
 * signs in silently gives its code at once; otherwise the sign-in screen answers [requestCode].
 */
fun FragmentActivity.startForGoogleSignin(requestCode: Int, onCode: (String) -> Unit) {
    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(Scope(LIVE_STREAMING_SCOPE))
        .requestServerAuthCode(getString(R.string.tcui_extra_stream_client_id), true)
        .build()
    val client = GoogleSignIn.getClient(this, options)
    // The listener is bound to this activity, so it is removed when the activity stops.
    client.silentSignIn().addOnCompleteListener(this) { task ->
        if (task.isSuccessful && !task.result?.serverAuthCode.isNullOrEmpty()) {
            onCode(task.result!!.serverAuthCode!!)
        } else {
            startActivityForResult(client.signInIntent, requestCode)
        }
    }
}

fun FragmentActivity.processGoogleSignIn(viewModel: ExtraStreamViewModel, account: GoogleAccessToken, force: Boolean) {
    MessageHelper.showProgress(this)
    viewModel.start(account, force)
}

/** The platform's page where an account gets live streaming enabled. */
fun FragmentActivity.startActivityForExtraStreamPermission() {
    MessageHelper.hideProgress()
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tcui_extra_stream_permission_url))))
}

/** The live broadcast's sheet: watch it, stop it, or see the account's broadcasts. */
fun FragmentActivity.showDrawerForExtraStreamInfo(viewModel: ExtraStreamViewModel, cameraId: String, account: GoogleAccessToken) {
    MessageHelper.hideProgress()
    // The sheet opens only when the model holds this same camera and it has a broadcast id.
    // Otherwise nothing is shown, though progress has already been hidden.
    val broadcastId = viewModel.camera.value?.takeIf { it.id == cameraId }?.mediaExtraBroadcastId ?: return
    // The watch item's label is the watch address itself, and the watch choice opens that label.
    val watch = MessageHelper.BottomSheetItem(label = getString(R.string.tcui_extra_stream_watch_url, broadcastId))
    val stop = MessageHelper.BottomSheetItem(label = getString(R.string.tcui_action_extra_stream_stop))
    val history = MessageHelper.BottomSheetItem(label = getString(R.string.tcui_action_extra_stream_history))
    // Choices are matched against the three items built here.
    MessageHelper.showBottomSheet(this, arrayListOf(watch, stop, history), tag = "extra_stream") { choice, complete ->
        when (choice) {
            watch -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(watch.label)))
            // Stop and history only set the model's state; the screen observing that state carries
            // them out.
            stop -> viewModel.state.value = ExtraStreamState.STOP_UPLOAD
            history -> viewModel.state.value = ExtraStreamState.SHOW_HISTORY
        }
        // Every choice, including one not matched above, completes the sheet with true.
        complete(true)
    }
}

fun FragmentActivity.processExtraStreamBrokenBroadcastId(viewModel: ExtraStreamViewModel, cameraId: String) {
    MessageHelper.showProgress(this)
    viewModel.replaceBrokenBroadcast(cameraId)
}

fun FragmentActivity.createNewOne(viewModel: ExtraStreamViewModel, info: CameraInfo.Info?) {
    MessageHelper.showProgress(this)
    viewModel.createLiveBroadcast(info)
}

fun FragmentActivity.stopUpload(viewModel: ExtraStreamViewModel) {
    MessageHelper.showProgress(this)
    viewModel.stopUpload()
}
