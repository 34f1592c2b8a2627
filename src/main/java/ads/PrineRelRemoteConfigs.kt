package ads

import prinerel.sdk.base.RemoteConfig as PrineRelRemoteConfig
import android.util.Log
import app.remoteconfig.RemoteConfigHelper

class PrineRelRemoteConfigs : RemoteConfigHelper.ConfigReader() {
	override fun getBoolean(key: String): Boolean = run {
		Log.d("PrineRelRemoteConfigs", "checked From PrineRel: $key");
		// The base reader's value is the default, so keys PrineRel does not have fall back to it.
		PrineRelRemoteConfig.getInstance().getBoolean(key, super.getBoolean(key))
	}

	override fun getLong(key: String): Long = run {
		Log.d("PrineRelRemoteConfigs", "checked From PrineRel: $key");
		// Throws if PrineRel returns null despite the default.
		PrineRelRemoteConfig.getInstance().getLong(key, super.getLong(key))!!
	}

	override fun getString(key: String): String = run {
		Log.d("PrineRelRemoteConfigs", "checked From PrineRel: $key");
		PrineRelRemoteConfig.getInstance().getString(key, super.getString(key))!!
	}

	companion object
}
