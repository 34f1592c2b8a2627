/*
 * Persists two on/off switches for sound and vibration feedback in an app-private
 * SharedPreferences file.
 */
package app.feedback

import android.content.Context
import android.content.SharedPreferences

/**
 * Store user preferences for sound and vibration feedback.
 */
class PreferenceStore(private val context: Context) {
    companion object

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "com.valdetec.coinscanneridentifierapp24.coindetector",
        Context.MODE_PRIVATE
    )

    /**
     * Both flags read as true until a setter has stored a value.
     */
    val isSoundEnabled: Boolean get() = prefs.getBoolean("sound_enabled", true)
    val isVibrationEnabled: Boolean get() = prefs.getBoolean("vibration_enabled", true)

    fun setSoundEnabled(value: Boolean) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following read already sees the new value.
        prefs.edit().putBoolean("sound_enabled", value).apply()
    }

    fun setVibrationEnabled(value: Boolean) {
        prefs.edit().putBoolean("vibration_enabled", value).apply()
    }
}
