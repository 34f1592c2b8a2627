/*
 * Bundles a coin's display name, its property categories, a reassignable image Uri and an optional
 * collection id, and makes the bundle Parcelable. Categories are flattened as a count followed by
 * each category's own encoding, and the Uri is nested as a Parcelable.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CoinInfoDisplay(
    val name: String,
    val categories: List<CoinInfoCategory>,
    var imageUri: Uri,
    var collectionId: String?
) : Parcelable {
    /**
     * collectionId is the only field read without !!, so a null written by writeString comes back
     * as null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) { CoinInfoCategory.CREATOR.createFromParcel(parcel) },
        parcel.readParcelable<Uri>(CoinInfoDisplay::class.java.classLoader)!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Size followed by the items, without per-item null markers
        parcel.writeInt(categories.size)
        for (category in categories) {
            category.writeToParcel(parcel, flags)
        }
        // The Uri must follow the categories here because the constructor reads it third.
        parcel.writeParcelable(imageUri, flags)
        parcel.writeString(collectionId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CoinInfoDisplay> {
        override fun createFromParcel(parcel: Parcel) = CoinInfoDisplay(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CoinInfoDisplay>(size)
    }
}
