package app.launcher

import com.valdetec.coinscanneridentifierapp24.R

/** The launcher notification's slots in its layout, and the items it always offers first. */
object LauncherItems {
    /** Items shown before the app's own (none). */
    @JvmField val items: Array<LauncherItem> = emptyArray()
    @JvmField val buttonIds = intArrayOf(R.id.launcher_button_1, R.id.launcher_button_2, R.id.launcher_button_3, R.id.launcher_button_4)
    @JvmField val titleIds = intArrayOf(R.id.launcher_title_1, R.id.launcher_title_2, R.id.launcher_title_3, R.id.launcher_title_4)
    @JvmField val iconIds = intArrayOf(R.id.launcher_icon_1, R.id.launcher_icon_2, R.id.launcher_icon_3, R.id.launcher_icon_4)
}

/** The launcher notification's RemoteViews layout. */
object LauncherLayouts {
    @JvmField val layout = R.layout.notification_launcher
}
