/*
 * Starts the stand-in servers (see StandInServer) on this machine and points the app's settings at
 * them. Each area registers its routes here; runs and tests call start() before the app starts, and
 * each start begins from the data files again.
 */
package standin

object StandIns {
    /** The service's API server (users, shops, staff access, cameras, events, notices). */
    @JvmStatic
    lateinit var api: StandInServer
        private set

    /** The sign-in SDK's server (OAuth and member hosts). */
    @JvmStatic
    lateinit var signIn: StandInServer
        private set

    /** The video platform (its OAuth token endpoint and live-streaming API). */
    @JvmStatic
    lateinit var video: StandInServer
        private set

    @JvmStatic
    @Synchronized
    fun start() {
        stop()
        ApiData.reset()
        api = StandInServer("api")
        AccessRoutes.register(api)
        api.start()
        UserRoutes.register(api)
        ShopRoutes.register(api)
        CameraRoutes.register(api)
        com.milevo.toastcamcore.net.config.NetworkConfig.baseUrl = api.url()
        com.milevo.toastcamcore.net.config.NetworkConfig.webBaseUrl = api.url()
        signIn = StandInServer("signIn")
        SignInRoutes.register(signIn)
        signIn.start()
        com.pridalio.android.paycoid.auth.AuthConfig.setServerOverride(signIn.url())
        video = StandInServer("video")
        VideoRoutes.register(video)
        video.start()
        com.milevo.toastcamcore.net.config.NetworkConfig.googleAuthBaseUrl = video.url()
        com.milevo.toastcamcore.net.config.NetworkConfig.youTubeBaseUrl = video.url("/youtube/v3/")
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        if (::api.isInitialized) api.server.shutdown()
        if (::signIn.isInitialized) signIn.server.shutdown()
        if (::video.isInitialized) video.server.shutdown()
    }
}
