package app.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A one-pixel list divider in one colour, inset at its start and end.
 */
public class PrineRelCore extends DividerItemDecoration {
    private int color;
    private int startPadding;
    private int endPadding;

    public PrineRelCore(Context context, int orientation) {
        super(context, orientation);
    }

    public void setColor(int color) {
        this.color = color;
        updateDrawable();
    }

    public void setStartPadding(int px) {
        this.startPadding = px;
        updateDrawable();
    }

    public void setEndPadding(int px) {
        this.endPadding = px;
        updateDrawable();
    }

    private void updateDrawable() {
        GradientDrawable line = new GradientDrawable();
        line.setColor(color);
        line.setSize(1, 1);
        setDrawable(new InsetDrawable(line, startPadding, 0, endPadding, 0));
    }
}
