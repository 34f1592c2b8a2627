package design

import android.content.Context
import androidx.annotation.DrawableRes

/** The onboarding screen's look; each setter returns this. */
open class OnboardingDesign(val context: Context) {
    /** The background behind the pager; 0 keeps the layout's. */
    @DrawableRes
    var backgroundRes: Int = 0
        private set

    open fun setBackgroundRes(@DrawableRes res: Int): OnboardingDesign = apply { backgroundRes = res }
}
