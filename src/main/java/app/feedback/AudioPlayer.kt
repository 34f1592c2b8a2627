/*
 * Plays a looping detector tone whose speed and volume follow a magnetic field strength. The first
 * start creates one shared MediaPlayer, and every start then re-applies speed and volume from the
 * given value. stop releases that player, so the next start builds a new one.
 */
package app.feedback

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.util.Log
import app.resources.ids.RawIds

object AudioPlayer {
    private var player: MediaPlayer? = null
    private val tag: String = AudioPlayer::class.java.simpleName

    private fun computeSpeed(value: Float): Float {
        // The normalized value is clamped to 1..2, so speed stays 1 up to a field of 1000 and
        // reaches 2 at 1900; for example, 1450 gives 1.5.
        return MagneticFieldSensor.normalize(value).coerceIn(1f, 2f).also {
            Log.d(tag, "Speed : $it")
        }
    }

    private fun computeVolume(value: Float): Float {
        // Not clamped here: 550 gives 0.5, and 100 or less gives 0.
        return MagneticFieldSensor.normalize(value).also {
            Log.d(tag, "Volume : $it")
        }
    }

    private fun applyParams(value: Float) {
        val params = PlaybackParams().apply {
            speed = computeSpeed(value)
        }

        player?.playbackParams = params

        val volume = computeVolume(value)

        player?.setVolume(volume, volume)
    }

    fun start(context: Context?, value: Float) {
        if (context == null) {
            return
        }

        // If create returns null, player stays null, the safe calls in applyParams do nothing, and
        // the next start tries again.
        if (player == null) {
            // Starts silent and looping; speed and volume are set right after
            val mp = MediaPlayer.create(context, RawIds.detectorTone)?.also {
                it.isLooping = true
                it.setVolume(0f, 0f)
                it.start()
            }

            player = mp
        }

        applyParams(value)
    }

    fun stop() {
        player?.let {
            it.stop()
            it.release()
            player = null
        }
    }
}
