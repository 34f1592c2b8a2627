package app.fontscale

/** Converts between sp and dp for one font scale. */
interface ScaleConverter {
    /** Converts [value] in sp to dp. */
    fun convertSpToDp(value: Float): Float

    /** Converts [value] in dp to sp. */
    fun convertDpToSp(value: Float): Float
}
