package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * A base Fragment class that simplifies the use of Data Binding.
 *
 * This class inflates a layout and provides a pre-implemented [onCreateView].
 *
 * @property layoutId The resource ID of the layout file to be inflated.
 */
abstract class BindingFragment<B : ViewDataBinding>(@param:LayoutRes private val layoutId: Int) : Fragment() {

    /**
     * The data binding instance for this fragment's layout.
     */
    lateinit var binding: B
    /**
     * binding is set only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException. tagName is the runtime subclass's simple name, not
     * BindingFragment.
     */
    val tagName: String get() = javaClass.simpleName

    /**
     * Inflates the layout using Data Binding.
     *
     * This method is already implemented to handle the binding setup.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout specified by the layoutId
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)

        // Set the lifecycle owner to the fragment's view lifecycle
        binding.lifecycleOwner = viewLifecycleOwner

        // Return the root view of the binding
        return binding.root
    }
}
