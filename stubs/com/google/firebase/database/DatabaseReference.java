/* Part of the in-memory Firebase Realtime Database stand-in (see FirebaseDatabase). */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, null);
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(path + "/" + key);
    }

    /** Stores the object's properties at this node; null removes the node. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        String[] keys = path.split("/");
        Map<String, Object> parent = FirebaseDatabase.ROOT;
        for (int i = 0; i < keys.length - 1; i++) {
            parent = (Map<String, Object>) parent.computeIfAbsent(keys[i], key -> new HashMap<String, Object>());
        }
        if (value == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.put(keys[keys.length - 1], FirebaseDatabase.MAPPER.convertValue(value, Object.class));
        }
        // The write has already happened when this returns, unlike Firebase, whose task completes
        // after the server acknowledges it.
        return Tasks.forResult(null);
    }

    /** Merges the given keys into this node. */
    public Task<Void> updateChildren(Map<String, Object> children) {
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
        return Tasks.forResult(null);
    }
}
