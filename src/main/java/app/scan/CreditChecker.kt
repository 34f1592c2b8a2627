/*
 * Decides whether a user without a subscription may still query by comparing a stored count with a
 * remote config limit.
 */
package app.scan

import android.util.Log
import app.prefs.SharedPrefManager
import app.remoteconfig.RemoteConfigHelper

object CreditChecker {
    private val tag = CreditChecker::class.java.simpleName

    fun hasNonSubscriptionCredit(sharedPrefManager: SharedPrefManager): Boolean {
        val queryLimit = RemoteConfigHelper
            .getConfigs()
            .getLong(
                "coin_identifier_nonsub_query_limit"
            )
        val queryCount = sharedPrefManager.getQueryCount()
        // Strict comparison: with a limit of 3, counts 0 to 2 pass and 3 fails.
        val hasNonSubCredit = queryCount < queryLimit
        Log.d(tag, "queryCount : $queryCount, queryLimit : $queryLimit,  hasNonSubCredit : $hasNonSubCredit")
        return hasNonSubCredit
    }
}
