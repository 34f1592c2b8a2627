/*
 * Gives views press feedback that shrinks them to 90% while touched and restores them on release,
 * optionally sending an analytics event through FirebaseEventLogger for each accepted click. The
 * public functions hand a pair of animation callbacks to one of two private binders. Each binder
 * installs a touch listener whose closure keeps the last accepted click time and an out-of-bounds
 * flag. A click is accepted only on ACTION_UP inside the view and more than 500 ms after the
 * previous accepted click.
 */
package app.ui.helpers

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.support.FirebaseEventLogger

// ====================== SCALE CLICK LISTENERS ========================

/**
 * Internal generic scale touch listener builder
 */
private fun bindScaleTouchListener(
    view: View,
    listener: View.OnClickListener,
    pressDown: () -> Unit,
    pressUp: () -> Unit
) {
    // This state lives in the closure of one binding, so binding the same view again starts with
    // fresh state. Starting at 0 lets the first tap pass the 500 ms check, since elapsedRealtime
    // counts from boot.
    var lastClickTime = 0L
    var isTouchOutside = false

    // The lambda returns true for every event, ACTION_DOWN included, which keeps the MOVE, UP and
    // CANCEL events of the gesture coming to this listener.
    view.setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The press animation is skipped during the cooldown too: after a click accepted
                // at 1000 ms, a press at 1400 ms does not shrink the view, but one at 1501 ms
                // does.
                if (SystemClock.elapsedRealtime() - lastClickTime > 500L) {
                    pressDown()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Once the finger has left, the flag stays set until UP or CANCEL, so moving back
                // inside does not re-arm the click, and each further move only reissues pressUp.
                if (isTouchOutside) {
                    pressUp()
                    return@setOnTouchListener true
                }

                val x = event.x
                val y = event.y
                // Coordinates are relative to the view, so for a width of 200 an x of 200 still
                // counts as inside and 200.5 as outside.
                if (x < 0 || y < 0 || x > v.width || y > v.height) {
                    isTouchOutside = true
                    pressUp()
                }
            }

            MotionEvent.ACTION_UP -> {
                // The view is restored on every release, even when the click is rejected.
                pressUp()
                // For example, after a click accepted at 1000 ms, a release at 1300 ms gives 300,
                // which is not above 500, so nothing fires; a release at 1600 ms fires and sets
                // lastClickTime to 1600.
                if (!isTouchOutside && SystemClock.elapsedRealtime() - lastClickTime > 500L) {
                    listener.onClick(v)
                    lastClickTime = SystemClock.elapsedRealtime()
                }
                isTouchOutside = false
            }

            MotionEvent.ACTION_CANCEL -> {
                pressUp()
                // A gesture a parent took over ends here, so it must not block the next tap.
                isTouchOutside = false
            }
        }

        true
    }
}

/**
 * Internal generic scale touch listener untuk FirebaseEventLogger
 */
private fun bindTrackedTouchListener(
    view: View,
    eventName: String,
    bundle: Bundle?,
    listener: View.OnClickListener,
    pressDown: () -> Unit,
    pressUp: () -> Unit
) {
    var lastClickTime = 0L
    var isTouchOutside = false

    view.setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (SystemClock.elapsedRealtime() - lastClickTime > 500L) {
                    pressDown()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isTouchOutside) {
                    pressUp()
                    return@setOnTouchListener true
                }

                val x = event.x
                val y = event.y
                if (x < 0 || y < 0 || x > v.width || y > v.height) {
                    isTouchOutside = true
                    pressUp()
                }
            }

            MotionEvent.ACTION_UP -> {
                pressUp()
                if (!isTouchOutside && SystemClock.elapsedRealtime() - lastClickTime > 500L) {
                    // The event is logged before the listener runs and only for accepted clicks,
                    // reusing the bundle given at bind time for every click.
                    FirebaseEventLogger.logEvent(v.context, eventName, bundle)
                    listener.onClick(v)
                    lastClickTime = SystemClock.elapsedRealtime()
                }
                isTouchOutside = false
            }

            MotionEvent.ACTION_CANCEL -> {
                pressUp()
                isTouchOutside = false
            }
        }

        true
    }
}

// ----------------------------------------------------------------------------
// 1) Boring Click
// ----------------------------------------------------------------------------

fun View.setTrackedClickListener(
    eventName: String,
    bundle: Bundle? = null,
    listener: View.OnClickListener
) {
    // This plain click path has no debounce and no scale animation; each click the view reports is
    // logged first and then passed on.
    this.setOnClickListener { v ->
        FirebaseEventLogger.logEvent(v.context, eventName, bundle)
        listener.onClick(v)
    }
}

fun View.bindTrackedClickListener(
    eventName: String,
    bundle: Bundle? = null,
    listener: View.OnClickListener
) = setTrackedClickListener(eventName, bundle, listener)

// ----------------------------------------------------------------------------
// 2) Scale Click
// ----------------------------------------------------------------------------

fun View.setScaleClickListener(listener: View.OnClickListener) {
    // This replaces any touch listener already set on this view.
    bindScaleTouchListener(
        view = this,
        listener = listener,
        pressDown = { animatePressDown(this) },
        pressUp = { animatePressUp(this) }
    )
}

// ----------------------------------------------------------------------------
// 3) Scale Click + Logger
// ----------------------------------------------------------------------------

fun View.setTrackedScaleClickListener(
    logEventName: String,
    bundle: Bundle? = null,
    onClick: View.OnClickListener
) {
    // The tracked binder keeps logging inside the same debounce as the click.
    bindTrackedTouchListener(
        view = this,
        eventName = logEventName,
        bundle = bundle,
        listener = onClick,
        pressDown = { animatePressDownTracked(this) },
        pressUp = { animatePressUpTracked(this) }
    )
}

fun View.setTrackedScaleOnClickListener(
    eventName: String,
    bundle: Bundle?,
    listener: View.OnClickListener
) = setTrackedScaleClickListener(eventName, bundle, listener)

/**
 * The same listeners for callers that pass the view.
 */
object ScaleClickListeners {
    fun setTrackedClickListener(view: View, eventName: String, listener: View.OnClickListener) =
        view.setTrackedClickListener(eventName, null, listener)

    // This installs the scaled and logged touch listener, not the plain click one, with a null
    // bundle.
    fun bindTrackedTouchListener(view: View, eventName: String, listener: View.OnClickListener) =
        view.setTrackedScaleClickListener(eventName, null, listener)
}

// ====================== INTERNAL ANIMATION ========================

private fun animatePressDown(view: View) {
    // The scale runs about the view's pivot, and a later animate() on the same properties takes
    // over from a running one, so a quick release goes straight back toward 1f.
    view.animate()
        .setDuration(50)
        .scaleX(0.9f)
        .scaleY(0.9f)
        .start()
}

private fun animatePressUp(view: View) {
    view.animate()
        .setDuration(100)
        .scaleX(1f)
        .scaleY(1f)
        .start()
}

private fun animatePressDownTracked(view: View) {
    view.animate()
        .setDuration(50)
        .scaleX(0.9f)
        .scaleY(0.9f)
        .start()
}

private fun animatePressUpTracked(view: View) {
    view.animate()
        .setDuration(100)
        .scaleX(1f)
        .scaleY(1f)
        .start()
}
