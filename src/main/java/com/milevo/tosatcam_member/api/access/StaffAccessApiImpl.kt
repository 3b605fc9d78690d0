/*
 * Implements the access engine's server interface with the staff access endpoints, built from
 * API.instance on each call. reportAccess and compareIp return unsent Calls for the caller to run.
 * fetchAccessPoint enqueues its own call and routes the outcome to one of its two callbacks.
 */
package com.milevo.tosatcam_member.api.access

import com.milevo.toastcamcore.access.AccessApi
import com.milevo.toastcamcore.access.model.BeaconItem
import com.milevo.toastcamcore.access.store.AccessLog
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.AccessType
import com.milevo.toastcamcore.net.ETER
import com.milevo.toastcamcore.net.model.AccessPoint
import com.milevo.toastcamcore.net.model.CompareIp
import com.milevo.toastcamcore.net.model.StaffAccess
import com.milevo.tosatcam_member.api.getStaffAccessApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/** The access engine's server calls, made with the staff access endpoints of the API server. */
object StaffAccessApiImpl : AccessApi {
    /**
     * The log's boolean and numeric access type become the server's enums, and the platform is
     * always sent as "android".
     */
    override fun reportAccess(log: AccessLog): Call<StaffAccess> = getStaffAccessApi(API.instance).postAccessAlarm(
        log.time, log.shopId, ETER.fromBoolean(log.isEnter), AccessType.fromValue(log.accessType), "android"
    )

    override fun compareIp(item: BeaconItem): Call<CompareIp> = getStaffAccessApi(API.instance).checkIp(item.targetId, item.cameraId)

    /** A reply other than 2xx with a body is a failure. */
    override fun fetchAccessPoint(onSuccess: (AccessPoint) -> Unit, onFailure: (Throwable) -> Unit) {
        getStaffAccessApi(API.instance).fetchTargetCameras().enqueue(object : Callback<AccessPoint> {
            override fun onResponse(call: Call<AccessPoint>, response: Response<AccessPoint>) {
                val body = response.body()
                // A 2xx reply with no body also fails, wrapped in HttpException with that
                // response's code, so a 204 reaches onFailure.
                if (response.isSuccessful && body != null) onSuccess(body) else onFailure(HttpException(response))
            }

            override fun onFailure(call: Call<AccessPoint>, t: Throwable) {
                // Network and conversion errors are passed on unchanged.
                onFailure(t)
            }
        })
    }
}
