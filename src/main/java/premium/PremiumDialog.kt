/*
 * Shows a full-screen, non-cancelable premium dialog where the user can send a feedback comment,
 * sign in with Google or pick one of the caller's menu items. The caller may call setMenuItems and
 * then shows it; onCreate inflates the layout, bindViews stores views and wires clicks, and
 * bindContent applies the app name, the design configuration and the menu rows. A sent comment
 * goes to Firebase Realtime Database and is saved in PreferencesStore, which prefills the input
 * next time.
 */
package premium

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import app.paywall.LayoutIds
import app.paywall.TileConfig
import app.paywall.SubscriptionManager
import app.paywall.PreferencesStore
import app.paywall.StringIds
import app.paywall.ThemeIds
import app.paywall.ViewIds
import app.support.AnalyticsHelper
import app.ui.helpers.ScaleClickListeners
import app.ui.helpers.WindowStyler
import app.ads.config.TextIdsExtra
import app.google.GoogleSignInHelper
import app.util.dpToPx
import com.google.firebase.database.FirebaseDatabase
import java.util.Calendar
import kotlin.math.ceil

/** Dialog that shows the premium menu and gathers user feedback. */
class PremiumDialog(private val activity: Activity, private val helper: SubscriptionManager) :
    Dialog(activity, TextIdsExtra.dialogTheme) {

  /**
   * Assigned in bindViews; a view stays null when the layout lacks its id, and later uses go
   * through safe calls.
   */
  private var logoImage: ImageView? = null
  private var titleView: TextView? = null
  private var subtitleView: TextView? = null
  private var commentInput: EditText? = null
  private var sendButton: Button? = null
  private var googleButton: TextView? = null
  private var menuContainer: LinearLayout? = null
  private var footerText: TextView? = null
  private var secondaryText: TextView? = null
  private var featuresLayout: LinearLayout? = null
  private var backgroundView: View? = null
  /**
   * Null until setMenuItems runs; bindContent reads it only once, during onCreate.
   */
  private var menuItems: Array<out MenuItem>? = null

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Keeps the window from resizing or panning when the keyboard opens for the comment input.
    window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must come before setContentView, since window features cannot be requested after content is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE)

    setContentView(LayoutIds.dialogPremium)

    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    // Back press and outside touches do nothing, so only the dialog's own controls close it.
    setCancelable(false)

    // Order matters: bindContent styles the views that bindViews stores in the fields.
    bindViews()
    bindContent()
  }

  override fun onStart() {
    super.onStart()
    window?.let { WindowStyler.style(it) }
  }

  private fun bindViews() {
    findViewById<ImageView>(ViewIds.premiumClose)?.let {
      ScaleClickListeners.bindTrackedTouchListener(it, "premium_close_click") { dismiss() }
    }
    findViewById<Button>(ViewIds.premiumNo)?.let {
      ScaleClickListeners.bindTrackedTouchListener(it, "premium_no_click") { dismiss() }
    }
    backgroundView = findViewById(ViewIds.premiumBackground)
    sendButton = findViewById(ViewIds.premiumSend)
    commentInput = findViewById(ViewIds.premiumComment)
    val commentText = PreferencesStore(activity).comment
    commentInput?.setText(commentText)
    // The label depends on the comment saved by an earlier send; with no saved comment it is
    // always premiumSend.
    sendButton?.setText(
        activity.getString(
            if (commentText != null && commentText.isNotBlank()) StringIds.premiumSendAgain
            else StringIds.premiumSend))
    googleButton = findViewById(ViewIds.premiumGoogle)
    googleButton?.let {
      ScaleClickListeners.bindTrackedTouchListener(it, "premium_google_click") {
        GoogleSignInHelper.launch(activity)
      }
    }
    sendButton?.let {
      ScaleClickListeners.bindTrackedTouchListener(it, "premium_send_click") {
        if (submitComment()) {
          Toast.makeText(activity, StringIds.premiumCommentSent, Toast.LENGTH_SHORT).show()
          dismiss()
        }
      }
    }
    logoImage = findViewById(ViewIds.premiumLogo)
    titleView = findViewById(ViewIds.premiumTitle)
    subtitleView = findViewById(ViewIds.premiumSubtitle)
    featuresLayout = findViewById(ViewIds.premiumFeatures)
    menuContainer = findViewById(ViewIds.premiumMenu)
    footerText = findViewById(ViewIds.premiumFooter)
    secondaryText = findViewById(ViewIds.premiumSecondary)
  }

  private fun bindContent() {
    titleView?.let { view ->
      val appNameResId = context.applicationInfo.labelRes
      // labelRes is 0 when the manifest label is a plain string rather than a resource, so the
      // non-localized label is used instead.
      val appName =
          if (appNameResId == 0) {
            context.applicationInfo.nonLocalizedLabel.toString()
          } else {
            context.getString(appNameResId)
          }
      view.text = appName
    }

    // With no design configuration, none of the drawables, tint, features or fonts below are
    // applied.
    helper.designConfiguration?.let { config ->
      config.backgroundDrawable?.let { backgroundView?.background = it }
      config.hintTextColor?.let { color ->
        sendButton?.backgroundTintList = ColorStateList.valueOf(color)
      }
      logoImage?.setImageDrawable(config.iconEnd)
      featuresLayout?.let { addFeatures(it, config) }

      // A font id of 0 or less means none is set, so the layout's default typeface stays.
      if (config.fonts.primary > 0) {
        val primaryFont = ResourcesCompat.getFont(activity, config.fonts.primary)
        titleView?.typeface = primaryFont
        googleButton?.typeface = primaryFont
        secondaryText?.typeface = primaryFont
      }

      if (config.fonts.secondary > 0) {
        val secondaryFont = ResourcesCompat.getFont(activity, config.fonts.secondary)
        subtitleView?.typeface = secondaryFont
        footerText?.typeface = secondaryFont
      }
    }

    if (menuItems?.isNotEmpty() == true) {
      addMenuItems()
    }

    footerText?.let {
      val appNameResId = context.applicationInfo.labelRes
      val appName =
          if (appNameResId == 0) {
            context.applicationInfo.nonLocalizedLabel.toString()
          } else {
            context.getString(appNameResId)
          }
      it.text = activity.getString(StringIds.premiumFooter, appName)
    }
  }

  private fun addFeatures(layout: LinearLayout, config: TileConfig) {
    config.features?.forEach {
      // Inflated with no parent, so the params below decide its size: -2 is WRAP_CONTENT, with 10
      // dp margins on left and right.
      val textView = layoutInflater.inflate(LayoutIds.itemPaywallFeature, null) as TextView
      textView.text = it
      textView.setCompoundDrawablesWithIntrinsicBounds(config.emptyDrawable, null, null, null)

      val params = LinearLayout.LayoutParams(-2, -2)
      val margin = activity.dpToPx(10f).toInt()
      params.setMargins(margin, 0, margin, 0)
      layout.addView(textView, params)
    }
  }

  private fun addMenuItems() {
    val items = menuItems ?: return
    val colors = activity.resources.getIntArray(ThemeIds.themeId)
    // rows is the number of items per row, giving at most two rows; for 5 items it is ceil(2.5) =
    // 3, so indexes 0 and 3 start rows of 3 and 2 items.
    val rows = ceil(items.size / 2f).toInt()

    items.forEach { item ->
      // A new row is started every [rows] items.
      val interval = items.indexOf(item) % rows
      if (interval == 0) {
        val row = LinearLayout(activity)
        // Full width, wrapped height, with 5 dp above and below each row.
        val params = LinearLayout.LayoutParams(-1, -2)
        val vertical = activity.dpToPx(5f).toInt()
        params.setMargins(0, vertical, 0, vertical)
        menuContainer?.addView(row, params)
      }

      val textView = TextView(activity)
      // Weight 1 on each text makes the items in a row share its width equally.
      textView.layoutParams = TableLayout.LayoutParams(-2, -2, 1f)
      textView.gravity = Gravity.CENTER
      textView.setTypeface(textView.typeface, Typeface.BOLD)
      // Colors cycle through the theme's integer array by item index, e.g. with three colors the
      // fourth item reuses the first.
      textView.setTextColor(colors[items.indexOf(item) % colors.size])
      textView.setPaintFlags(textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
      textView.text = activity.getString(item.titleRes)
      // The click is logged before dismissing, and the item's action runs after the dialog is
      // dismissed.
      ScaleClickListeners.bindTrackedTouchListener(textView, "premium_menu_click") {
        trackMenuClick(item)
        dismiss()
        item.action?.run()
      }
      val container = menuContainer?.children?.last() as ViewGroup
      container.addView(textView)
    }
  }

  private fun trackMenuClick(menuItem: MenuItem) {
    context.resources.getResourceEntryName(menuItem.titleRes)?.let {
      // The event name is built from the title resource's entry name, e.g. an entry named restore
      // gives clicked_premium_restore.
      AnalyticsHelper.logEvent(context, String.format("clicked_premium_%s", it))
    }
  }

  private fun submitComment(): Boolean {
    val comment = commentInput?.text?.toString()
    // Only null or empty text is rejected; a Toast explains it and returning false keeps the
    // dialog open for a retry.
    if (comment.isNullOrEmpty()) {
      Toast.makeText(activity, activity.getString(StringIds.premiumCommentEmpty), Toast.LENGTH_SHORT)
          .show()
      return false
    }

    val database = FirebaseDatabase.getInstance()
    var identifier =
        Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
    // Falls back to the current time in milliseconds when the device gives no Android ID, so each
    // send still has a key.
    if (identifier.isNullOrEmpty()) {
      identifier = Calendar.getInstance().timeInMillis.toString()
    }

    val ref = database.reference
    // setValue replaces what is stored under user-comments for this identifier, so a later send
    // from the same device overwrites the earlier comment.
    ref.child("user-comments").child(identifier).setValue(comment)

    // Saving locally is what prefills the input and switches the send label to premiumSendAgain
    // the next time the dialog opens.
    PreferencesStore(activity).comment = comment
    return true
  }

  /**
   * Marks the provided [items] as menu content to display.
   *
   * @param items The menu items to show when the dialog is displayed.
   * @return This [PremiumDialog] instance to chain calls.
   */
  fun setMenuItems(vararg items: MenuItem): PremiumDialog {
    // Items given after the dialog's onCreate are stored but not shown, since only bindContent
    // builds the menu.
    menuItems = items
    return this
  }
}
