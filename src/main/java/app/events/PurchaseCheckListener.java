/*
 * Reacts to a finished Firestore document read. When the read succeeds and the document's
 * "purchase" field is false, it opens Package_activity and finishes MainActivity. A failed read or
 * a true value does nothing.
 */
package app.events;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import sdd.example.myapplication.Billing.Package_activity;
import sdd.example.myapplication.MainActivity;

public class PurchaseCheckListener implements OnCompleteListener<DocumentSnapshot> {
    public final MainActivity activity;

    public PurchaseCheckListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful() && !task.getResult().getBoolean("purchase")){
            Intent intent = new Intent(activity, Package_activity.class);
            // These flags clear the existing task, so back navigation cannot return to
            // MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
