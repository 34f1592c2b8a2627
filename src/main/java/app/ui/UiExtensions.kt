/*
 * Collects small helpers that act on activities, fragments, views, RecyclerViews and a
 * NavController. Several come both as a top-level function and as an extension that delegates to
 * it, with @JvmName giving each a distinct JVM name. Navigation helpers share default options
 * built from DefaultNavOptions.
 */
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
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.image.FlagLoader
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.divider.MaterialDividerItemDecoration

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
    // appColorGreen is a color resource id, resolved here to a color value.
    toolbar.setTitleTextColor(ContextCompat.getColor(activity, appColorGreen))
}
@JvmName("setToolbarBackgroundOf")
fun Activity.setToolbarBackground(toDownlodX: Int) = setToolbarBackground(this, toDownlodX)
@JvmName("setToolbarNavigationIconOf")
fun Activity.setToolbarNavigationIcon(toDownlodX: Int) = setToolbarNavigationIcon(this, toDownlodX)
@JvmName("setToolbarTitleColorOf")
fun Activity.setToolbarTitleColor(appColorGreen: Int) = setToolbarTitleColor(this, appColorGreen)
/**
 * The non-null return type means an activity without R.id.toolbar fails here with an exception.
 */
fun Activity.findToolbar(): MaterialToolbar = findViewById<MaterialToolbar>(R.id.toolbar)
fun getStringByName(context: Context, resIdName: String): String {
    // getIdentifier returns 0 for an unknown name, and the caller then gets the four-letter text
    // "null", not a Kotlin null.
    val stringId: Int = context.resources.getIdentifier(resIdName, "string", context.packageName)
    return if (stringId != 0) context.getString(stringId) else "null" // Fallback for missing string
}
@JvmName("getStringByNameOf")
fun Context.getStringByName(resIdName: String): String = getStringByName(this, resIdName)
fun RecyclerView.addDivider(dividerRegular: Int) {
    val dividerItemDecoration = MaterialDividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    val myColor = ContextCompat.getColor(context, dividerRegular)
    dividerItemDecoration.setDividerColor(myColor)
    // Both insets are a fixed 50 pixels, whatever the screen density.
    dividerItemDecoration.setDividerInsetStart(50)
    dividerItemDecoration.setDividerInsetEnd(50)
    dividerItemDecoration.setOrientation(DividerItemDecoration.VERTICAL)
    addItemDecoration(dividerItemDecoration)
}
@JvmName("addDividerTo")
fun addDivider(recyclerView: RecyclerView, dividerRegular: Int) = recyclerView.addDivider(dividerRegular)

fun addToDecorView(activity: Activity?, view: View) {
    if (activity == null) return
    // A null activity does nothing. Otherwise the view becomes the decor view's last child, so it
    // is drawn above the content.
    val decorView: ViewGroup = activity.window.decorView as ViewGroup
    decorView.addView(view)
}

fun removeFromDecorView(activity: Activity?, view: View) {
    if (activity == null) return
    val decorView: ViewGroup = activity.window.decorView as ViewGroup
    decorView.removeView(view)
}

@JvmName("addToDecorViewOf")
fun Activity?.addToDecorView(view: View) = addToDecorView(this, view)

@JvmName("removeFromDecorViewOf")
fun Activity?.removeFromDecorView(view: View) = removeFromDecorView(this, view)

fun ImageView.loadCountryFlag(countryCode: String) {
    // Construct the URL
    val url =
        Uri.parse("${FlagLoader.baseUrl}$countryCode.svg")

    // Find the Activity from the context
    val activity = findActivity(context)
    // The URL is baseUrl followed by the code and ".svg", with no escaping: code "de" gives
    // baseUrl + "de.svg". Loading needs an Activity; without one, only a debug log is written.
    if (activity != null) {
        FlagLoader.load(activity, url, this)
    } else {
        Log.d("CurrencyFlag", "Context is not an Activity or does not wrap an Activity")
    }
}

// Helper function to find the Activity from a Context
private fun findActivity(context: Context): Activity? {
    // Unwraps ContextWrapper layers until one is an Activity. A theme wrapper around an activity
    // resolves after one step, while the application context ends in null.
    var currentContext = context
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

fun <B : ViewDataBinding, T> RecyclerView.setupAdapter(items: List<T>, adapter: BindingAdapter<B, T>, itemClick: ((T, Int, View) -> Unit)? = null) {
    // Attaches the adapter first, then submits, so the diff notifications reach the attached list.
    // A non-null itemClick replaces any earlier listener; a null one leaves it in place.
    this.adapter = adapter

    adapter.submitItems(items)

    if (itemClick != null) {
        adapter.setItemClickListener { anyItem, pos, view ->
            itemClick.invoke(anyItem, pos, view)
        }
    }
}

/**
 * Creates the adapter for one item layout, attaches it and returns it, still empty.
 */
fun <B : ViewDataBinding, T> RecyclerView.setupAdapter(
    itemLayoutResId: Int,
    bindItem: (B, T, Int) -> Unit,
    onItemClick: ((T, Int, View) -> Unit)? = null
): BindingAdapter<B, T> = createBoundAdapter(itemLayoutResId, bindItem, onClick = onItemClick)

fun Fragment.navigateTo(
    destinationId: Int,
    bundle: Bundle? = null,
    navOptionsBuilder: NavOptions.Builder = DefaultNavOptions.newBuilder(),
    popUpToId: Int? = null
) {
    // popUpTo is set on the passed builder itself, so a caller-supplied builder keeps it after
    // this call; the default builder is fresh on each call. Non-inclusive keeps popUpToId itself
    // on the back stack.
    popUpToId?.let {
        navOptionsBuilder.setPopUpTo(it, inclusive = false)
    }
    findNavController().navigateWithOptions(destinationId, bundle, navOptionsBuilder.build())
}

fun NavController.navigateTo(destinationId: Int, bundle: Bundle? = null) =
    navigateWithOptions(destinationId, bundle)

fun Fragment.navigateWithOptions(destinationId: Int, bundle: Bundle? = null) =
    findNavController().navigateWithOptions(destinationId, bundle)

/**
 * Navigates only while the host still shows startDestinationId, so a late result does not
 * navigate a second time or from another screen.
 */
fun navigateTo(host: Fragment, destinationId: Int, startDestinationId: Int, args: Bundle? = null) {
    val controller = host.findNavController()
    // A null current destination also skips navigation.
    if (controller.currentDestination?.id == startDestinationId) {
        controller.navigateWithOptions(destinationId, args)
    }
}

fun NavController.navigateWithOptions(
    destinationId: Int,
    bundle: Bundle? = null,
    navOptions: NavOptions = DefaultNavOptions.newBuilder().build()
) {
    this.navigate(destinationId, bundle, navOptions)
}


fun Context?.showToast(message: String, length: Int?) {
    // A null length means Toast.LENGTH_LONG; any other value is passed through unchecked.
    Toast.makeText(this, message, length ?: Toast.LENGTH_LONG).show()
}

fun Fragment.showFragmentToast(message: String, length: Int? = null) {
    // A fragment no longer attached has no context, and then shows no toast.
    context?.showToast(message, length)
}
/**
 * These wrappers pass no length, so their toasts are always long.
 */
fun showFragmentToast(fragment: Fragment, message: String) = fragment.showFragmentToast(message)
fun Fragment.showMessage(message: String) = showFragmentToast(message)
@JvmName("showMessageIn")
fun showMessage(fragment: Fragment, message: String) = fragment.showFragmentToast(message)
@JvmName("setupInsetPaddingOf")
fun setupInsetPadding(view: View) = view.setupInsetPadding()
fun View.setupInsetPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(top = systemBars.top)
        insets
    }
}
