package locale

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

object LocaleHelper {
    /** Applies the app language chosen through AppCompatDelegate, if any, to the context's resources. */
    fun applyLocale(context: Context) {
        val locales = AppCompatDelegate.getApplicationLocales()
        val locale = locales[0] ?: return
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
