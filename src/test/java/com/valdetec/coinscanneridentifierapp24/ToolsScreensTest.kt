/*
 * Opens MainActivity's tool screens, by destination id or through the home grid, and checks their
 * behaviour end to end. Before each test a ContentServer serves files from stubs/content, and its
 * base URL is set on ServerConfig; the server is stopped afterwards. Network-loaded lists
 * therefore get fixed articles. Sensors, media players and the vibrator are Robolectric shadows
 * fed by hand, and private fields are read by reflection. The await helper polls, running the
 * looper between real sleeps, for work that does not finish on the main thread alone.
 */
package com.valdetec.coinscanneridentifierapp24

import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.feedback.AudioPlayer
import com.google.android.material.appbar.MaterialToolbar
import com.valdetec.coinscanneridentifierapp24.coindetector.CdHomeFragment
import com.valdetec.coinscanneridentifierapp24.coindetector.util.ArcProgressBar
import com.valdetec.coinscanneridentifierapp24.coinexpert.CeContentFragment
import com.valdetec.coinscanneridentifierapp24.coinexpert.CeHomeFragment
import com.valdetec.coinscanneridentifierapp24.coinknowledge.CkHomeFragment
import com.valdetec.coinscanneridentifierapp24.coinknowledge.CkKnowledgeFragment
import com.valdetec.coinscanneridentifierapp24.cointoss.CtHomeFragment
import com.valdetec.coinscanneridentifierapp24.activities.MainActivity
import com.valdetec.coinscanneridentifierapp24.fragments.HomeFragment
import com.valdetec.coinscanneridentifierapp24.worldcurrencies.view.WcHomeFragment
import config.ServerConfig
import menu.HomeMenu
import contentserver.ContentServer
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import toss.CoinTossEngine
import toss.CoinTossResult
import java.io.File
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class ToolsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer(0, File("stubs/content"))
        ServerConfig.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for up to 10 seconds, running the looper and sleeping 20 ms between checks. The final
     * assert fails the test if the condition is still false at the deadline.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        assertTrue(done())
    }

    @Test
    fun detectorShowsReadingsDrivesSoundAndVibrationAndOffersItsInfoOncePerProcess() {
        val sensors = app.getSystemService(SensorManager::class.java)
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensors).addSensor(sensor)
        // Every media item the shadow player loads gets a 250 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(250, 0) }
        val controller = openMain(R.id.coin_detector)
        val fragment = controller.get().current as CdHomeFragment
        val binding = fragment.binding
        assertEquals(app.getString(R.string.cd_sensor_available), binding.statusText.text.toString())

        // Job 3: the info dialog opens by itself, its button closes it.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.dismissButton).performClick()
        assertFalse(dialog.isShowing)

        // Job 1: readings between resume and pause reach the gauge and the texts.
        assertTrue(shadowOf(sensors).hasListener(fragment.magnetometerManager))
        fun feed(x: Float, y: Float, z: Float) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(x, y, z)).build())
            // Pending bindings are run so the texts show the reading at once.
            binding.executePendingBindings()
        }
        feed(300f, 400f, 0f)
        assertEquals("X: 300 µT", binding.xText.text.toString())
        assertEquals("Y: 400 µT", binding.yText.text.toString())
        val progress = ArcProgressBar::class.java.getDeclaredField("progress").apply { isAccessible = true }
        // The gauge gets the field's magnitude: the square root of 300² + 400² + 0² is 500.
        assertEquals(500f, progress.getFloat(binding.arcProgressBar))

        // Job 2: the tone's volume follows the reading, a strong one vibrates.
        val player = AudioPlayer::class.java.getDeclaredField("player").apply { isAccessible = true }
        // At 500 the volume is (500 − 100) / 900, about 0.444, as the shadow player records it.
        assertEquals((500f - 100) / 900, shadowOf(player.get(null) as MediaPlayer).leftVolume, 0.001f)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        // Clicking both toggles stores sound and vibration as off in the detector's preferences.
        binding.secondToggle.performClick()
        binding.firstToggle.performClick()
        val prefs = app.getSharedPreferences("com.valdetec.coinscanneridentifierapp24.coindetector", 0)
        assertFalse(prefs.getBoolean("sound_enabled", true))
        assertFalse(prefs.getBoolean("vibration_enabled", true))
        idle(2000)
        // After two more seconds, a strong reading of 900 no longer produces a tone or a
        // vibration. The player field stays null and nothing vibrates.
        feed(900f, 0f, 0f)
        assertNull(player.get(null))
        assertFalse(vibrator.isVibrating)

        controller.pause()
        // Pausing unregisters the listener.
        assertFalse(shadowOf(sensors).hasListener(fragment.magnetometerManager))

        // Once per process: a new screen opens no dialog, the info item does.
        val again = openMain(R.id.coin_detector).get()
        // A second screen in the same process opens no dialog, so the latest dialog is still the
        // first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        // The toolbar's info item opens a new dialog through its action view.
        again.findViewById<MaterialToolbar>(R.id.toolbar).menu.findItem(R.id.action_info).actionView!!.performClick()
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun tossPausesAtTheRevealThenResumeThroughTheHandlerShowsTheSide() {
        // Seeding the engine and a separate Random with 7 makes the expected side the first
        // nextBoolean of the same sequence.
        CoinTossEngine.random = Random(7)
        val expected = if (Random(7).nextBoolean()) CoinTossResult.HEADS else CoinTossResult.TAILS
        val activity = openMain(R.id.coin_toss).get()
        val binding = (activity.current as CtHomeFragment).binding
        tap(binding.btnPlay)
        // The result stays hidden while the toss runs. After 800 ms the toss has paused at the
        // reveal, with resume shown and play hidden.
        assertEquals(View.INVISIBLE, binding.resultText.visibility)
        idle(800)
        assertEquals(View.VISIBLE, binding.btnResume.visibility)
        assertNotEquals(View.VISIBLE, binding.btnPlay.visibility)

        tap(binding.btnResume)
        idle(1000) // an interstitial first, if one is due
        assertNotEquals(View.VISIBLE, binding.btnResume.visibility)
        // The revealed text is the message for the side predicted from the seed.
        assertEquals(app.getString(expected.messageRes()), binding.resultText.text.toString())
        assertEquals(View.VISIBLE, binding.btnPlay.visibility)
    }

    /** Taps the home grid's tile showing [title]. */
    private fun tapTile(activity: MainActivity, title: Int) {
        val grid = (activity.current as HomeFragment).binding.secondaryList
        val found = ArrayList<View>()
        grid.findViewsWithText(found, app.getString(title), View.FIND_VIEWS_WITH_TEXT)
        var tile = found.single()
        // The matched text is climbed to the grid's direct child, which is the tile that takes the
        // click.
        while (tile.parent !== grid) tile = tile.parent as View
        tile.performClick()
        idle(500) // an interstitial first, if one is due
    }

    @Test
    fun expertListShowsTheServedArticlesFiltersAndOpensOne() {
        val activity = openMain().get()
        // From home once its knowledge cards are in: the home and this list share one view model.
        await { (activity.current as HomeFragment).binding.list.adapter!!.itemCount == 3 }
        tapTile(activity, R.string.menu_coin_expert)
        val home = activity.current as CeHomeFragment
        await { home.getItems().size == 3 }
        // Searching for MINT leaves one article, and opening it must show that article's topic.
        home.binding.searchView.setQuery("MINT", false)
        idle()
        val list = home.binding.recyclerView
        assertEquals(1, list.adapter!!.itemCount)
        // The extra 100 ms runs the looper once more before the filtered row's view holder is
        // looked up.
        idle(100)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(500) // an interstitial first, if one is due
        val content = activity.current as CeContentFragment
        content.binding.executePendingBindings()
        assertEquals("Reading a mint mark", content.binding.topicText.text.toString())
    }

    @Test
    fun expertOpenedByItsMenuIdKeepsItsListWhenHomesKnowledgeLoadEndsLater() {
        // The expert list is read locally at once; Home's knowledge list comes from the server later.
        File("stubs/content/coin_expert/contents_en.json").copyTo(File(app.filesDir, "coin_expert_contents_en.json"))
        val activity = openMain(R.id.coin_expert).get()
        val home = activity.current as CeHomeFragment
        // The knowledge file appearing marks the later server load. The short sleep and looper run
        // let its result arrive before the expert list is checked.
        await { File(app.filesDir, "coin_knowledge_contents_en.json").exists() }
        Thread.sleep(200)
        idle()
        // The expert list must still end with its own article, not be replaced by the knowledge
        // items.
        assertEquals("Reading a mint mark", home.getItems().last().topic)
    }

    @Test
    fun homeCardsShowTheServedKnowledgeAndACardOpensItsArticle() {
        val activity = openMain().get()
        val cards = (activity.current as HomeFragment).binding.list
        await { cards.adapter!!.itemCount == 3 }
        idle(100)
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(500)
        assertTrue(activity.current is CkKnowledgeFragment)
        // The opened article's title is shown in the toolbar.
        assertEquals("What makes a coin rare", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)
    }

    @Test
    fun aHomeGridTileOpensItsModuleAndBackRestoresHomesToolbar() {
        val activity = openMain().get()
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        // Reads the colour of the toolbar's TextView whose text equals the toolbar title.
        val titleColor = { (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<TextView>().single { it.text == toolbar.title }.currentTextColor }
        val homeColor = titleColor()
        (activity.current as HomeFragment).binding.secondaryList.scrollToPosition(HomeMenu.entries.size - 3) // the grid's last tile
        idle()
        tapTile(activity, R.string.menu_world_currencies)
        assertTrue(activity.current is WcHomeFragment)
        assertNotNull(toolbar.navigationIcon)
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        assertTrue(activity.current is HomeFragment)
        assertNull(toolbar.navigationIcon)
        // Back at home, the up icon is gone and the title colour matches the one read at the
        // start.
        assertEquals(homeColor, titleColor())
    }

    @Test
    fun worldCurrenciesStopsItsReplayLoopWhenSettingsCoversIt() {
        val activity = openMain(R.id.world_currencies).get()
        val wc = activity.current as WcHomeFragment
        // The view scope is captured now, while this view still exists.
        val viewScope = wc.viewLifecycleOwner.lifecycleScope
        // Clicking the first row starts work in the fragment's scopes. Opening settings over the
        // screen must then leave no active child job in either scope.
        wc.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        activity.binding.button.performClick()
        idle(500)
        assertTrue(activity.current !is WcHomeFragment)
        assertTrue(listOf(wc.lifecycleScope, viewScope).all { scope -> scope.coroutineContext.job.children.none { it.isActive } })
    }

    @Test
    fun knowledgeListShowsTheServedArticlesAndOpensOneInTheWebView() {
        val activity = openMain(R.id.coin_knowledge).get()
        val home = activity.current as CkHomeFragment
        val list = home.binding.recyclerView
        await { list.adapter!!.itemCount == 3 }
        idle(100)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(500)
        val article = activity.current as CkKnowledgeFragment
        assertEquals("What makes a coin rare", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)
        // The article is loaded as HTML with a base URL, and its image paths point at the served
        // coin_knowledge images.
        val html = shadowOf(article.binding.webView).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("${server.baseUrl()}coin_knowledge/images/1.2.webp"))
        assertTrue(html.contains("A coin is rare when few were struck"))
    }
}
