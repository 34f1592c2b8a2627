/*
 * Drives RatingDialog through its placement counting and its rating outcomes. The test clicks
 * views in the latest Robolectric dialog and records each callback result as a (rated,
 * alreadyRated) pair.
 */
package rating

import adstyle.AdStyleConfig
import adstyle.RateIds
import android.app.Activity
import android.os.Looper
import android.view.View
import app.rating.dialog.SimpleRatingDialog
import callbacks.RatingCallback
import com.willy.ratingbar.BaseRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {
    private val results = mutableListOf<Pair<Boolean, Boolean>>()
    private val callback = object : RatingCallback {
        override fun onResult(rated: Boolean, alreadyRated: Boolean, version: Int) {
            results += rated to alreadyRated
        }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { AdStyleConfig.Builder(it.application).build() }

    private fun click(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun rate(stars: Int) {
        // The stars are the rating bar's children, so star n is child n - 1.
        ShadowDialog.getLatestDialog().findViewById<BaseRatingBar>(RateIds.ratingBar).getChildAt(stars - 1).performClick()
        click(RateIds.yesButton)
    }

    @Test
    fun placementShowsOnTheFirstThenEveryNthCallAndEachCallEnds() {
        // With arguments 2 and 4, the dialog shows on the 2nd call and again 4 calls later, on the
        // 6th. A dialog closed earlier is still the latest one, which is why isShowing is checked.
        val shown = (1..6).map {
            RatingDialog(activity, callback).show("main", 2, 4)
            val dialog = ShadowDialog.getLatestDialog()
            (dialog?.isShowing == true).also { if (it) click(RateIds.closeButton) }
        }
        assertEquals(listOf(false, true, false, false, false, true), shown)
        // Every call ends in exactly one callback, whether or not the dialog was shown.
        assertEquals(List(6) { false to false }, results)
    }

    @Test
    fun lowRatingEndsInTheCallbackHighRatingHandsToTheStoreThenNotAgain() {
        RatingDialog(activity, callback).show(true)
        // Three stars ends with the callback and starts no activity.
        rate(3)
        assertEquals(listOf(true to false), results)
        assertNull(shadowOf(activity.application).nextStartedActivity)

        RatingDialog(activity, callback).show(true)
        rate(5)
        // Five stars hands over to a SimpleRatingDialog, whose yes button opens the app's store
        // page.
        assertTrue(ShadowDialog.getLatestDialog() is SimpleRatingDialog)
        click(RateIds.yesButton)
        val store = shadowOf(activity.application).nextStartedActivity
        assertEquals("market://details?id=${activity.packageName}", store.dataString)
        assertEquals(listOf(true to false, true to false), results)

        RatingDialog(activity, callback).show(false)
        // The third callback is (false, true): nothing was rated this time, and a rating is
        // already recorded.
        assertEquals(false to true, results[2])
    }
}
