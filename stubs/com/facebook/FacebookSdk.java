// Stand-in for com.facebook.FacebookSdk of the Facebook SDK (facebook-core): only the
// automatic-app-events setting, at the SDK's default (on).
package com.facebook;

public final class FacebookSdk {
  private FacebookSdk() {}

  public static boolean getAutoLogAppEventsEnabled() {
    return true;
  }
}
