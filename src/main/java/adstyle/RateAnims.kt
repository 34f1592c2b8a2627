package adstyle

import com.valdetec.coinscanneridentifierapp24.R

/** Animations of the prompt's stars. */
object RateAnims {
    @JvmField var starsIntro = R.anim.rate_stars_intro
    @JvmField var starsFollowUp = R.anim.rate_stars_follow_up
}
