/*
 * Draws a horizontal row of five ImageView stars and keeps a float rating clamped to 0..5. Each
 * star's click calls the private setRating with its 1-based position and fromUser true, while the
 * public setter passes false. Both paths redraw through updateStars and then notify the listener.
 * Changing either drawable resource redraws the stars at once.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars; a tap on a star sets the rating to its position and tells the listener.
 */
public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    /**
     * Number of child stars built, and also the upper bound of the rating.
     */
    private static final int NUM_STARS = 5;
    private float rating = 0f;
    private int emptyDrawableRes = com.valdetec.coinscanneridentifierapp24.R.drawable.rate_star_empty;
    private int filledDrawableRes = com.valdetec.coinscanneridentifierapp24.R.drawable.rate_star_filled;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUM_STARS; i++) {
            ImageView star = new ImageView(context);
            final int value = i + 1;
            // value is captured per star, so a click on the third star sets the rating to 3.
            star.setOnClickListener(v -> setRating(value, true));
            // A width of 0 with weight 1 splits the row into five equal slots.
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Applies the drawables now, so all stars show empty before any rating is set.
        updateStars();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float rating, boolean fromUser) {
        // Clamps the input, so 7 becomes 5 and -1 becomes 0. The listener is called even when the
        // value did not change.
        this.rating = Math.max(0f, Math.min(NUM_STARS, rating));
        updateStars();
        // The listener receives the clamped value, not the argument.
        if (listener != null) listener.onRatingChange(this, this.rating, fromUser);
    }

    public void setEmptyDrawableRes(int res) {
        emptyDrawableRes = res;
        updateStars();
    }

    public void setFilledDrawableRes(int res) {
        filledDrawableRes = res;
        updateStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Star i is filled when i < rating, so a fractional rating rounds up. For example, 2.5 fills
     * stars 0, 1 and 2, which is three stars.
     */
    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating ? filledDrawableRes : emptyDrawableRes);
        }
    }
}
