// Stand-in for work-runtime-ktx's OneTimeWorkRequestBuilder.
package androidx.work

inline fun <reified W : ListenableWorker> OneTimeWorkRequestBuilder() = OneTimeWorkRequest.Builder(W::class.java)
