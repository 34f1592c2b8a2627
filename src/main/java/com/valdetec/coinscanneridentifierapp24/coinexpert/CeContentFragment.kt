/*
 * Displays the content entry currently held by the activity-scoped CekMainViewModel. The view
 * model is handed to the layout binding once the view exists, and the toolbar background is set to
 * white only between onStart and onStop.
 */
package com.valdetec.coinscanneridentifierapp24.coinexpert

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel
import databinding.ContentBinding
import res.Layouts
import app.ui.BindingFragment
import app.ui.setToolbarBackground

/**
 * Shows the selected content using ContentBinding, bound to the
 * activity-scoped CekMainViewModel.
 */
class CeContentFragment : BindingFragment<ContentBinding>(Layouts.contentLayout) {
    /**
     * Shared with the activity, so it holds the entry CeHomeFragment published just before
     * navigating here.
     */
    val viewModel: CekMainViewModel by activityViewModels()

    override fun onStart() {
        super.onStart()
        setToolbarBackground(requireActivity(), android.R.color.white)
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart, so the white background lasts only while this fragment is started.
        setToolbarBackground(requireActivity(), 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as ContentBinding).setViewModel(viewModel)
    }
}
