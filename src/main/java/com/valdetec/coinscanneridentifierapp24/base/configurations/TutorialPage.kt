/*
 * Holds the resource ids for one tutorial screen and moves them through a Parcel by hand. There
 * are four texts, an image, a background and a Lottie animation. writeToParcel and
 * createFromParcel handle the seven fields in the same fixed order, so any change to the fields
 * must be made in both methods.
 */
package com.valdetec.coinscanneridentifierapp24.base.configurations

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes

/**
 * All seven constructor arguments are required and nullable. Unlike OnboardingPage there are no
 * defaults, so callers pass null for unused slots.
 */
data class TutorialPage(
    @StringRes val text1Res: Int?,
    @StringRes val text2Res: Int?,
    @StringRes val text3Res: Int?,
    @StringRes val text4Res: Int?,
    @DrawableRes val imageRes: Int?,
    @DrawableRes val backgroundRes: Int?,
    @RawRes val lottieRes: Int?
) : Parcelable {

    // Each value is written as a presence flag (0 = null, 1 = set) followed by the value itself
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The written size depends on how many fields are set: all seven set gives 14 ints, and
        // all null gives 7.
        if (text1Res == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(text1Res)
        }
        if (text2Res == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(text2Res)
        }
        if (text3Res == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(text3Res)
        }
        if (text4Res == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(text4Res)
        }
        if (imageRes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imageRes)
        }
        if (backgroundRes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(backgroundRes)
        }
        if (lottieRes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(lottieRes)
        }
    }

    /**
     * Returns 0 because only ints are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TutorialPage> {
        override fun createFromParcel(parcel: Parcel): TutorialPage {
            // The arguments are positional and evaluated left to right, so the flag-then-value
            // reads line up with text1Res through lottieRes. A flag of 0 yields null and reads no
            // value int.
            return TutorialPage(
                if (parcel.readInt().equals(0)) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt().equals(0)) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt().equals(0)) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt().equals(0)) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt().equals(0)) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt().equals(0)) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt().equals(0)) {
                    null
                } else {
                    parcel.readInt()
                })
        }

        /**
         * Supplies a null-filled array of the requested size for the Parcelable framework.
         */
        override fun newArray(size: Int): Array<TutorialPage?> {
            return arrayOfNulls(size)
        }
    }
}
