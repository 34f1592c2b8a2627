package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/** The rating bar the prompts' layouts name. */
public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
