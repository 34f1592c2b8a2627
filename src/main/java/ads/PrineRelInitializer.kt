/*
 * Starts the PrineRel SDK for an activity, reports the outcome to an optional listener and then
 * runs an optional follow-up task. On success, a PrineRel-backed reader becomes
 * RemoteConfigHelper's config reader before the listener and task run. On failure, the error is
 * logged and both still run.
 */
package ads

import prinerel.sdk.base.PrineRel
import prinerel.sdk.base.PrineRelConfiguration
import android.app.Activity
import android.util.Log
import listener.AdMostInitListener
import app.remoteconfig.RemoteConfigHelper

abstract class PrineRelInitializer {
	companion object {
		fun initialize(activity: Activity?, prineRelAppId: String, callback: AdMostInitListener?, runnable: Runnable?) {
			val config = PrineRelConfiguration.Builder(activity, prineRelAppId)
			PrineRel.getInstance().init(config.build(), object : AdMostInitListener {
				override fun onInitFailed(errorCode: Int) {
					Log.d("MYM_PrineRel", "PrineRel init failed!")
					Log.d("MYM_PrineRel", "PrineRel " + PrineRelCore.getErrorMessage(errorCode))
					callback?.onInitFailed(errorCode)
					// The task runs on failure too, so callers continue either way.
					runnable?.run()
				}
				override fun onInitCompleted() {
					// The PrineRel reader is installed only after a successful init; a failed init
					// leaves the current reader.
					RemoteConfigHelper.setConfigs(PrineRelRemoteConfigs())
					Log.d("MYM_PrineRel", "PrineRel init completed...")
					callback?.onInitCompleted()
					runnable?.run()
				}
			})
		}
	}
}
