package app.ui.progress

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import com.valdetec.coinscanneridentifierapp24.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProgressViewsTest {

    @Test
    fun createsARoundedPercentBarThatFillsItsRow() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App)
        val bar = ProgressViews.create(context, Color.RED, Color.BLUE)

        assertEquals(100, bar.max)
        assertEquals(bar.trackThickness / 2, bar.trackCornerRadius)
        assertArrayEquals(intArrayOf(Color.RED), bar.indicatorColor)
        assertEquals(Color.BLUE, (bar.background as ColorDrawable).color)
        assertEquals(1f, (bar.layoutParams as LinearLayout.LayoutParams).weight)
    }
}
