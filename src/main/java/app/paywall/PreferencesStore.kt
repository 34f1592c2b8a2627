/*
 * Keeps one optional comment string in the private "subscription_module" shared preferences, and
 * reads back an empty string when none has been saved.
 */
package app.paywall

import android.content.Context

class PreferencesStore(context: Context) {

    private val preferences = context.getSharedPreferences("subscription_module", Context.MODE_PRIVATE)


    var comment: String?
        get() = preferences.getString("comment_message", "")
        set(value) {
            val edit = preferences.edit()
            edit.putString("comment_message", value)
            edit.apply()
        }

    companion object
}
