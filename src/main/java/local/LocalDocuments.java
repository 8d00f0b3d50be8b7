/*
 * Looks up each key of a KeySet in remote_documents, one query per key, and returns a map from key
 * to stored contents.
 */
package local;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import collection.KeySet;

/**
 * Reads stored documents by key.
 */
public final class LocalDocuments {
    public final Database persistence;

    public LocalDocuments(Database persistence) {
        this.persistence = persistence;
    }

    public Map<String, String> getDocuments(KeySet keys) {
        Map<String, String> documents = new HashMap<>();
        for (String key : keys) {
            try (Cursor cursor = persistence.query("SELECT contents FROM remote_documents WHERE path = ?", key)) {
                // A key with no row still gets an entry mapped to null, so the map has one entry
                // per key. An empty set gives an empty map.
                documents.put(key, cursor.moveToFirst() ? cursor.getString(0) : null);
            }
        }
        return documents;
    }
}
