package callbacks

import android.widget.TextView
import com.willy.ratingbar.BaseRatingBar

/** Told what the user does in the rating prompt. */
interface RateDialogListener {
    fun onPositive()
    fun onNegative()
    fun onRatingChanged(ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean, yesButton: TextView?)
}
