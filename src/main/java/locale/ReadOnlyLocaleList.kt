/*
 * A read-only Collection over a list of LocaleItems that delegates its queries to that list and
 * adds indexed access. Equality and hash depend on the items in order, so lists with the same tags
 * in the same order are equal.
 */
package locale

class ReadOnlyLocaleList internal constructor(val list: List<LocaleItem>) : Collection<LocaleItem> {
	override val size: Int = list.size

	override fun contains(element: LocaleItem): Boolean = element in list

	override fun containsAll(elements: Collection<LocaleItem>): Boolean = list.containsAll(elements)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ReadOnlyLocaleList) return false
		if (list != other.list) return false
		return true
	}

	override fun hashCode(): Int = list.hashCode()

	override fun isEmpty(): Boolean = list.isEmpty()

	override fun iterator(): Iterator<LocaleItem> = list.iterator()

	operator fun get(i: Int): LocaleItem = list[i]

	override fun toString(): String = "LocaleList(localeList=$list)"

	companion object {
		fun getCurrent(): ReadOnlyLocaleList = LocaleProviderHolder.get().getCurrentLocales()

		/**
		 * Shared instance with no items; get on it throws for any index.
		 */
		val empty = ReadOnlyLocaleList(emptyList())
	}
}
