package markers

import androidx.annotation.ArrayRes

/** Something that has its own entry in the per-category string arrays. */
interface Imageable {
    /**
     * arrayRes picks the array; each implementer picks its own entry in it.
     */
    fun getLabel(@ArrayRes arrayRes: Int): String
}
