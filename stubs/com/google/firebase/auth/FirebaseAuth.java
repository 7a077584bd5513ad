/*
 * Stand-in for Firebase Authentication, which no registry here serves: an in-memory signed-in
 * user, with only the members that the app calls.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Signs in the user whose uid is the subject ("sub") of the credential's id token, a JWT.
     * A missing or malformed token fails the task.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String uid;
        try {
            // Reads the subject unverified, unlike Firebase, whose servers verify the token.
            String payload = credential.idToken.split("\\.")[1];
            uid = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE), "UTF-8")).getString("sub");
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("Invalid id token", e));
        }
        currentUser = new FirebaseUser(uid);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}
