package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.core.PrineRelCore
import app.image.FlagLoader
import app.sdk.callbacks.ThreeArgInvoker
import com.google.android.material.appbar.MaterialToolbar

/**
 * These toolbar helpers throw if the activity has no view with id R.id.toolbar.
 */
fun setToolbarBackground(activity: Activity, toDownlodX: Int) {
    val toolbar: MaterialToolbar = activity.findToolbar()
    toolbar.setBackgroundResource(toDownlodX)
}
fun setToolbarNavigationIcon(activity: Activity, toDownlodX: Int) {
    val toolbar: MaterialToolbar = activity.findToolbar()
    toolbar.setNavigationIcon(toDownlodX)
}
fun setToolbarTitleColor(activity: Activity, appColorGreen: Int) {
    val toolbar: MaterialToolbar = activity.findToolbar()
    toolbar.setTitleTextColor(ContextCompat.getColor(activity, appColorGreen))
}
fun Activity.findToolbar(): MaterialToolbar = findViewById<MaterialToolbar>(R.id.toolbar)
fun getStringByName(context: Context, resIdName: String): String {
    val stringId: Int = context.resources.getIdentifier(resIdName, "string", context.packageName)
    // A missing resource returns the literal text "null", not a Kotlin null.
    return if (stringId != 0) context.getString(stringId) else "null" // Fallback for missing string
}
fun RecyclerView.addDivider(dividerRegular: Int) {
    val dividerItemDecoration = PrineRelCore(context, DividerItemDecoration.VERTICAL)
    val myColor = ContextCompat.getColor(context, dividerRegular)
    dividerItemDecoration.setColor(myColor)
    // The same divider settings apply to every list this is called on.
    dividerItemDecoration.setStartPadding(50)
    dividerItemDecoration.setEndPadding(50)
    dividerItemDecoration.setOrientation(DividerItemDecoration.VERTICAL)
    addItemDecoration(dividerItemDecoration)
}

/**
 * A null activity makes this a no-op. The view is added as the decor view's last child, above the
 * content.
 */
fun addToDecorView(activity: Activity?, view: View) {
    if (activity == null) return
    val decorView: ViewGroup = activity.window.decorView as ViewGroup
    decorView.addView(view)
}

fun removeFromDecorView(activity: Activity?, view: View) {
    if (activity == null) return
    val decorView: ViewGroup = activity.window.decorView as ViewGroup
    decorView.removeView(view)
}

/**
 * The country code goes into the URL path as given. Loading needs an Activity; without one the
 * call only logs.
 */
fun ImageView.loadCountryFlag(countryCode: String) {
    // Construct the URL
    val url =
        Uri.parse("https://hatscripts.github.io/circle-flags/flags/$countryCode.svg")

    // Find the Activity from the context
    val activity = findActivity(context)
    if (activity != null) {
        FlagLoader.load(activity, url, this)
    } else {
        Log.d("CurrencyFlag", "Context is not an Activity or does not wrap an Activity")
    }
}

// Helper function to find the Activity from a Context
private fun findActivity(context: Context): Activity? {
    var currentContext = context
    // Walks the ContextWrapper chain. Reaching a context that is not a wrapper returns null.
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) {
            return currentContext
        }
        currentContext = currentContext.baseContext
    }
    return null
}

fun Context.getDefaultString(): String {
    return this.getString(R.string.default_string)
}

fun <T> RecyclerView.setupAdapter(items: List<T>, adapter: BindingAdapter, itemClick: ThreeArgInvoker? = null) {
    // The adapter is attached before items are submitted, so the diff updates are dispatched to
    // the attached list.
    this.adapter = adapter

    adapter.submitItems(items)

    if (itemClick != null) {
        adapter.setItemClickListener { anyItem, pos, view ->
            itemClick.invoke(anyItem as Any, pos, view)
        }
    }
}

fun Fragment.navigateTo(
    destinationId: Int,
    bundle: Bundle? = null,
    navOptionsBuilder: NavOptions.Builder = DefaultNavOptions.newBuilder(),
    popUpToId: Int? = null
) {
    popUpToId?.let {
        // Not inclusive, so popUpToId stays on the back stack. This mutates the builder passed in.
        navOptionsBuilder.setPopUpTo(it, inclusive = false)
    }
    findNavController().navigateWithOptions(destinationId, bundle, navOptionsBuilder.build())
}

fun NavController.navigateWithOptions(
    destinationId: Int,
    bundle: Bundle? = null,
    navOptions: NavOptions = DefaultNavOptions.newBuilder().build()
) {
    this.navigate(destinationId, bundle, navOptions)
}


fun Context?.showToast(message: String, length: Int?) {
    // A null length means LENGTH_LONG.
    Toast.makeText(this, message, length ?: Toast.LENGTH_LONG).show()
}

fun Fragment.showFragmentToast(message: String, length: Int? = null) {
    context.showToast(message, length)
}
fun View.setupInsetPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only the top system-bar inset is applied, and other padding is kept. The insets are
        // returned unconsumed, so children receive them too.
        v.updatePadding(top = systemBars.top)
        insets
    }
}
