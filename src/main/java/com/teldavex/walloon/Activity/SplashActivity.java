/*
 * Routes the user when this activity is created: with no stored login it opens LoginActivity, with
 * a stored login whose fields read "null" it logs out through LogoutWithService, and otherwise it
 * loads the stored values into fields and calls sendLoginCredential. That method picks one of four
 * info requests by the stored role code. When the reply's session and status flags both read
 * "true" it opens the matching role screen; otherwise it logs out, and on an HTTP error or failure
 * it shows a toast and finishes. A local broadcast receiver built in onCreate is registered in
 * onResume and unregistered in onPause and onDestroy.
 */
package com.teldavex.walloon.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.NotificationUtilsFirebase;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Interface.GetLoginCredentialApi;
import com.teldavex.walloon.Model.GetUserManagerInfoModel;
import com.teldavex.walloon.Model.GetUserMemberInfoModel;
import com.teldavex.walloon.Model.GetUserOwnerInfoModel;
import com.teldavex.walloon.Model.GetUserTherapistInfoModel;
import com.teldavex.walloon.Model.LoginCredentialModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    //----------------------------------------------------------------------------------------------
    /**Static Values*/
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in permissionToDrawOverlays; onActivityResult
     * compares against this same value to pick out the overlay-settings result.
     */
    public static final int PERM_REQUEST_CODE_DRAW_OVERLAYS = 1234;
    //----------------------------------------------------------------------------------------------
    /***Initialize SharedPreferences*/
    private SharedPreferences sharedPreferencesForFireBaseNotificationId;
    private SharedPreferences.Editor editorFireBaseNotificationId;
    /**
     * Assigned in onCreate on every path, registered for two actions in onResume and unregistered
     * in onPause and onDestroy, so those lifecycle methods depend on onCreate having set it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ArrayList<LoginCredentialModel.Data>loginCredentialModels;
    private ArrayList<GetUserOwnerInfoModel.Data>getUserOwnerInfoModel;
    private ArrayList<GetUserManagerInfoModel.Data>getUserManagerInfoModel;
    private ArrayList<GetUserTherapistInfoModel.Data>getUserTherapistInfoModel;
    private ArrayList<GetUserMemberInfoModel.Data>getUserMemberInfoModel;
    //----------------------------------------------------------------------------------------------
    /**Todo : Preferences*/
    private PreferencesFile preferencesFile;
    //----------------------------------------------------------------------------------------------
    /***Todo : String User Credential*/
    private String useridCredential = "";
    /**
     * The credential fields start empty and are filled from PreferencesFile only on the logged-in
     * branch of onCreate where none of the six stored values reads "null".
     */
    private String passwordCredential = "";
    private String token = "";
    private String user_auto_id = "";
    private String user_id = "";
    /**
     * Role code copied from preferences; sendLoginCredential matches it against "1" (owner), "2"
     * (manager), "3" (therapist) and "4" (member), so the empty default or any other text matches
     * no branch and sends no request.
     */
    private String roll = "";
    //----------------------------------------------------------------------------------------------
    /**Todo : Permission To Draw Over*/
    public void permissionToDrawOverlays() {
        // Settings.canDrawOverlays exists only from API 23 (M), so on older versions there is no
        // runtime check and nothing is requested.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(SplashActivity.this)) {
                // The "package:" URI opens the overlay setting for this app's own package; when
                // the user returns, the result arrives in onActivityResult tagged with
                // PERM_REQUEST_CODE_DRAW_OVERLAYS.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), PERM_REQUEST_CODE_DRAW_OVERLAYS);
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    /***Todo : On Activity Result*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay-settings request is handled, and only on API 23 and above, where the
        // check used below exists.
        if (requestCode == PERM_REQUEST_CODE_DRAW_OVERLAYS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(this);
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    /**Todo : On Create*/
    @Override
    protected void onCreate (Bundle bundleSaveInstance){
        super.onCreate(bundleSaveInstance);
        // The overlay check runs first, before any login routing, each time this activity is
        // created.
        permissionToDrawOverlays();
        // Created before the login check because every branch below, and the logout calls inside
        // the network callbacks, read from or pass this same PreferencesFile instance.
        preferencesFile = new PreferencesFile(SplashActivity.this);
        //------------------------------------------------------------------------------------------
        /**Array*/
        loginCredentialModels = new ArrayList<>();
        getUserOwnerInfoModel = new ArrayList<>();
        getUserManagerInfoModel = new ArrayList<>();
        getUserTherapistInfoModel = new ArrayList<>();
        getUserMemberInfoModel = new ArrayList<>();
        //------------------------------------------------------------------------------------------
        //------------------------------------------------------------------------------------------
        /**Todo : Check Login*/
        if(preferencesFile.getLogin()) {
            // Each of the six stored values is compared with the literal text "null"; if any one
            // matches, the stored session is treated as incomplete and the user is logged out
            // instead of being verified with the server. For example, a stored role of "null" with
            // all other values present still takes the logout branch.
            if(preferencesFile.getr_token_key().equals("null")
                    || preferencesFile.getr_user_name().equals("null")
                    || preferencesFile.getr_passfresh_name().equals("null")
                    || preferencesFile.getr_user_auto_id().equals("null")
                    || preferencesFile.getr_user_id().equals("null")
                    || preferencesFile.getr_roll_type().equals("null")
                    ) {
                // All three catch blocks only log, so any exception thrown by the logout call is
                // swallowed and onCreate carries on to the receiver setup below.
                try {
                    LogoutWithService.LogoutFromService(SplashActivity.this, preferencesFile);
                }catch (NullPointerException ex){
                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                }catch (IllegalStateException ex){
                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                }catch(Exception ex){
                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                }
            }else {
                // These assignments must come before sendLoginCredential, which reads roll to
                // choose the request; with roll still "" no request would be sent.
                useridCredential = preferencesFile.getr_user_name();
                passwordCredential = preferencesFile.getr_passfresh_name();
                token = preferencesFile.getr_token_key();
                user_auto_id = preferencesFile.getr_user_auto_id();
                user_id = preferencesFile.getr_user_id();
                roll = preferencesFile.getr_roll_type();
                Log.d("SEND CREADENTIAL",useridCredential);
                Log.d("SEND CREADENTIAL",user_auto_id);
                Log.d("SEND CREADENTIAL",user_id);
                Log.d("SEND CREADENTIAL",roll);
                // The request is asynchronous, so onCreate continues to the receiver setup and
                // returns before any reply arrives.
                sendLoginCredential();
            }
        }else {
            Intent mainIntent = new Intent(this, LoginActivity.class);
            startActivity(mainIntent);
            // finish() does not end onCreate, so the receiver below is still created on this path,
            // which keeps mRegistrationBroadcastReceiver set for onDestroy.
            finish();
        }
        //------------------------------------------------------------------------------------------
        //------------------------------------------------------------------------------------------
        /*Todo : Firebase Registration Receiver*/
        sharedPreferencesForFireBaseNotificationId = getSharedPreferences("FireBaseNotificationId", MODE_PRIVATE);
        editorFireBaseNotificationId = sharedPreferencesForFireBaseNotificationId.edit();
        // One receiver serves both actions registered in onResume: "registrationComplete"
        // subscribes to the "global" messaging topic and logs the stored registration id, and
        // "pushNotification" shows the intent's "message" extra in a long toast.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration completed
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Logs the stored registration id once at creation; the receiver above logs it again
        // whenever a "registrationComplete" broadcast arrives while the activity is resumed.
        displayFirebaseRegId();
    }
    //----------------------------------------------------------------------------------------------
    /**Todo : Set Login**/
    public void sendLoginCredential() {
        //------------------------------------------------------------------------------------------
        final GetLoginCredentialApi getLoginCredentialApi = CustomRetrofitAdapter.CustomRestAdapter(SplashActivity.this).create(GetLoginCredentialApi.class);
        //------------------------------------------------------------------------------------------
        //------------------------------------------------------------------------------------------
        /**Todo : Check Owner, Manager, Therapist, Member*/
        if (roll.equals("1")) {
            // Role "1" asks for owner info; the branches below use the manager, therapist and
            // member endpoints for roles "2", "3" and "4", each with the same three-way handling
            // of the reply.
            Call<GetUserOwnerInfoModel> getUserOwnerInfoModelCall = getLoginCredentialApi.getUserOwnerInfo();
            // enqueue returns at once and the callback runs later, so this activity stays on
            // screen until a callback starts another activity, finishes it, or logs out.
            getUserOwnerInfoModelCall.enqueue(new Callback<GetUserOwnerInfoModel>() {
                @Override
                public void onResponse(Call<GetUserOwnerInfoModel> call, Response<GetUserOwnerInfoModel> response) {
                    // Three outcomes: a 2xx reply with session and status both "true" opens
                    // OwnerActivity; a 2xx reply with either flag not "true" logs out; any non-2xx
                    // code shows a toast and finishes. For example, session "true" with status
                    // "false" logs out, and session "false" logs out whatever status says.
                    if(response.isSuccessful()) {
                        // The flags are compared as text, so only the exact string "true" passes;
                        // "True" or "1" takes the logout path.
                        if(response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // finish() right after startActivity removes the splash from the
                                // back stack, so Back from OwnerActivity does not return here.
                                Intent sendCrediental = new Intent(SplashActivity.this, OwnerActivity.class);
                                startActivity(sendCrediental);
                                finish();
                                Log.d("onResponse", "GO IN SESSION TRUE OWNER");
                            }else{
                                // No finish() is called on this path, and as above, any exception
                                // from the logout call is only logged.
                                try {
                                    LogoutWithService.LogoutFromService(SplashActivity.this, preferencesFile);
                                }catch (NullPointerException ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }catch (IllegalStateException ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }catch(Exception ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }
                                Log.d("onResponse", "GO IN STATUS FALSE OWNER");
                            }
                        }else{
                            try {
                                LogoutWithService.LogoutFromService(SplashActivity.this, preferencesFile);
                            }catch (NullPointerException ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }catch (IllegalStateException ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }catch(Exception ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }
                            Log.d("onResponse", "GO IN SESSION FALSE OWNER");
                        }
                    }else{
                        Log.d("onResponse", "GO IN RESPOSNCE FALSE OWNER");
                        // On a non-2xx reply the stored credentials are left as they are, so the
                        // next time this activity is created the same check runs again.
                        Toast.makeText(getApplicationContext(), "Unable to verify session, please try again", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                @Override
                public void onFailure(Call<GetUserOwnerInfoModel> call, Throwable t) {
                    // Retrofit calls onFailure when no HTTP reply is obtained, such as on a
                    // network error; it is handled like a non-2xx reply, with a toast, finish(),
                    // and stored credentials kept.
                    Log.d("onResponse", "onFailure OWNER");
                    Toast.makeText(getApplicationContext(), "Unable to verify session, please try again", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else if (roll.equals("2")) {
            // Role "2": same flow as the owner branch, but a reply with both flags "true" opens
            // ManagerActivity.
            Call<GetUserManagerInfoModel>getUserManagerInfoModelCall = getLoginCredentialApi.getUserManagerInfo();
            getUserManagerInfoModelCall.enqueue(new Callback<GetUserManagerInfoModel>() {
                @Override
                public void onResponse(Call<GetUserManagerInfoModel> call, Response<GetUserManagerInfoModel> response) {
                    if(response.isSuccessful()) {
                        if(response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // finish() after startActivity again keeps the splash out of the
                                // back stack.
                                Intent sendCrediental = new Intent(SplashActivity.this, ManagerActivity.class);
                                startActivity(sendCrediental);
                                finish();
                                Log.d("onResponse", "GO IN SESSION TRUE MANAGER");
                            }else{
                                try {
                                    LogoutWithService.LogoutFromService(SplashActivity.this, preferencesFile);
                                }catch (NullPointerException ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }catch (IllegalStateException ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }catch(Exception ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }
                                Log.d("onResponse", "GO IN STATUS FALSE MANAGER");
                            }
                        }else{
                            try {
                                LogoutWithService.LogoutFromService(SplashActivity.this, preferencesFile);
                            }catch (NullPointerException ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }catch (IllegalStateException ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }catch(Exception ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }
                            Log.d("onResponse", "GO IN SESSION FALSE MANAGER");
                        }
                    }else{
                        Log.d("onResponse", "GO IN RESPOSNCE FALSE MANAGER");
                        Toast.makeText(getApplicationContext(), "Unable to verify session, please try again", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetUserManagerInfoModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure MANAGER");
                    Toast.makeText(getApplicationContext(), "Unable to verify session, please try again", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else if (roll.equals("3")) {
            // Role "3": same flow as the owner branch, but a reply with both flags "true" opens
            // TherapistActivity.
            Call<GetUserTherapistInfoModel>getUserTherapistInfoModelCall = getLoginCredentialApi.getUserTherapistInfo();
            getUserTherapistInfoModelCall.enqueue(new Callback<GetUserTherapistInfoModel>() {
                @Override
                public void onResponse(Call<GetUserTherapistInfoModel> call, Response<GetUserTherapistInfoModel> response) {
                    if(response.isSuccessful()) {
                        if(response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // Reached only when both session and status read "true"; finish()
                                // drops the splash from the back stack.
                                Intent sendCrediental = new Intent(SplashActivity.this, TherapistActivity.class);
                                startActivity(sendCrediental);
                                finish();
                                Log.d("onResponse", "GO IN SESSION TRUE THERAPIST");
                            }else{
                                try {
                                    LogoutWithService.LogoutFromService(SplashActivity.this, preferencesFile);
                                }catch (NullPointerException ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }catch (IllegalStateException ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }catch(Exception ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }
                                Log.d("onResponse", "GO IN SESSION FALSE THERAPIST");
                            }
                            Log.d("onResponse", "GO IN STATUS TRUE THERAPIST");
                        }else{
                            try {
                                LogoutWithService.LogoutFromService(SplashActivity.this, preferencesFile);
                            }catch (NullPointerException ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }catch (IllegalStateException ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }catch(Exception ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }
                            Log.d("onResponse", "GO IN STATUS FALSE THERAPIST");
                        }
                    }else{
                        Log.d("onResponse", "GO IN RESPOSNCE FALSE THERAPIST");
                        Toast.makeText(getApplicationContext(), "Unable to verify session, please try again", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                @Override
                public void onFailure(Call<GetUserTherapistInfoModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure THERAPIST");
                    Toast.makeText(getApplicationContext(), "Unable to verify session, please try again", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else if (roll.equals("4")) {
            // Role "4": same flow as the owner branch, but a reply with both flags "true" opens
            // MemberDashActivity.
            Call<GetUserMemberInfoModel>getUserMemberInfoModelCall = getLoginCredentialApi.getUserMemberInfo();
            getUserMemberInfoModelCall.enqueue(new Callback<GetUserMemberInfoModel>() {
                @Override
                public void onResponse(Call<GetUserMemberInfoModel> call, Response<GetUserMemberInfoModel> response) {
                    if(response.isSuccessful()) {
                        if(response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // Reached only when both session and status read "true"; finish()
                                // drops the splash from the back stack.
                                Intent sendCrediental = new Intent(SplashActivity.this, MemberDashActivity.class);
                                startActivity(sendCrediental);
                                finish();
                                Log.d("onResponse", "GO IN SESSION TRUE MEMBER");
                            }else{
                                try {
                                    LogoutWithService.LogoutFromService(SplashActivity.this, preferencesFile);
                                }catch (NullPointerException ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }catch (IllegalStateException ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }catch(Exception ex){
                                    Log.d("EXCEPTION","COMES FROM SplashActivity");
                                }
                                Log.d("onResponse", "GO IN STATUS FALSE MEMBER");
                            }
                        }else{
                            try {
                                LogoutWithService.LogoutFromService(SplashActivity.this, preferencesFile);
                            }catch (NullPointerException ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }catch (IllegalStateException ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }catch(Exception ex){
                                Log.d("EXCEPTION","COMES FROM SplashActivity");
                            }
                            Log.d("onResponse", "GO IN SESSION FALSE MEMBER");
                        }
                    }else{
                        Log.d("onResponse", "GO IN RESPOSNCE FALSE MEMBER");
                        Toast.makeText(getApplicationContext(), "Unable to verify session, please try again", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetUserMemberInfoModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure MEMBER");
                    Toast.makeText(getApplicationContext(), "Unable to verify session, please try again", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
        //------------------------------------------------------------------------------------------
    }
    //----------------------------------------------------------------------------------------------
    /**Todo : Md5 Algo*/
    private static String md5(final String s) {
        // Computes the MD5 digest of the string's bytes in the platform default charset and
        // returns it as lowercase hex text.
        final String MD5 = "MD5";
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns each signed byte into 0..255 before conversion, so byte
                // -1 becomes 255 and is written as "ff" rather than "ffffffff".
                hexString.append(Integer.toHexString(0xFF & aMessageDigest));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if the MD5 algorithm is unavailable, in which case an empty string is
        // returned.
        return "";
    }
    //----------------------------------------------------------------------------------------------
    /**Todo : Display Firebase Registered Id*/
    // Fetches reg id from shared preferences
    // and logs it
    private void displayFirebaseRegId() {
        // Mode 0 is Context.MODE_PRIVATE; the id is read from the "ah_firebase" file, separate
        // from the "FireBaseNotificationId" file opened in onCreate.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);
        // String concatenation turns an absent id into the text "null", so with nothing stored
        // this logs "FirebaseRegIdnull".
        Log.e(TAG, "FirebaseRegId" + regId);
    }
    //----------------------------------------------------------------------------------------------
    /**Todo : On Destroy*/
    @Override
    protected void onDestroy() {
        // Unregistering here removes any registrations still held for the receiver when the
        // activity is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onDestroy();

    }
    //----------------------------------------------------------------------------------------------
    /**Todo : On Pause*/
    @Override
    protected void onPause() {
        // A single unregisterReceiver call drops both filter registrations made in onResume, so
        // broadcasts reach the receiver only while the activity is resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
    //----------------------------------------------------------------------------------------------
    /**Todo : On Resume*/
    @Override
    protected void onResume() {
        // Registration happens on each resume and is undone on each pause, keeping the two actions
        // paired with the foreground period.
        super.onResume();
        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        // register new push message receiver
        // so the activity receives the push notification
        // while it's opened
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        // Runs on every resume, after both broadcast registrations are in place.
        NotificationUtilsFirebase.clearNotifications(getApplicationContext());
    }
    //----------------------------------------------------------------------------------------------
}
