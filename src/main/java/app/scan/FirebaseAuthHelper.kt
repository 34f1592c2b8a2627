/*
 * Gets a Firebase ID token for an anonymous user through two chained Tasks: anonymous sign-in,
 * then getIdToken(true), which forces a token refresh. The token string goes to onSuccess. A
 * failed sign-in, a failed token fetch or a null token each reach onError, after being logged.
 */
package app.scan

import android.util.Log
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult

object FirebaseAuthHelper {
    private val tag = FirebaseAuthHelper::class.java.simpleName

    private fun handleSignInResult(
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit,
        result: AuthResult
    ) {
        // If the user is null, neither onSuccess nor onError is called.
        result.user?.getIdToken(true)
            ?.addOnSuccessListener { p -> handleTokenResult(onSuccess, onError, p) }
            ?.addOnFailureListener { e -> handleTokenError(onError, e) }
    }

    private fun handleTokenResult(
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit,
        p: GetTokenResult
    ) {
        // A successful task can still carry a null token; it is turned into an exception so
        // callers have one failure path.
        val idToken = p.token
        Log.d(tag, "Firebase ID Token received: ${idToken != null}")
        if (idToken != null) {
            onSuccess(idToken)
        } else {
            onError(Exception("Firebase Auth ID Token null"))
        }
    }

    private fun handleTokenError(onError: (Exception) -> Unit, e: Exception) {
        Log.w(tag, "Error getting token: ${e.message}")
        onError(e)
    }

    private fun handleAnonymousError(onError: (Exception) -> Unit, e: Exception) {
        Log.w(tag, "Anonymous sign-in failed: ${e.message}")
        onError(e)
    }

    fun signInAnonymously(
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        FirebaseAuth.getInstance()
            .signInAnonymously()
            .addOnSuccessListener { result -> handleSignInResult(onSuccess, onError, result) }
            .addOnFailureListener { e -> handleAnonymousError(onError, e) }
    }
}
