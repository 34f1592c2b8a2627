package app.ui

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays the coin toss sounds, one at a time: [playSound] starts a raw sound from its beginning,
 * [stopSound] pauses it and [startTracking] goes on from where it paused.
 */
object TrackingSettings {
    private var player: MediaPlayer? = null

    fun playSound(context: Context, resId: Int) {
        player?.release()
        // create returns null when the sound can't be opened; the toss then runs silent.
        player = MediaPlayer.create(context, resId)?.also { it.start() }
    }

    fun stopSound() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun startTracking() {
        player?.start()
    }
}
