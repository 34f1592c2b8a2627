package com.valdetec.coinscanneridentifierapp24

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import app.ui.HandlerRegistry
import app.ui.ScheduledHandler
import com.google.android.material.appbar.MaterialToolbar
import com.valdetec.coinscanneridentifierapp24.activities.InjectableActivity
import org.robolectric.Robolectric

/**
 * Hosts one of the tool graphs (extra "graph") under a toolbar on the app's Hilt activity base, as
 * the main screen does; gated clicks run their block (no ad in tests).
 */
class ToolsHostActivity : InjectableActivity() {
    lateinit var navHost: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_App)
        super.onCreate(savedInstanceState)
        val toolbar = MaterialToolbar(this).apply { id = R.id.toolbar }
        val container = FragmentContainerView(this).apply { id = View.generateViewId() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(container, LinearLayout.LayoutParams(-1, -1))
        })
        setSupportActionBar(toolbar)
        navHost = NavHostFragment.create(intent.getIntExtra("graph", 0))
        supportFragmentManager.beginTransaction().replace(container.id, navHost)
            .setPrimaryNavigationFragment(navHost).commitNow()
        HandlerRegistry.handler = object : ScheduledHandler {
            override fun showAdThenRun(callback: () -> Unit) = callback()
            override fun launchPaywall(tag: String, runnable: Runnable?) { runnable?.run() }
        }
    }

    /** The destination on top, a dialog destination included. */
    val current get() = navHost.childFragmentManager.fragments.last()

    companion object {
        fun launch(graph: Int) = Robolectric.buildActivity(
            ToolsHostActivity::class.java, Intent().putExtra("graph", graph)
        ).setup()
    }
}
