/*
 * Declares how the current locales are read and how language tags are parsed, and picks one
 * implementation lazily by API level.
 */
package locale

import android.os.Build
import java.util.Locale

/** Reads the platform's current locales and parses language tags. */
internal interface LocaleProvider {
	fun getCurrentLocales(): ReadOnlyLocaleList

	fun parseLanguageTag(languageTag: String): Locale
}

internal object LocaleProviderHolder {
	private val provider: LocaleProvider by lazy {
		// API 24 and later get LocaleListProvider and older releases get LegacyLocaleProvider; the
		// lazy delegate builds it on the first get() and keeps it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) LocaleListProvider() else LegacyLocaleProvider()
	}

	fun get(): LocaleProvider = provider
}

internal object LocaleLogTag {
	fun get(): String = "Locale"
}

internal object LocaleFormats {
	fun languageTag(locale: Locale): String = locale.toLanguageTag()
}
