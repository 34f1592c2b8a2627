package app.ui

import androidx.navigation.NavOptions

/**
 * The options every navigateTo starts from; callers add their own pop-up settings on top.
 */
object DefaultNavOptions {
    fun newBuilder(): NavOptions.Builder = NavOptions.Builder()
}
