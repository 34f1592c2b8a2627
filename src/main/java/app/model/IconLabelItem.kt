package app.model

/**
 * A menu entry shown as an icon and a title; the icon may be absent.
 */
interface IconLabelItem {
    val titleRes: Int
    val iconRes: Int?
}
