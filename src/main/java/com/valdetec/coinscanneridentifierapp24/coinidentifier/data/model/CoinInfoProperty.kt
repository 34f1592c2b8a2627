/*
 * Holds a key–value string pair and makes it Parcelable by hand. writeToParcel writes the key and
 * then the value, and CREATOR rebuilds the object from the parcel.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CoinInfoProperty(val key: String, val value: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<CoinInfoProperty> {
        /**
         * Reads must follow the write order, key first and then value.
         */
        override fun createFromParcel(parcel: Parcel) = CoinInfoProperty(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<CoinInfoProperty>(size)
    }
}
