// Stand-in for the AppLovin MAX interstitial adapter (the network SDK is not rebuilt). It "loads"
// and "shows" by calling the helper's callbacks on the main thread, never showing a real ad.
package applovin

import android.os.Handler
import android.os.Looper
import ads.interstitial.AdAdapter
import app.remoteconfig.RemoteConfigHelper

class AppLovinAdapter(adapterName: String?) : AdAdapter(adapterName) {
    private val handler = Handler(Looper.getMainLooper())
    private var loaded: Boolean? = null

    override fun load() {
        loaded = false
        log("loading zone " + zoneKey?.let { RemoteConfigHelper.getConfigs().getString(it) })
        handler.post {
            loaded = true
            reportLoaded(true)
        }
    }

    override fun isLoaded(): Boolean? = loaded

    override fun showAd(extraKey: String?) {
        val placement = zoneKey?.let { RemoteConfigHelper.getConfigs().getString(it) }
        loaded = false
        handler.post {
            shownCount++
            reportDisplayed(placement, null)
            handler.post { reportClosed() }
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /** Interstitials "shown" in this process. */
        @JvmStatic
        var shownCount = 0
    }
}
