package adapters

import android.widget.ImageView
import app.ui.loadCountryFlag
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.currencyconverter.data.model.Currency
import java.util.Locale

/**
 * Binding adapter for a currency's image.
 */
object CurrencyImageAdapter {
    /** The flag of the currency's first country; the plain placeholder for none (crypto, metals). */
    @JvmStatic
    fun setCurrencyImage(view: ImageView, currency: Currency?) {
        view.setImageResource(R.drawable.cu_flag_placeholder)
        currency?.countries?.firstOrNull()?.let { view.loadCountryFlag(it.lowercase(Locale.ENGLISH)) }
    }
}
