/*
 * Asks the access server whether the phone shares a network with the shop's camera and turns the
 * answer into one of two callbacks. The request is enqueued, so neither callback runs inside
 * check; it runs later, once per call.
 */
package com.milevo.toastcamcore.access.trigger

import com.milevo.toastcamcore.access.getAccessApi
import com.milevo.toastcamcore.access.model.BeaconItem
import com.milevo.toastcamcore.net.model.CompareIp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Presence by Wi-Fi: the access server compares the address the phone reaches it from with the
 * network of the shop's camera. A failed request counts as no match.
 */
internal object WifiEntryChecker {
    fun check(item: BeaconItem, onMatch: () -> Unit, onNoMatch: () -> Unit) {
        getAccessApi().compareIp(item).enqueue(object : Callback<CompareIp> {
            override fun onResponse(call: Call<CompareIp>, response: Response<CompareIp>) {
                // An error status, a missing body or same=false all lead to onNoMatch.
                if (response.isSuccessful && response.body()?.same == true) onMatch() else onNoMatch()
            }

            override fun onFailure(call: Call<CompareIp>, t: Throwable) {
                onNoMatch()
            }
        })
    }
}
