/*
 * Static helpers for ad activities: converting dp to pixels, keeping an immersive full-screen
 * mode, testing whether a class can be loaded, and locking an activity's orientation.
 * hideSystemUiOn applies the hiding flags to the window's decor view and installs a listener that
 * reapplies them when the navigation bar returns. setOrientation combines display rotation and
 * configured orientation through resolveOrientation to find the current screen orientation, then
 * requests a matching portrait or landscape value.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.google.common.base.Preconditions;

public abstract class AdUtils {

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: density 2.75 and 10 dp give 27.5, returned as 27 px.
        return (int)(context.getResources().getDisplayMetrics().density * dp);
    }

    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ENGLISH);

    static View.OnSystemUiVisibilityChangeListener createSystemUiListener(final View view) {
        Preconditions.checkNotNull(view);
        return new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(int visibility) {
                // When SYSTEM_UI_FLAG_HIDE_NAVIGATION clears because the bars reappeared, they
                // are hidden again.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    AdUtils.hideSystemUi(view);
                }

            }
        };
    }

    /**
     * Portrait with rotation 90 or 180 gives reverse portrait, and landscape with 180 or 270 gives
     * reverse landscape. Any other configured value logs a warning and falls back to portrait.
     */
    static int resolveOrientation(int rotation, int configuredOrientation) {
        if (configuredOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_180) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }

        if (configuredOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation != Surface.ROTATION_180 && rotation != Surface.ROTATION_270) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }

        AdLog.logWarning("Unknown screen orientation. Defaulting to portrait.");
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    static void hideSystemUi(View view) {
        Preconditions.checkNotNull(view);
        // IMMERSIVE_STICKY lets a swipe show the bars briefly, and the LAYOUT flags lay content
        // out as if the bars were hidden, so it does not shift.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideSystemUiOn(Activity activity) {
        Preconditions.checkNotNull(activity);
        Window window = activity.getWindow();
        if (window != null) {
            View view = window.getDecorView();
            AdUtils.hideSystemUi(view);
            // The listener is installed after hiding, so each later reappearance of the bars
            // triggers another hide.
            view.setOnSystemUiVisibilityChangeListener(AdUtils.createSystemUiListener(view));
        }

    }

    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also initializes the class, so its static initializer runs during this
            // check.
            Class.forName(className);
            return true; // Class exists
        } catch (Exception e) {
            return false; // Class does not exist
        }
    }

    public static void setOrientation(Activity activity, String orientationStr) {
        if (activity != null && orientationStr != null) {
            WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            int currentOrientation = AdUtils.resolveOrientation(rotation, activity.getResources().getConfiguration().orientation);
            int reqOrientation;
            // Reverse portrait is kept only if the screen already is reverse portrait. For
            // example, rotation 180 in a portrait configuration stays reverse, and anything else
            // gets normal portrait. Strings other than portrait or landscape change nothing.
            if ("portrait".equals(orientationStr)) {
                reqOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                if (reqOrientation != currentOrientation) {
                    reqOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                activity.setRequestedOrientation(reqOrientation);
            } else if ("landscape".equals(orientationStr)) {
                reqOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                if (reqOrientation != currentOrientation) {
                    reqOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                activity.setRequestedOrientation(reqOrientation);
            }
        }
    }
}
