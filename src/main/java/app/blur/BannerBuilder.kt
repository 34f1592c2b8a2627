package app.blur

import android.content.Context
import android.view.ViewGroup
import jp.wasabeef.blurry.Blurry

/**
 * Lays a blurred copy of a view group over it (Blurry), and takes it away again.
 */
object BannerBuilder {
    fun with(context: Context): Composer = Composer(Blurry.with(context))

    fun clear(viewGroup: ViewGroup) = Blurry.delete(viewGroup)

    class Composer(private val composer: Blurry.Composer) {
        fun blurRadius(radius: Int) = apply { composer.radius(radius) }

        fun sampling(sampling: Int) = apply { composer.sampling(sampling) }

        fun overlayColor(color: Int) = apply { composer.color(color) }

        fun into(viewGroup: ViewGroup) = composer.onto(viewGroup)
    }
}
