// Stand-in for androidx.work.WorkerParameters: what a worker is built with.
package androidx.work

class WorkerParameters internal constructor(internal val inputData: Data)
