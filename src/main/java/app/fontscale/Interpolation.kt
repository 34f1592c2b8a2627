package app.fontscale

object Interpolation {
    /**
     * Maps [value] from the range [inA]..[inB] onto [outA]..[outB]. Values outside the input range
     * are clamped to its ends first.
     */
    fun interpolate(outA: Float, outB: Float, inA: Float, inB: Float, value: Float): Float {
        val fraction = ((value - inA) / (inB - inA)).coerceIn(0f, 1f)
        return outA + (outB - outA) * fraction
    }
}
