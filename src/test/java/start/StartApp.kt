package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import android.os.SystemClock
import android.view.MotionEvent
import app.api.ApiHost

/**
 * The start command's host (setup/start.sh): Robolectric has created the Application from the
 * manifest; this starts the launcher activity as the launcher would, with an optional `menu_id`
 * extra as the launcher notification passes it (-Dstart.menu = a MenuId entry or an id name),
 * follows every activity the app starts, takes the steps of -Dstart.press in turn (a view id name
 * to tap, `text=<shown text>` to tap that row or card, `type=<id name>:<text>` to type,
 * `sensor=<x>:<y>:<z>` to feed the magnetic-field sensor a reading in µT, `back`, `pick` or
 * `pick=<image path>` to answer the picker or camera the app opened with an image, `grant` to allow
 * the permissions it asked for;
 * looked up in a showing dialog, then the activity; skipped where neither has it), prints the
 * analytics events, permission requests, dialogs, toasts and stand-in interstitials each step brings,
 * then the texts on screen (or that the app has closed), writes a PNG, and prints the notifications
 * posted and the alarms set. Before the launch it puts the console's remote values into the remote
 * config's fetch: ids for the splash's ad SDKs and the `key=value` pairs of -Dstart.remote.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's size and density: views that draw in pixels (the detector's gauge) are sized for one.
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xxhdpi")
class StartApp {

    private val app = RuntimeEnvironment.getApplication()
    private var top: Activity? = null
    private val below = mutableListOf<Activity>()
    private var logged = 0
    private var ads = 0
    private var shownDialog: Dialog? = null
    private var shownToast: android.widget.Toast? = null
    private var asked: org.robolectric.shadows.ShadowActivity.PermissionsRequest? = null

    @Test
    fun start() {
        // The stand-in servers the screens call, on loopback, and the settings that point there.
        val rates = currencyapi.RatesServer.start(0)
        System.setProperty("currency.rates.url", rates.baseUrl())
        val content = contentserver.ContentServer(0, java.io.File("stubs/content"))
        config.ServerConfig.baseUrl = content.baseUrl()
        val identifier = server.IdentifierServer()
        System.setProperty(ApiHost.BASE_URL_PROPERTY, identifier.url())
        // Flags from this machine too: the content server has none, so the placeholder shows.
        System.setProperty("flag.base_url", content.baseUrl() + "flags/")
        // A magnetic-field sensor, as a phone has; the `sensor=x:y:z` step feeds it a reading.
        val sensors = app.getSystemService(android.hardware.SensorManager::class.java)
        val magnetometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensors).addSensor(magnetometer)
        // The console's remote values, as this machine sets them: ids for the splash's ad SDKs, then START_REMOTE's pairs.
        val remote = mapOf("prinerel_app_id" to "start-app", "applovin_app_id" to "start-key") +
            System.getProperty("start.remote").orEmpty().split(',').filter { '=' in it }.associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setFetchedValues(remote)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("start.menu").orEmpty().takeIf { it.isNotBlank() }?.let { launch.putExtra("menu_id", menuId(it)) }
        open(launch)
        for (step in System.getProperty("start.press").orEmpty().split(',').map { it.trim() }.filter { it.isNotBlank() }) {
            if (top == null) break
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val roots = listOfNotNull(dialog?.window?.decorView, top?.window?.decorView)
            when {
                step == "back" -> (top as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: continue
                step == "pick" || step.startsWith("pick=") -> {
                    // Answers the picker the app opened with an image: the gallery with a file (the
                    // given one, or a small plain PNG made here), the camera with its preview.
                    val pick = shadowOf(top).nextStartedActivityForResult ?: continue
                    val image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFC0A040.toInt()) }
                    val file = File(step.substringAfter("pick=", "target/start/pick.png")).absoluteFile
                    if (!file.exists()) file.also { it.parentFile.mkdirs() }.outputStream().use {
                        image.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                    val answer = if (pick.intent.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE) Intent().putExtra("data", image)
                        else Intent().setData(android.net.Uri.fromFile(file))
                    shadowOf(top).receiveResult(pick.intent, Activity.RESULT_OK, answer)
                }
                step == "grant" -> {
                    // The system's permission dialog answered "Allow".
                    val asked = shadowOf(top).lastRequestedPermission ?: continue
                    shadowOf(app).grantPermissions(*asked.requestedPermissions)
                    top!!.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
                }
                step.startsWith("text=") -> {
                    // A shown text (a list row, a card): a finger on it, so the row or card under it answers.
                    val label = step.removePrefix("text=")
                    val view: View = roots.firstNotNullOfOrNull { find(it) { v -> v is TextView && v.text.toString() == label } } ?: continue
                    val at = IntArray(2).also { view.getLocationInWindow(it) }
                    tap(view.rootView, at[0] + view.width / 2f, at[1] + view.height / 2f)
                }
                step.startsWith("sensor=") -> {
                    val values = step.removePrefix("sensor=").split(':').map { it.toFloat() }.toFloatArray()
                    shadowOf(sensors).sendSensorEventToListeners(
                        org.robolectric.shadows.SensorEventBuilder.newBuilder(magnetometer, values).build())
                }
                step.startsWith("type=") -> {
                    val (name, value) = step.removePrefix("type=").split(':', limit = 2)
                    val id = app.resources.getIdentifier(name, "id", app.packageName)
                    roots.firstNotNullOfOrNull { it.findViewById<TextView>(id) }?.setText(value) ?: continue
                }
                else -> {
                    val id = app.resources.getIdentifier(step, "id", app.packageName)
                    tap(roots.firstNotNullOfOrNull { it.findViewById<View>(id) } ?: continue)
                }
            }
            println("[press] $step")
            settle()
        }
        top?.let { activity ->
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            println("[screen] ${activity.javaClass.name}" + (dialog?.let { " + ${it.javaClass.name}" } ?: ""))
            texts(activity.window.decorView)
            dialog?.window?.decorView?.let { texts(it) }
            val root = (dialog ?: activity).let { if (it is Dialog) it.window!!.decorView else activity.window.decorView }
            val file = File(System.getProperty("start.png", "target/start/screen.png")).absoluteFile
            file.parentFile.mkdirs()
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("[png] $file")
        }
        // The notifications the app has posted (a custom view's shown slots under each) and the alarms it has set.
        for (posted in shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications) {
            println("[notification] ${posted.channelId}" + (posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)?.let { ": $it" } ?: ""))
            posted.contentView?.apply(app, android.widget.FrameLayout(app))?.let { texts(it) }
        }
        for (alarm in shadowOf(app.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms) {
            val hours = (alarm.triggerAtMs - System.currentTimeMillis()) / 3_600_000.0
            println("[alarm] in %.1f h: %s".format(hours, shadowOf(alarm.operation).savedIntent.component?.className))
        }
        rates.stop()
        content.stop()
        identifier.stop()
    }

    /** A MenuId entry's id, as the launcher notification puts it, or else an id resource's. */
    private fun menuId(name: String): Int = runCatching {
        val entry = Class.forName("menu.MenuId").getMethod("valueOf", String::class.java).invoke(null, name)
        entry.javaClass.getMethod("getId").invoke(entry) as Int
    }.getOrElse { app.resources.getIdentifier(name, "id", app.packageName) }

    /** Starts [intent]'s activity, then each activity it goes on to start. */
    private fun open(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        println("[start] ${cls.name}" + (intent.extras?.let { " $it" } ?: ""))
        top?.let { below.add(it) }
        top = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
    }

    /**
     * Lets the app's timers and posted work run (with real time for its background work, such as
     * a fetch from a stand-in server), and follows an activity it started.
     */
    private fun settle() {
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(50) }
        // What the app logged meanwhile (the analytics stand-in keeps it): taps, ads, paywalls.
        val events = com.google.firebase.analytics.FirebaseAnalytics.events
        synchronized(events) { events.drop(logged).forEach { println("[event] ${it.name}") }; logged = events.size }
        if (applovin.AppLovinAdapter.shownCount > ads) { ads = applovin.AppLovinAdapter.shownCount; println("[ad] interstitial shown by the ad stand-in ($ads so far)") }
        org.robolectric.shadows.ShadowToast.getLatestToast()?.takeIf { it !== shownToast }?.let { shownToast = it; println("[toast] ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}") }
        val done = top ?: return
        shadowOf(done).lastRequestedPermission?.takeIf { it !== asked }?.let { asked = it; println("[permission] asked: ${it.requestedPermissions.joinToString()}") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== shownDialog }?.let { println("[dialog] ${it.javaClass.name}"); shownDialog = it }
        val next = shadowOf(app).nextStartedActivity
        if (next?.component != null) open(next)
        else if (done.isFinishing) {
            // Back to the nearest screen below that is still open; none left: the app has closed.
            below.removeAll { it.isFinishing }
            if (below.isEmpty()) { top = null; println("[closed] no activity left"); return }
            // A finished screen hands its result to the one below, as Android does.
            val back = below.removeAt(below.lastIndex)
            shadowOf(back).nextStartedActivityForResult?.let { shadowOf(back).receiveResult(it.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent) }
            top = back
            settle()
        }
    }

    /** A finger's tap at the view's centre (or at x, y in it): down, then up, as the screen would deliver it. */
    private fun tap(view: View, x: Float = view.width / 2f, y: Float = view.height / 2f) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (!view.isShown) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    private fun texts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
