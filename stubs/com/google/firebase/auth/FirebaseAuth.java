// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// anonymous sign-in only, with a fresh local ID token per user. Tests may set a failure.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
  private static final FirebaseAuth INSTANCE = new FirebaseAuth();

  /** When set, sign-in fails with this exception (test hook). */
  public static Exception signInFailure;

  private FirebaseUser currentUser;

  public static FirebaseAuth getInstance() {
    return INSTANCE;
  }

  public synchronized Task<AuthResult> signInAnonymously() {
    if (signInFailure != null) {
      return Tasks.forException(signInFailure);
    }
    if (currentUser == null) {
      currentUser = new FirebaseUser(UUID.randomUUID().toString());
    }
    final FirebaseUser user = currentUser;
    return Tasks.forResult(() -> user);
  }
}
