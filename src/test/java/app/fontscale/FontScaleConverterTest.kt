/*
 * Checks FontScaleConverter's table lookup from sp to dp and back, and its equality by table
 * contents.
 */
package app.fontscale

import org.junit.Assert.assertEquals
import org.junit.Test

class FontScaleConverterTest {

    @Test
    fun mapsSpToDpThroughTheTableAndBack() {
        val converter = FontScaleConverter(floatArrayOf(10f, 20f, 100f), floatArrayOf(15f, 25f, 150f))

        // Points on the table map straight to their dp entries.
        assertEquals(25f, converter.convertSpToDp(20f), 0.001f)
        assertEquals(20f, converter.convertSpToDp(15f), 0.001f)
        // 60 lies halfway between 20 and 100, so the result lies halfway between 25 and 150: 87.5.
        assertEquals(87.5f, converter.convertSpToDp(60f), 0.001f)
        // Past either end, the value is scaled by the end entry's ratio, 1.5: 5 gives 7.5 and 200
        // gives 300. Negative input mirrors the positive case.
        assertEquals(7.5f, converter.convertSpToDp(5f), 0.001f)
        assertEquals(300f, converter.convertSpToDp(200f), 0.001f)
        assertEquals(-20f, converter.convertSpToDp(-15f), 0.001f)
        assertEquals(15f, converter.convertDpToSp(20f), 0.001f)
        assertEquals(converter, FontScaleConverter(floatArrayOf(10f, 20f, 100f), floatArrayOf(15f, 25f, 150f)))
    }
}
