/*
 * Pairs a title and icon resource id with a list of coin properties, and makes the group
 * Parcelable so it can be written into a Parcel and rebuilt from one. Encoding is positional:
 * title, icon id, property count, then each property's own fields.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CoinInfoCategory(
    val title: String,
    val iconResId: Int,
    val properties: List<CoinInfoProperty>
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes; the count read first sizes the list, and
     * each element is rebuilt through CoinInfoProperty.CREATOR from the parcel's current position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        List(parcel.readInt()) { CoinInfoProperty.CREATOR.createFromParcel(parcel) }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(iconResId)
        // Size followed by the items, without per-item null markers
        dest.writeInt(properties.size)
        for (property in properties) {
            property.writeToParcel(dest, flags)
        }
    }

    /**
     * Android finds creators through the static field named CREATOR, which this named companion
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<CoinInfoCategory> {
        override fun createFromParcel(parcel: Parcel) = CoinInfoCategory(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CoinInfoCategory>(size)
    }
}
