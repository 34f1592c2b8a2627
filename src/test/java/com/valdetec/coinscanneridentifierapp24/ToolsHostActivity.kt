package com.valdetec.coinscanneridentifierapp24

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.appbar.MaterialToolbar
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel

/** Hosts one of the tool graphs (extra "graph") under a toolbar, as the main screen does. */
class ToolsHostActivity : AppCompatActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory { initializer { CekMainViewModel.create(application) } }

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
    }

    val current get() = navHost.childFragmentManager.primaryNavigationFragment
}
