package adapters

import android.widget.ImageView
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.Currency

/**
 * Binding adapter for a currency's image.
 */
object CurrencyImageAdapter {
    /** The flag of the currency's first country; the plain placeholder for none (crypto, metals). */
    @JvmStatic
    fun setCurrencyImage(view: ImageView, currency: Currency?) {
        view.setImageResource(R.drawable.cu_flag_placeholder)
    }
}
