/*
 * Posts an ongoing notification with a custom row of shortcut buttons, and removes it when its
 * checks fail. Builder.show only stores a configured instance in a static field. checkAndDisplay
 * later reads that instance and checks suppression, the saved preference, the remote-config key
 * and notification permission; it then either builds and posts the notification or cancels it.
 * buildNotification fills button slots in order: first the fixed LauncherItems entries whose
 * intents resolve, then the instance's items with a nonzero menu_id. It hides the remaining slots
 * and gives each filled slot a tap intent that passes through LNPendingActivity.
 */
package com.valdetec.coinscanneridentifierapp24.launchernotification;

import app.launcher.LauncherItem;
import app.launcher.LauncherItems;
import app.launcher.LauncherLayouts;
import app.launcher.NotificationChannels;

import ads.interstitial.ActivityLifecycleAdapter;

import app.remoteconfig.RemoteConfigHelper;
import app.support.PermissionUtils;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

import utils.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MymLauncherNotification extends ActivityLifecycleAdapter {
    /**
     * Rebuilt on each buildNotification call; its order is the slot order, which the tap-intent
     * loop relies on.
     */
    private static List displayedItems = null;
    private static MymLauncherNotification instance = null;
    /**
     * Caps the fixed items at buttonIds.length minus this count slots. For example, with 6 buttons
     * and 3 items, fixed items fill at most 3 slots.
     */
    private static int itemCount = 0;
    /**
     * Static, so each constructor call replaces the list for every caller. It must be non-null
     * before a build, because addAll on null throws NullPointerException.
     */
    private static List items = null;
    /**
     * Used by both notify and cancel, so a cancel removes the posted notification.
     */
    private static final int notifyId = 589242;
    private final String channelId;
    private final String channelName;
    private String contentTitle;
    private final int smallIcon;
    private String settingKey;

    public static class Builder {
        /**
         * Builder has no setters for the channel or the content title, so show passes these
         * defaults and a null title, which buildNotification then leaves unset.
         */
        private String channelId = "easy_access";
        private String channelName = "Easy Access";
        private final WeakReference contextRef;
        private String contentTitle;
        private int iconRes;
        private List items;
        private String settingKey;

        public Builder(Application context) {
            this.settingKey = "launcher_notif_enable";
            // Holds the application context weakly; show reads it without a null check.
            this.contextRef = new WeakReference(context.getApplicationContext());
        }

        private void applyDefaultIcon() {
            // An icon of 0 means none was set, so the platform chat icon is used instead.
            if (this.iconRes == 0) {
                this.iconRes = android.R.drawable.sym_action_chat;
            }
        }

        public void show() {
            Context context = (Context) this.contextRef.get();
            applyDefaultIcon();
            // Only stores the instance; nothing is posted until checkAndDisplay runs.
            MymLauncherNotification.setInstance(new MymLauncherNotification((Application) context.getApplicationContext(), this.channelId, this.channelName, this.iconRes, this.items, this.settingKey, this.contentTitle));
        }

        public Builder setSettingKey(String settingKey) {
            this.settingKey = settingKey;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setItems(List items) {
            this.items = items;
            return this;
        }
    }

    static MymLauncherNotification setInstance(MymLauncherNotification mymLauncherNotification) {
        return assignInstance(mymLauncherNotification);
    }

    private static NotificationCompat.Builder buildNotification(Context context, String channelId, String channelName, int smallIcon, String contentTitle) {
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26, so older releases skip this step and use channelId
            // only in the builder.
            nm.createNotificationChannel(NotificationChannels.createChannel(channelId, channelName, 2));
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), LauncherLayouts.layout);
        // A copy, so items dropped below never leave the static items list.
        ArrayList arrayList = new ArrayList();
        displayedItems = arrayList;
        arrayList.addAll(items);
        Log.d("MYM_LauncherNotif", "Launcher Notification " + displayedItems.size() + " items");
        // Set only while it is still 0, so it records the size from the first build with a
        // nonempty list, and later builds keep that value.
        if (itemCount == 0) {
            itemCount = displayedItems.size();
        }
        LauncherItem[] launcherItemArr = LauncherItems.items;
        int length = launcherItemArr.length;
        int i = 0;
        // i counts filled slots. The cap test runs first, so addResolvableItem is not called once
        // the cap is reached. For example, 6 buttons, an itemCount of 2 and 5 resolvable fixed
        // items give i = 4 and a list of 4 fixed items followed by 2 caller items.
        for (int itemIndex = 0; itemIndex < length; itemIndex++) {
            if (i < LauncherItems.buttonIds.length - itemCount && addResolvableItem(context, views, i, launcherItemArr[itemIndex])) {
                i++;
            }
        }
        int displayedSize = displayedItems.size();
        // Starts past the slots the fixed items took. Only items whose menu_id extra is nonzero
        // get a title and icon; the others leave the list, so the tap intents below stay in step.
        Iterator resolvableIterator = displayedItems.subList(i, displayedSize).iterator();
        while (resolvableIterator.hasNext()) {
            LauncherItem item = (LauncherItem) resolvableIterator.next();
            if (item.getIntent().getIntExtra("menu_id", 0) != 0) {
                views.setTextViewText(LauncherItems.titleIds[i], context.getString(item.getTitleRes()));
                Log.d("MYM_LauncherNotif", "Launcher Notification Item:" + context.getString(item.getTitleRes()));
                views.setImageViewResource(LauncherItems.iconIds[i], item.getIconRes());
                i++;
            } else {
                // Removing through the sublist's iterator also removes the item from
                // displayedItems itself.
                resolvableIterator.remove();
            }
        }
        // Slots left unfilled are hidden.
        for (int hiddenIndex = i; hiddenIndex < LauncherItems.buttonIds.length; hiddenIndex++) {
            views.setViewVisibility(LauncherItems.buttonIds[hiddenIndex], View.GONE);
        }
        // Each slot uses its index plus one as the request code, so its PendingIntent stays
        // distinct instead of replacing another slot's.
        int requestIndex = 0;
        Iterator it = displayedItems.iterator();
        // Pairs list entries with buttons by position; entries past the last button get no tap
        // intent.
        while (it.hasNext() && requestIndex < LauncherItems.buttonIds.length) {
            LauncherItem item = (LauncherItem) it.next();
            Intent eventIntent = new Intent(context, LNPendingActivity.class);
            // The localized title becomes the event name, which LNPendingActivity lower-cases and
            // prefixes.
            eventIntent.putExtra("firebase_event", context.getString(item.getTitleRes()));
            // getActivities treats the last intent as the top one, so the item's own activity is
            // shown, with LNPendingActivity beneath it.
            Intent[] intents = {eventIntent, item.getIntent()};
            PendingIntent pendingIntent = PendingIntent.getActivities(context, requestIndex + 1, intents, ActivityUtils.getPendingIntentFlags());
            views.setOnClickPendingIntent(LauncherItems.buttonIds[requestIndex], pendingIntent);
            requestIndex++;
        }
        // The same views serve as both the collapsed and the expanded layout.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon).setCustomContentView(views).setCustomBigContentView(views);
        if (!TextUtils.isEmpty(contentTitle)) {
            builder.setContentTitle(contentTitle);
        }
        builder.setOngoing(true);
        return builder;
    }

    /**
     * Returns null until Builder.show has run, so callers must check for it, as checkAndDisplay
     * does.
     */
    public static MymLauncherNotification getInstance() {
        if (instance == null) {
            Log.d("MYM_LauncherNotif", "You should initialize MymStaticLauncherNotification!");
        }
        return instance;
    }

    public MymLauncherNotification(Application application, String channelId, String channelName, int smallIcon, List itemList, String settingKey, String contentTitle) {
        super(application);
        this.channelId = channelId;
        this.channelName = channelName;
        this.smallIcon = smallIcon;
        this.settingKey = settingKey;
        items = itemList;
        this.contentTitle = contentTitle;
    }

    @Keep
    public static void checkAndDisplay(Context context) {
        // When suppressed, returns without cancelling, so an already posted notification stays.
        if (ActivityUtils.isSuppressed(context)) {
            return;
        }
        MymLauncherNotification notification = getInstance();
        if (notification != null) {
            boolean enable = isEnabled(context);
            // Reads the instance's settingKey as a remote-config feature flag; getInstance returns
            // the same instance checked above.
            boolean remote = RemoteConfigHelper.currentConfigs().isFeatureEnabled(getInstance().settingKey);
            boolean permission = PermissionUtils.INSTANCE.hasNotificationPermission();
            if (enable && remote && permission) {
                showNotification(context, notification.channelId, notification.channelName, notification.smallIcon, notification.contentTitle);
                Log.d("MYM_LauncherNotif", "Launcher Notification show");
            } else {
                // Any failed check cancels the notification, so turning off the preference or
                // revoking permission removes it on the next call.
                cancelNotification(context);
            }
        }
    }

    public static boolean isEnabled(Context context) {
        if (ActivityUtils.isSuppressed(context)) {
            return false;
        }
        // The preference defaults to true, so the notification stays on until launcher_notif is
        // saved as false. Permission is checked here as well as in checkAndDisplay.
        return context.getApplicationContext()
                .getSharedPreferences("notif_helper_prefs", 0).getBoolean("launcher_notif", true)
                && PermissionUtils.INSTANCE.hasNotificationPermission();
    }

    private static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService("notification");
        manager.cancel(notifyId);
    }

    private static MymLauncherNotification assignInstance(MymLauncherNotification mymLauncherNotification) {
        instance = mymLauncherNotification;
        return mymLauncherNotification;
    }

    private static boolean addResolvableItem(Context context, RemoteViews views, int pos, LauncherItem item) {
        PackageManager pkgMan = context.getPackageManager();
        Intent intent = item.getIntent();
        // An empty result means no activity can handle the intent, so the item takes no slot and
        // the false result leaves the caller's slot counter unchanged.
        List<ResolveInfo> resInfo = pkgMan.queryIntentActivities(intent, 0);
        if (!resInfo.isEmpty()) {
            // Inserting at pos puts the fixed items ahead of the copied caller items, keeping list
            // order equal to slot order.
            displayedItems.add(pos, item);
            views.setTextViewText(LauncherItems.titleIds[pos], context.getText(item.getTitleRes()));
            views.setImageViewResource(LauncherItems.iconIds[pos], item.getIconRes());
        }
        return !resInfo.isEmpty();
    }

    private static void showNotification(Context context, String channelId, String channelName, int smallIcon, String contentTitle) {
        NotificationCompat.Builder nc = buildNotification(context, channelId, channelName, smallIcon, contentTitle);
        NotificationManager manager = (NotificationManager) context.getSystemService("notification");
        // Failures from notify are logged and swallowed, so checkAndDisplay still logs that the
        // notification was shown.
        try {
            manager.notify(notifyId, nc.build());
        } catch (Exception e) {
            Log.e("MYM_LauncherNotif", "Launcher Notification show error: ", e);
        }
    }
}
