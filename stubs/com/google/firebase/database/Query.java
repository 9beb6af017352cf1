/* Part of the in-memory Firebase Realtime Database stand-in (see FirebaseDatabase). */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

public class Query {
    final String path;
    private final String onlyKey;

    Query(String path, String onlyKey) {
        this.path = path;
        this.onlyKey = onlyKey;
    }

    public Query orderByKey() {
        // Returns itself and sorts nothing, unlike Firebase, which orders children by key.
        return this;
    }

    /** Keeps the child with that key alone. */
    public Query equalTo(String key) {
        return new Query(path, key);
    }

    /** Delivers a snapshot of the node on the main looper. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object value = valueAt(path);
            if (onlyKey != null) {
                Object child = value instanceof Map ? ((Map<?, ?>) value).get(onlyKey) : null;
                value = child == null ? null : Collections.singletonMap(onlyKey, child);
            }
            // Only onDataChange is ever called here, unlike Firebase, which calls onCancelled on a
            // failed read.
            listener.onDataChange(new DataSnapshot(value));
        });
    }

    static Object valueAt(String path) {
        Object node = FirebaseDatabase.ROOT;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }
}
