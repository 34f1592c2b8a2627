/*
 * Reads a typed Parcelable from a nullable Bundle across Android versions.
 */
package com.valdetec.coinscanneridentifierapp24.utils.apputils

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

object BundleUtils {
    @JvmStatic
    fun <T : Parcelable> getParcelable(bundle: Bundle?, key: String?, clazz: Class<T>): T? =
        bundle?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(key, clazz)
            } else {
                // Before API 33, the untyped lookup runs, and any thrown exception yields null.
                runCatching { @Suppress("DEPRECATION") it.getParcelable<T>(key) }.getOrNull()
            }
        }
}
