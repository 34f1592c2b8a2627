/*
 * Pairs a coin DTO with its display form and parcels both by handing the parcel to each one's own
 * writeToParcel and CREATOR in turn.
 */
package com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CoinInfoTask(
    val coinInfoDTO: CoinInfoDTO,
    val coinInfoDisplay: CoinInfoDisplay
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        coinInfoDTO.writeToParcel(dest, flags)
        coinInfoDisplay.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<CoinInfoTask> {
        /**
         * Reads the DTO before the display object, matching writeToParcel; swapping either side
         * would make each creator read the other's bytes.
         */
        override fun createFromParcel(parcel: Parcel) = CoinInfoTask(
            CoinInfoDTO.CREATOR.createFromParcel(parcel),
            CoinInfoDisplay.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<CoinInfoTask>(size)
    }
}
