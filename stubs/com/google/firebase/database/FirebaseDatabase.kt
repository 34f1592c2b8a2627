/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database): only the
 * calls the app makes. Writes go into an in-memory tree held by the process-wide instance, keyed by
 * their slash-joined path.
 */
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDatabase private constructor() {

    /** Every value written, by path, e.g. "user-comments/abc". */
    val values = linkedMapOf<String, Any?>()

    val reference: DatabaseReference get() = DatabaseReference(this, "")

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, val path: String) {

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, if (path.isEmpty()) pathString else "$path/$pathString")

    fun setValue(value: Any?): Task<Void> {
        database.values[path] = value
        return Tasks.forResult(null)
    }
}
