/*
 * Tests the extra-stream sign-in from the player's live button and the branches it takes for a
 * camera that already streams to a broadcast. Each test opens the shop, taps live with a prepared
 * sign-in result, and checks the toast, the extraStream state, the broadcasts and streams held in
 * VideoRoutes, and the request log kept by StandIns.video. cameraOnATestingBroadcast links camera
 * C2001 to broadcast bc-x before the tap. The last test also calls ExtraStreamRepository directly,
 * so its failure callbacks are checked without the screen.
 */
package com.milevo.toastcamui.player.extrastream

import android.content.Intent
import com.milevo.toastcamui.idleFor
import com.milevo.toastcamui.openShop
import com.milevo.toastcamui.sheetRow
import com.milevo.toastcamui.startStandIns
import com.milevo.toastcamui.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.CameraRoutes
import standin.StandIns
import standin.VideoRoutes

/** The sign-in's failures and the branches a camera already sending to a broadcast takes. */
@RunWith(RobolectricTestRunner::class)
class ExtraStreamRulesTest {
    @Before
    fun setUp() = startStandIns()

    @After
    fun tearDown() = StandIns.stop()

    @Test
    fun refusedCodeOrFailedSignInShowsItsReasonButACancelShowsNothing() {
        val activity = openShop().get()
        // A code the video routes never issued is refused. The toast shows the server's reason,
        // the state becomes BIND_FAILURE, no account is bound and no broadcast is created.
        activity.tapLive(signInResult("code-never-issued"))
        waitUntil("refusal shown") { ShadowToast.getTextOfLatestToast()?.contains("invalid_grant") == true }
        assertEquals(ExtraStreamState.BIND_FAILURE, activity.extraStream().state.value)
        assertEquals(null, activity.extraStream().boundAccount.value)
        assertTrue(VideoRoutes.broadcasts.isEmpty())

        // The toast record is reset so that the next null check sees only toasts raised after this
        // point.
        ShadowToast.reset()
        // With status 12501 no toast appears, while status 7 shows a failure message that carries
        // the number.
        activity.tapLive(signInResult(null, 12501))
        idleFor(500)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        activity.tapLive(signInResult(null, 7))
        waitForToast("The live broadcast could not start (7).")
    }

    /** The camera sends to bc-x, a broadcast on testing bound to its active stream. */
    private fun cameraOnATestingBroadcast(): VideoRoutes.Broadcast {
        // The ids agree across all three entries: the broadcast's boundStreamId names the stream,
        // and the camera's extra info repeats the broadcast id, stream key and url.
        VideoRoutes.streams["st-x"] = VideoRoutes.Stream("st-x", "staff", "camera", "key-x", "rtmp://ingest").apply { active = true }
        val broadcast = VideoRoutes.Broadcast("bc-x", "staff", "Shop", "unlisted").apply { lifeCycleStatus = "testing"; boundStreamId = "st-x" }
        VideoRoutes.broadcasts["bc-x"] = broadcast
        CameraRoutes.cameras["C2001"]!!.put("mediaExtraInfo", JSONObject().put("mediaExtraBroadcastId", "bc-x")
            .put("streamKey", "key-x").put("streamUrl", "rtmp://ingest"))
        return broadcast
    }

    @Test
    fun cameraOnATestingBroadcastOnlyGoesLiveThenShowsItAndABlockedAccountGetsThePermissionPage() {
        val broadcast = cameraOnATestingBroadcast()

        // Since the broadcast is already bound, the first sign-in only moves it to live and never
        // asks for status testing.
        openShop().get().tapLive(signInResult(VideoRoutes.authorize("staff")))
        waitForToast("The live broadcast has started.")
        assertEquals("live", broadcast.lifeCycleStatus)
        assertTrue(StandIns.video.received.none { "broadcastStatus=testing" in it })

        // A second open finds the broadcast live and shows its watch-page row in a sheet instead
        // of creating a broadcast, so the count stays at 1.
        val again = openShop().get()
        again.tapLive(signInResult(VideoRoutes.authorize("staff")))
        waitUntil("broadcast's sheet") { runCatching { sheetRow("https://www.youtube.com/watch?v=bc-x") }.isSuccess }
        assertEquals(1, VideoRoutes.broadcasts.size)

        // A blocked account leads to an ACTION_VIEW of the permission page instead of a broadcast.
        VideoRoutes.blocked += "staff"
        val blocked = openShop().get()
        blocked.tapLive(signInResult(VideoRoutes.authorize("staff")))
        waitUntil("permission page") { shadowOf(blocked).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("https://www.youtube.com/features", shadowOf(blocked).nextStartedActivity.dataString)
    }

    @Test
    fun broadcastOrStreamGoneFromThePlatformIsAFailure() {
        cameraOnATestingBroadcast()
        // the account deletes the broadcast elsewhere once it went live, before the player reads it back
        VideoRoutes.afterTransition = { if (it.lifeCycleStatus == "live") VideoRoutes.broadcasts.remove(it.id) }
        openShop().get().tapLive(signInResult(VideoRoutes.authorize("staff")))
        // The failure toast names the state LIVE_FAILURE.
        waitForToast("The live broadcast could not start (ExtraStreamState.LIVE_FAILURE).")

        var token: String? = null
        // A fresh token is obtained first, because both direct calls below require one.
        ExtraStreamRepository.requestAccessToken(VideoRoutes.authorize("staff"), "client", "secret", { token = it }, {})
        waitUntil("token") { token != null }
        var failures = 0
        // The second callback of each call counts a failure: querying the deleted broadcast and
        // binding a stream id that does not exist must each fail once, for a total of 2.
        ExtraStreamRepository.queryBroadcastStatus("bc-x", token!!, "client", {}, { failures++ }, {})
        ExtraStreamRepository.fetchStreamAndBind("C2001", "bc-x", "st-gone", token!!, "client", {}, { failures++ })
        waitUntil("both failures") { failures == 2 }
    }
}
