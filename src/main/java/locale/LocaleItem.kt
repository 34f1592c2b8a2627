/*
 * Wraps a Locale whose identity is its language tag: equality, hash and string form all use
 * LocaleFormats.languageTag, so items with the same tag are equal.
 */
package locale

import java.util.Locale

class LocaleItem(val locale: Locale) {
	constructor(languageTag: String) : this(LocaleProviderHolder.get().parseLanguageTag(languageTag))

	fun toLanguageTag() = LocaleFormats.languageTag(locale)

	override fun equals(other: Any?) = when {
		other == null -> false
		other !is LocaleItem -> false
		this === other -> true
		else -> toLanguageTag() == other.toLanguageTag()
	}

	override fun hashCode(): Int = toLanguageTag().hashCode()

	override fun toString(): String = toLanguageTag()

	companion object {
		// Throws if the provider reports an empty list.
		fun getCurrent(): LocaleItem = LocaleProviderHolder.get().getCurrentLocales()[0]
	}
}
