package ads

import android.content.Context
import app.remoteconfig.RemoteConfigHelper
import prinerel.sdk.base.PrineRelStorage

/**
 * Gets the ad settings ready on a screen that can be reached without the splash: the remote
 * config and the ad SDK's store. The SDK itself is started by the splash (PrineRelInitializer).
 */
object AdInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        RemoteConfigHelper.initialize(context)
        PrineRelStorage.initialize(context)
    }
}
