/*
 * Runs a coin toss screen as a four-state sequence. Pressing play draws a result, plays the hand
 * and coin animations with a flip sound, and 800 ms later pauses: the screen blurs and a resume
 * button appears. Resume clears the blur, continues the animation and, 500 ms later, shows the
 * result text and the play button again. Every transition goes through processState, which routes
 * to handleState.
 */
package com.valdetec.coinscanneridentifierapp24.cointoss

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.lifecycle.lifecycleScope
import app.ui.BindingFragment
import app.ui.HandlerRegistry
import app.ui.TrackingSettings
import app.ui.WindowBlurHelper
import app.ui.helpers.hide
import app.ui.helpers.setScaleClickListener
import app.ui.helpers.setTrackedScaleClickListener
import app.ui.helpers.show
import app.ui.helpers.vanish
import com.valdetec.coinscanneridentifierapp24.databinding.FragmentCtHomeBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toss.CoinTossEngine
import toss.CoinTossLayouts
import toss.CoinTossResult
import toss.CoinTossSounds
import toss.CoinTossState

class CtHomeFragment : BindingFragment<FragmentCtHomeBinding>(CoinTossLayouts.HOME) {

    /**
     * Assigned in onViewCreated, so calling it before then throws because it is lateinit.
     */
    lateinit var processState: (CoinTossState) -> Unit
    lateinit var coinTossResult: CoinTossResult

    private fun findRootViewGroup(): ViewGroup = binding.root as ViewGroup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        processState = { state -> handleState(state) }

        binding.btnPlay.setTrackedScaleClickListener("coin_toss_play_click") {
            // Drawn before any state runs, because STARTED reads it to choose the animation and
            // COMPLETED reads it for the message.
            coinTossResult = CoinTossEngine.flip()
            // The coroutine is tied to the view lifecycle, so the delayed PAUSED step does not run
            // once that scope is cancelled.
            lifecycleScope.launch {
                processState(CoinTossState.STARTED)
                delay(800L)
                processState(CoinTossState.PAUSED)
            }
        }

        binding.btnResume.setScaleClickListener {
            HandlerRegistry.runWithHandler { processState(CoinTossState.RESUMED) }
        }
    }

    private fun handleState(state: CoinTossState) {
        when (state) {
            CoinTossState.STARTED -> {
                binding.handImageV.animateHand()

                with(binding.animationView) {
                    setAnimation(coinTossResult.animationRes())
                    playAnimation()
                }

                TrackingSettings.playSound(requireContext(), CoinTossSounds.FLIP)
                // Hides the previous toss's message while the new flip plays.
                binding.resultText.visibility = View.INVISIBLE
            }

            CoinTossState.PAUSED -> {
                // Blurs the whole fragment root while paused; the RESUMED branch clears it.
                WindowBlurHelper.applyViewBlur(requireActivity(), findRootViewGroup())
                binding.animationView.pauseAnimation()
                TrackingSettings.stopSound()
                binding.btnPlay.hide()
                binding.btnResume.show()
            }

            CoinTossState.RESUMED -> {
                binding.btnResume.vanish()
                WindowBlurHelper.clearViewBlur(findRootViewGroup())
                binding.animationView.resumeAnimation()
                TrackingSettings.startTracking()

                // Lets the resumed animation run for 500 ms before the result appears.
                lifecycleScope.launch {
                    delay(500)
                    processState(CoinTossState.COMPLETED)
                }
            }

            CoinTossState.COMPLETED -> {
                binding.btnPlay.show()
                binding.resultText.apply {
                    text = activity?.getString(coinTossResult.messageRes())
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Grows the view to 1.5 times its size around its centre over 400 ms, then reverses once, for
     * 800 ms in total.
     */
    fun View.animateHand() {
        val animator = ScaleAnimation(
            1f, 1.5f, 1f, 1.5f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 400
            repeatCount = 1
            repeatMode = Animation.REVERSE
        }
        startAnimation(animator)
    }

    companion object
}
