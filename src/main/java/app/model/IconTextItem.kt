package app.model

/**
 * A settings row shown as an icon and a title.
 */
interface IconTextItem {
    val titleRes: Int
    val iconRes: Int
}
