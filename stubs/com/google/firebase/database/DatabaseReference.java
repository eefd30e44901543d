// Stand-in for Firebase's DatabaseReference: a slash-separated path into the in-process tree of
// FirebaseDatabase. Values are mapped to JSON with Gson; listeners are answered at once, on the
// calling thread.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Stores the value at this path, replacing what was there; null removes it. */
    public void setValue(Object value) {
        JsonObject parent = database.root;
        String last = null;
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            if (last != null) {
                JsonElement next = parent.get(last);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(last, next);
                }
                parent = next.getAsJsonObject();
            }
            last = key;
        }
        parent.add(last, new Gson().toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = database.root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
