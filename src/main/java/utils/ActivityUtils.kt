package utils

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import java.util.Calendar

/**
 * Activity, context and intent checks shared by the screens, dialogs, ads and notifications.
 */
object ActivityUtils {

    /** True for a null, finishing or destroyed activity. */
    @JvmStatic
    fun isInvalid(activity: Activity?): Boolean = activity == null || activity.isFinishing || activity.isDestroyed

    /** True when the fragment is detached or its activity is finishing or destroyed. */
    @JvmStatic
    fun isInvalid(fragment: Fragment?): Boolean = fragment == null || !fragment.isAdded || isInvalid(fragment.activity)

    @JvmStatic
    fun isActivityInvalid(activity: Activity?): Boolean = isInvalid(activity)

    @JvmStatic
    fun isDestroyed(activity: Activity?): Boolean = isInvalid(activity)

    @JvmStatic
    fun isFinishing(activity: Activity?): Boolean = isInvalid(activity)

    @JvmStatic
    fun isBlocked(activity: Activity?): Boolean = isInvalid(activity)

    /** True for a null context, or one that wraps an activity that is finishing or destroyed. */
    @JvmStatic
    fun isContextInvalid(context: Context?): Boolean {
        var base = context ?: return true
        while (base !is Activity && base is ContextWrapper) base = base.baseContext ?: return false
        return base is Activity && isInvalid(base)
    }

    @JvmStatic
    fun isDebugBuild(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    fun isDebugMode(context: Context): Boolean = isDebugBuild(context)

    /** Purchases made from a debug build are reported as test purchases. */
    @JvmStatic
    fun isTestUser(activity: Activity): Boolean = isDebugBuild(activity)

    /** True inside a test lab run, where tracking and the launcher notification stay off. */
    @JvmStatic
    fun isTrackingDisabled(context: Context?): Boolean = context != null &&
        "true" == Settings.System.getString(context.contentResolver, "firebase.test.lab")

    @JvmStatic
    fun isSuppressed(context: Context?): Boolean = isTrackingDisabled(context)

    /**
     * An intent for [target] that carries the extras of the activity it starts from, so that
     * values such as `menu_id` reach the next screen.
     */
    @JvmStatic
    fun getLaunchIntent(context: Context, target: Class<*>): Intent? {
        val intent = Intent(context, target)
        (context as? Activity)?.intent?.extras?.let { intent.putExtras(it) }
        return intent
    }

    @JvmStatic
    fun getPendingIntentFlags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float = dpToPx(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** True when [time] (ms) falls on today's date. */
    @JvmStatic
    fun isSameDay(time: Long): Boolean {
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val now = Calendar.getInstance()
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }

    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** The theme attribute [attr] as a dimension in pixels (its raw value if it is no dimension). */
    @JvmStatic
    fun getThemeColor(context: Context, attr: Int): Float {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0f
        return if (value.type == TypedValue.TYPE_DIMENSION) value.getDimension(context.resources.displayMetrics)
        else value.data.toFloat()
    }

    @JvmStatic
    fun allFalse(values: List<Boolean>): Boolean = values.none { it }

    @JvmStatic
    fun allTrue(values: List<Boolean>): Boolean = values.all { it }

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** Opens the store page of [packageName], in the store app if there is one, else on the web. */
    @JvmStatic
    fun openStore(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            openUrl(context, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }
}
