/*
 * Tells, from the active network's transports, whether traffic goes over cellular data alone.
 */
package com.renbevan.basemodule.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetWorkUtils {

    /** Whether the phone is online through the mobile network only (no Wi-Fi or cable). */
    fun isOnlyMobileNet(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives no capabilities, and so false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // A network reporting both cellular and Wi-Fi transports counts as not mobile-only.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
            !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
            !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
