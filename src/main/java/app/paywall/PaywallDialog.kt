/*
 * Shows a paywall dialog that lists subscription packages and lets the user buy or restore a plan.
 * showForTag stores the tag and shows the dialog. Showing runs onCreate, which binds the views,
 * styles them from helper.designConfiguration and then calls helper.loadOfferings(this). The
 * helper answers through onPackagesLoaded, or through onError when loading fails. Continue passes
 * this dialog to helper.purchase, so onPurchaseResult receives the result; restore uses its own
 * listener. The price texts read helper.selectedPackage, and showToast and onStop share
 * currentToast.
 */
package app.paywall

import android.app.Activity
import android.app.Dialog
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.KeyEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads.config.TextIdsExtra
import app.purchase.AdsSettings
import app.purchase.RestoreListener
import app.support.AnalyticsHelper
import app.ui.helpers.WindowStyler
import app.ui.helpers.setTrackedScaleClickListener
import utils.ActivityUtils
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.models.Price
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import paywall.adapter.PaywallProductAdapter
import paywall.slides.ChipItem
import paywall.slides.SlideScrollListener
import paywall.slides.SlidesAdapter

/**
 * Implements both listener interfaces so the dialog can pass itself to helper.loadOfferings and
 * helper.purchase. setupPager casts activity to FragmentActivity, so a config with slide items
 * needs a FragmentActivity here.
 */
class PaywallDialog(
    val activity: Activity,
    private
    val helper: SubscriptionManager
) :
    Dialog(activity, TextIdsExtra.dialogTheme),
    SubscriptionManager.PackageListener,
    RestoreListener {

    /**
     * Assigned only in showForTag, and read by applyConfig during onCreate and by the continue
     * click. An unassigned lateinit throws when read, so the dialog must be shown through
     * showForTag.
     */
    private lateinit var tag: String

    private
    var backgroundView
            : View? = null

    private
    var iconImage
            : ImageView? = null

    private
    /**
     * Starts half transparent and not clickable. Only applyConfig makes it usable, either at once
     * or when its countdown finishes.
     */
    var continueButton: TextView? = null

    private

    var restoreButton
            : TextView? = null

    private
    var logoImage
            : ImageView? = null

    private
    var titleText
            : TextView? = null

    private
    var subtitleText
            : TextView? = null

    private
    var featureContainer
            : LinearLayout? = null

    private
    var introPager
            : ViewPager2? = null

    private
    var dotsIndicator
            : DotsIndicator? = null

    private

    var priceText
    : TextView? = null

    private
    var packageTypeText
            : TextView? = null

    private
    var priceDetailText: TextView? = null

    private
    var packagesList
            : RecyclerView? = null

    private
    /**
     * Bound to the same view as the close button, so closeIcon from the config replaces the close
     * button's image.
     */
    var topImage
            : ImageView? = null

    private
    var bottomImage
            : ImageView? = null
    private
    var legalText
            : TextView? = null

    private
    var secondaryLegalText: TextView? = null

    private
    var footerText
            : TextView? = null

    private
    var videoView: TextureView? = null

    private
    /**
     * Holds the last toast from showToast, so the next showToast and onStop can cancel it.
     */
    var currentToast
            : Toast? = null
    private var scaleType = ImageView.ScaleType.FIT_START

    /**
     * Sets up the intro slides with a peek effect, in which neighbouring pages are drawn partly
     * over the edges of the current one.
     */
    private fun setupPager(
        pager: ViewPager2,
        items: Array<ChipItem>
    ) {
        val context = activity as FragmentActivity
        val tintList = helper.designConfiguration?.tintList
        val adapter = SlidesAdapter(context, items, tintList)
        pager.adapter = adapter
        // Keeps one page on each side laid out, so the translated neighbours are there to be seen.
        pager.offscreenPageLimit = 1
        val resources = context.resources
        // The shift for a neighbour is the peek width plus the page spacing, both in pixels.
        val translationOffset =
            resources.getDimension(DimenIds.paywallPagePeek) +
                    resources.getDimension(DimenIds.paywallPageSpacing)
        pager.setPageTransformer { page, position ->
            applyPageTranslation(translationOffset, page, position)
        }
        pager.registerOnPageChangeCallback(SlideScrollListener(activity, DimenIds.paywallPageSpacing))
        // The dots are attached after the adapter is set, so they match the number of slides.
        dotsIndicator?.setViewPager2(pager)
    }

    /**
     * position is the page's offset from the current page: 0 for the current one, 1 for the next
     * and -1 for the previous. With distance 40 px, the next page at position 1 moves to -40 px,
     * toward the centre, and the previous page moves +40 px.
     */
    private fun applyPageTranslation(distance: Float, page: View, position: Float) {
        page.translationX = -distance * position
    }

    /**
     * Appends one TextView per feature string to the container's existing children. It is called
     * once, from applyConfig.
     */
    private fun populateFeatures(
        layout: LinearLayout,
        configuration: TileConfig
    ) {
        // The colour is applied after addView, and only when tintColor is present.
        val textColor = configuration.tintColor?.toInt()
        // A value of 0 or less keeps the inflated view's text size. featureFont follows the same
        // rule for the font.
        val textSize = configuration.featureTextSize
            .takeIf { it > 0 }
            ?.toFloat()
        val typeface = configuration.featureFont
            .takeIf { it > 0 }
            ?.let { ResourcesCompat.getFont(activity, it) }
        // A null feature list adds nothing, which leaves the container as inflated.
        configuration.features?.forEach { text ->
            val view = layoutInflater.inflate(
                LayoutIds.itemPaywallFeature,
                null
            ) as TextView
            view.text = text
            textSize?.let { view.textSize = it }
            typeface?.let { view.typeface = it }
            // emptyDrawable becomes the left icon, drawn at its intrinsic size.
            view.setCompoundDrawablesWithIntrinsicBounds(
                configuration.emptyDrawable,
                null,
                null,
                null
            )
            // featureIconPadding sets the icon-to-text padding in dp, defaulting to 15.
            view.compoundDrawablePadding = ActivityUtils.dpToPx(
                activity,
                configuration.featureIconPadding
                    ?.toFloat()
                    ?: 15f
            ).toInt()
            val margin = LinearLayout
                .LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            val startMargin = ActivityUtils.dpToPx(
                activity,
                configuration.featureSideMargin
                    ?.toFloat()
                    ?: 10f
            ).toInt()
            val endMargin = ActivityUtils.dpToPx(
                activity,
                configuration.featureVerticalMargin
                    ?.toFloat()
                    ?: 2f
            ).toInt()
            // The argument order is left, top, right, bottom. So featureSideMargin (default 10 dp)
            // is used on both sides, and featureVerticalMargin (default 2 dp) above and below.
            margin.setMargins(startMargin, endMargin, startMargin, endMargin)
            margin.layoutDirection =
                View.LAYOUT_DIRECTION_LTR
            layout.addView(view, margin)
            textColor?.let { view.setTextColor(it) }
        }
    }

    // Scales the video so it fills the view while keeping its aspect ratio.
    private fun scaleVideo(view: TextureView, videoWidth: Int, videoHeight: Int) {
        val viewWidth = view.width.toFloat()
        val viewHeight = view.height.toFloat()
        var scaleX = 1.0f
        var scaleY = 1.0f
        // For a 1080x1920 view and a 1920x1080 video, the view ratio of 0.5625 is below the video
        // ratio of 1.78, so the else branch gives scaleX = 1920 / (1080 / 1.78), about 3.16. The
        // height fills the view and the sides are cut off.
        if (viewWidth / viewHeight > videoWidth.toFloat() / videoHeight)
            scaleY = viewWidth / (viewHeight * (videoWidth.toFloat() / videoHeight))
        else
            scaleX = viewHeight / (viewWidth / (videoWidth.toFloat() / videoHeight))
        val matrix = Matrix()
        // Scaling around the view's centre crops the overflow evenly on both sides.
        matrix.setScale(scaleX, scaleY, viewWidth / 2.0f, viewHeight / 2.0f)
        view.setTransform(matrix)
    }

    /**
     * Looks up every view and wires the close, continue and restore clicks. It must run after
     * setContentView and before applyConfig, which uses these fields.
     */
    private fun bindViews() {
        findViewById<ImageView>(ViewIds.paywallClose)?.let {
            // Logs the event under the name given here, then dismisses the dialog.
            it.setTrackedScaleClickListener(
                "paywall_page_closed",
                onClick =
                    {
                        dismiss()
                    }
            )
        }
        backgroundView = findViewById(ViewIds.paywallBackground)
        iconImage = findViewById(ViewIds.paywallIcon)
        continueButton = findViewById(ViewIds.paywallContinue)
        // Without a designConfiguration, applyConfig skips its whole block, so continue stays
        // disabled.
        continueButton?.alpha = 0.5f
        continueButton?.isClickable = false
        continueButton
            ?.setTrackedScaleClickListener(
                "paywall_page_continue",
                onClick =
                    {
                        helper.purchase(
                            activity,
                            this@PaywallDialog,
                            tag
                        )
                    }
            )
        restoreButton = findViewById(ViewIds.paywallRestore)
        restoreButton
            ?.setTrackedScaleClickListener(
                "paywall_page_restore",
                onClick =
                    {
                        helper.restorePurchases(object : RestoreListener {
                            // This restore result is handled separately from the dialog's own
                            // RestoreListener. It uses showToast, so the message is dropped if the
                            // dialog is already gone. The success toast is let go before dismiss,
                            // so onStop does not cancel it.
                            override fun onPurchaseResult(success: Boolean?) {
                                // The event name ends in the result as text, for example
                                // paywall_restore_subscribed_true, _false or _null.
                                AnalyticsHelper.logEvent(activity, "paywall_restore_subscribed_$success")
                                if (success == true) {
                                    showToast(
                                        activity.getString(
                                            StringIds.paywallSubscriptionActive
                                        )
                                    )
                                    currentToast = null
                                    dismiss()
                                } else showToast(
                                    activity.getString(
                                        StringIds.paywallRestoreNothing
                                    )
                                )
                            }
                        })
                    }
            )
        logoImage = findViewById(ViewIds.paywallLogo)
        titleText = findViewById(ViewIds.paywallTitle)
        subtitleText = findViewById(ViewIds.paywallSubtitle)
        featureContainer = findViewById(ViewIds.paywallFeatures)
        introPager = findViewById(ViewIds.paywallPager)
        dotsIndicator = findViewById(ViewIds.paywallDots)
        priceText = findViewById(ViewIds.paywallPrice)
        packageTypeText = findViewById(ViewIds.paywallPlanTitle)
        priceDetailText = findViewById(ViewIds.paywallPriceDetail)
        packagesList = findViewById(ViewIds.paywallProducts)
        topImage = findViewById(ViewIds.paywallClose)
        bottomImage = findViewById(ViewIds.paywallBottomImage)
        legalText = findViewById(ViewIds.paywallLegal)
        secondaryLegalText = findViewById(ViewIds.paywallLegalSecondary)
        footerText = findViewById(ViewIds.paywallFooter)
        videoView = findViewById(ViewIds.paywallVideo)
    }

    /**
     * Copies the design settings onto the bound views. It reads tag, so it must run after
     * showForTag has assigned it.
     */
    private fun applyConfig() {
        val config = helper.designConfiguration
        // Underlines the restore button text
        if (config?.isClickable == true)
            restoreButton?.setPaintFlags(restoreButton!!.getPaintFlags() or 8)
        // A labelRes of 0 means the app label has no resource, so nonLocalizedLabel is used
        // instead. titleRes can replace this title later.
        titleText?.text = if (context.applicationInfo.labelRes == 0)
            context.applicationInfo.nonLocalizedLabel.toString()
        else context.getString(
            context
                .applicationInfo
                .labelRes
        )
        // With a null config only the app label title and the restore underline check above take
        // effect.
        config?.let {
            it.backgroundDrawable?.let { background ->
                backgroundView?.background =
                    background
            }
            it.iconRes?.let { iconRes ->
                iconImage?.setImageResource(iconRes)
                // The config's scaleType is applied only when iconRes is present.
                iconImage?.scaleType =
                    it.scaleType
            }
            // The countdown runs only for the "tutorial_after_paywall" tag when
            // continueDelaySeconds is nonzero. Every other case enables continue at once.
            if (it.continueDelaySeconds != 0 && tag == "tutorial_after_paywall") {
                continueButton?.alpha = 0.5f
                continueButton?.isClickable = false
                // The total is continueDelaySeconds plus one extra second, ticking every second.
                // For example, continueDelaySeconds 3 gives 4000 ms. The label shows
                // millisUntilFinished / 1000 with integer division, and continue unlocks in
                // onFinish.
                object : CountDownTimer(
                    it.continueDelaySeconds * 1000L + 1000L,
                    1000L
                ) {
                    /**
                     * continueTextRes overrides the default continue label, the same as in the
                     * branch without a delay.
                     */
                    override fun onFinish() {
                        continueButton?.alpha = 1.0f
                        continueButton?.isClickable = true
                        if (it.continueTextRes != null) {
                            continueButton?.text =
                                activity.applicationContext.getString(it.continueTextRes!!)
                        } else {
                            continueButton?.text =
                                activity.applicationContext.getString(
                                    StringIds.paywallContinue
                                )
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        continueButton?.text =
                            context.getString(
                                StringIds.paywallContinueCountdown,
                                millisUntilFinished / 1000
                            )
                    }
                }.start()
            } else {
                // Continue is enabled at once, with the same label choice that onFinish makes.
                continueButton?.alpha = 1.0f
                continueButton?.isClickable = true
                if (it.continueTextRes != null) {
                    continueButton?.text = activity.applicationContext.getString(it.continueTextRes!!)
                } else {
                    continueButton?.text = activity.applicationContext.getString(
                        StringIds.paywallContinue
                    )
                }
            }
            // hintTextColor fills the continue button and also colours the selected dot of the
            // indicator.
            config.hintTextColor?.let { color ->
                val tint = color.toInt()
                continueButton?.setBackgroundColor(tint)
                dotsIndicator?.selectedDotColor = tint
                // The corner radius comes from the dimension resource unless config.scale is set.
                // setCornerRadius takes that value as pixels.
                var cornerRadius =
                    context.resources.getDimension(DimenIds.paywallContinueRadius)
                config.scale?.let {
                    cornerRadius = it
                }
                // The rounded GradientDrawable replaces the flat color set above.
                // continueBackgroundRes, when present, replaces both of them.
                if (continueButton != null) {
                    val background = GradientDrawable()
                    background.setCornerRadius(cornerRadius)
                    background.setColor(tint)
                    continueButton?.background = background
                }
                config.continueBackgroundRes?.let {
                    continueButton?.setBackgroundResource(it)
                }
            }
            // The TextView textSize setter takes scaled pixels, so continueTextSize is in sp.
            config.continueTextSize?.let { continueButton?.textSize = it.toFloat() }
            config.continueFont?.let {
                // continueFont is used as a font resource id.
                continueButton?.typeface = ResourcesCompat.getFont(
                    context,
                    it.toInt()
                )
            }
            config.iconEnd?.let { logoImage?.setImageDrawable(it) }
            featureContainer?.let { container ->
                populateFeatures(
                    container,
                    config
                )
            }
            // Slides are set up only when both the pager view and config.items exist.
            introPager?.let { pager ->
                config.items?.let {
                    setupPager(
                        pager,
                        it
                    )
                }
            }
            config.closeIcon?.let { topImage?.setImageDrawable(it) }
            config.bottomImage?.let { bottomImage?.setImageDrawable(it) }
            // errorColor is used as the text colour of the continue button.
            config.errorColor?.let { continueButton?.setTextColor(it.toInt()) }
            config.strokeColor?.let { restoreButton?.setTextColor(it.toInt()) }
            // As with the other sizes here, 0 or less keeps the restore text size from the layout.
            if (config.restoreTextSize > 0) restoreButton?.textSize =
                config
                    .restoreTextSize
                    .toFloat()
            config.accentColorValue?.let {
                legalText?.setTextColor(it.toInt())
                secondaryLegalText?.setTextColor(it.toInt())
            }
            config.iconTint?.let { titleText?.setTextColor(it.toInt()) }
            config.colorOverride?.let { subtitleText?.setTextColor(it.toInt()) }
            // Replaces the app label set earlier in this method.
            config.titleRes?.let {
                titleText?.text =
                    activity.applicationContext.getString(it.toInt())
            }
            // The title and subtitle size and font follow the same rule: only a value above 0 is
            // applied.
            if (config.titleTextSize > 0) titleText?.textSize =
                config.titleTextSize
                    .toFloat()
            if (config.titleFont > 0) titleText?.typeface =
                ResourcesCompat.getFont(
                    activity,
                    config.titleFont
                )
            config.subtitleRes?.let { subtitleText?.text = activity.applicationContext.getString(it.toInt()) }
            if (config.subtitleTextSize > 0) subtitleText?.textSize =
                config.subtitleTextSize
                    .toFloat()
            if (config.subtitleFont > 0) subtitleText?.typeface =
                ResourcesCompat.getFont(
                    activity,
                    config.subtitleFont
                )
            config.hintColor?.let { footerText?.setTextColor(it.toInt()) }
            // One MediaPlayer is created each time this view's surface becomes available, and is
            // released when that surface is destroyed, so a dialog shown again plays anew.
            videoView?.let { view ->
                lateinit var player: MediaPlayer
                view.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
                    override
                    fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                        player = MediaPlayer()
                        val surface = Surface(surfaceTexture)
                        player.setSurface(surface)
                        // A path in videoPath takes priority over videoUri. With neither there is
                        // nothing to play.
                        val path = it.videoPath
                        if (path != null)
                            player.setDataSource(path)
                        else {
                            val uri = it.videoUri
                            if (uri != null)
                                player.setDataSource(
                                    context,
                                    uri
                                )
                            else return
                        }
                        // The video size is known only once the player is prepared, so scaling and
                        // starting happen here.
                        player.setOnPreparedListener { mp ->
                            mp.setLooping(true)
                            scaleVideo(
                                view,
                                mp.videoWidth,
                                mp.videoHeight
                            )
                            mp.start()
                        }
                        // Prepares off the main thread, so the dialog does not block while the
                        // source loads.
                        player.prepareAsync()
                    }

                    override
                    fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    }

                    override
                    fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        player.release()
                        // Returning true lets the TextureView release the SurfaceTexture itself.
                        return true
                    }

                    override
                    fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    }
                })
            }
        }
    }

    /**
     * Cancels any earlier toast first, so messages do not queue up. It shows a new toast only
     * while the dialog is showing.
     */
    private fun showToast(message: String) {
        if (currentToast != null) currentToast?.cancel()
        if (isShowing) {
            currentToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
            currentToast?.show()
        }
    }

    /**
     * A null list changes nothing. An empty list disables continue without re-enabling it later
     * and keeps the old adapter. The price texts always follow helper.selectedPackage, also when a
     * tap on a plan rebinds the list.
     */
    override fun onPackagesLoaded(packages: List<Package>) {
        packages?.let {
            if (it.isEmpty()) {
                continueButton?.alpha = 0.5f
                continueButton?.isClickable = false
            }
            if (it.isNotEmpty())
                packagesList?.let { recycler ->
                    recycler.adapter = PaywallProductAdapter(context, helper).apply {
                        setPackages(it)
                        // Only onChanged is overridden, so the prices refresh after a full data
                        // change but not after item-range notifications.
                        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                            override fun onChanged() = showSelectedPrice()
                        })
                    }
                }
            // Runs even for an empty list. With no selected package it changes nothing.
            showSelectedPrice()
        }
    }

    /**
     * Writes the selected package's formatted price, then the price followed by " / " and the
     * period text, then the plan title.
     */
    private fun showSelectedPrice() {
        helper.selectedPackage?.let { pkg ->
            priceText?.text = pkg.product.price.formatted
            priceDetailText?.text = pkg.product.price.formatted + " / " + PaywallTextFormatter.getPeriodText(
                activity,
                pkg
                    .packageType
            )
            packageTypeText?.text =
                PaywallTextFormatter.getPackageTitle(
                    activity,
                    pkg.packageType
                )
        }
    }

    /**
     * These long toasts do not go through showToast, so onStop does not cancel them. The success
     * toast is shown before dismiss. A false or null result shows the failure message.
     */
    override fun onPurchaseResult(success: Boolean?) {
        if (success == true) {
            Toast.makeText(
                activity,
                activity.getString(StringIds.paywallSubscriptionActive),
                Toast.LENGTH_LONG
            )
                .show()
            dismiss()
        } else Toast.makeText(
            activity,
            activity.getString(StringIds.paywallPurchaseFailed),
            Toast.LENGTH_LONG
        )
            .show()
    }

    /**
     * The order matters. The title feature must be requested before setContentView, views are
     * bound before styling, and offerings load last so their callbacks find the views ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(LayoutIds.dialogPaywall)
        // Back and outside taps no longer cancel the dialog. The key listener below handles back
        // by dismissing.
        setCancelable(false)
        bindViews()
        applyConfig()
        helper.loadOfferings(this)
        // Returns true for every key, so the dialog consumes all key events, not only back.
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) dismiss()
            true
        }
    }

    /**
     * Does nothing outside debug mode. In debug mode it shows two fixed packages, so the layout
     * can be checked without a store answer.
     */
    override fun onError(message: String?) {
        if (ActivityUtils.isDebugMode(context)) {
            // Price amounts are in micros, so 10_000_000 is 10 USD and 1_000_000 is 1 USD.
            val products = listOf(
                PackageDetails(
                    PackageType.ANNUAL,
                    Price("$ 10", 10_000_000, "USD")
                ),
                PackageDetails(
                    PackageType.MONTHLY,
                    Price("$ 1", 1_000_000, "USD")
                )
            )
            // Selects the annual package, and the texts below read it back from
            // helper.packageInfo.
            helper.packageInfo = products[0]
            packagesList?.let { recycler ->
                recycler.adapter = PaywallProductAdapter(context, helper).apply {
                    setProducts(products)
                }
            }
            helper.packageInfo?.let { product ->
                priceText?.apply {
                    // Each price view is made visible explicitly as well as filled with text.
                    visibility = View.VISIBLE
                    text = product.priceInfo.price.formatted
                }
                priceDetailText?.apply {
                    visibility = View.VISIBLE
                    text = product.priceInfo.price.formatted + " / " + PaywallTextFormatter.getPeriodText(
                        activity,
                        product.packageType
                    )
                }
                packageTypeText?.apply {
                    visibility = View.VISIBLE
                    text = PaywallTextFormatter.getPackageTitle(activity, product.packageType)
                }
            }
        }
    }

    /**
     * Restyles the window each time the dialog starts.
     */
    override fun onStart() {
        super.onStart()
        window?.let { WindowStyler.applyStyle(it, activity) }
    }

    override fun onStop() {
        super.onStop()
        // Cancels only the toast from showToast. Toasts from onPurchaseResult are not tracked.
        currentToast?.cancel()
    }

    /**
     * A plain show only logs and never shows the dialog. The dialog appears only through
     * showForTag.
     */
    override fun show() {
        Log.e("MYM_RevenueCat", "subscription please use show(tag) method")
    }

    /**
     * Registers the listener with AdsSettings and returns the dialog, so the call can be chained
     * before showForTag.
     */
    fun withListener(listener: RestoreListener) = apply {
        AdsSettings.registerListener(listener)
    }

    fun showForTag(tag: String) {
        // Must be set before super.show, because the first show runs onCreate, which reads tag.
        this.tag = tag
        // The event name ends in the tag, for example paywall_seen_by_tutorial_after_paywall.
        AnalyticsHelper.logEvent(activity, "paywall_seen_by_$tag")
        super.show()
    }
}
