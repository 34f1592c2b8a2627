// Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth.java): an anonymous user
// whose ID token is its uid plus the time it was issued.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
  private final String uid;
  private String token;

  FirebaseUser(String uid) {
    this.uid = uid;
  }

  public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
    if (token == null || forceRefresh) {
      token = "anonymous." + uid + "." + System.currentTimeMillis();
    }
    return Tasks.forResult(new GetTokenResult(token));
  }
}
