/* Part of the in-memory Firebase Realtime Database stand-in (see FirebaseDatabase). */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String key) {
        // The key is looked up as one map entry, unlike Firebase, where a key holding slashes
        // reaches a nested child.
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public boolean exists() {
        return value != null;
    }

    /** Maps the stored properties onto the class, ignoring keys that it lacks. */
    public <T> T getValue(Class<T> type) {
        return value == null ? null : FirebaseDatabase.MAPPER.convertValue(value, type);
    }
}
