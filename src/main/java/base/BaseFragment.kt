package base

import android.net.Uri
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.navigation.fragment.findNavController
import app.collection.ui.ImagePickerFragment
import com.valdetec.coinscanneridentifierapp24.R

/**
 * The identifier's photo picking: gallery or camera behind their permissions, and the picked
 * photo opens the analyze screen.
 */
abstract class BaseFragment<B : ViewDataBinding>(@LayoutRes layoutId: Int) : ImagePickerFragment<B>(layoutId) {
    fun pickFromGallery() = requestGalleryPermission()

    fun takePhoto() = requestCameraPermission()

    override fun onImageSelected(uri: Uri) {
        findNavController().navigate(R.id.analyzeFragment, Bundle().apply { putParcelable("image_uri", uri) })
    }
}
