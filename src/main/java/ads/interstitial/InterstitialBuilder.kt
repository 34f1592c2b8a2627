/*
 * Collects the listeners, the next-activity intent and the adapters for one InterstitialAdHelper,
 * which it creates right away for the given activity. build then runs initWithBuild, so every
 * adapter must be added first. The intent is passed on at once, and a null adapter throws.
 */
package ads.interstitial

import android.app.Activity
import android.content.Intent

class InterstitialBuilder(activity: Activity) {
    private val helper: InterstitialAdHelper = InterstitialAdHelper(activity)
    private var listener: InterstitialAdHelper.InterstitialListener? = null
    private var displayListener: InterstitialAdHelper.DisplayListener? = null
    private var nextIntent: Intent? = null

    fun addAdapter(adapter: AdAdapter?): InterstitialBuilder {
        helper.addAdapter(adapter!!)
        return this
    }

    fun build(): InterstitialAdHelper {
        return helper.initWithBuild(listener, null, displayListener)
    }

    fun setDisplayListener(listener: InterstitialAdHelper.DisplayListener?): InterstitialBuilder {
        this.displayListener = listener
        return this
    }

    fun setListener(listener: InterstitialAdHelper.InterstitialListener?): InterstitialBuilder {
        this.listener = listener
        return this
    }

    fun setNextIntent(intent: Intent?): InterstitialBuilder {
        this.nextIntent = intent
        helper.setNextIntent(intent)
        return this
    }
}
