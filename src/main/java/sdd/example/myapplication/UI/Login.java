/*
 * The button starts the Google sign-in intent under RC_SIGN_IN. onActivityResult turns the
 * returned account's id token into a Firebase credential. A successful Firebase sign-in hands the
 * users/uid reference to createUserThenOpen, which ends in openMain. A failure at either step
 * shows the same toast and leaves this screen open for another try.
 */
package sdd.example.myapplication.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import sdd.example.myapplication.MainActivity;
import sdd.example.myapplication.R;

/**
 * Google sign-in, then Firebase sign-in with the account's id token. A new user gets the
 * document users/uid with purchase false before the app opens.
 */
public class Login extends AppCompatActivity {
    /**
     * Tags the sign-in request so onActivityResult can ignore results for any other code.
     */
    public static final int RC_SIGN_IN = 9001;

    /**
     * Set in onCreate and read later by the button and result callbacks.
     */
    public GoogleSignInClient signInClient;
    public FirebaseAuth firebaseAuth;
    public FirebaseFirestore firestore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Without requestIdToken the account would carry no id token for the Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(this, gso);
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when the Google sign-in failed or was cancelled; the
            // catch below handles it.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            // The access-token argument is null; only the id token is used.
            firebaseAuth.signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                    .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult result) {
                            // The Firebase uid names the user's document.
                            createUserThenOpen(firestore.collection("users").document(result.getUser().getUid()));
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A Firebase failure shows the same message as a Google failure.
                            Toast.makeText(Login.this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (ApiException e) {
            Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the user's document with purchase false unless it exists, then opens the app.
     */
    public final void createUserThenOpen(final DocumentReference user) {
        // Reads first so that an existing user's document, whatever purchase value it holds, is
        // never overwritten.
        user.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot snapshot) {
                if (snapshot.exists()) {
                    openMain();
                    return;
                }
                Map<String, Object> fields = new HashMap<>();
                // New users start with purchase false.
                fields.put("purchase", false);
                // openMain waits for the write to succeed, so MainActivity's read of this document
                // finds it.
                user.set(fields).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        openMain();
                    }
                });
            }
        });
    }

    public final void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish drops the sign-in screen from the back stack.
        finish();
    }
}
