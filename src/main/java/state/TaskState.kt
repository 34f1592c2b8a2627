package state

/**
 * What the world currencies screen shows: the plain list, a search in progress, or a chosen
 * currency's card.
 */
enum class TaskState {
    NONE,
    SEARCH,
    RESULT,
}
