/*
 * Holds seventeen string attributes of one identified coin, from name and country through grade,
 * metal, size, designs, rarity and mint location, and makes them Parcelable. Serialization is
 * purely positional: writeToParcel writes the fields in declaration order and the Parcel
 * constructor reads them back in that same order, so the two lists must always change together.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CoinInfoDTO(
    val coin_name: String,
    val country: String,
    val value_nominal: String,
    val year_of_minting: String,
    val years_in_circulation: String,
    val variety: String,
    val mint_mark: String,
    val grade: String,
    val proof_status: String,
    val metal_type: String,
    val weight: String,
    val diameter: String,
    val edge_type: String,
    val obverse_design: String,
    val reverse_design: String,
    val rarity: String,
    val mint_location: String
) : Parcelable {
    /**
     * Adding a field to one list but not the other shifts every later value by one slot, so rarity
     * would receive mint_location's text; each !! throws if a slot read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * flags goes unused because no field is itself a Parcelable; every value is a plain string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coin_name)
        parcel.writeString(country)
        parcel.writeString(value_nominal)
        parcel.writeString(year_of_minting)
        parcel.writeString(years_in_circulation)
        parcel.writeString(variety)
        parcel.writeString(mint_mark)
        parcel.writeString(grade)
        parcel.writeString(proof_status)
        parcel.writeString(metal_type)
        parcel.writeString(weight)
        parcel.writeString(diameter)
        parcel.writeString(edge_type)
        parcel.writeString(obverse_design)
        parcel.writeString(reverse_design)
        parcel.writeString(rarity)
        parcel.writeString(mint_location)
    }

    /**
     * No field carries a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * The named companion provides the static CREATOR field that Android looks up; newArray
     * returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<CoinInfoDTO> {
        override fun createFromParcel(parcel: Parcel) = CoinInfoDTO(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CoinInfoDTO>(size)
    }
}
