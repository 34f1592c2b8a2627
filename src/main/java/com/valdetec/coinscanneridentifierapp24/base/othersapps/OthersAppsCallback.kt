package com.valdetec.coinscanneridentifierapp24.base.othersapps

/** Told how a load of the "our apps" list goes. */
interface OthersAppsCallback {
    fun onLoading()
    fun onLoaded(apps: List<MymApps>)
    fun onFailed(message: String)
}

/** A callback that also wants the preloaded icon. */
interface OthersAppsMarker
