/*
 * Holds the resource ids for one onboarding screen and carries them through a Parcel by hand.
 * There are three texts, an image, a background, a button label and a Lottie animation.
 * writeToParcel and createFromParcel walk the seven fields in the same fixed order, with one flag
 * per field. Adding, removing or reordering a field therefore means changing both methods
 * together.
 */
package com.valdetec.coinscanneridentifierapp24.base.configurations

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes

data class OnboardingPage @JvmOverloads constructor(
    @StringRes val text1Res: Int?,
    @StringRes val text2Res: Int?,
    @StringRes val text3Res: Int? = null,
    @DrawableRes val imageRes: Int?,
    @DrawableRes val backgroundRes: Int?,
    @StringRes val buttonTextRes: Int?,
    @RawRes val lottieRes: Int?
) : Parcelable {

    // Each value is written as a presence flag (0 = null, 1 = set) followed by the value itself
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null field costs one int and a set field costs two, so a page where only text3Res is
        // null takes 13 ints.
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
        if (buttonTextRes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(buttonTextRes)
        }
        if (lottieRes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(lottieRes)
        }
    }

    /**
     * Zero, because the Parcel holds only ints and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnboardingPage> {
        override fun createFromParcel(parcel: Parcel): OnboardingPage {
            // Kotlin evaluates these arguments left to right, so each flag is read just before its
            // value, in the order writeToParcel wrote them. Any flag other than 0 counts as
            // present, and a 0 flag yields null without consuming a value int.
            return OnboardingPage(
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
         * Returns a null-filled array of the requested size, as the Parcelable contract expects.
         */
        override fun newArray(size: Int): Array<OnboardingPage?> {
            return arrayOfNulls(size)
        }
    }
}
