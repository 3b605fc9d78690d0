package com.milevo.toastcamcore.access

import com.milevo.toastcamcore.access.model.BeaconItem
import com.milevo.toastcamcore.access.store.AccessLog
import com.milevo.toastcamcore.net.model.AccessPoint
import com.milevo.toastcamcore.net.model.CompareIp
import com.milevo.toastcamcore.net.model.StaffAccess
import retrofit2.Call

/** The access server as the engine calls it; the program implements it and hands it to initAccessManager. */
interface AccessApi {
    /** Reports one enter or exit. */
    fun reportAccess(log: AccessLog): Call<StaffAccess>

    /** Whether the phone is on the network of the shop of [item]. */
    fun compareIp(item: BeaconItem): Call<CompareIp>

    /** The shops and their triggers. */
    fun fetchAccessPoint(onSuccess: (AccessPoint) -> Unit, onFailure: (Throwable) -> Unit)
}
