package app.events;

import android.content.Intent;

import sdd.example.myapplication.Billing.Package_activity;
import sdd.example.myapplication.MainActivity;

/**
 * FLAG_ACTIVITY_CLEAR_TASK empties the task, and finish() ends MainActivity, so back does not
 * return to it.
 */
public class PurchaseCheckListener implements c.b.b.a.l.c_2<c.b.d.q.h> {
    public final MainActivity activity;

    public PurchaseCheckListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(c.b.b.a.l.g<c.b.d.q.h> task) {
        if (task.d() && !task.b().a("purchase")){
            Intent intent = new Intent(activity, Package_activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
