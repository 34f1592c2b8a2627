/*
 * Drives the paywall and the premium menu through MainActivity under Robolectric. Billing
 * entitlements, logged analytics events and database writes are process-wide objects. setUp clears
 * the events and the storage singleton, and reset empties the entitlements and the subscribed
 * flag, so each test starts unpaid unless it grants premium itself. The helpers start MainActivity
 * and drain the main looper, fetch the latest dialog, and tap a view with a down/up pair after
 * moving the clock forward. The tests cover the offering list and price texts, refused and granted
 * purchases, the video player across surface loss, and the premium menu's navigation, store link
 * and comment sending.
 */
package app.paywall

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.purchase.AdsSettings
import app.support.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.revenuecat.purchases.Purchases
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import menu.HomeMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import premium.PremiumDialog
import prinerel.sdk.base.PrineRelStorage
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A fresh process: no event logged, no region stored (so closing the paywall asks no consent). */
    @Before
    fun setUp() {
        FirebaseAnalytics.events.clear()
        // Reflection nulls the private singleton field, so the next access builds a fresh storage
        // instance.
        PrineRelStorage::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The billing stand-in and the flag are process-wide: other tests find them unpaid. */
    @After
    fun reset() {
        Purchases.grantedEntitlements.clear()
        AdsSettings.setSubscribed(false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A tap as the scale-click listeners take it (touch down and up, past their 500 ms guard). */
    private fun tap(view: View) {
        // Several taps in one test would otherwise fall inside the listeners' guard window; moving
        // the clock forward one second first puts every tap past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val t = SystemClock.uptimeMillis()
        // Both events carry the same down time t, and the up comes 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    private fun text(dialog: android.app.Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    /**
     * Matches events by name only; their parameters are not checked.
     */
    private fun logged(name: String) = FirebaseAnalytics.events.any { it.name == name }

    private fun storedStatus() = AppPreferences(app).isSubscribed()

    /** MainActivity as the launcher starts it; unpaid, it opens with the home_start paywall. */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * The cast fails when the latest dialog is of another kind, for example when no paywall
     * opened.
     */
    private fun paywall() = ShadowDialog.getLatestDialog() as PaywallDialog

    @Test
    fun homePaywallListsTheOfferingWithFormattedTextsAndClosesOnItsButton() {
        main()
        val dialog = paywall()
        assertTrue(dialog.isShowing)
        // Showing the paywall at start logs an event named after its placement.
        assertTrue(logged("paywall_seen_by_home_start"))

        assertEquals("Coin Scanner", text(dialog, ViewIds.paywallTitle))
        assertEquals("Yearly", text(dialog, ViewIds.paywallPlanTitle))
        assertEquals("$29.99", text(dialog, ViewIds.paywallPrice))
        assertEquals("$29.99 / year", text(dialog, ViewIds.paywallPriceDetail))
        // Five feature rows are shown under the price.
        assertEquals(5, dialog.findViewById<LinearLayout>(ViewIds.paywallFeatures).childCount)

        // Plans from the offering; the monthly one carries the (enabled) secondary badge.
        val list = dialog.findViewById<RecyclerView>(ViewIds.paywallProducts)
        // The offering's two packages: yearly first, monthly second. Only the monthly row shows
        // the badge; the yearly row's badge is GONE.
        assertEquals(2, list.childCount)
        val monthly = list.getChildAt(1)
        assertEquals("Monthly", monthly.findViewById<TextView>(ViewIds.productTitle).text.toString())
        assertEquals("$4.99", monthly.findViewById<TextView>(ViewIds.productPrice).text.toString())
        assertEquals("Popular", monthly.findViewById<TextView>(ViewIds.productBadge).text.toString())
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(ViewIds.productBadge).visibility)

        // Choosing the monthly plan moves the price texts with it.
        monthly.performClick()
        idle()
        assertEquals("$4.99 / month", text(dialog, ViewIds.paywallPriceDetail))

        tap(dialog.findViewById(ViewIds.paywallClose))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun unpaidPurchaseAndRestoreAreRefusedAndStoredAsUnsubscribed() {
        // Both the stored preference and the in-memory flag start as subscribed, so the false
        // values below can only come from being overwritten, not from defaults.
        AppPreferences(app).setSubscriptionStatus(true)
        AdsSettings.setSubscribed(true)
        main()
        val dialog = paywall()
        // The check at start overrides the stored state with the store's answer.
        assertFalse(AdsSettings.isSubscribed())
        assertFalse(storedStatus())

        // No entitlement has been granted, so the purchase is refused with a toast, the dialog
        // stays open, and the flag stays false.
        tap(dialog.findViewById(ViewIds.paywallContinue))
        assertEquals("The purchase could not be completed", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertFalse(AdsSettings.isSubscribed())

        // Restore also finds nothing, logs the false outcome event, and leaves both the flag and
        // the stored status unsubscribed.
        tap(dialog.findViewById(ViewIds.paywallRestore))
        assertEquals("No active subscription was found", ShadowToast.getTextOfLatestToast())
        assertTrue(logged("paywall_restore_subscribed_false"))
        assertFalse(AdsSettings.isSubscribed())
        assertFalse(storedStatus())
    }

    @Test
    fun paidEntitlementUnlocksOnPurchaseHidesTheProButtonAndSkipsThePaywallAfterwards() {
        val main = main()
        val dialog = paywall()
        // The entitlement is granted only after the paywall opened, so the start check saw an
        // unpaid user and the purchase tap alone flips the state.
        Purchases.grantedEntitlements += "premium"
        tap(dialog.findViewById(ViewIds.paywallContinue))
        assertEquals("Your subscription is active", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        assertTrue(AdsSettings.isSubscribed())
        assertTrue(storedStatus())
        // Once subscribed, the activity hides this container.
        assertEquals(View.GONE, main.binding.container.visibility)

        var dismissed = false
        // A paid user gets no new paywall: showPaywall calls the dismiss callback at once, and the
        // latest dialog is still the one from the purchase.
        main.showPaywall("toolbar_premium") { dismissed = true }
        assertTrue(dismissed)
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun theVideoGetsAFreshPlayerEachTimeItsSurfaceComesBack() {
        val players = mutableListOf<MediaPlayer>()
        // Records every MediaPlayer created, so the one made for the returning surface can be
        // found last.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        main()
        // The surface calls the platform makes as the paywall shows, and as the user leaves the
        // app and comes back to it.
        val video = paywall().findViewById<TextureView>(ViewIds.paywallVideo).surfaceTextureListener!!
        video.onSurfaceTextureAvailable(SurfaceTexture(0), 1, 1)
        video.onSurfaceTextureDestroyed(SurfaceTexture(0))
        video.onSurfaceTextureAvailable(SurfaceTexture(0), 1, 1)
        // The newest player must not be in END. If the released player from the destroyed surface
        // had been kept, it would be the last one here and in END.
        assertNotEquals(ShadowMediaPlayer.State.END, shadowOf(players.last()).state)
    }

    /** Settings, then its Manage subscription row (the fourth: Consent is left out where not needed). */
    private fun openPremiumMenu(main: MainActivity): PremiumDialog {
        // The settings button is clicked only while it is shown; after that, the recycler must
        // hold the settings rows.
        if (main.binding.button.isShown) main.binding.button.performClick()
        idle()
        // Index 3 is the fourth row, and the label check fails fast if the row order changes.
        val row = main.findViewById<RecyclerView>(R.id.recycler).getChildAt(3)
        assertEquals(app.getString(R.string.settings_subscription), row.findViewById<TextView>(R.id.label).text.toString())
        row.performClick()
        idle()
        return ShadowDialog.getLatestDialog() as PremiumDialog
    }

    /** Paid (the billing stand-in set so here): MainActivity opens without its paywall, and the premium menu. */
    private fun premiumMenu(): Pair<MainActivity, PremiumDialog> {
        // Granted before MainActivity starts, so its start check already finds the user paid.
        Purchases.grantedEntitlements += "premium"
        val main = main()
        return main to openPremiumMenu(main)
    }

    @Test
    fun premiumMenuOpensTheHomeEntryChosen() {
        val (main, dialog) = premiumMenu()
        val menu = dialog.findViewById<LinearLayout>(ViewIds.premiumMenu)
        assertEquals(2, menu.childCount)
        // The six home grid entries, three to a row: the last is the coin toss.
        val link = (menu.getChildAt(1) as LinearLayout).getChildAt(2) as TextView
        assertEquals(app.getString(HomeMenu.COIN_TOSS.titleRes), link.text.toString())
        // Tapping the link dismisses the menu and logs an event named from the entry's title
        // resource name. It then navigates to the coin_toss graph, which is the parent of the
        // current destination, so the check reads the parent's id.
        tap(link)
        assertFalse(dialog.isShowing)
        assertTrue(logged("clicked_premium_" + app.resources.getResourceEntryName(HomeMenu.COIN_TOSS.titleRes)))
        val nav = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
        assertEquals(R.id.coin_toss, nav.currentDestination!!.parent!!.id)
    }

    @Test
    fun premiumMenuLinksTheStoreSubscriptionsAndStoresTheComment() {
        val (main, dialog) = premiumMenu()
        assertEquals("Coin Scanner", text(dialog, ViewIds.premiumTitle))
        assertEquals(5, dialog.findViewById<LinearLayout>(ViewIds.premiumFeatures).childCount)
        assertEquals("Thank you for supporting Coin Scanner", text(dialog, ViewIds.premiumFooter))
        // The store button opens the Play subscriptions page for this package, read from the
        // activity's next started intent.
        tap(dialog.findViewById(ViewIds.premiumGoogle))
        assertEquals("https://play.google.com/store/account/subscriptions?package=${app.packageName}",
            shadowOf(main).nextStartedActivity.dataString)
        // An empty comment is refused: a toast appears, the dialog stays open, and nothing is
        // written under user-comments/.
        tap(dialog.findViewById(ViewIds.premiumSend))
        assertEquals("Please write a comment first", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertNull(FirebaseDatabase.getInstance().values.keys.firstOrNull { it.startsWith("user-comments/") })

        dialog.findViewById<EditText>(ViewIds.premiumComment).setText("More coins please")
        tap(dialog.findViewById(ViewIds.premiumSend))
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        // After a real comment, exactly one value is written under a user-comments/ key, and the
        // same text is kept in local preferences, from which the next menu prefills its field.
        val written = FirebaseDatabase.getInstance().values.filterKeys { it.startsWith("user-comments/") }
        assertEquals(listOf("More coins please"), written.values.toList())
        assertEquals("More coins please", PreferencesStore(app).comment)
        // The next menu prefills the saved comment under the other send label.
        assertEquals("More coins please", openPremiumMenu(main).findViewById<EditText>(ViewIds.premiumComment).text.toString())
        assertEquals("Update comment", text(ShadowDialog.getLatestDialog(), ViewIds.premiumSend))
    }
}
