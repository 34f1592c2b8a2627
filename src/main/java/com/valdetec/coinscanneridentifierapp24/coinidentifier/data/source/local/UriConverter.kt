package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local

import android.net.Uri
import androidx.room.TypeConverter

/**
 * Room converters that store a Uri as its string form, matching the pair in
 * CoinInfoHistoryConverter.
 */
class UriConverter {

    // TypeConverter to convert Uri to a String
    @TypeConverter
    fun fromUri(uri: Uri): String {
        return uri.toString() // Convert Uri to its string representation
    }

    @TypeConverter
    fun toUri(uriString: String): Uri {
        return Uri.parse(uriString) // Convert the string back to Uri
    }
}
