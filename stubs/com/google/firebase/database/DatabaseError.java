/* Part of the in-memory Firebase Realtime Database stand-in (see FirebaseDatabase); the stand-in
 * never cancels a read, so nothing creates one. */
package com.google.firebase.database;

/**
 * Empty here, unlike Firebase's, which carries a code and message.
 */
public class DatabaseError {
}
