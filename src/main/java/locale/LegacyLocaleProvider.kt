/*
 * Supplies locales from the JVM default as a one-item list of Locale.getDefault(). It parses
 * language tags and logs an error when a tag resolves to the undetermined "und" locale, but still
 * returns that locale.
 */
package locale

import android.util.Log
import java.util.Locale

internal class LegacyLocaleProvider : LocaleProvider {
	override fun getCurrentLocales(): ReadOnlyLocaleList = ReadOnlyLocaleList(listOf(LocaleItem(Locale.getDefault())))

	override fun parseLanguageTag(languageTag: String): Locale {
		val locale = Locale.forLanguageTag(languageTag)
		if (locale.toLanguageTag() == "und") {
			Log.e(
				LocaleLogTag.get(),
				"The language tag $languageTag is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtags delimiter and must be replaced with '-'."
			)
		}
		return locale
	}
}
