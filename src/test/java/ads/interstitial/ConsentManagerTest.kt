/*
 * Tests ConsentManager with PrineRelStorage's stored country deciding the region. The callbacks of
 * requestConsent append to events. A form is answered by clicking a button on the latest
 * AlertDialog. The one-argument overload reports only whether consent is required.
 */
package ads.interstitial

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import prinerel.sdk.base.PrineRelStorage

@RunWith(RobolectricTestRunner::class)
class ConsentManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = ArrayList<String>()

    init {
        // JUnit builds a new instance for each test method, so this clears PrineRelStorage's
        // static instance before every test.
        PrineRelStorage::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun request(isRetry: Boolean) = ConsentManager.requestConsent(
        { events.add("done") }, activity, isRetry,
        { events.add("consent $it") }, { code, _ -> events.add("error $code") })

    private fun answer(button: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Resetting lets a later assertNull tell whether the next request opened a new dialog.
        ShadowAlertDialog.reset()
    }

    private fun requiredIn(country: String): Boolean {
        PrineRelStorage.getInstance().setCountry(country)
        var required = false
        // The result is read straight after the call, so this relies on the callback running
        // synchronously.
        ConsentManager.requestConsent(activity) { required = it }
        return required
    }

    @Test
    fun consentIsAskedOnlyWhereTheRegionNeedsIt() {
        PrineRelStorage.initialize(activity)
        assertEquals(
            listOf(true, true, true, true, true, false, false),
            listOf("AT", "RO", "GB", "CH", "CA", "US", "AU").map { requiredIn(it) })

        PrineRelStorage.getInstance().setCountry("US")
        request(false)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("consent true", "done"), events)
    }

    @Test
    fun theFormAsksOnceThenAgainOnRetryAndTheAnswerIsTold() {
        PrineRelStorage.initialize(activity)
        PrineRelStorage.getInstance().setCountry("FR")
        request(false)
        assertEquals(emptyList<String>(), events)
        answer(DialogInterface.BUTTON_NEGATIVE)
        // After a refusal, a non-retry request shows no form and repeats the stored answer, giving
        // a second "consent false" and "done".
        request(false)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        request(true)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("consent false", "done", "consent false", "done", "consent true", "done"), events)

        // With the activity finishing, a retry ends in error code 1 and still calls the done
        // callback.
        activity.finish()
        request(true)
        assertEquals(listOf("error 1", "done"), events.takeLast(2))
    }
}
