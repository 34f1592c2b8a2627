/*
 * Runs the splash screen: it styles a logo, title and percent progress from a config, brings up
 * remote config, consent and ad SDKs, then shows a start interstitial or moves on to the tutorial
 * or main screen. onCreate builds the views and starts a background timer that counts to 99, then
 * startSplashInit sets up subscription state and, on the first splash of the process only, waits
 * for remote config and consent together. Control then runs initApplovinSdk, an optional awaited
 * AppLovin init, checkNotificationPermission and showSplashAd, which sets nextClass and either
 * navigates after a delay or hands that target to an interstitial.
 */
package com.valdetec.coinscanneridentifierapp24.base.activities

import com.google.android.material.progressindicator.CircularProgressIndicator
import prinerel.sdk.base.PrineRel
import ads.PrineRelInitializer
import ads.interstitial.InterstitialAdHelper
import ads.interstitial.InterstitialBuilder
import ads.AdRevenueListener
import ads.interstitial.AdAdapter
import ads.interstitial.ConsentManager
import ads.R
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import applovinsetup.AppLovinSdkHelper
import app.purchase.AdsSettings
import app.purchase.PurchaseController
import app.purchase.RestoreListener
import com.airbnb.lottie.LottieAnimationView
import com.valdetec.coinscanneridentifierapp24.utils.apputils.SharedPrefs
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.support.AnalyticsHelper
import app.support.AppPreferences
import app.support.FirebaseEventLogger
import app.support.NotificationInitializer
import app.support.PermissionUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import listener.AdMostInitListener
import app.remoteconfig.RemoteConfigHelper
import splashconfig.SplashConfig
import splashstate.SplashInitState
import app.ui.helpers.StatusBarUtils
import app.adstate.SubscriptionState
import utils.ActivityUtils
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Splash açılışı: zamanlayıcı, reklam, eşzamansız init ve ana ekrana geçiş.
 */
abstract class BaseStartActivity : AppCompatActivity() {

    /**
     * Set in onCreate; the time2 logged once AppLovin finishes is measured from here, so it covers
     * the whole splash so far, not just the AppLovin step.
     */
    private var startTimeMillis = 0L
    abstract fun getSplashConfig(): SplashConfig
    /**
     * Names the remote config parameter whose string value initPrineRel passes as the app id.
     */
    abstract fun getPrineRelConfigKey(): String
    /**
     * Returning null or an empty string skips AppLovin init entirely and goes straight to
     * checkNotificationPermission.
     */
    abstract fun getAppLovinConfigKey(): String?
    abstract fun getSubscriptionManager(): PurchaseController?
    abstract fun getInterstitialAd(): AdAdapter?
    abstract fun progressListener(): AdRevenueListener?
    abstract fun prepareAds()
    /**
     * Receives the value the consent callback in runWhenPrineRelReady reports, after it has been
     * passed to PrineRel.
     */
    abstract fun onConsentResult(consentGiven: Boolean)
    /**
     * A null result means nextClass is always the main activity, whatever shouldShowTutorial says.
     */
    abstract fun getSplashActivityClass(): Class<*>?

    abstract fun getMainActivityClass(): Class<*>
    /**
     * Passed to setExtraKey on the built interstitial just before loadAds.
     */
    open fun getInterstitialPlacement(): String = "inters_start"

    // Zamanlayıcı ve UI
    private var progressText: TextView? = null
    /**
     * Read and written only on the main thread, through updateProgressUi.
     */
    private var progressIndicator: CircularProgressIndicator? = null
    /**
     * Goes from 0 to 99 on the timer thread; 100 is only ever shown as text when an ad adapter
     * reports it was displayed.
     */
    private var progress = 0
    /**
     * Counts taps on logo and title in debug builds; every third tap toggles the debug
     * subscription.
     */
    private var debugTapCount = 0
    /**
     * Lets the Timer thread post UI updates, since views can only be touched on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Started once in setupViews and cancelled when an ad displays or when the splash moves on
     * without one; a cancelled java.util.Timer cannot schedule again, and repeated cancel calls
     * have no effect.
     */
    private var progressTimer = Timer()

    /**
     * Set in showSplashAd before any navigation; both navigateToNextAfterDelay and the
     * interstitial's next intent unwrap it, and comparing it with the main class decides whether
     * home events are logged.
     */
    private var nextClass: Class<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // Taken before any SDK work so later timing events can report elapsed time since the
        // splash opened.
        startTimeMillis = Calendar.getInstance().timeInMillis
        FirebaseEventLogger.logEvent(this, "splash_page_seen")

        StatusBarUtils.enableImmersiveMode(this)
        StatusBarUtils.addBackPressedLogger(this, this, "splash_back_click", null)

        // Only launches opened from a notification carry this flag; the logged event name is the
        // notification type followed by a suffix.
        if (this.intent.getBooleanExtra("notification_clicked", false)) {
            AnalyticsHelper.logEvent(this, intent.getStringExtra("notification_type") + "_notification_clicked")
        }

        // Views come first because setupViews also starts the progress timer, which must run while
        // the asynchronous init below is pending.
        setupViews()
        startSplashInit()
    }

    /**
     * Whether the permission is granted or refused, the callback always continues to showSplashAd,
     * so the splash never stalls on the answer.
     */
    private fun checkNotificationPermission() {
        // Bildirim izni
        val appRemoteConfigs = RemoteConfigHelper.getConfigs()
        val notifPermission = appRemoteConfigs.getString("notif_permission")

        // Any other value, including an empty or missing parameter, skips the request.
        if (notifPermission == "splash") {
            PermissionUtils.requestNotificationPermission(this, object : PermissionUtils.PermissionCallback {
                override fun onResult(isGranted: Boolean) {
                    showSplashAd()
                }
            }, false)
        } else {
            showSplashAd()
        }
    }

    /**
     * initPrineRel is started here but not waited for; control moves on while it completes in its
     * own callback.
     */
    private fun initApplovinSdk() {
        // prinerel init
        initPrineRel()
        // Yükleme süresi (Progress bar) için gerekli süre ayarlanıyor.
        val appRemoteConfigs = RemoteConfigHelper.getConfigs()
        val loadingTime = appRemoteConfigs.getLong("s1_loading_time_in_ms")
        // Stored for the progress timer, but setupViews has already read the stored value during
        // onCreate, so a new remote value only changes the progress speed on a later launch.
        if (loadingTime > 0) {
            AppPreferences(this).setS1ProgressTimeInMs(loadingTime)
        }

        // applovin init
        val applovinKey = getAppLovinConfigKey()
        if (applovinKey == null || applovinKey.isEmpty()) {
            Log.d("MYM_Splash_Async", "applovin remote config key string is null or empty in code!")
            checkNotificationPermission()
            return
        } else {
            // remote config key
            val remoteConfigKey = appRemoteConfigs.getString(applovinKey)
            if (remoteConfigKey.isEmpty()) {
                Log.d("MYM_Splash_Async", "applovin remote config key parameter is empty in remote config parameters!")
                checkNotificationPermission()
                return
            } else {
                // lifecycleScope runs this on the main thread and cancels it if the activity is
                // destroyed before AppLovin reports back.
                lifecycleScope.launch {
                    val startTime = Calendar.getInstance().timeInMillis
                    // Applovin Init Started
                    FirebaseEventLogger.logEvent(this@BaseStartActivity, "Applovin init started.")
                    Log.d("MYM_Splash_Async", "Applovin init started.")

                    // A single job in a list; awaitAll suspends until appLovinInit resumes its
                    // continuation.
                    val jobs = listOf(
                        async { appLovinInit(remoteConfigKey, startTime) },
                    )

                    jobs.awaitAll()

                    val bundle = Bundle()
                    // Measured from startTimeMillis, so this figure includes remote config and
                    // consent time as well.
                    var time2 = Calendar.getInstance().timeInMillis - startTimeMillis
                    bundle.putLong("time2", time2)
                    // Remote, consent and applovin init completed
                    FirebaseEventLogger.logEvent(this@BaseStartActivity, "Remote,Consent,Applovin init completed.", bundle)
                    Log.d("MYM_Splash_Async", "Remote, Consent and Applovin init completed. time = $time2")

                    // Reached only after AppLovin's completion callback, so ads are set up before
                    // the splash ad flow starts.
                    checkNotificationPermission()
                }
                return
            }
        }
    }

    /**
     * Wraps the callback-based SDK init as a suspend call; it always returns true, so the value
     * only signals completion, and remoteConfigKey is never null or empty at the one call site.
     */
    private suspend fun appLovinInit(remoteConfigKey: String?, startTime: Long): Boolean {
        return suspendCoroutine { continuation ->
            AppLovinSdkHelper.initialize(this, remoteConfigKey) {
                val bundle = Bundle()
                var time2 = Calendar.getInstance().timeInMillis - startTime
                bundle.putLong("time2", time2)
                // Applovin Init Completed
                FirebaseEventLogger.logEvent(this@BaseStartActivity, "Applovin init completed.", bundle)
                Log.d("MYM_Splash_Async", "Applovin init completed. time = $time2")

                // Devam etmek için sonuç döndürülüyor
                continuation.resume(true)

            }
        }
    }

    /**
     * The app enter counter is incremented on every splash that reaches this point, whether or not
     * an ad is shown.
     */
    private fun showSplashAd() {
        val adsSettings = AppPreferences(this)
        adsSettings.incrementAppEnterCounter()
        NotificationInitializer.displayNotifications(this)

        // Reklam hazırlığı
        prepareAds()

        // Sonraki aktivite belirleme
        val splashActivityClass = getSplashActivityClass()
        // The tutorial screen is chosen only when one is supplied and shouldShowTutorial agrees;
        // otherwise the main activity, e.g. frequency none gives main.
        nextClass = if (shouldShowTutorial() && splashActivityClass != null) {
            splashActivityClass
        } else {
            getMainActivityClass()
        }

        val appRemoteConfigs = RemoteConfigHelper.getConfigs()
        val s1Key = getInterstitialAd()?.getConfigKey()

        // Reklam devre dışı ise ana ekrana geç
        if (AdsSettings.isAdsRemoved() || SubscriptionState.isPro() || (s1Key != null && !appRemoteConfigs.getBoolean(s1Key))) {
            progressTimer.cancel()
            navigateToNextAfterDelay()
            // Home events are logged only when the next screen is the main one, not the tutorial.
            if (nextClass == getMainActivityClass()) {
                logHomeEvents()
            }
            // Logs null here when the adapter supplies no config key.
            Log.d("MYM_Splash", "!!!!!!! Splash enable key = ${s1Key?.let { appRemoteConfigs.getBoolean(it) }} !!!!!!!")
            return
        }

        // Remote config timeout
        var timeout = appRemoteConfigs.getLong("s1_timeout") * 1000
        if (timeout == 0L) {
            timeout = 30000
        }

        // With no adapter there is nothing to load, so the splash moves on exactly as when ads are
        // disabled.
        if (getInterstitialAd() == null) {
            progressTimer.cancel()
            navigateToNextAfterDelay()
            Log.d("MYM_Splash", "Splash inters is null!")
        } else {
            // Forwards the revenue reported on display to the subclass listener, if one is
            // supplied.
            val displayListener = object : InterstitialAdHelper.DisplayListener {
                override fun onDisplayed(adapterId: Int, format: Class<*>?, zoneId: String?, revenue: Double?) {
                    progressTimer.cancel()
                    progressListener()?.onDisplayed(revenue)
                }
            }

            // The built helper receives the next screen as an intent, with the main class as an
            // extra, so the move on after the ad is left to it.
            val prineRelInter = InterstitialBuilder(this)
                .addAdapter(getInterstitialAd()?.withTimeout(timeout.toInt()))
                .setDisplayListener(displayListener)
                .setListener(object : InterstitialAdHelper.SimpleAdapterListener() {
                    // Stops the counter and shows 100% once the adapter reports it has displayed,
                    // and logs home events if the next screen is main.
                    override fun onAdapterDisplayed(activity: Activity, adapterId: Int, format: Class<*>?, isShown: Boolean, fromEvent: Boolean) {
                        progressTimer.cancel()
                        super.onAdapterDisplayed(activity, adapterId, format, isShown, fromEvent)
                        if (nextClass == getMainActivityClass()) {
                            logHomeEvents()
                        }
                        progressText?.text = "100%"
                    }
                })
                .setNextIntent(
                    ActivityUtils.getLaunchIntent(this, nextClass!!)?.putExtra("main_activity", getMainActivityClass())
                )
                .build()

            val spId = getInterstitialPlacement()
            // Loading is what starts the ad flow; nothing else in this class navigates on this
            // branch.
            prineRelInter.setExtraKey(spId).loadAds()
        }
    }

    private fun startProgressTimer(loadingTime: Long) {
        // The period is loadingTime / 100, so the default 12000 ms gives 120 ms per step and about
        // 11.9 s to reach 99. Values under 100 ms step every 1 ms, as Timer.schedule needs a positive
        // period.
        progressTimer.schedule(object : TimerTask() {
            // Runs on the Timer's own thread; the increment happens there and only the UI update
            // is posted to the main thread.
            override fun run() {
                if (progress < 99) {
                    progress++
                    mainHandler.post { updateProgressUi() }
                } else {
                    // At 99 the task cancels its own Timer, so the displayed value holds at 99%
                    // until an ad display sets 100%.
                    progressTimer.cancel()
                }
            }
        }, 0, maxOf(1L, loadingTime / 100L))
    }

    private fun updateProgressUi() {
        progressIndicator?.setProgress(progress)
        progressText?.text = "$progress%"
    }

    /**
     * Subscription state is set before anything reads AdsSettings or SubscriptionState later in
     * the flow.
     */
    private fun startSplashInit() {
        // Abonelik modülü
        setupSubscription()

        Log.d("MYM_Splash_Async", "splash initiated = ${SplashInitState.isInitiated()}")
        // The flag lives outside the activity, so a second splash in the same process skips the
        // remote config and consent wait and goes straight to initApplovinSdk.
        if (SplashInitState.isInitiated()) {
            initApplovinSdk()
        } else {
            // Marked before the work finishes, so a splash started while this is still pending
            // also skips the wait.
            SplashInitState.setInitiated(true)
            // Remote config ve consent birlikte bekleniyor
            lifecycleScope.launch {
                // Both run at once; awaitAll returns only after each has resumed its continuation.
                val jobs = listOf(
                    async { remoteConfigInit() },
                    async { consentInit() },
                )

                jobs.awaitAll()

                Log.d("MYM_Splash_Async", "remoteAsync and consentAsync completed.")

                // Runs on the main thread after both are done, so the configs read in
                // initApplovinSdk have had their fetch completed.
                initApplovinSdk()
            }
        }
    }

    /**
     * Completes on success and on failure alike; a failed fetch only changes the logged message,
     * and the splash continues with whatever configs RemoteConfigHelper holds.
     */
    private suspend fun remoteConfigInit(): Boolean {
        return suspendCoroutine { continuation ->

            val startTime = Calendar.getInstance().timeInMillis

            // Remote Config Init Started
            FirebaseEventLogger.logEvent(this@BaseStartActivity, "Remote config init started.")
            Log.d("MYM_Splash_Async", "Remote config init started.")

            RemoteConfigHelper.initWithListener(this@BaseStartActivity, object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    val bundle = Bundle()
                    var time2 = Calendar.getInstance().timeInMillis - startTime
                    bundle.putLong("time2", time2)
                    val message = if (task.isSuccessful) {
                        "Remote config init completed successfully."
                    } else {
                        "Remote config init failed!"
                    }
                    // RemoteConfig Init Completed
                    FirebaseEventLogger.logEvent(this@BaseStartActivity, message, bundle)
                    Log.d("MYM_Splash_Async", "$message time = $time2")

                    // Devam etmek için sonuç döndürülüyor
                    continuation.resume(true)
                }
            })
        }
    }

    /**
     * Resumes when the ready callback passed through runWhenPrineRelReady runs; the consent answer
     * itself is handled separately there.
     */
    private suspend fun consentInit(): Boolean {
        return suspendCoroutine { continuation ->
            runWhenPrineRelReady(Runnable {
                Log.d("MYM_Splash_Async", "Consent init completed.")

                // Devam etmek için sonuç döndürülüyor
                continuation.resume(true)
            })
        }
    }

    private fun logHomeEvents() {
        AnalyticsHelper.logEvent(this, "tutorial_finished")
        AnalyticsHelper.logEvent(this, "home_started")
    }

    /**
     * A debug build with the stored debug flag set forces the debug subscription before the stored
     * subscription state is applied to AdsSettings.
     */
    private fun setupSubscription() {
        if (ActivityUtils.isDebugBuild(this) && AppPreferences(this).isDebugApkSubscribed()) {
            AdsSettings.subscribeDebug(this)
            Toast.makeText(this, "Debug APK subscribed.", Toast.LENGTH_SHORT).show()
        }
        val isSubscribed = AppPreferences(this).isSubscribed()
        AdsSettings.setSubscribed(isSubscribed)
        val subscriptionManager = getSubscriptionManager()
        // The listener only logs purchase results; it does not change the flow of the splash.
        if (subscriptionManager != null) {
            subscriptionManager.addListener(object :RestoreListener{
                override fun onPurchaseResult(isSubscribed: Boolean?) {
                    Log.d("MYM_Splash", "base start activity subscribed:$isSubscribed")
                }
            })
        } else {
            Log.d("MYM_Splash", "base start activity app has no subscription")
        }
    }

    /**
     * Colour and font values of 0 mean unset and leave the layout's own styling in place.
     */
    private fun setupViews() {
        progressText = findViewById(R.id.progress_text)
        progressText?.text = "$progress%"
        val logoImageView = findViewById<ImageView>(R.id.logo_image)

        if (logoImageView != null) {
            // Falls back to the application icon when the config provides no drawable.
            val dw = getSplashConfig().logoDrawable()
            if (dw != null) {
                logoImageView.setImageDrawable(dw)
            } else {
                logoImageView.setImageResource(applicationInfo.icon)
            }
            val logoSize = getSplashConfig().logoSize()
            // Size is in dp and converted to pixels, e.g. 120 becomes 120 times the screen
            // density; a square box is set for width and height.
            if (logoSize > 0) {
                val logoSizeInPixels = ActivityUtils.dpToPx(this, logoSize).toInt()
                logoImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                logoImageView.layoutParams.height = logoSizeInPixels
                logoImageView.layoutParams.width = logoSizeInPixels
            }
            logoImageView.setOnClickListener { handleLogoClick() }
        }
        if (getSplashConfig().statusBarColor() != 0) {
            StatusBarUtils.setStatusBarColor(this, getSplashConfig().statusBarColor(), getSplashConfig().lightStatusBar())
        }
        if (getSplashConfig().navigationBarColor() != 0) {
            StatusBarUtils.setNavigationBarColor(this, getSplashConfig().navigationBarColor(), getSplashConfig().lightNavigationBar())
        }
        val titleTextView = findViewById<TextView>(R.id.title_text)

        // Uses the localized label resource when there is one, otherwise the plain label text.
        var title = if (applicationInfo.labelRes == 0) {
            applicationInfo.nonLocalizedLabel.toString()
        } else {
            getString(applicationInfo.labelRes)
        }

        titleTextView?.text = title

        titleTextView?.setOnClickListener { handleTitleClick() }
        val titleFontColor = getSplashConfig().titleColor()
        if (titleFontColor != 0) {
            titleTextView?.setTextColor(titleFontColor)
        }
        if (getSplashConfig().titleTextSize() > 0) {
            titleTextView?.textSize = getSplashConfig().titleTextSize().toFloat()
        }
        // A font from the config wins; the config's default font is used only when the first is
        // not set.
        if (getSplashConfig().titleFont() > 0) {
            titleTextView?.typeface = ResourcesCompat.getFont(this, getSplashConfig().titleFont())
        } else if (getSplashConfig().defaultFonts().titleFont() > 0) {
            titleTextView?.typeface = ResourcesCompat.getFont(this, getSplashConfig().defaultFonts().titleFont())
        }
        titleTextView?.setAllCaps(getSplashConfig().titleAllCaps())
        // Multiline puts each word on its own line, e.g. Coin Scanner becomes Coin, newline,
        // Scanner.
        if (getSplashConfig().titleMultiline()) {
            title = title.replace(" ", "\n")
            titleTextView?.text = title
        }
        // İlk satır/kelime kalın yazılır
        if (getSplashConfig().boldFirstWord()) {
            // The first newline is used if it is past position 0, otherwise the first space; a
            // one-word title gives -1 and stays plain, e.g. Coin newline Scanner splits at 4 and
            // bolds Coin.
            val index = if (title.indexOf("\n") > 0) {
                title.indexOf("\n")
            } else if (title.indexOf(" ") > 0) {
                title.indexOf(" ")
            } else {
                -1
            }
            if (index > 0) {
                val firstPart = title.substring(0, index)
                val secondPart = title.substring(index)
                val spannable = SpannableStringBuilder()
                spannable.append(firstPart, StyleSpan(android.graphics.Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.append(secondPart)
                titleTextView?.setText(spannable, TextView.BufferType.SPANNABLE)
            }
        }
        progressIndicator = findViewById(R.id.progress_indicator)
        findViewById<View>(R.id.progress_container)
        // Reads the stored duration written by an earlier launch, with 12000 ms when none is
        // stored.
        startProgressTimer(AppPreferences(this).getS1ProgressTimeInMs(12000L))

        var circularProgressIndicatorColor = getSplashConfig().progressIndicatorColor()
        if (circularProgressIndicatorColor != 0) {
            findViewById<View>(R.id.progress_container)
            progressIndicator?.setIndicatorColor(circularProgressIndicatorColor)
        }
        var circularProgressIndicatorTrackColor = getSplashConfig().progressTrackColor()
        if (circularProgressIndicatorTrackColor != 0) {
            findViewById<View>(R.id.progress_container)
            progressIndicator?.setTrackColor(circularProgressIndicatorTrackColor)
        }
        val subtitleFontColor = getSplashConfig().subtitleColor()
        if (subtitleFontColor != 0) {
            val subtitleTextView = findViewById<TextView>(R.id.subtitle_text)
            subtitleTextView?.setTextColor(subtitleFontColor)
        }
        val subtitleFonts = getSplashConfig().subtitleFont()
        if (subtitleFonts != 0) {
            val subTitleTextView = findViewById<TextView>(R.id.subtitle_text)
            subTitleTextView?.typeface = ResourcesCompat.getFont(this, subtitleFonts)
        } else if (getSplashConfig().defaultFonts().subtitleFont() > 0) {
            val subTitleTextView = findViewById<TextView>(R.id.subtitle_text)
            subTitleTextView?.typeface = ResourcesCompat.getFont(this, getSplashConfig().defaultFonts().subtitleFont())
        }
        val animator = findViewById<LottieAnimationView>(R.id.animation_view)
        if (getSplashConfig().animationRes() > 0 && animator != null) {
            animator.setAnimation(getSplashConfig().animationRes())
        }
        val subLeft = findViewById<ImageView>(R.id.sub_left_image)
        // Passing a null drawable leaves these images empty.
        subLeft?.setImageDrawable(getSplashConfig().subLeftDrawable())
        val subRight = findViewById<ImageView>(R.id.sub_right_image)
        subRight?.setImageDrawable(getSplashConfig().subRightDrawable())
    }

    private fun handleLogoClick() {
        toggleDebugSubscription()
    }

    private fun handleTitleClick() {
        toggleDebugSubscription()
    }

    // Debug build'de her üçüncü dokunuşta debug aboneliği açılıp kapanır
    private fun toggleDebugSubscription() {
        if (!ActivityUtils.isDebugBuild(this)) return
        debugTapCount++
        if (debugTapCount % 3 == 0) {
            val adsSettings = AppPreferences(this)
            val isDebugApkSubscribed = adsSettings.isDebugApkSubscribed()
            val newStatus = !isDebugApkSubscribed
            adsSettings.setDebugApkSubscribed(newStatus)
            Toast.makeText(this, "Debug APK subscribed = $newStatus", Toast.LENGTH_SHORT).show()
            if (newStatus) {
                AdsSettings.subscribeDebug(this)
            } else {
                AdsSettings.unsubscribeDebug(this)
            }
        }
    }

    /**
     * The 500 ms delay runs on the main looper; finish then removes the splash from the back stack
     * so back does not return to it.
     */
    private fun navigateToNextAfterDelay() {
        val activity = this
        Log.d("MYM_Splash", "!!!!!!! Splash go to next activity !!!!!!!")
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = ActivityUtils.getLaunchIntent(activity, nextClass!!)
            // The main class travels as an extra, so a tutorial screen opened here can still tell
            // which screen comes after it.
            activity.startActivity(intent?.putExtra("main_activity", activity.getMainActivityClass()))
            activity.finish()
        }, 500)
    }


    /**
     * The first callback handed to ConsentManager runs onReady; the consent-result callback stores
     * the answer in PrineRel and then tells the subclass; the last callback ignores both its
     * arguments.
     */
    private fun runWhenPrineRelReady(onReady: Runnable) {
        val activity = this
        ConsentManager.requestConsent(
            { onReady.run() },
            activity,
            false,
            { consentGiven ->
                PrineRel.getInstance().setConsent(consentGiven)
                activity.onConsentResult(consentGiven)
            },
            { _, _ -> }
        )
    }

    /**
     * Removed ads or pro users never get the tutorial; otherwise the remote frequency decides, and
     * any value other than none, once or daily, including an empty one, shows it.
     */
    private fun shouldShowTutorial(): Boolean {
        val appAdsSettings = AdsSettings
        if (appAdsSettings.isAdsRemoved()) return false
        if (SubscriptionState.isPro()) return false
        val appRemoteConfigs = RemoteConfigHelper.getConfigs()

        return when (appRemoteConfigs.getString("tutorial_frequency")) {
            "none" -> false
            "once" -> {
                val sharedPreferences = getSharedPreferences(application.packageName, MODE_PRIVATE)
                val appSettings = SharedPrefs(sharedPreferences)
                // Shows it only while tutorial_last is still 0, meaning no time has been recorded
                // in these preferences.
                appSettings.getLong("tutorial_last", 0L) == 0L
            }
            "daily" -> {
                val sharedPreferences = getSharedPreferences(application.packageName, MODE_PRIVATE)
                val appSettings = SharedPrefs(sharedPreferences)
                val lastTutorialTime = appSettings.getLong("tutorial_last", 0L)
                // Shows it unless ActivityUtils.isSameDay holds for the stored time; a stored 0 is
                // passed on to that check as it is.
                !ActivityUtils.isSameDay(lastTutorialTime)
            }
            else -> true
        }
    }

    /**
     * The callbacks only log timing and outcome, and nothing waits on them, so a failed init does
     * not stop the splash flow.
     */
    private fun initPrineRel() {
        val startTime = Calendar.getInstance().timeInMillis

        // EVENT PrineRel Init Started
        FirebaseEventLogger.logEvent(this@BaseStartActivity, "PrineRel init started.")
        Log.d("MYM_Splash_Async", "PrineRel init started.")

        val remoteConfigs = RemoteConfigHelper.getConfigs()
        val prinerelAppId = remoteConfigs.getString(getPrineRelConfigKey())
        // In a debug remote config state the fixed literal replaces the remote value as the app
        // id.
        val prinerelAppIdWithDebug: String = if (RemoteConfigHelper.isDebug()) "YOUR_PRINEREL_DEBUG_APP_ID" else prinerelAppId

        PrineRelInitializer.initialize(this, prinerelAppIdWithDebug, object : AdMostInitListener {
            override fun onInitCompleted() {
                val bundle = Bundle()
                val time2 = Calendar.getInstance().timeInMillis - startTime
                bundle.putLong("time2", time2)
                // EVENT PrineRel Init Completed
                FirebaseEventLogger.logEvent(this@BaseStartActivity, "PrineRel init completed successfully.", bundle)
                Log.d("MYM_Splash_Async", "PrineRel init completed successfully. time = $time2")
            }

            override fun onInitFailed(error: Int) {
                val bundle = Bundle()
                val time2 = Calendar.getInstance().timeInMillis - startTime
                bundle.putLong("time2", time2)
                // EVENT PrineRel Failed
                FirebaseEventLogger.logEvent(this@BaseStartActivity, "PrineRel init failed!", bundle)
                Log.d("MYM_Splash_Async", "PrineRel init failed. time = $time2")
            }
        }) {}
    }

    companion object
}
