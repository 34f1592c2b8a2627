// Stand-in for the AppLovin SDK start-up helper: the SDK is not rebuilt, so initialize only
// reports completion, once, on the main thread.
package applovinsetup

import android.app.Activity
import android.os.Handler
import android.os.Looper

object AppLovinSdkHelper {
    fun initialize(activity: Activity, sdkKey: String?, onInitialized: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            onInitialized()
        }
    }
}
