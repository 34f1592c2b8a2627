package paywall.slides

import android.app.Activity
import androidx.annotation.DimenRes
import androidx.viewpager2.widget.ViewPager2

/**
 * Page-change callback of the paywall pager. The dots follow the pager on their own, so the page
 * changes need nothing more here.
 */
class SlideScrollListener(
    private val activity: Activity,
    @DimenRes private val spacingRes: Int
) : ViewPager2.OnPageChangeCallback()
