// Stand-in for androidx.work.NetworkType.
package androidx.work

enum class NetworkType { NOT_REQUIRED, CONNECTED }
