/*
 * Gives subclasses an activity lifecycle listener with empty callbacks, so each overrides only the
 * ones it needs.
 */
package ads.interstitial

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Lifecycle callbacks that do nothing unless overridden, registered with the application.
 */
open class ActivityLifecycleAdapter(application: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * The constructor registers every instance with the application, so a subclass needs no
     * separate register call.
     */
    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
