package app.launcher

import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One slot of the launcher notification: its title, icon and the screen it opens. */
class LauncherItem(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int, val intent: Intent)
