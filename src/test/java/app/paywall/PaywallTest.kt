package app.paywall

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.purchase.AdsSettings
import app.support.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.revenuecat.purchases.Purchases
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.valdetec.coinscanneridentifierapp24.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import paywall.slides.ChipItem
import premium.MenuItem
import premium.PremiumDialog
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_App)
        super.onCreate(savedInstanceState)
    }
}

@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: HostActivity

    @Before
    fun setUp() {
        reset()
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    /** The billing stand-in and the flag are process-wide: other tests find them unpaid. */
    @After
    fun reset() {
        Purchases.grantedEntitlements.clear()
        AdsSettings.setSubscribed(false)
    }

    /** The config MyApplication builds, plus two slides. */
    private fun manager() = SubscriptionManager(app, R.string.subscription_key, "premium").setDesignConfiguration(
        TileConfig(app).setBackgroundRes(R.drawable.img_ad_free).setBadgeColor(android.R.color.white)
            .setOverlayRes(R.drawable.img_more).setSubtitleColor(R.color.paywall_subtitle).setEnabled(false)
            .setVisible(true).setDrawableRes(R.drawable.img_paywall).setEmptyRes(R.drawable.img_privacy_policy)
            .setFeatures(R.string.paywall_feature_1, R.string.paywall_feature_2, R.string.paywall_feature_3)
            .setItems(arrayOf(ChipItem(R.drawable.img_more, R.string.paywall_feature_1), ChipItem(R.drawable.img_more, R.string.paywall_feature_2)))
    )

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A tap as the scale-click listeners take it (touch down and up, past their 500 ms guard). */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    private fun text(dialog: android.app.Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    private fun logged(name: String) = FirebaseAnalytics.events.any { it.name == name }

    private fun storedStatus() = AppPreferences(app).isSubscribed()

    private fun showPaywall(onDismiss: DialogInterface.OnDismissListener? = null): PaywallDialog {
        manager().show(activity, "home_start", onDismiss = onDismiss)
        idle()
        return ShadowDialog.getLatestDialog() as PaywallDialog
    }

    @Test
    fun paywallListsTheOfferingWithFormattedTextsAndCloseRunsOnDismiss() {
        var dismissed = false
        val dialog = showPaywall { dismissed = true }
        assertTrue(dialog.isShowing)
        assertTrue(logged("paywall_seen_by_home_start"))

        assertEquals("Coin Scanner", text(dialog, ViewIds.viewIdBlockJ))
        assertEquals("Yearly", text(dialog, ViewIds.viewIdTwentyFive))
        assertEquals("$29.99", text(dialog, ViewIds.viewIdBlockB))
        assertEquals("$29.99 / year", text(dialog, ViewIds.viewIdBlockC))
        assertEquals(3, dialog.findViewById<LinearLayout>(ViewIds.viewIdTwentyTwo).childCount)
        assertEquals(2, dialog.findViewById<ViewPager2>(ViewIds.viewIdNineteen).adapter!!.itemCount)
        // One dot per slide, in the indicator's row.
        assertEquals(2, (dialog.findViewById<DotsIndicator>(ViewIds.viewIdTwentyFour).getChildAt(0) as LinearLayout).childCount)

        // Plans from the offering; the monthly one carries the (enabled) secondary badge.
        val list = dialog.findViewById<RecyclerView>(ViewIds.viewIdBlockF)
        assertEquals(2, list.childCount)
        val monthly = list.getChildAt(1)
        assertEquals("Monthly", monthly.findViewById<TextView>(ViewIds.productTitle).text.toString())
        assertEquals("$4.99", monthly.findViewById<TextView>(ViewIds.productPrice).text.toString())
        assertEquals("Popular", monthly.findViewById<TextView>(ViewIds.productBadge).text.toString())
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(ViewIds.productBadge).visibility)

        // Choosing the monthly plan moves the price texts with it.
        monthly.performClick()
        idle()
        assertEquals("$4.99 / month", text(dialog, ViewIds.viewIdBlockC))

        tap(dialog.findViewById(ViewIds.viewIdEighteen))
        assertFalse(dialog.isShowing)
        assertTrue(dismissed)
    }

    @Test
    fun unpaidPurchaseAndRestoreAreRefusedAndStoredAsUnsubscribed() {
        AppPreferences(app).setSubscriptionStatus(true)
        AdsSettings.setSubscribed(true)
        val dialog = showPaywall()
        // The check at start overrides the stored state with the store's answer.
        assertFalse(AdsSettings.isSubscribed())
        assertFalse(storedStatus())

        tap(dialog.findViewById(ViewIds.viewIdTwenty))
        assertEquals("The purchase could not be completed", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertFalse(AdsSettings.isSubscribed())

        tap(dialog.findViewById(ViewIds.viewIdBlockH))
        assertEquals("No active subscription was found", ShadowToast.getTextOfLatestToast())
        assertTrue(logged("paywall_restore_subscribed_false"))
        assertFalse(AdsSettings.isSubscribed())
        assertFalse(storedStatus())
    }

    @Test
    fun paidEntitlementUnlocksOnPurchaseAndSkipsThePaywallAfterwards() {
        val dialog = showPaywall()
        Purchases.grantedEntitlements += "premium"
        tap(dialog.findViewById(ViewIds.viewIdTwenty))
        assertEquals("Your subscription is active", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        assertTrue(AdsSettings.isSubscribed())
        assertTrue(storedStatus())

        var dismissed = false
        manager().show(activity, "toolbar_premium", onDismiss = { dismissed = true })
        assertTrue(dismissed)
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun premiumMenuNavigatesAndStoresTheComment() {
        val ran = BooleanArray(6)
        val titles = intArrayOf(R.string.paywall_title_weekly, R.string.paywall_title_monthly, R.string.paywall_title_yearly,
            R.string.paywall_title_lifetime, R.string.paywall_title_two_months, R.string.paywall_title_six_months)
        val manager = manager()
        fun open(): PremiumDialog {
            manager.showMenu(activity, *Array(6) { i -> MenuItem(titles[i]) { ran[i] = true } })
            idle()
            return ShadowDialog.getLatestDialog() as PremiumDialog
        }
        for (i in 0 until 6) {
            val dialog = open()
            val menu = dialog.findViewById<LinearLayout>(ViewIds.viewIdNine)
            assertEquals(2, menu.childCount)
            val link = (menu.getChildAt(i / 3) as LinearLayout).getChildAt(i % 3) as TextView
            assertEquals(app.getString(titles[i]), link.text.toString())
            tap(link)
            assertTrue(ran[i])
            assertTrue(logged("clicked_premium_" + app.resources.getResourceEntryName(titles[i])))
            assertFalse(dialog.isShowing)
        }

        val dialog = open()
        assertEquals("Coin Scanner", text(dialog, ViewIds.viewIdTwelve))
        assertEquals(3, dialog.findViewById<LinearLayout>(ViewIds.viewIdSix).childCount)
        assertEquals("Thank you for supporting Coin Scanner", text(dialog, ViewIds.viewIdFive))
        tap(dialog.findViewById(ViewIds.viewIdSeven))
        assertEquals("https://play.google.com/store/account/subscriptions?package=${app.packageName}",
            shadowOf(activity).nextStartedActivity.dataString)
        tap(dialog.findViewById(ViewIds.viewIdTen))
        assertEquals("Please write a comment first", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertNull(FirebaseDatabase.getInstance().values.keys.firstOrNull { it.startsWith("user-comments/") })

        dialog.findViewById<EditText>(ViewIds.viewIdFour).setText("More coins please")
        tap(dialog.findViewById(ViewIds.viewIdTen))
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        val written = FirebaseDatabase.getInstance().values.filterKeys { it.startsWith("user-comments/") }
        assertEquals(listOf("More coins please"), written.values.toList())
        assertEquals("More coins please", PreferencesStore(app).comment)
        // The next menu prefills the saved comment under the other send label.
        assertEquals("More coins please", open().findViewById<EditText>(ViewIds.viewIdFour).text.toString())
        assertEquals("Update comment", text(ShadowDialog.getLatestDialog(), ViewIds.viewIdTen))
    }
}
