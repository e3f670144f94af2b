/*
 * Reports whether the device has a network connection, using NetworkCapabilities from Android 6
 * onward and the older NetworkInfo before that.
 */
package collage2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkUtil {
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A missing service, no active network or null capabilities all give false; otherwise
            // a Wi-Fi, cellular or Ethernet transport counts as available.
            val activeNetwork = connectivityManager?.getNetworkCapabilities(connectivityManager.getActiveNetwork()) ?: return false
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            val networkInfo = connectivityManager?.activeNetworkInfo ?: return false
            // Wi-Fi must be connected, a mobile network counts without checking isConnected, and
            // any other type gives false.
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                networkInfo.isConnected
            } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                true
            } else {
                false
            }
        }
    }
}
