package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import app.sdk.callbacks.TwoArgInvoker

/**
 * Shows an AlertDialog over a blurred activity. The blur is removed when the dialog is dismissed.
 */
class BindingDialog(
    private val activity: Activity,
    private val inflateLayout: (LayoutInflater) -> ViewDataBinding,
    private val configureDialog: TwoArgInvoker
) {
    lateinit var dialog: AlertDialog

    fun show() {
        WindowBlurHelper.applyActivityBlur(activity)
        val inflater = activity.layoutInflater
        val binding = inflateLayout(inflater)

        dialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .create()

        // A transparent window background leaves only the inflated layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.show()

        // configureDialog runs after show(). Any dismiss listener it sets is replaced by the one
        // below.
        configureDialog.invoke(binding, dialog)

        dialog.setOnDismissListener {
            WindowBlurHelper.clearActivityBlur(activity)
        }
    }
}
