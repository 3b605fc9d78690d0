package com.milevo.toastcamui.player.extrastream

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import com.milevo.toastcamui.player.model.CameraInfo

/** The broadcast history of a camera. */
class ExtraStreamActivity : AppCompatActivity() {
    companion object {
        fun startForResult(activity: Activity, camera: CameraInfo, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ExtraStreamActivity::class.java).putExtra("camera", camera as Parcelable), requestCode)
        }
    }
}
