/*
 * Feeds the paywall pager one page per ChipItem. Each holder looks up its image and text views
 * once, and each bind sets the slide's picture, its text and the optional tint.
 */
package paywall.slides

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.paywall.LayoutIds
import com.valdetec.coinscanneridentifierapp24.R

/**
 * Pages of the paywall pager, one per slide. The tint list, when given, colours each image.
 */
class SlidesAdapter(
    private val activity: FragmentActivity,
    private val items: Array<ChipItem>,
    private val tintList: ColorStateList?
) : RecyclerView.Adapter<SlidesAdapter.SlideHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideHolder =
        SlideHolder(LayoutInflater.from(activity).inflate(LayoutIds.itemPaywallSlide, parent, false))

    override fun onBindViewHolder(holder: SlideHolder, position: Int) {
        val item = items[position]
        holder.image.setImageResource(item.imageRes)
        // A null tint leaves the image's own tint untouched.
        tintList?.let { holder.image.imageTintList = it }
        holder.text.setText(item.textRes)
    }

    class SlideHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.slide_image)
        val text: TextView = itemView.findViewById(R.id.slide_text)
    }
}
