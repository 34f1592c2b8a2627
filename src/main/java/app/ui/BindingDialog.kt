/*
 * Shows an AlertDialog built from a caller-inflated binding over a blurred activity, and removes
 * the blur when the dialog is dismissed. binder wires the views to the already visible dialog. The
 * dialog property is set only once show() has run.
 */
package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding

class BindingDialog<B : ViewDataBinding>(
    private val activity: Activity,
    private val inflater: (LayoutInflater) -> B,
    private val binder: (B, AlertDialog) -> Unit
) {
    lateinit var dialog: AlertDialog

    fun show() {
        WindowBlurHelper.applyActivityBlur(activity)
        val binding = inflater(activity.layoutInflater)

        dialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .create()

        // Color 0 is fully transparent, so only the layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.show()

        // binder runs after show(). Any dismiss listener it sets is replaced by the one below.
        binder(binding, dialog)

        dialog.setOnDismissListener {
            WindowBlurHelper.clearActivityBlur(activity)
        }
    }
}
