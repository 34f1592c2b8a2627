package ui

/** Shows or hides the host activity's toolbar. */
interface ToolbarController {
    fun showToolbar()
    fun hideToolbar()
}
