package app.google

import android.app.Activity
import utils.ActivityUtils

/** Opens the store's subscription management page for this app. */
object GoogleSignInHelper {

    fun launch(activity: Activity) {
        ActivityUtils.openUrl(activity, "https://play.google.com/store/account/subscriptions?package=${activity.packageName}")
    }
}
