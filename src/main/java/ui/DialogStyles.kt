package ui

import com.valdetec.coinscanneridentifierapp24.R

/** Drawable resources of the dialogs' buttons. */
object DialogStyles {
    @JvmField val button = R.drawable.bg_dialog_button
}
