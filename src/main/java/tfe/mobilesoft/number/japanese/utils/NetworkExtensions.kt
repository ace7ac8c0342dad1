/*
 * Reports whether the device's active network uses Wi-Fi, cellular or Ethernet. On API 23 and
 * later it checks NetworkCapabilities; on older versions it checks the older NetworkInfo type.
 */
package tfe.mobilesoft.number.japanese.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getConnectivityManager(this)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        // When there is no active network or its capabilities are null, the function returns false
        // early.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                ?: return false

        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }

    } else {

        // Before API 23, a null activeNetworkInfo means the device is offline.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return false
        return when (activeNetworkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> true
            ConnectivityManager.TYPE_MOBILE -> true
            ConnectivityManager.TYPE_ETHERNET -> true
            else -> false
        }

    }


}

/**
 * The non-null cast throws if getSystemService returns null.
 */
fun getConnectivityManager(context: Context): ConnectivityManager =
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
