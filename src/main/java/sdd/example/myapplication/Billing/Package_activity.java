/*
 * Shows the subscription plans sold through Google Play Billing and runs the purchase flow. When a
 * purchase succeeds or is already owned, it sets the signed-in user's Firestore "purchase" field
 * to true and opens MainActivity. onCreate builds the billing client and connects; once setup
 * succeeds, a subscription query fills skuDetails. onSubscribeButtonClicked lists those plans in a
 * single-choice dialog that records the pick in selectedPlanIndex, and this activity's onClick
 * starts the billing flow for it. Results come back through the listener built in onCreate, which
 * hands each purchase to handlePurchase; a separate view signs the user out and returns to Login.
 */
package sdd.example.myapplication.Billing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sdd.example.myapplication.MainActivity;
import sdd.example.myapplication.R;
import sdd.example.myapplication.UI.Login;

/**
 * Also serves as the shared click listener for both buttons of the plan dialog built in
 * onSubscribeButtonClicked.
 */
public class Package_activity extends AppCompatActivity implements DialogInterface.OnClickListener {
    /**
     * Google Billing Client
     */
    public BillingClient billingClient;
    /*
     * List of all SKU's(Product ID's) available
     */
    public List<String> skuIds = new ArrayList<>();
    /*
     * List of Sku details for all the available skus
     */
    public List<SkuDetails> skuDetails = new ArrayList<>();
    /*
     * Position of the selected plan among the available list of subscriptions
     */
    public int selectedPlanIndex = 0;

    public GoogleSignInClient signInClient;
    public FirebaseAuth firebaseAuth;
    public FirebaseFirestore firestore;

    /**
     * Works in two chained steps: it consumes the purchase token, and only if consumption returns
     * 0 (OK) and the purchase is not yet acknowledged does it acknowledge it. Only the
     * acknowledgement callback writes to Firestore, so an already-acknowledged purchase leads to
     * no update and no navigation.
     */
    public void handlePurchase(Purchase purchase) {
        String purchaseToken = purchase.getPurchaseToken();
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String token) {

                if (result.getResponseCode() == 0) {
                    if (purchase.isAcknowledged() == false) {
                        String purchaseToken = purchase.getPurchaseToken();
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult responseCode) {
                                // Code 0 is OK and 7 is ITEM_ALREADY_OWNED; either counts as the
                                // user holding the subscription.
                                if(responseCode.getResponseCode()==0||responseCode.getResponseCode()==7){
                                    // Acknowledged or already owned: mark the user's purchase in Firestore
                                    String uid = firebaseAuth.getCurrentUser().getUid();
                                    HashMap m = new HashMap();
                                    m.put("purchase", false);
                                    // A Firestore update changes only the named field and fails if
                                    // the user's document does not already exist.
                                    Task<Void> k = firestore.collection("users").document(uid).update("purchase", true);
                                    k.addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {

                                            // Navigation waits for the write to succeed, so on
                                            // failure the user stays on this screen and sees the
                                            // toast instead.
                                            Intent i =new Intent(Package_activity.this,MainActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    });
                                    OnFailureListener k1=new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            Toast.makeText(Package_activity.this,"Unable to update package subscription",Toast.LENGTH_SHORT).show();

                                        }
                                    };
                                    // The failure listener runs on the main-thread executor so the
                                    // Toast is shown from the UI thread.
                                    k.addOnFailureListener(TaskExecutors.MAIN_THREAD,k1);

                                }
                            }
                        };
                        billingClient.acknowledgePurchase(params, listener);
                    }

                }
            }
        };
        // The whole chain starts here; everything above runs later in callbacks.
        billingClient.consumeAsync(params, listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
//        Purchase button action
        try {
            // "Purchase" is registered as the negative button and "Close" as the positive one.
            // Tapping Purchase therefore delivers BUTTON_NEGATIVE, which is not BUTTON_POSITIVE,
            // and takes this branch.
            if (which != DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                // Uses the plan last tapped in the dialog; any exception from the lookup or the
                // launch is caught below and only printed.
                SkuDetails skuDetail = skuDetails.get(selectedPlanIndex);

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build();
                BillingResult responseCode = billingClient.launchBillingFlow(this, billingFlowParams);

                // A non-zero code means the billing screen did not open, so the library's debug
                // message is shown to the user.
                if (responseCode.getResponseCode() != 0) {
                    Toast.makeText(this, responseCode.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
//                Dismiss the current dialog as there no action is performed
                dialog.dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_upgrade);
        // The ID token request uses the project's default web client ID; signInClient is kept so
        // the sign-out button can sign out of Google and revoke access.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
       signInClient= GoogleSignIn.getClient(this,gso);
       firebaseAuth=FirebaseAuth.getInstance();
       firestore=FirebaseFirestore.getInstance();
        PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
                // Only a 0 (OK) result with a non-null list is treated as new purchases to
                // process.
                if (responseCode.getResponseCode() == 0 && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else {
                    if (responseCode.getResponseCode() == 1) {
//                        If Billing action is cancelled.
                        Toast.makeText(Package_activity.this, "Billing Payment Cancelled", Toast.LENGTH_SHORT).show();
                    }
                    // When the item is already owned, consume and acknowledge are skipped and the
                    // Firestore flag is set directly, with the same success navigation and failure
                    // toast as handlePurchase.
                    if(responseCode.getResponseCode()==7)
                    {
                        String uid =firebaseAuth.getCurrentUser().getUid();
                        HashMap m=new HashMap();
                        m.put("purchase",false);
                        Task<Void> k=firestore.collection("users").document(uid).update("purchase",true);
                        k.addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                                Intent i =new Intent(Package_activity.this,MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                        });

                        OnFailureListener k1=new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(Package_activity.this,"Unable to update package subscription",Toast.LENGTH_SHORT).show();

                            }
                        };
                        k.addOnFailureListener(TaskExecutors.MAIN_THREAD,k1);

                    }
                }
            }
        };

        // Pending purchases are enabled on the client
        billingClient = BillingClient.newBuilder(Package_activity.this).enablePendingPurchases().setListener(purchaseUpdateListener).build();
        /*
         * Connecting to the Google Billing Platform
         */
        BillingClientStateListener l = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult responseCode) {
                // The plan query is sent only after setup reports 0 (OK), since the client cannot
                // be queried before it is connected.
                if (responseCode.getResponseCode() == 0) {
                    skuIds.add("monthlygroomer");
                    List<String> skuList = skuIds;
                    // The type "subs" asks for subscription products rather than one-time items.
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType("subs").build();
                    SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                            // Runs asynchronously; until it arrives, onSubscribeButtonClicked
                            // finds an empty list and shows "No Plans Found".
                            skuDetails = skuDetailsList;
                        }
                    };
                    billingClient.querySkuDetailsAsync(params, skuDetailsListener);
                }
            }
        };
        billingClient.startConnection(l);
        // This view acts as a sign-out control: it signs out of Firebase and Google and revokes
        // the Google grant, so the next Google sign-in must ask for consent again.
        findViewById(R.id.app).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                firebaseAuth.signOut();
                signInClient.signOut();
                signInClient.revokeAccess();
                Intent i=new Intent(Package_activity.this, Login.class);
                startActivity(i);
                finish();

            }
        });
    }
    // User clicked on the Subscribe Button
    public void onSubscribeButtonClicked(View view) {
        // The null check covers the query handing back no list, and the size check covers a query
        // that found no plans.
        if (skuDetails != null && skuDetails.size() > 0) {
//                Create an Alert dialog to show the Different Plans which are available to Subscribe
            CharSequence[] items = new CharSequence[skuDetails.size()];
            CharSequence[] itemsPrice = new CharSequence[skuDetails.size()];
            int i = 0;
            for (SkuDetails details : skuDetails) {
                // Only the plan titles are shown; item i lines up with skuDetails index i, which
                // is what lets selectedPlanIndex pick the right SkuDetails later.
                items[i] = details.getTitle();
                i++;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Choose Any Plan");
            // Checked index 0 preselects the first plan, consistent with the field's default
            // value.
            builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedPlanIndex = which;

                }
            });
            // Set the action buttons
            builder.setNegativeButton("Purchase", this);
            // Both buttons route to this activity's onClick, which tells them apart by the button
            // constant.
            builder.setPositiveButton("Close", this);

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            Toast.makeText(this, "No Plans Found", Toast.LENGTH_SHORT).show();
        }

    }


}
