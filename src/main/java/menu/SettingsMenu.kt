package menu

import app.model.IconTextItem
import com.valdetec.coinscanneridentifierapp24.R
import java.util.Locale

/** The settings rows, in their order on screen; eventName is logged on each tap. */
enum class SettingsMenu(override val titleRes: Int, override val iconRes: Int) : IconTextItem {
    RATE(R.string.settings_rate, R.drawable.ic_settings_rate),
    SHARE(R.string.settings_share, R.drawable.ic_settings_share),
    CONSENT(R.string.settings_consent, R.drawable.ic_settings_consent),
    LICENCES(R.string.settings_licences, R.drawable.ic_settings_licences),
    SUBSCRIPTON_MANAGEMENT(R.string.settings_subscription, R.drawable.ic_settings_subscription);

    val eventName: String
        get() = "settings_${name.lowercase(Locale.ENGLISH)}_click"
}
