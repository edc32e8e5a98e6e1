// Stand-in for androidx.work.Data: a worker's string inputs.
package androidx.work

class Data private constructor(private val values: Map<String, String?>) {
    fun getString(key: String): String? = values[key]

    class Builder {
        private val values = HashMap<String, String?>()

        fun putString(key: String, value: String?) = apply { values[key] = value }

        fun build() = Data(HashMap(values))
    }

    internal companion object {
        val EMPTY = Builder().build()
    }
}
