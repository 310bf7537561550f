/*
 * Logs the user out. It asks the server to end the session, and whether that call answers or
 * fails, it then clears stored login data, stops three background services and opens the login
 * screen as a fresh task.
 */
package com.teldavex.walloon.Helper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Interface.GetLoginCredentialApi;
import com.teldavex.walloon.Model.StatusSessionModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutWithService {

    // LOGOUT FROM SERVER, CLEAR SAVED LOGIN, STOP SERVICES AND OPEN LOGIN SCREEN
    public static void LogoutFromService(final Activity activity, final PreferencesFile preferencesFile) {
        // enqueue is asynchronous, so this method returns at once and the clean-up happens later
        // in a callback.
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetLoginCredentialApi.class).setLogoutUser()
                .enqueue(new Callback<StatusSessionModel>() {
                    @Override
                    public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                        Log.d("LogoutWithService", "LOGOUT RESPONSE " + response.code());
                        clearAndOpenLogin(activity, preferencesFile);
                    }

                    @Override
                    public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                        Log.d("LogoutWithService", "LOGOUT FAILURE");
                        clearAndOpenLogin(activity, preferencesFile);
                    }
                });
    }

    // THE SESSION HEADERS ARE READ WHEN THE REQUEST IS SENT, SO CLEAR ONLY AFTER THE CALL HAS ANSWERED
    private static void clearAndOpenLogin(Activity activity, PreferencesFile preferencesFile) {
        try {
            // An exception from logout() is logged and ignored so that the shared preferences are
            // still cleared and the login screen still opens.
            preferencesFile.logout();
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM LogoutWithService");
        }
        PreferencesFile.clearAllSharedPrefences(activity);

        activity.stopService(new Intent(activity, SensorService.class));
        activity.stopService(new Intent(activity, SensorServiceForActivity.class));
        activity.stopService(new Intent(activity, SensorServiceForInterNet.class));

        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so pressing back
        // on the login screen cannot return to logged-in screens. finish() also closes the calling
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
