package module

/**
 * The modules whose articles come from the content server. The lower-cased name is the module's
 * folder there, for its contents and its images.
 */
enum class ContentModule {
    COIN_EXPERT,
    COIN_KNOWLEDGE
}
