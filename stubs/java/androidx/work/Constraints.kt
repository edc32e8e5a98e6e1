// Stand-in for androidx.work.Constraints: the network a request waits for.
package androidx.work

import android.content.Context
import android.net.ConnectivityManager

class Constraints private constructor(private val requiredNetworkType: NetworkType) {
    @Suppress("DEPRECATION")
    internal fun areMet(context: Context) = requiredNetworkType == NetworkType.NOT_REQUIRED ||
        context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true

    class Builder {
        private var networkType = NetworkType.NOT_REQUIRED

        fun setRequiredNetworkType(networkType: NetworkType) = apply { this.networkType = networkType }

        fun build() = Constraints(networkType)
    }

    internal companion object {
        val NONE = Builder().build()
    }
}
