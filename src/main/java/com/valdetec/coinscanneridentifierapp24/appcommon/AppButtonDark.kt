/*
 * A button whose look is set in code. Its init runs after the XML attributes are applied, so the
 * dark background, white text and mixed-case label override them.
 */
package com.valdetec.coinscanneridentifierapp24.appcommon

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.valdetec.coinscanneridentifierapp24.R

/**
 * The app's dark button: dark rounded background, white text.
 */
class AppButtonDark @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {
    init {
        setBackgroundResource(R.drawable.cu_button_dark)
        setTextColor(Color.WHITE)
        isAllCaps = false
    }
}
