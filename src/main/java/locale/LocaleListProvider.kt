/*
 * Reports the platform's LocaleList as a ReadOnlyLocaleList of LocaleItems. The converted list is
 * cached under a lock and reused while LocaleList.getDefault() keeps returning the same instance.
 * Tag parsing matches the legacy provider and logs when a tag resolves to "und".
 */
package locale

import android.os.LocaleList
import android.util.Log
import platform.createLock
import java.util.Locale

internal class LocaleListProvider : LocaleProvider {
	private val lock = createLock()
	private var lastLocaleList: LocaleList? = null
	private var cachedLocales: ReadOnlyLocaleList? = null

	override fun getCurrentLocales(): ReadOnlyLocaleList {
		// Read outside the lock; the identity check below compares it with the instance the cache
		// was built from.
		val currentLocaleList = LocaleList.getDefault()
		synchronized(lock) {
			val cached = cachedLocales
			// The cache is rebuilt whenever the platform hands out a different LocaleList instance
			return if (cached == null || currentLocaleList !== lastLocaleList) {
				// Keeps the platform order, so index 0 matches LocaleList.get(0).
				val locales = buildList(currentLocaleList.size()) {
					for (i in 0 until currentLocaleList.size()) {
						add(LocaleItem(currentLocaleList.get(i)))
					}
				}.let { ReadOnlyLocaleList(it) }
				lastLocaleList = currentLocaleList
				cachedLocales = locales
				locales
			} else {
				cached
			}
		}
	}

	override fun parseLanguageTag(languageTag: String): Locale {
		val locale = Locale.forLanguageTag(languageTag)
		if (locale.toLanguageTag() == "und") {
			Log.e(
				LocaleLogTag.get(),
				"The language tag $languageTag is not well-formed. Locale is resolved to Undetermined. Note that underscore '_' is not a valid subtag delimiter and must be replaced with '-'."
			)
		}
		return locale
	}
}
