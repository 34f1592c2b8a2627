package home

import com.valdetec.coinscanneridentifierapp24.R

/**
 * Rows of the converter menu. [menuType] is the Currency.type the converter then offers.
 */
enum class HomeMenuItem(
    val titleRes: Int,
    val iconRes: Int,
    val menuType: String,
) {
    FIAT(R.string.cu_menu_fiat, R.drawable.cu_flag_placeholder, "fiat"),
    CRYPTO(R.string.cu_menu_crypto, R.drawable.cu_flag_placeholder, "crypto"),
    METAL(R.string.cu_menu_metal, R.drawable.cu_flag_placeholder, "metal");

    companion object {
        @JvmStatic
        fun menuItems(): List<HomeMenuItem> = entries.toList()
    }
}
