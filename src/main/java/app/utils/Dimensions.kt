/*
 * Top-level dp-to-px conversion that delegates to ActivityUtils.dpToPx.
 */
package app.utils

import android.content.Context
import utils.ActivityUtils

fun dpToPx(context: Context, dp: Float): Float = ActivityUtils.dpToPx(context, dp)
