/*
 * Stand-in for Play services' location service (the Google Play services app on a phone, which can't
 * run on the JVM): a Robolectric shadow of LocationServices, named in robolectric.properties. Its
 * fused location answers the device's last fix from Android's LocationManager (Robolectric's location
 * shadow is the phone's radios). Its geofencing keeps each added geofence with its PendingIntent,
 * follows the device's fixes (a passive LocationManager listener) and, when a fix crosses a kept
 * geofence's circle (or at registration, as the request's initial trigger asks), sends the
 * PendingIntent with the transition, the geofence and the fix in the extras GeofencingEvent.fromIntent
 * reads.
 */
package standin

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

@Implements(LocationServices::class)
class ShadowLocationServices {
    /** A kept geofence, where it reports, its request's initial trigger, and whether the last fix was inside (null: no fix yet). */
    private class Kept(val geofence: Geofence, val intent: PendingIntent, val initialTrigger: Int, var inside: Boolean? = null)

    /** One device's geofencing (a new application is a new device); it works on the main thread, as the app's callbacks do. */
    private class Geofencing(val app: Context) {
        private val locations = app.getSystemService(LocationManager::class.java)!!
        private val main = Handler(Looper.getMainLooper())
        private val kept = LinkedHashMap<String, Kept>()

        init {
            locations.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f,
                LocationListener { fix -> kept.values.toList().forEach { follow(it, fix) } }, Looper.getMainLooper())
        }

        fun add(request: GeofencingRequest, intent: PendingIntent) = main.post {
            val fix = locations.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            for (geofence in request.geofences) {
                val added = Kept(geofence, intent, request.initialTrigger)
                kept[geofence.requestId] = added
                if (fix != null) follow(added, fix)
            }
        }

        fun remove(ids: List<*>) = main.post { kept.keys.removeAll(ids.toSet()) }

        /** The first fix reports what the initial trigger asks for (its bits are the transitions'), later ones each crossing. */
        private fun follow(kept: Kept, fix: Location) {
            val geofence = kept.geofence
            val distance = FloatArray(1).also { Location.distanceBetween(fix.latitude, fix.longitude, geofence.latitude, geofence.longitude, it) }[0]
            val inside = distance < geofence.radius
            if (inside == kept.inside) return
            val asked = if (kept.inside == null) kept.initialTrigger else geofence.transitionTypes
            kept.inside = inside
            // Only enter and exit are sent, at once; a geofence's dwell transition, loitering
            // delay and expiration are ignored here, unlike Play services.
            val transition = if (inside) Geofence.GEOFENCE_TRANSITION_ENTER else Geofence.GEOFENCE_TRANSITION_EXIT
            if (transition and asked and geofence.transitionTypes == 0) return
            kept.intent.send(app, 0, event(geofence, transition, fix))
        }
    }

    companion object {
        private var geofencing: Geofencing? = null

        /** What Play services sends for [geofence]'s [transition] at [fix]: the extras GeofencingEvent.fromIntent reads. */
        @JvmStatic
        fun event(geofence: Geofence, transition: Int, fix: Location?): Intent {
            val parcel = Parcel.obtain()
            (geofence as Parcelable).writeToParcel(parcel, 0)
            val bytes = parcel.marshall().also { parcel.recycle() }
            return Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
                .putExtra("com.google.android.location.intent.extra.triggering_location", fix)
        }

        /**
         * Only getLastLocation is answered, as an already completed Task with the passive
         * provider's last known fix; any other client call throws IllegalStateException, whereas
         * Play services serves them.
         */
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = client { name, _ ->
            check(name == "getLastLocation") { name }
            Tasks.forResult(activity.getSystemService(LocationManager::class.java)!!.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER))
        }

        @JvmStatic
        @Implementation
        fun getGeofencingClient(context: Context): GeofencingClient {
            val app = context.applicationContext
            val device = geofencing?.takeIf { it.app === app } ?: Geofencing(app).also { geofencing = it }
            return client { name, args ->
                when (name) {
                    "addGeofences" -> device.add(args[0] as GeofencingRequest, args[1] as PendingIntent)
                    "removeGeofences" -> device.remove(args[0] as List<*>)
                    else -> error(name)
                }
                // Every call succeeds at once, before the posted add or remove has run, and
                // removing by PendingIntent throws ClassCastException; Play services can fail an
                // add and accepts removal by PendingIntent.
                Tasks.forResult<Void>(null)
            }
        }

        /** The client interface [T], answering the calls the app makes. */
        private inline fun <reified T> client(crossinline answer: (String, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: arrayOf()) } as T
    }
}
