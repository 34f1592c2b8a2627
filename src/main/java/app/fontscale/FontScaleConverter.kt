package app.fontscale

import kotlin.math.abs
import kotlin.math.sign

/**
 * Maps sp to dp through a piecewise-linear table. fromSpValues must be sorted ascending for the
 * binary search, and each entry pairs with the toDpValues entry at the same index.
 */
class FontScaleConverter(private val fromSpValues: FloatArray, private val toDpValues: FloatArray) : ScaleConverter {
    init {
        if (((fromSpValues.size != toDpValues.size) || fromSpValues.isEmpty())) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }

    /**
     * @param value the dp value to be converted to sp.
     * @return returns the sp based on the passed dp value.
     */
    override fun convertDpToSp(value: Float): Float {
        return interpolateLinear(value, toDpValues, fromSpValues)
    }

    /**
     * @param value the sp value to be converted to dps.
     * @return returns the dp based on the passed sp value.
     */
    override fun convertSpToDp(value: Float): Float {
        return interpolateLinear(value, fromSpValues, toDpValues)
    }

    /**
     * Hashes array contents rather than identity, so it matches equals for converters built from
     * equal tables.
     */
    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other == null -> return false
            other !is FontScaleConverter -> return false
            fromSpValues.contentEquals(other.fromSpValues) && toDpValues.contentEquals(other.toDpValues) -> return true
            else -> return false
        }
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
            "fromSpValues=" + fromSpValues.contentToString() +
            ", toDpValues=" + toDpValues.contentToString() +
            '}'
    }

    companion object {
        /**
         * Interpolate the provided x and y values using a linear interpolation.
         * Uses a binary search to locate the indices used for interpolation.
         */
        private fun interpolateLinear(value: Float, x: FloatArray, y: FloatArray): Float {
            // The lookup uses the magnitude and puts the sign back at the end, so negative input
            // mirrors positive input.
            val absoluteValue = abs(value)
            val sign = sign(value)
            // Use a binary search to find where we are in the graph.
            val xIndex = x.binarySearch(absoluteValue)

            // Map position to the transformed scale.
            val mappedValue: Float
            if (xIndex >= 0) {
                // Exact value.
                mappedValue = y[xIndex]
            } else {
                // Binary search index is (-(insertion point) - 1).
                // Convert back to the insertion point.
                val insertIndex = -(xIndex + 1)

                // Special cases for above the last point and below the first point.
                if ((insertIndex - 1) >= (x.size - 1)) {
                    // Input is past the last point, so the value is extrapolated from that point's
                    // ratio.
                    val baseline = x[x.size - 1]
                    val scale = y[y.size - 1]
                    // Past the last point, scale the signed value by the last point's ratio.
                    if (baseline == 0.0f) {
                        // A zero last x would divide by zero, so the result is 0 instead.
                        return 0.0f
                    }
                    // Uses the signed value directly, so the sign is not applied again. For
                    // example, a last point of (100, 200) maps 150 to 300 and -150 to -300.
                    return value * (scale / baseline)
                } else {
                    var xBelow = 0.0f
                    val xAbove: Float
                    val yBelow: Float
                    val yAbove: Float
                    // Input is below the first point, so interpolation runs from the origin (0, 0)
                    // to the first point.
                    if ((insertIndex - 1) == -1) {
                        xAbove = x[0]
                        yBelow = 0.0f
                        yAbove = y[0]
                    } else {
                        xBelow = x[insertIndex - 1]
                        xAbove = x[insertIndex]
                        yBelow = y[insertIndex - 1]
                        yAbove = y[insertIndex]
                    }

                    // Interpolate a value.
                    mappedValue = Interpolation.interpolate(yBelow, yAbove, xBelow, xAbove, absoluteValue)
                }
            }
            // Map scale back into original units.
            return sign * mappedValue
        }
    }
}
