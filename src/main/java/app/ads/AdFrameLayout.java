/*
 * Base FrameLayout for ad views whose subclasses define how to reset and how to apply a visibility
 * and a state value.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AdFrameLayout extends FrameLayout{

    protected AdFrameLayout(Context context) {
        super(context);
    }

    public abstract void reset();

    public abstract void setAdVisibility(int visibility);

    public abstract void setAdState(int state);
}
