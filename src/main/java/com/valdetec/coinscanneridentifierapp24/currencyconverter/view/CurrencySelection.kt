/*
 * Marks whether the currency picker fills the source or the target side, and can travel in a
 * Bundle as a Parcelable.
 */
package com.valdetec.coinscanneridentifierapp24.currencyconverter.view

import android.os.Parcel
import android.os.Parcelable

enum class CurrencySelection : Parcelable {
    SOURCE,
    TARGET;

    override fun describeContents(): Int = 0
    /**
     * Only the constant's name is written, so the parcel holds a single string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CurrencySelection> = object : Parcelable.Creator<CurrencySelection> {
            // Reads the name back with valueOf. A null string or a name that is not SOURCE or
            // TARGET throws.
            override fun createFromParcel(source: Parcel): CurrencySelection = CurrencySelection.valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<CurrencySelection?> = arrayOfNulls(size)
        }
    }
}
