/*
 * Sorts the active network that ConnectivityManager reports, through the Context given at
 * construction, into the integer codes listed on getNetworkType.
 */
package com.milevo.tosatcam_member.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    public Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    // 0: none/unknown, 1: Wi-Fi or Ethernet, 2: mobile or Bluetooth, 3: WiMAX
    public int getNetworkType() {
        int networkType = 0;
        // No active network gives 0, and so does any active type outside the three branches, such
        // as VPN.
        if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info.getType() == ConnectivityManager.TYPE_WIMAX)
                networkType = 3;//WIMAX
            else if (info.getType() == ConnectivityManager.TYPE_ETHERNET || info.getType() == ConnectivityManager.TYPE_WIFI)
                networkType = 1;
            else if (info.getType() == ConnectivityManager.TYPE_MOBILE || info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                networkType = 2;
            }
        }
        return networkType;
    }
}
