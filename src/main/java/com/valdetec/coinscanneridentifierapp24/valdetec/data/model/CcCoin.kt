/*
 * Data class carrying one coin's image Uri, timestamp, text fields and ids, made Parcelable by
 * hand so it can travel in Bundles and Intents. writeToParcel and createFromParcel must keep the
 * same field order, because the parcel stores values without names.
 */
package com.valdetec.coinscanneridentifierapp24.valdetec.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class CcCoin(
    var collectionId: String,
    val imageUri: Uri,
    val date: Long,
    val currency: String,
    val country: String,
    val amount: String,
    val notes: String,
    val roomId: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CcCoin> {
        override fun createFromParcel(parcel: Parcel): CcCoin {
            // Reads in exactly the order writeToParcel writes. The !! calls throw if a string or
            // the Uri comes back null.
            return CcCoin(
                parcel.readString()!!,
                parcel.readParcelable(CcCoin::class.java.classLoader)!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CcCoin?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(collectionId)
        dest.writeParcelable(imageUri, flags)
        dest.writeLong(date)
        dest.writeString(currency)
        dest.writeString(country)
        dest.writeString(amount)
        dest.writeString(notes)
        // roomId is written even when it is the default 0, so the reader always finds an int last.
        dest.writeInt(roomId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
