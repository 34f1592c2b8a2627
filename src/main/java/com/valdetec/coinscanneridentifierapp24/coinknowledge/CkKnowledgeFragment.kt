/*
 * Renders one knowledge entry as an HTML page in a WebView. It takes the entry published on the
 * shared activity view model once, when the view is created, and puts its topic in the toolbar
 * title. From the entry it builds two image URLs, for description positions 2 and 3, and splits
 * the content text so that the second image sits between the two parts. The toolbar background is
 * set to white in onStart and is passed 0 in onStop, so the white lasts only while the screen is
 * started. The content is not observed, so a later publishContent call does not change a page that
 * is already open.
 */
package com.valdetec.coinscanneridentifierapp24.coinknowledge

import app.ui.BindingFragment
import app.ui.findToolbar
import app.ui.setToolbarBackground
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.CekMainViewModel
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.ModuleImageHelper
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.buildImageUrl
import com.valdetec.coinscanneridentifierapp24.expertknowledgecommon.data.model.CekContent
import knowledgebindings.KnowledgeFragmentBindingImpl
import module.ContentModule
import com.valdetec.coinscanneridentifierapp24.R

class CkKnowledgeFragment : BindingFragment<KnowledgeFragmentBindingImpl>(R.layout.ck_fragment_knowledge) {
    val viewModel: CekMainViewModel by activityViewModels()

    override fun onStart() {
        super.onStart()
        requireActivity().setToolbarBackground(android.R.color.white)
    }

    override fun onStop() {
        super.onStop()
        requireActivity().setToolbarBackground(0)
    }

    // Splits the text at index, or at its middle when index is past the end
    fun splitText(text: String, index: Int): Pair<String, String> {
        // For a 1000-character text and index 600, the parts are characters 0 to 599 and 600 to
        // 999. For a 400-character text, 600 exceeds the length, so the split falls at 200. An
        // index equal to the length gives the whole text and an empty second part.
        val actualIndex = if (index > text.length) text.length / 2 else index
        val firstPart = text.substring(0, actualIndex)
        val lastPart = text.substring(actualIndex)
        return Pair(firstPart, lastPart)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This can be null if nothing was published. The title is then null, and both image URLs
        // and both text parts are empty.
        val data: CekContent? = viewModel.content.value
        requireActivity().findToolbar().title = data?.topic
        val imagesBg = data?.let {
            buildImageUrl(
                moduleFolderName = ModuleImageHelper.moduleFolderName(ContentModule.COIN_KNOWLEDGE),
                model = it,
                positionInDescription = 2
            )
        }.orEmpty()

        val models = data?.let {
            buildImageUrl(
                moduleFolderName = ModuleImageHelper.moduleFolderName(ContentModule.COIN_KNOWLEDGE),
                model = it,
                positionInDescription = 3
            )
        }.orEmpty()

        // Gọi hàm với độ dài 600 ký tự
        val (txtStartReal, txtEndReal) = if (data?.content != null && data.content.isNotEmpty()) {
            splitText(data.content, 600)
        } else {
            Pair("", "")
        }
        // 🔥 HTML Template cho WebView
        val htmlData = """
         <!DOCTYPE html>
         <html lang="en">

         <head>
             <meta charset="UTF-8">
             <meta name="viewport" content="width=device-width, initial-scale=1.0">
             <title>Image Wrapped by Text</title>
             <style>
                 body {
                     margin: 0;
                     padding: 16px;
                     line-height: 1.6;
                     color: #333;
                 }

                .top-image {
                    width: 100%; 
                    position: relative; 
                    border-radius: 12px; 
                    overflow: hidden; 
                    margin-bottom: 16px; 
                }

                .top-image img {
                    width: 100%; 
                    height: auto; 
                    display: block; 
                }

                 .text-content {
                     text-align: justify;
                 }

                .text-content img {
                    float: right; 
                    margin-left: 8px; 
                    margin-top: 4px; 
                    margin-bottom: 4px; 
                    border-radius: 12px; 
                    display: block; 
                    max-width: 180px; 
                    height: auto; 
                }
             </style>
         </head>

         <body>
             <div class="top-image">
                 <img src="$imagesBg" alt="Top Image">
             </div>


             <div class="text-content">
                 $txtStartReal
                 <img src="$models" alt="Wrapped Image">
                 $txtEndReal
             </div>

         </body>

         </html>

        """.trimIndent()
        // With a null base URL, relative image paths have nothing to resolve against, so only
        // absolute URLs from buildImageUrl can load.
        binding.webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null)


    }

}
