/*
 * Logs an analytics event named after the tapped launcher-notification button, then closes itself
 * without showing any UI. MymLauncherNotification places it beneath each button's own intent.
 */
package com.valdetec.coinscanneridentifierapp24.launchernotification;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.support.FirebaseEventLogger;

public class LNPendingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent, or an absent or empty firebase_event extra, skips logging.
        if (getIntent() != null) {
            String firebaseEvent = getIntent().getStringExtra("firebase_event");
            if (firebaseEvent != null && !firebaseEvent.isEmpty()) {
                // "Coin Value" becomes notif_launcher_coin_value. Casing follows the root locale,
                // so a Turkish device still lowers "I" to "i".
                String eventName = firebaseEvent.toLowerCase(Locale.ROOT).replace(" ", "_");
                FirebaseEventLogger.INSTANCE.logEvent(this, "notif_launcher_" + eventName, null);
                Log.d("MYM_LauncherNotif", "LNPendingActivity firebaseEvent:notif_launcher_" + eventName);
            }
        }
        // Reached on every path, so the activity never stays open.
        finish();
    }
}
