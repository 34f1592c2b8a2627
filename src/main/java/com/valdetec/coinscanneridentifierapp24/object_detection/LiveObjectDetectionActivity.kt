/*
 * Opens the camera's preview capture on first creation, writes the returned bitmap as a JPEG to
 * the cache directory and finishes with its file Uri, or finishes with a cancel result when the
 * capture returns no bitmap.
 */
package com.valdetec.coinscanneridentifierapp24.object_detection

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File

/**
 * Takes one coin photo with the device camera and returns it as the Uri extra "imageUri"
 * (cancelled when no photo was taken).
 */
class LiveObjectDetectionActivity : ComponentActivity() {
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { onPicture(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launching only without saved state keeps a recreated activity from opening the camera a
        // second time; the result still arrives at the launcher registered at construction.
        if (savedInstanceState == null) takePicture.launch(null)
    }

    private fun onPicture(bitmap: Bitmap?) {
        if (bitmap == null) {
            setResult(RESULT_CANCELED)
        } else {
            val file = File(cacheDir, "capture_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            setResult(RESULT_OK, Intent().putExtra("imageUri", Uri.fromFile(file)))
        }
        finish()
    }
}
