/*
 * Tests two things the app relies on under Robolectric. CookieStore keeps the session cookie
 * across NetworkConfig.init, and TaskManager posts each request's outcome to EventBus as a
 * TaskParam. Results collects every posted TaskParam through its subscriber, so the test can wait
 * on the count and read them in order.
 */
package com.milevo.tosatcam_member.taskrunner

import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.config.NetworkConfig
import com.milevo.toastcamcore.net.interceptor.CookieStore
import com.milevo.toastcamcore.net.service.AuthService
import com.milevo.tosatcam_member.IntroTestSupport.context
import com.milevo.tosatcam_member.IntroTestSupport.freshStart
import com.milevo.tosatcam_member.IntroTestSupport.settle
import com.milevo.tosatcam_member.task.params.ApiErrParam
import com.milevo.tosatcam_member.task.params.TaskParam
import com.milevo.tosatcam_member.taskrunner.queue.TaskManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.UserRoutes

/** The rules that auto-login and the background requests rest on: the kept session, the task results. */
@RunWith(RobolectricTestRunner::class)
class TaskRunnerAndSessionTest {
    class Results {
        /**
         * Filled in arrival order. It is registered on the default bus only inside the test's try
         * block.
         */
        val params = ArrayList<TaskParam>()

        @Subscribe
        fun onTask(param: TaskParam) {
            params += param
        }
    }

    @Before
    fun setUp() = freshStart()

    @Test
    fun sessionCookieSurvivesARestartAndLogoutDropsIt() {
        (API.createService(AuthService::class) as AuthService).signIn("PAYCO_ID", "tok-staff1001").execute()
        val session = CookieStore.getCookieValue(UserRoutes.SESSION_COOKIE)!!
        // After clear(false) and a new init, the same session value is read back. After
        // clear(true) and a new init, nothing is left.
        CookieStore.clear(false)
        NetworkConfig.init(context)
        assertEquals(session, CookieStore.getCookieValue(UserRoutes.SESSION_COOKIE))

        CookieStore.clear(true)
        NetworkConfig.init(context)
        assertFalse(CookieStore.isNotEmpty())
    }

    /** A reply posts the same task type with its JSON; an HTTP error or a body that isn't JSON posts an ApiErrParam. */
    @Test
    fun taskResultsAndErrorParams() {
        val results = Results()
        EventBus.getDefault().register(results)
        try {
            MockWebServer().use { server ->
                server.enqueue(MockResponse().setBody("{\"code\":\"ok\",\"userId\":\"staff1001\"}"))
                // Replies are served in queue order: a JSON body, then an HTTP 500, then a success
                // whose body is not JSON.
                server.enqueue(MockResponse().setResponseCode(500).setBody("boom"))
                server.enqueue(MockResponse().setBody("not json"))
                // Points the client at the mock server for the three requests.
                NetworkConfig.baseUrl = server.url("/").toString()
                for (i in 1..3) {
                    TaskManager.getInstance().requestTask13()
                    // Waits for each result before sending the next request, so the params line up
                    // with the queued replies.
                    settle { results.params.size == i }
                }
            }
        } finally {
            // Unregistered even if a request fails, so Results never receives another test's
            // events.
            EventBus.getDefault().unregister(results)
        }
        // Destructuring needs at least three params; any beyond the third are ignored.
        val (ok, httpError, notJson) = results.params
        assertEquals(13, ok.functionType)
        assertEquals("staff1001", JSONObject(ok.jsonString).getString("userId"))
        assertFalse(ok is ApiErrParam)

        httpError as ApiErrParam
        // The error carries function type 13 and the HTTP status 500, and its message and JSON
        // string both hold the raw body.
        assertEquals(listOf(41, 13, 500), listOf(httpError.type, httpError.functionType, httpError.vCode))
        assertEquals("boom", httpError.eMsg)
        assertEquals("boom", httpError.jsonString)

        assertTrue(notJson is ApiErrParam)
        // A body that is not JSON also becomes an ApiErrParam, with vCode 0 rather than the
        // reply's success status.
        assertEquals(listOf(41, 13, 0), listOf(notJson.type, notJson.functionType, (notJson as ApiErrParam).vCode))
    }
}
