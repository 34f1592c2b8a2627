package ui

/** A host told when the analyze screen's view is ready and when it is gone. */
interface AnalyzeListener {
    fun onAnalyzeViewReady()

    fun onAnalyzeViewDestroyed()
}
