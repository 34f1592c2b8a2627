/*
 * Describes one promoted app as read from JSON by Gson, where @SerializedName maps the snake_case
 * keys. It passes through a Parcel as four strings.
 */
package com.valdetec.coinscanneridentifierapp24.base.othersapps

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MymApps(
    @SerializedName("app_name") val appName: String,
    @SerializedName("package_name") val appPackageName: String,
    @SerializedName("app_icon_url") val appIconUrl: String,
    @SerializedName("app_store_url") val appStoreUrl: String
) : Parcelable {

    /**
     * The four strings are written in this order, and createFromParcel reads them back in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appName)
        parcel.writeString(appPackageName)
        parcel.writeString(appIconUrl)
        parcel.writeString(appStoreUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MymApps> {
        override fun createFromParcel(parcel: Parcel): MymApps {
            // Each !! throws if a read string is null, and the reads must stay in the write order.
            return MymApps(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MymApps?> {
            return arrayOfNulls(size)
        }
    }
}
