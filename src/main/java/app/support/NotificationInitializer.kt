/*
 * Starts optional notification modules by finding their classes by name at run time and calling a
 * static method that takes a Context. A missing class is ignored, so builds without a module still
 * run. A missing or inaccessible method is only logged. An exception thrown inside the invoked
 * method is rethrown, wrapped in IllegalStateException. initAllNotifications runs the periodic,
 * static and launcher modules in that order, while displayNotifications repeats only the static
 * and launcher checks.
 */
package app.support

import android.content.Context
import android.util.Log
import java.lang.reflect.InvocationTargetException

object NotificationInitializer {
    private const val TAG = "MYM_NotificationUtils"

    /**
     * Passing null as the receiver means the target must be static. An instance method would make
     * invoke throw NullPointerException, which is not caught here.
     */
    private fun reflectInvokeInit(context: Context, className: String, methodName: String) {
        try {
            val cls = Class.forName(className)
            val m = cls.getMethod(methodName, Context::class.java)
            m.invoke(null, context)
            Log.d(TAG, "Notification init by reflection")
        } catch (e: ClassNotFoundException) {
            // the notification module is not part of this build
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, e.toString())
        } catch (e: IllegalAccessException) {
            Log.e(TAG, e.toString())
        } catch (e: InvocationTargetException) {
            // Unlike lookup failures, errors raised inside a module reach the caller and can stop
            // the remaining initializers.
            throw IllegalStateException(e)
        }
    }

    private fun initLauncherNotification(context: Context) {
        reflectInvokeInit(
            context,
            "com.valdetec.coinscanneridentifierapp24.launchernotification.MymLauncherNotification",
            "checkAndDisplay"
        )
    }

    private fun initPeriodicNotification(context: Context) {
        reflectInvokeInit(
            context,
            "com.valdetec.coinscanneridentifierapp24.periodicnotification.PeriodicNotification",
            "init"
        )
    }

    private fun initStaticNotification(context: Context) {
        reflectInvokeInit(
            context,
            "com.valdetec.coinscanneridentifierapp24.base.staticnotification.MymStaticNotification",
            "checkAndDisplay"
        )
    }

    /**
     * If the periodic step throws, the static and launcher steps never run.
     */
    fun initAllNotifications(context: Context) {
        initPeriodicNotification(context)
        initStaticNotification(context)
        initLauncherNotification(context)
    }

    /**
     * Skips the periodic module's init, so repeated calls only re-check and show the other two.
     */
    fun displayNotifications(context: Context) {
        reflectInvokeInit(
            context,
            "com.valdetec.coinscanneridentifierapp24.base.staticnotification.MymStaticNotification",
            "checkAndDisplay"
        )
        reflectInvokeInit(
            context,
            "com.valdetec.coinscanneridentifierapp24.launchernotification.MymLauncherNotification",
            "checkAndDisplay"
        )
    }
}
