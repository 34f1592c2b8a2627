package com.valdetec.coinscanneridentifierapp24.expertknowledgecommon

import android.widget.ImageView
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent
import module.ContentModule
import java.util.Locale

/**
 * Loads content images of a [ContentModule]; the module's image folder is its
 * name lower-cased.
 */
object ModuleImageHelper {

    /** Loads [content]'s `index`-th image of [module] into [imageView]. */
    @JvmStatic
    fun loadContentImage(imageView: ImageView, content: CekContent, module: ContentModule, index: Int) {
        // The folder is lower-cased the same way as in CekMainViewModel.refreshForModule, so
        // images resolve under the folder the content list came from.
        ContentImageLoader.loadImage(imageView, moduleFolderName(module), content, index)
    }

    /** The remote folder a module's assets live under (module name, lower-cased). */
    fun moduleFolderName(module: ContentModule): String = module.name.lowercase(Locale.ENGLISH)
}
