/*
 * Shows one onboarding page built from a layout id and an OnboardingPage kept in the fragment's
 * arguments. newInstance packs both values. onCreateView inflates the layout, and onViewCreated
 * copies the page's optional texts, image, background and animation into it.
 */
package onboardingpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.base.configurations.OnboardingPage
import com.valdetec.coinscanneridentifierapp24.utils.apputils.BundleUtils

/**
 * One onboarding page: the page's layout with its texts, image, background and animation. Views
 * the layout lacks and values the page leaves null are skipped.
 */
class OnboardingPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the fragment was created without newInstance's bundle.
        return inflater.inflate(requireArguments().getInt(ARG_LAYOUT), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a page argument, the bare layout stays as inflated.
        val page = BundleUtils.getParcelable(arguments, ARG_PAGE, OnboardingPage::class.java) ?: return
        // Each value is applied only when it is set and its view exists; a null findViewById
        // result turns the call into a no-op.
        page.text1Res?.let { view.findViewById<TextView>(R.id.onboarding_title)?.setText(it) }
        page.text2Res?.let { view.findViewById<TextView>(R.id.onboarding_description)?.setText(it) }
        page.text3Res?.let { view.findViewById<TextView>(R.id.onboarding_note)?.setText(it) }
        page.imageRes?.let { view.findViewById<ImageView>(R.id.onboarding_image)?.setImageResource(it) }
        // The background goes on the page's root view.
        page.backgroundRes?.let { view.setBackgroundResource(it) }
        page.lottieRes?.let { view.findViewById<LottieAnimationView>(R.id.onboarding_animation)?.setAnimation(it) }
    }

    companion object PageFactory {
        private const val ARG_PAGE = "page"
        private const val ARG_LAYOUT = "layout"

        fun newInstance(page: OnboardingPage, layoutRes: Int): Fragment =
            OnboardingPageFragment().apply {
                // Keeping both values in the arguments lets the framework restore them when it
                // recreates the fragment.
                arguments = Bundle().apply {
                    putParcelable(ARG_PAGE, page)
                    putInt(ARG_LAYOUT, layoutRes)
                }
            }
    }
}
