package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.source.local

import android.net.Uri
import androidx.room.TypeConverter
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoDTO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Room type converters; CoinInfoDTO is stored as Gson JSON
class CoinInfoHistoryConverter {

    // TypeConverter to convert CoinInfoDTO object to a String (JSON)
    @TypeConverter
    fun fromCoinInfoDTO(coinInfoDTO: CoinInfoDTO): String {
        // Each call builds a fresh default Gson, so both directions use the same field mapping.
        return Gson().toJson(coinInfoDTO)
    }

    /**
     * Reverses fromCoinInfoDTO; the anonymous TypeToken subclass carries CoinInfoDTO's full type
     * to Gson at runtime.
     */
    @TypeConverter
    fun toCoinInfoDTO(coinInfoDTOString: String): CoinInfoDTO {
        val gson = Gson()
        val type = object : TypeToken<CoinInfoDTO>() {}.type
        return gson.fromJson(coinInfoDTOString, type)
    }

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
