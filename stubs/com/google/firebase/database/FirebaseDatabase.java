/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), a server that
 * no registry here serves. One in-memory tree for the process, with only the members the app calls;
 * objects are stored as their properties and mapped back with Jackson.
 */
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    static final Map<String, Object> ROOT = new HashMap<>();
    static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Needs no initialised FirebaseApp here, unlike Firebase, which throws without one.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
