package com.valdetec.coinscanneridentifierapp24.base.othersapps

/** A group of "our apps" lists on the server; [key] names it in the request. */
enum class OthersApp(val key: String) {
    NEGRONI("negroni"),
}
