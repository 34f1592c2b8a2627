// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served
// here: keeps each logged event in memory, in order, instead of sending it; tests read `events`.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

  /** Name and parameters of one logged event. */
  public static final class Event {
    public final String name;
    public final Bundle params;

    Event(String name, Bundle params) {
      this.name = name;
      this.params = params;
    }
  }

  /** Every event logged since the process started, oldest first. */
  public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

  private static FirebaseAnalytics instance;

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) instance = new FirebaseAnalytics();
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    events.add(new Event(name, params));
  }
}
