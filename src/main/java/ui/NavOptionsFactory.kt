package ui

import androidx.navigation.NavOptions

object NavOptionsFactory {
    /** A builder with no animations or pop rules set; callers add their own. */
    fun defaultBuilder(): NavOptions.Builder = NavOptions.Builder().setLaunchSingleTop(true)
}
