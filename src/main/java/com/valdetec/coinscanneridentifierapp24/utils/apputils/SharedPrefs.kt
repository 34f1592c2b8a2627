/*
 * Wraps a SharedPreferences instance with typed getters that return the given default when a key
 * is absent, and setters that each open, write and apply one edit.
 */
package com.valdetec.coinscanneridentifierapp24.utils.apputils

import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPrefs(private val prefs: SharedPreferences) {

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String?, value: Boolean) {
        // The androidx edit extension applies the change asynchronously, so the write may not be
        // on disk when put returns, and each put makes its own separate edit.
        prefs.edit {
            putBoolean(key, value)
        }
    }

    fun getLong(key: String?, defaultValue: Long): Long {
        return prefs.getLong(key, defaultValue)
    }

    fun putLong(key: String?, value: Long) {
        prefs.edit {
            putLong(key, value)
        }
    }

    fun getFloat(key: String?, defaultValue: Float): Float {
        return prefs.getFloat(key, defaultValue)
    }

    fun putFloat(key: String?, value: Float) {
        prefs.edit {
            putFloat(key, value)
        }
    }

    fun getInt(key: String?, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    fun putInt(key: String?, value: Int) {
        prefs.edit {
            putInt(key, value)
        }
    }
}
