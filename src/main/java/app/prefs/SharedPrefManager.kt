/*
 * Counts identifications in a private preferences file, adding one per consumed credit.
 */
package app.prefs

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Counts the coin identifications made without a subscription.
 */
class SharedPrefManager @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("coin_identifier_prefs", Context.MODE_PRIVATE)

    /**
     * Reads 0 until the first credit is consumed.
     */
    fun getQueryCount(): Int = prefs.getInt(KEY_QUERY_COUNT, 0)

    // One identification used up.
    fun consumeCredit() {
        // Each call adds one, e.g. 2 becomes 3, and later reads see 3 at once even though apply
        // writes to disk in the background.
        prefs.edit().putInt(KEY_QUERY_COUNT, getQueryCount() + 1).apply()
    }

    private companion object {
        const val KEY_QUERY_COUNT = "query_count"
    }
}
