/*
 * Holds visual style settings and keeps the most recently built set in a global companion field.
 * Builder collects values with defaults (zero sizes, null colors, maxCount 100, enabled true).
 * build() creates the config from the Application behind its weakly held context, installs it as
 * the global instance and, when enabled, refreshes a StyleOverlay attached to that application.
 * The companion also derives a rating threshold from remote config.
 */
package adstyle

import android.app.Application
import android.content.Context
import android.graphics.drawable.GradientDrawable
import app.remoteconfig.RemoteConfigHelper
import style.StyleOverlay
import utils.ActivityUtils
import app.support.DrawableUtils
import java.lang.ref.WeakReference

/**
 * Style configuration, kept as a global instance and built through [Builder].
 */
class AdStyleConfig(
	@JvmField var app: Application,
	val strokeWidth: Int,
	val gradientColors: IntArray?,
	val cornerRadius: Int,
	val padding: Int,
	val margin: Int,
	var background: GradientDrawable?,
	val buttonBackground: GradientDrawable?,
	val textColor: Int?,
	val maxCount: Int,
	val contentPadding: Int,
	val height: Int,
	val iconSize: Int,
	val width: Int,
	val elevation: Int,
	val hintColor: Int?,
	val titleColor: Int?,
	val radius: Int,
	private val enabled: Boolean
) {
	companion object {
		/**
		 * Global instance of the last applied AdStyleConfig.
		 */
		var instance: AdStyleConfig? = null
			private set

		private fun installConfig(config: AdStyleConfig): AdStyleConfig? {
			instance = config
			return instance
		}
		/**
		 * Reads min_rate_limit_to_go_store from whichever reader RemoteConfigHelper currently
		 * holds; for example, 3 gives 3, while 0 or 7 fall back to 4.
		 */
		fun getMinRateLimit(): Int {
			val value = RemoteConfigHelper.getConfigs().getLong("min_rate_limit_to_go_store")
			return if (value != 0L && value <= 5L) {
				value.toInt()
			} else {
				4
			}
		}
	}

	/**
	 * Builder class for constructing an [AdStyleConfig] instance
	 * with default values and optional overrides.
	 */
	class Builder(context: Application) {
		private val contextRef = WeakReference<Context>(context.applicationContext)
		private var strokeWidth = 0
		private var gradientColors: IntArray? = null
		private var cornerRadius = 0
		private var padding = 0
		private var margin = 0
		private var background: GradientDrawable? = null
		private var width = 0
		private var textColor: Int? = null
		private var maxCount = 100
		private var contentPadding = 0
		private var height = 0
		private var iconSize = 0
		private var buttonBackground: GradientDrawable? = null
		private var elevation: Int = 0
		private var hintColor: Int? = null
		private var titleColor: Int? = null
		private var radius: Int = 0
		private var enabled: Boolean = true

		/**
		 * Builds the [AdStyleConfig] and installs it as the global instance.
		 */
		fun build() {
			// The reference is weak, so build() throws if the context has already been collected.
			val context = contextRef.get()!!
			val application = context.applicationContext as Application
			AdStyleConfig(
				application,
				strokeWidth,
				gradientColors,
				cornerRadius,

				padding,
				margin,
				background,

				buttonBackground,
				textColor,
				maxCount,

				contentPadding,
				height,
				iconSize,

				width,
				elevation,
				hintColor,
				titleColor,
				radius,
				enabled
			).let {
				installConfig(it)
			}
			// The instance is installed even when disabled; only the overlay refresh is skipped.
			if (enabled) {
				StyleOverlay.attach(application)?.refresh()
			}
		}

		fun setTextColorAndMaxCount(textColor: Int, maxCount: Int): Builder {
			this.maxCount = maxCount
			this.textColor = textColor
			return this
		}

		fun setHeight(height: Int): Builder {
			this.height = height
			return this
		}

		/**
		 * Both colors must be non-null or the assertions throw; the corner radius is
		 * StyleDefaults.gradientRadius converted from dp to pixels.
		 */
		fun setBackgroundGradient(start: Int?, end: Int?) = also {
			val context = contextRef.get()!!
			this.background = DrawableUtils.createGradient(
				context,
				ActivityUtils.dpToPx(context, StyleDefaults.gradientRadius),
				start!!,
				end!!
			)
		}
	}
}
