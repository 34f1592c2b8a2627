package premium

import androidx.annotation.StringRes

/** One link of the premium menu: its title, and what a tap on it runs once the menu is closed. */
class MenuItem(@StringRes val titleRes: Int, val action: Runnable?)
