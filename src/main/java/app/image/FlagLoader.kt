package app.image

import android.app.Activity
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.R
import com.caverock.androidsvg.SVG
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Loads a remote SVG flag into an ImageView. The view shows the plain placeholder until the flag
 * arrives, and keeps it when the server can't be reached or the file is no SVG.
 */
object FlagLoader {
    /** Where the flag files are served; the system property "flag.base_url" points it elsewhere. */
    val baseUrl: String
        get() = System.getProperty("flag.base_url") ?: "https://hatscripts.github.io/circle-flags/flags/"

    private val executor = Executors.newFixedThreadPool(2)

    fun load(activity: Activity, uri: Uri, view: ImageView) {
        view.setImageResource(R.drawable.flag_placeholder)
        // The tag marks the latest request, so a recycled row does not get an older flag.
        view.setTag(R.id.flag_request, uri)
        executor.execute {
            val svg = try {
                val connection = URL(uri.toString()).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.inputStream.use { SVG.getFromInputStream(it) }
            } catch (e: Exception) {
                null
            } ?: return@execute
            activity.runOnUiThread {
                if (view.getTag(R.id.flag_request) != uri || activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                // A PictureDrawable draws only in a software layer.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                view.setImageDrawable(PictureDrawable(svg.renderToPicture()))
            }
        }
    }
}
