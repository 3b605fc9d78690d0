/*
 * Shared setup for the member app's Robolectric tests. freshStart clears static singletons that
 * outlive a test in the same JVM, starts the StandIns server, and resets the session and network
 * config. storeSignedInUser then signs in through the API and writes the user's ids to
 * preferences. Screens launched with start are kept in a list so endScreens can close them.
 * settle, startedActivity and visible let tests wait for asynchronous requests by advancing the
 * main looper's clock and then read the result.
 */
package com.milevo.tosatcam_member

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.config.NetworkConfig
import com.milevo.toastcamcore.net.service.AuthService
import com.milevo.tosatcam_member.activity.IntroActivity
import com.milevo.tosatcam_member.common.UserSession
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandIns
import java.time.Duration

/** What the intro screen's tests share: a fresh stand-in server, a stored user, the launch and the wait. */
object IntroTestSupport {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Must run before a test's first screen. Robolectric creates a new application for each test,
     * but the nulled static fields would otherwise keep objects tied to an earlier one.
     */
    fun freshStart() {
        // the view models' factory keeps the first test's application in a static field
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // and EventBus the screens that earlier tests left resumed
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // and the beacon library the regions that earlier tests' screens left ranging
        org.altbeacon.beacon.BeaconManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        StandIns.start()
        com.pridalio.android.paycoid.PaycoIdTestBase.freshSdk(context)
        UserSession.clearInstance()
        NetworkConfig.init(context)
    }

    /** A user who signed in on an earlier start: the session cookie and the user ids are stored. */
    fun storeSignedInUser(token: String = "tok-staff1001", signIn: Boolean = true) {
        // execute() runs the sign-in call synchronously, so it has finished before the session is
        // written. With signIn false, only the stored ids are written.
        if (signIn) (API.createService(AuthService::class) as AuthService).signIn("PAYCO_ID", token).execute()
        UserSession.getInstance().apply {
            userName = "sta***01"
            userNumber = "staff1001"
            savePreferences(context)
        }
        // The in-memory instance is dropped after saving. Code under test then loads the user from
        // preferences, as on a new start.
        UserSession.clearInstance()
    }

    /**
     * This lives in an object, so the list outlives a single test; only endScreens removes
     * entries.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Starts [type]'s screen, kept so that [endScreens] ends it. */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }

    /** Ends the screens a test started, as leaving them does: their timers and subscriptions stop. */
    fun endScreens(intros: Boolean = false) = screens.filter { !intros || it.get() is IntroActivity }.forEach {
        // filter builds a copy first, so removing entries from screens inside forEach is allowed.
        // With intros true, screens of other types stay listed for a later call.
        it.close()
        screens -= it
    }

    /** Starts the intro; the one started before it is gone, as a finished screen is. */
    fun launch(intent: Intent = Intent(context, IntroActivity::class.java)): IntroActivity {
        // Closes any earlier intro first, so only one IntroActivity is alive at a time.
        endScreens(intros = true)
        return start(IntroActivity::class.java, intent).get()
    }

    /** Runs the main looper (time included) while the app's requests complete, until [done] or 10 s. */
    fun settle(done: () -> Boolean = { false }) {
        // Up to 200 rounds. Each round advances the looper clock by 100 ms, checks done, then
        // sleeps 50 ms of real time for background threads. done is checked after the first
        // advance, even if it is already true. On timeout the method just returns, so the caller's
        // assertions report the failure.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** The screen the app started next (taken off the list), after waiting for one. */
    fun startedActivity(activity: Activity, wait: () -> Boolean = { false }): String? {
        // peek leaves the intent queued, so nextStartedActivity below still takes it. If wait
        // turns true first, the result can be null.
        settle { wait() || shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    /**
     * Throws if the view is missing. INVISIBLE and GONE both count as not visible, and the
     * parents' visibility is not checked.
     */
    fun visible(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.visibility == View.VISIBLE
}
