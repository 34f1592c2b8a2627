/*
 * Base fragment that delivers an image Uri to subclasses, either from the system document picker
 * or from the live object detection screen. The request methods ask PermissionUtils first, and
 * only on a grant launch an intent through one of two result launchers. Each result handler pulls
 * out a Uri and passes it to onImageSelected; a denied permission shows a toast, and a missing Uri
 * is only logged. onDestroy unregisters and nulls both launchers, after which the open calls
 * silently do nothing.
 */
package app.collection.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.core.content.IntentCompat
import androidx.databinding.ViewDataBinding
import app.support.PermissionUtils
import app.ui.BindingFragment
import app.ui.showFragmentToast
import utils.ActivityUtils
import com.valdetec.coinscanneridentifierapp24.object_detection.LiveObjectDetectionActivity

abstract class ImagePickerFragment<B : ViewDataBinding>(@LayoutRes layoutId: Int) : BindingFragment<B>(layoutId) {

    /**
     * Registered in a property initializer because registerForActivityResult must be called while
     * the fragment is being created, not later in its lifecycle.
     */
    private var galleryLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleGalleryResult(it) }

    private var cameraLauncher: ActivityResultLauncher<Intent>? =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleCameraResult(it) }

    abstract fun onImageSelected(uri: Uri)

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "image/*"
        }
        galleryLauncher?.launch(intent)
    }

    private fun handleGalleryResult(result: ActivityResult) {
        val imageUri = result.data?.data
        if (imageUri != null) {
            // Takes persistable read access so the picked document stays readable after this
            // result, which works for Uris from ACTION_OPEN_DOCUMENT.
            activity?.contentResolver?.takePersistableUriPermission(
                imageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            onImageSelected(imageUri)
        } else {
            Log.e(tagName, "Gallery Image Picker ImageUri null")
        }
    }

    private fun handleCameraResult(result: ActivityResult) {
        // Stops early when ActivityUtils.isInvalid reports this fragment, so onImageSelected is
        // not called then.
        if (ActivityUtils.isInvalid(this)) return


        // Extract the imageUri from the returned Intent
        val imageUri = result.data?.let {
            // API 33 and newer use the typed lookup; older versions read an untyped Parcelable and
            // the safe cast turns a non-Uri extra into null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                IntentCompat.getParcelableExtra(
                    it,
                    "imageUri",
                    Uri::class.java
                )


            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("imageUri") as? Uri?
            }
        }

        // Handle the captured image URI
        imageUri?.let {
            onImageSelected(it)
        } ?:
           Log.e(tagName,"Camera ObjectDetection ImageUri null")

    }

    private fun openLiveObjectDetection() {
        val intent = Intent(context, LiveObjectDetectionActivity::class.java)
        cameraLauncher?.launch(intent)
    }

    fun requestCameraPermission() {
        PermissionUtils.requestCameraPermission(requireContext(), object : PermissionUtils.PermissionCallback {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    openLiveObjectDetection()
                } else {
                    showFragmentToast("Permission not granted")
                }
            }
        })
    }

    fun requestGalleryPermission() {
        PermissionUtils.requestStoragePermission(requireContext(), object : PermissionUtils.PermissionCallback {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    openGallery()
                } else {
                    showFragmentToast("Permission not granted")
                }
            }
        })
    }

    /**
     * Unregistering releases both result callbacks; the null checks in the open methods depend on
     * these fields being cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraLauncher?.unregister()
        cameraLauncher = null
        galleryLauncher?.unregister()
        galleryLauncher = null
    }
}
