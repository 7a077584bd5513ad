/*
 * Without a signed-in Firebase user, it hands over to Login. Otherwise it shows the main layout
 * and reads the user's users/uid document from Firestore, passing the result to
 * PurchaseCheckListener.
 */
package sdd.example.myapplication;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import app.events.PurchaseCheckListener;
import sdd.example.myapplication.UI.Login;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Nobody signed in: the sign-in screen takes over.
        if (user == null) {
            startActivity(new Intent(this, Login.class));
            // finish keeps this screen out of the back stack, and return skips setContentView.
            finish();
            return;
        }
        // Reached only with a user, whose uid names the document read next.
        setContentView(R.layout.activity_main);

        // An unpaid user is sent on to the subscription screen.
        FirebaseFirestore.getInstance().collection("users").document(user.getUid()).get()
                .addOnCompleteListener(new PurchaseCheckListener(this));
    }
}
