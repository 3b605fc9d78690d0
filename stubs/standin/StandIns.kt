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

    @JvmStatic
    @Synchronized
    fun start() {
        stop()
        ApiData.reset()
        api = StandInServer("api")
        api.start()
        CameraRoutes.register(api)
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        if (::api.isInitialized) api.server.shutdown()
    }
}
