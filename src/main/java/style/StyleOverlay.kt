package style

import adstyle.AdStyleConfig
import android.app.Application

/**
 * The application's current ad style: the config installed last, picked up on refresh.
 */
class StyleOverlay private constructor(val application: Application) {
    var config: AdStyleConfig? = null
        private set

    fun refresh() {
        config = AdStyleConfig.instance
    }

    companion object {
        private var overlay: StyleOverlay? = null

        fun attach(application: Application): StyleOverlay? {
            if (overlay?.application !== application) overlay = StyleOverlay(application)
            return overlay
        }
    }
}
