/*
 * Drives the player's live broadcast feature end to end under Robolectric, against route servers
 * that startStandIns brings up before each test and StandIns.stop tears down after. signInResult
 * builds the Intent that the sign-in screen returns. tapLive presses the live button once the view
 * model has its camera, then feeds that Intent back through the activity's result path.
 * waitForToast blocks until a given text is the latest toast. The tests then check the broadcasts,
 * streams and camera records held in memory by VideoRoutes and CameraRoutes, and open
 * ExtraStreamActivity from the intent the player started.
 */
package com.milevo.toastcamui.player.extrastream

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.milevo.toastcamcore.net.model.GoogleAccessToken
import com.milevo.toastcamui.R
import com.milevo.toastcamui.openShop
import com.milevo.toastcamui.player.PlayerActivity
import com.milevo.toastcamui.sheetRow
import com.milevo.toastcamui.startStandIns
import com.milevo.toastcamui.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.CameraRoutes
import standin.StandIns
import standin.VideoRoutes

/** The sign-in screen's answer, as the host hands it back: an account with [code], or a failure [status]. */
fun signInResult(code: String?, status: Int = 0): Intent {
    // With no code there is no account: only the status extra is set, so the receiver sees a
    // failed sign-in that carries the given status (0 by default).
    if (code == null) return Intent().putExtra("googleSignInStatus", Status(status))
    // The account is made by writing its SafeParcel form into a Parcel and reading it back through
    // GoogleSignInAccount.CREATOR, so it arrives just as a parcelled account would.
    val parcel = Parcel.obtain()
    val header = SafeParcelWriter.beginObjectHeader(parcel)
    SafeParcelWriter.writeInt(parcel, 1, 3)
    SafeParcelWriter.writeString(parcel, 2, "staff-1", false)
    SafeParcelWriter.writeString(parcel, 4, "staff@shop.example", false)
    // The caller's code is the one field that varies between calls; the tests pass the value of
    // VideoRoutes.authorize("staff").
    SafeParcelWriter.writeString(parcel, 7, code, false)
    // This is an expiry one hour ahead, in epoch seconds: a clock of 1,000,000,000 ms gives
    // 1,000,000 s, and 1,003,600 is written.
    SafeParcelWriter.writeLong(parcel, 8, System.currentTimeMillis() / 1000 + 3600)
    SafeParcelWriter.writeString(parcel, 9, "staff-1", false)
    SafeParcelWriter.writeTypedList(parcel, 10, emptyList<com.google.android.gms.common.api.Scope>(), false)
    SafeParcelWriter.finishObjectHeader(parcel, header)
    // Rewinds to the start so that createFromParcel reads from the header written above instead of
    // from past the end of the data.
    parcel.setDataPosition(0)
    return Intent().putExtra("googleSignInAccount", GoogleSignInAccount.CREATOR.createFromParcel(parcel))
}

/**
 * Scoped to the activity as ViewModelStoreOwner, so repeated calls on one activity return the same
 * instance, whose LiveData the tests read and set.
 */
fun PlayerActivity.extraStream() = ViewModelProvider(this)[ExtraStreamViewModel::class.java]

/** Taps the live button; when the sign-in screen opens, the host answers it with [result]. */
fun PlayerActivity.tapLive(result: Intent? = null) {
    // The button is pressed only after the view model holds a camera, so the click is handled with
    // the camera loaded.
    waitUntil("camera") { extraStream().camera.value != null }
    findViewById<View>(R.id.bt_extra_stream).performClick()
    // With no result, the tap is all there is: this is used when the tap opens a sheet or a page
    // instead of sign-in.
    result ?: return
    var signIn: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
    waitUntil("sign-in screen") {
        // Drains the started-for-result queue and keeps the first intent with request code 1024;
        // any others taken from the queue are dropped, and the wait retries until one appears.
        signIn = generateSequence { shadowOf(this).nextStartedActivityForResult }.firstOrNull { it.requestCode == 1024 }
        signIn != null
    }
    // Delivers the result as RESULT_OK for that intent, which reaches the activity's
    // onActivityResult under request code 1024.
    shadowOf(this).receiveResult(signIn!!.intent, Activity.RESULT_OK, result)
}

/**
 * Only the latest toast counts, so a text that is shown and then replaced between polls would not
 * match.
 */
fun waitForToast(text: String) = waitUntil(text) { ShadowToast.getTextOfLatestToast() == text }

@RunWith(RobolectricTestRunner::class)
class ExtraStreamTest {
    /**
     * Every test gets fresh servers, so broadcasts and camera records changed by one test do not
     * reach the next.
     */
    @Before
    fun setUp() = startStandIns()

    @After
    fun tearDown() = StandIns.stop()

    /**
     * Returns the camera record's mediaExtraInfo, or null when the record has none; the !! fails
     * if the camera id is unknown.
     */
    private fun upload(id: String) = CameraRoutes.cameras[id]!!.optJSONObject("mediaExtraInfo")

    @Test
    fun signedInCameraGoesLiveOnANewBoundBroadcastAndStopCompletesIt() {
        val activity = openShop().get()
        activity.tapLive(signInResult(VideoRoutes.authorize("staff")))
        waitForToast("The live broadcast has started.")
        // single() also asserts that exactly one broadcast was created.
        val broadcast = VideoRoutes.broadcasts.values.single()
        assertEquals("live", broadcast.lifeCycleStatus)
        assertEquals("Riverside entrance", broadcast.title)
        // The stream key stored on the camera must be the key of the stream bound to the new
        // broadcast.
        assertEquals(VideoRoutes.streams[broadcast.boundStreamId]!!.key, upload("C2001")!!.getString("streamKey"))
        assertEquals(broadcast.id, upload("C2001")!!.getString("mediaExtraBroadcastId"))

        // Already signed in, the second tap opens a sheet instead of sign-in, so no result is
        // passed.
        activity.tapLive()
        sheetRow("Stop the live broadcast").performClick()
        waitForToast("The live broadcast has ended.")
        assertEquals("complete", broadcast.lifeCycleStatus)
        // Stopping removes mediaExtraInfo from the camera record altogether.
        assertEquals(null, upload("C2001"))
        assertFalse(VideoRoutes.streams[broadcast.boundStreamId]!!.active)
    }

    @Test
    fun noPermissionOpensItsPageABrokenBroadcastIsReplacedAndAFailureIsShown() {
        val denied = openShop("C2002").get()
        // C2002 starts without the permission, so the tap opens a page with ACTION_VIEW and no
        // sign-in screen.
        denied.tapLive()
        val page = shadowOf(denied).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://www.youtube.com/features", page.dataString)

        // The record points at a broadcast the video routes do not know; starting must replace it,
        // so the stored id becomes the new broadcast's.
        CameraRoutes.cameras["C2001"]!!.put("mediaExtraInfo", JSONObject().put("mediaExtraBroadcastId", "bc-gone")
            .put("streamKey", "key-gone").put("streamUrl", "rtmp://gone"))
        val activity = openShop().get()
        activity.tapLive(signInResult(VideoRoutes.authorize("staff")))
        waitForToast("The live broadcast has started.")
        // single() shows that the stale id neither created nor kept a broadcast of its own.
        val broadcast = VideoRoutes.broadcasts.values.single()
        assertEquals(broadcast.id, upload("C2001")!!.getString("mediaExtraBroadcastId"))

        // The server withdraws the permission after the player read it: the camera's start is refused.
        CameraRoutes.cameras["C2002"]!!.put("extraStreamPermission", true)
        val other = openShop("C2002").get()
        // The permission is turned off only after the player has read it as true, so the player
        // and the server disagree at the moment of the tap.
        waitUntil("permission seen") { other.extraStream().camera.value?.hasExtraStreamPermission == true }
        CameraRoutes.cameras["C2002"]!!.put("extraStreamPermission", false)
        other.tapLive(signInResult(VideoRoutes.authorize("staff")))
        waitForToast("The live broadcast could not start (bindingExtraStream::startExtraStream).")
    }

    @Test
    fun connectionLostWhileWaitingForTheCameraShowsAFailureOnStopAndStart() {
        // Matches any start failure by its prefix, since the step named in parentheses differs
        // between stop and start.
        fun failureShown() = ShadowToast.getTextOfLatestToast()?.startsWith("The live broadcast could not start (") == true
        val activity = openShop().get()
        activity.tapLive(signInResult(VideoRoutes.authorize("staff")))
        waitForToast("The live broadcast has started.")
        // C2001 becomes unreachable only after its broadcast is live, so only the stop's wait on
        // the camera fails.
        CameraRoutes.unreachable += "C2001"
        activity.tapLive()
        sheetRow("Stop the live broadcast").performClick()
        waitUntil("stop failure") { failureShown() }

        // Clears the stop failure so that the start check below cannot pass on it.
        ShadowToast.reset()
        CameraRoutes.cameras["C2002"]!!.put("extraStreamPermission", true)
        // C2002 is permitted but unreachable, so the start passes sign-in and fails at the camera.
        CameraRoutes.unreachable += "C2002"
        openShop("C2002").get().tapLive(signInResult(VideoRoutes.authorize("staff")))
        waitUntil("start failure") { failureShown() }
    }

    /** The history screen the player started (request 1026), running while [check] looks at its list and text. */
    private fun PlayerActivity.history(check: (ListView, TextView) -> Unit) {
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Takes one started-for-result intent on each poll and keeps it only if its request code
        // is 1026; an intent with any other code is consumed and lost.
        waitUntil("history") { started = shadowOf(this).nextStartedActivityForResult?.takeIf { it.requestCode == 1026 }; started != null }
        // setup() runs the history screen through create, start and resume with the player's own
        // intent.
        val history = Robolectric.buildActivity(ExtraStreamActivity::class.java, started!!.intent).setup()
        check(history.get().findViewById(R.id.lv_extra_stream), history.get().findViewById(R.id.tv_extra_stream_empty))
        // close() destroys the history screen so that it does not outlive the check.
        history.close()
    }

    @Test
    fun historyListsTheAccountsBroadcastsAndTheNextPageAtTheEnd() {
        // One player per camera gives the account two live broadcasts before the planned ones are
        // added.
        val first = openShop()
        first.get().tapLive(signInResult(VideoRoutes.authorize("staff")))
        waitForToast("The live broadcast has started.")
        CameraRoutes.cameras["C2002"]!!.put("extraStreamPermission", true)
        val player = openShop("C2002")
        // Clears the first start's toast so the wait below passes only on the second player's
        // start.
        ShadowToast.reset()
        player.get().tapLive(signInResult(VideoRoutes.authorize("staff")))
        waitForToast("The live broadcast has started.")
        // planned broadcasts: with them the account has more than a page (50) of broadcasts
        repeat(49) { VideoRoutes.broadcasts["p$it"] = VideoRoutes.Broadcast("p$it", "staff", "Planned $it", "unlisted").apply { scheduledStartTime = "2025-06-01T09:00:00Z" } }
        player.get().tapLive()
        sheetRow("Broadcasts").performClick()
        player.get().history { list, _ ->
            waitUntil("first page") { list.count == 50 }
            // Everything after the last space is cut off, so only the title, the status and the
            // word started are compared.
            assertEquals(listOf("Riverside entrance\nlive, started", "Riverside counter\nlive, started"), (0..1).map { list.getItemAtPosition(it).toString().substringBeforeLast(' ') })
            // Selecting the last item of the page brings in the next page, and the count goes from
            // 50 to 51.
            list.setSelection(49)
            waitUntil("next page") { list.count == 51 }
            // The one item on the second page is the last planned broadcast, shown as created with
            // its scheduled time.
            assertEquals("Planned 48\ncreated, scheduled for 2025-06-01T09:00:00Z", list.getItemAtPosition(50))
        }
        // Both players are closed, newest first.
        player.close()
        first.close()
    }

    @Test
    fun historyShowsThePlatformsRefusalOfTheTokenInPlaceOfTheList() {
        val player = openShop()
        waitUntil("camera") { player.get().extraStream().camera.value != null }
        // the token the player holds is one the platform refuses (expired)
        player.get().extraStream().boundAccount.value = GoogleAccessToken().apply { token = "token-expired" }
        // Setting boundAccount and state directly skips sign-in; SHOW_HISTORY makes the player
        // start the history screen with that token.
        player.get().extraStream().state.value = ExtraStreamState.SHOW_HISTORY
        player.get().history { list, empty ->
            waitUntil("error") { empty.text.toString() == "Invalid Credentials" }
            assertEquals(0, list.count)
            assertEquals(View.GONE, list.visibility)
        }
        player.close()
    }
}
