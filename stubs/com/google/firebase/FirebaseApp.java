// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common): only initializeApp;
// no Google services are reached.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
