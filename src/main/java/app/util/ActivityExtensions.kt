/*
 * Extension shortcuts for activity state and dp-to-px, the latter through ActivityUtils.
 */
package app.util

import android.app.Activity
import android.content.Context
import utils.ActivityUtils

fun Activity.isFinishedOrDestroyed(): Boolean = isFinishing || isDestroyed

fun Context.dpToPx(dp: Float): Float = ActivityUtils.dpToPx(this, dp)
