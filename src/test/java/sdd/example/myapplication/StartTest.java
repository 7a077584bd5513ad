/*
 * Robolectric tests of the app's entry flow: Google sign-in on Login, MainActivity sending
 * signed-out users to Login and unpaid users to Package_activity, the home buttons and fragment
 * navigation, and the subscription screen's plan lookup and log-out. The static helpers drive a
 * full sign-in round trip. signIn clicks the button, takes the started sign-in intent and answers
 * it with an account whose id token idToken builds for a chosen uid. nextStarted drains the main
 * looper before reading which activity was launched. Sign-in state lives in FirebaseAuth and the
 * users/<uid> documents in FirebaseFirestore, both reached through getInstance.
 */
package sdd.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import androidx.navigation.Navigation;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import sdd.example.myapplication.Billing.Package_activity;
import sdd.example.myapplication.UI.Login;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * FirebaseAuth.getInstance() returns one shared instance, so without this a user signed in by
     * an earlier test would still be current and MainActivity would not redirect to Login.
     */
    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    static Intent nextStarted() {
        // Activity starts and task callbacks are posted to the main looper, which Robolectric runs
        // only when idled. getNextStartedActivity then removes and returns the oldest recorded
        // start, or null when nothing was started, so each call consumes one launch.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static DocumentReference user(String uid) {
        return FirebaseFirestore.getInstance().collection("users").document(uid);
    }

    /** Signs in through Login's button and the sign-in result, as Google's sign-in screen answers. */
    static Login signIn(String idToken) {
        Login login = Robolectric.setupActivity(Login.class);
        login.findViewById(R.id.sign_in_button).performClick();
        // The click starts Google's sign-in activity; its intent is kept here so the result can be
        // answered to that same request.
        Intent signInIntent = nextStarted();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", idToken, "owner@example.com", null, null, null,
                null, 0L, "1", new HashSet<Scope>());
        // receiveResult calls Login's onActivityResult with the request code used for
        // signInIntent, as if the sign-in screen had returned. The account's id token decides
        // which uid ends up signed in, as signInCreatesUnpaidUserOnceAndOpensMain checks.
        shadowOf(login).receiveResult(signInIntent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        return login;
    }

    static String idToken(String uid) {
        // Builds a three-part, JWT-shaped token in which only the middle part carries data. It is
        // a URL-safe Base64 JSON object whose sub field is the uid, and it is the part the
        // FirebaseAuth in this build decodes; for uid "paid" the payload is {"sub":"paid"}.
        String payload = "{\"sub\":\"" + uid + "\"}";
        return "e30." + Base64.encodeToString(payload.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
    }

    static MainActivity startAsPaidUser(String uid) {
        signIn(idToken(uid));
        // Consumes the MainActivity launch that sign-in triggers, so later nextStarted calls see
        // only what the new MainActivity starts.
        nextStarted();
        // The update succeeds only because sign-in has already created users/<uid>; updating a
        // document that does not exist fails.
        user(uid).update("purchase", true);
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startWithNobodySignedInOpensLogin() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void signInCreatesUnpaidUserOnceAndOpensMain() {
        Login login = signIn(idToken("new-user"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("new-user", FirebaseAuth.getInstance().getCurrentUser().getUid());
        // A first sign-in writes users/new-user with purchase set to false.
        assertFalse(user("new-user").get().getResult().getBoolean("purchase"));

        // A returning user's document is kept as it is.
        user("new-user").update("purchase", true);
        signIn(idToken("new-user"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(user("new-user").get().getResult().getBoolean("purchase"));
    }

    @Test
    public void failedSignInShowsMessageAndStays() {
        Login login = Robolectric.setupActivity(Login.class);
        // A cancelled result carrying no account must still produce the failure toast.
        login.onActivityResult(Login.RC_SIGN_IN, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // "not-a-token" has no dot, so splitting it yields one part and reading part [1] throws.
        // signInWithCredential then returns a failed task, so no activity starts and nobody is
        // signed in.
        login = signIn("not-a-token");
        assertNull(nextStarted());
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void unpaidUserIsSentToSubscription() {
        signIn(idToken("unpaid"));
        nextStarted();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent next = nextStarted();
        assertEquals(Package_activity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so Back cannot return past the
        // subscription screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void paidUserStaysAndHomeOpensCustomersAndVisits() {
        MainActivity main = startAsPaidUser("paid");
        // A paid user triggers no start, so the queue is empty and MainActivity stays open.
        assertNull(nextStarted());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.button_klienci).performClick();
        assertEquals(klienci.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.button_wizyty).performClick();
        assertEquals(wizyty.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void secondFragmentReturnsToFirst() {
        MainActivity main = startAsPaidUser("navigator");
        main.findViewById(R.id.button_first).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The navigation is read after idling the main looper, from the current destination of the
        // controller behind nav_host_fragment.
        assertEquals(R.id.SecondFragment, Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());

        main.findViewById(R.id.button_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.FirstFragment, Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void subscribeWithoutGooglePlayFindsNoPlans() {
        Package_activity upgrade = Robolectric.setupActivity(Package_activity.class);
        // Idling runs the work posted while the activity started. Without Google Play no plans are
        // loaded, so the click shows the no-plans toast.
        shadowOf(Looper.getMainLooper()).idle();
        upgrade.findViewById(R.id.subscribe).performClick();
        assertEquals("No Plans Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutSignsOutAndOpensLogin() {
        signIn(idToken("leaving"));
        nextStarted();
        Package_activity upgrade = Robolectric.setupActivity(Package_activity.class);
        // The log-out control has the id app.
        upgrade.findViewById(R.id.app).performClick();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(upgrade.isFinishing());
    }
}
