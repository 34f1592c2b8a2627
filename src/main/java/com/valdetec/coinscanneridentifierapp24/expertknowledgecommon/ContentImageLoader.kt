package com.valdetec.coinscanneridentifierapp24.expertknowledgecommon

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent
import config.ServerConfig

/**
 * Builds and loads the remote WebP image URLs of CEK contents.
 */
object ContentImageLoader {

    /**
     * Builds the full resource URL of the `index`-th image of [content], for the
     * given remote [folder] (module name, lower-cased).
     */
    @JvmStatic
    fun buildImageUrl(folder: String, content: CekContent, index: Int): String =
        "${ServerConfig.baseUrl}$folder/images/${content.id}.$index.webp"

    /**
     * Loads the `index`-th image of [content] in [folder] into [view] with Glide.
     */
    @JvmStatic
    fun loadImage(view: ImageView, folder: String, content: CekContent, index: Int) {
        // baseUrl is joined without a separator, so it must end with "/"; folder "coins", id 12,
        // index 0 gives baseUrl + "coins/images/12.0.webp".
        val imageUrl = buildImageUrl(folder, content, index)
        // The request is tied to the lifecycle of the view's context.
        Glide.with(view.context)
            .load(imageUrl)
            .into(view)
    }
}

/** The URL of [model]'s image at [positionInDescription] in the remote [moduleFolderName]. */
fun buildImageUrl(moduleFolderName: String, model: CekContent, positionInDescription: Int): String =
    ContentImageLoader.buildImageUrl(moduleFolderName, model, positionInDescription)
