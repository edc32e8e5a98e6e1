// Stand-in for androidx.work.ExistingWorkPolicy: the policy the app uses (a new chain replaces the pending one).
package androidx.work

enum class ExistingWorkPolicy { REPLACE }
