/*
 * Stand-in for a read Cloud Firestore document (see FirebaseFirestore in stubs/).
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public Boolean getBoolean(String field) {
        return fields == null ? null : (Boolean) fields.get(field);
    }
}
