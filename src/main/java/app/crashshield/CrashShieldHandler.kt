/*
 * Collects throwables reported by guarded code. After enable() is called, each report marks its
 * caller as ignored. When automatic app-event logging is on, it also passes the throwable to the
 * Facebook SDK's exception analyzer and instrument store. It then hands the throwable to
 * rethrowOnMainThread.
 */
package app.crashshield

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashShieldHandler {

    private var enabled = false
    /**
     * Backed by a WeakHashMap, so an ignored caller drops out once it is garbage collected.
     */
    private val ignoredObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun reportCrash(throwable: Throwable, caller: Any) {
        if (!enabled) return
        ignoredObjects.add(caller)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(throwable)
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save()
        }

        rethrowOnMainThread(throwable)
    }

    @JvmStatic
    fun shouldRethrow(): Boolean {
        return false
    }

    @JvmStatic
    fun isIgnored(caller: Any): Boolean {
        return ignoredObjects.contains(caller)
    }

    @JvmStatic
    fun rethrowOnMainThread(throwable: Throwable) {
        // shouldRethrow returns false, so this returns before anything is posted.
        if (!shouldRethrow()) return

        // Surfaces the crash on the main thread; the runnable itself is guarded the same way.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // The runnable reports itself as the caller, so a second run of the same instance
                // stops here.
                if (isIgnored(this)) return
                try {
                    throw RuntimeException(throwable)
                } catch (e: Throwable) {
                    reportCrash(e, this)
                }
            }
        })
    }

}
