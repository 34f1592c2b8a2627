package ads.interstitial

import android.content.Context
import com.valdetec.coinscanneridentifierapp24.R

/**
 * The base URL of the "our apps" server, from the our_apps_base_url setting.
 */
object UrlBuilder {
    @JvmStatic
    fun buildUrl(context: Context): String = context.getString(R.string.our_apps_base_url)
}
