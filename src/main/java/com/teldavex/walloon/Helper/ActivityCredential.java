/*
 * Fetches the signed-in user's profile from one of four role-specific endpoints and copies the
 * first returned record into the app's preferences store, then marks the user as logged in. A
 * caller builds the object with the session token and role, calls createApiObject to create the
 * preferences wrapper and the Retrofit service, and then calls the ApiCall method that matches the
 * role. Each request is enqueued asynchronously. Its callback walks a chain of checks: HTTP
 * success, session flag, status flag and non-empty data. Only when all of them pass does it write
 * the profile fields, store an MD5 hex of token plus role through addSecureKey, and set the login
 * flag. A failed check or a network failure only writes a debug log line and leaves stored
 * preferences as they were.
 */
package com.teldavex.walloon.Helper;

import android.app.Activity;
import android.util.Log;

import com.teldavex.walloon.Interface.GetLoginCredentialApi;
import com.teldavex.walloon.Model.GetUserManagerInfoModel;
import com.teldavex.walloon.Model.GetUserMemberInfoModel;
import com.teldavex.walloon.Model.GetUserOwnerInfoModel;
import com.teldavex.walloon.Model.GetUserTherapistInfoModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The four request methods share the same guard, the same check chain and the same key derivation.
 * They differ only in which endpoint they hit, which list they fill and which profile fields they
 * copy.
 */
public class ActivityCredential {
    /**
     * Used only in createApiObject, as the context for both the preferences wrapper and the
     * Retrofit adapter.
     */
    private Activity activity;
    /**
     * Read inside each success callback when the reply arrives, not when the request is enqueued,
     * and used only as the first half of the md5 input.
     */
    private String token;
    private String user_auto_id;
    private String user_id;
    /**
     * Appended after the token to form the md5 input. For example, token "abc" and roll "2" give
     * md5("abc2"), so swapping the order would produce a different stored key.
     */
    private String roll;

    /**
     * Stays null until createApiObject runs. Each request method checks it and silently does
     * nothing while it is null, so calling a request method first produces no request, no log and
     * no error.
     */
    private GetLoginCredentialApi getLoginCredentialApi;
    /**
     * Overwritten by whichever success callback finishes last and then passed straight to
     * addSecureKey; nothing in this class reads it back.
     */
    private String sequreKey;

    /**
     * Like the API field, it is created in createApiObject and guarded in every request method,
     * because every success branch writes through it.
     */
    private PreferencesFile preferencesFile;

    /**
     * The owner callback appends the response records here and then reads the profile from element
     * 0 of this list, not from the response directly.
     */
    private ArrayList<GetUserOwnerInfoModel.Data> getUserOwnerInfoModel = new ArrayList<>();
    /**
     * Filled by the manager callback the same way, with element 0 as the source of every stored
     * field.
     */
    private ArrayList<GetUserManagerInfoModel.Data> getUserManagerInfoModel = new ArrayList<>();
    /**
     * Filled by the therapist callback; element 0 supplies the fields that the therapist branch
     * copies.
     */
    private ArrayList<GetUserTherapistInfoModel.Data> getUserTherapistInfoModel = new ArrayList<>();
    /**
     * Filled by the member callback; element 0 supplies the copied fields.
     */
    private ArrayList<GetUserMemberInfoModel.Data> getUserMemberInfoModel = new ArrayList<>();

    /**
     * Only stores the arguments. No network or storage work happens until createApiObject and then
     * one of the request methods are called.
     */
    public ActivityCredential(Activity activity, String token, String user_auto_id, String user_id, String roll){
        this.activity = activity;
        this.token = token;
        this.user_auto_id = user_auto_id;
        this.user_id = user_id;
        this.roll = roll;
    }

    /**
     * Must be called before any request method, because it creates both objects that the request
     * guards test. Calling it again replaces them with fresh instances.
     */
    public void createApiObject(){
        preferencesFile = new PreferencesFile(activity);
        getLoginCredentialApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetLoginCredentialApi.class);
    }

    /**
     * Requests the owner profile and, on a fully valid reply, stores the widest field set of the
     * four roles, including the pin code.
     */
    public void ownerApiCall(){
        // If createApiObject has not run, the whole method is a no-op.
        if (getLoginCredentialApi != null && preferencesFile != null) {
            // Enqueue returns at once; the anonymous callback runs later, so the caller cannot
            // rely on preferences being filled when this method returns.
            getLoginCredentialApi.getUserOwnerInfo().enqueue(new Callback<GetUserOwnerInfoModel>() {
                @Override
                public void onResponse(Call<GetUserOwnerInfoModel> call, Response<GetUserOwnerInfoModel> response) {
                    // Retrofit reports success only for 2xx status codes; any other code goes
                    // straight to the final log branch.
                    if (response.isSuccessful()) {
                        // Both flags are compared as the exact text "true", so values such as
                        // "True" or "1" count as false and nothing is stored.
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")){
                                // An empty data list stops here, before element 0 is read, so no
                                // preference is touched and the login flag stays as it was.
                                if (!response.body().data.isEmpty()){
                                    getUserOwnerInfoModel.addAll(response.body().data);

                                    // Each field follows the same rule: a non-empty value is
                                    // stored as received, and an empty string is replaced by the
                                    // four-letter text "null". For example, address "" is stored
                                    // as "null" and "12 Main St" is stored unchanged, so readers
                                    // must compare against that text rather than test for
                                    // emptiness.
                                    if (!getUserOwnerInfoModel.get(0).getSpa_id().equals(""))
                                        preferencesFile.setspa_id(getUserOwnerInfoModel.get(0).getSpa_id());
                                    else
                                        preferencesFile.setspa_id("null");

                                    if (!getUserOwnerInfoModel.get(0).getName().equals(""))
                                        preferencesFile.setname(getUserOwnerInfoModel.get(0).getName());
                                    else
                                        preferencesFile.setname("null");

                                    if (!getUserOwnerInfoModel.get(0).getAddress().equals(""))
                                        preferencesFile.setaddress(getUserOwnerInfoModel.get(0).getAddress());
                                    else
                                        preferencesFile.setaddress("null");

                                    if (!getUserOwnerInfoModel.get(0).getState().equals(""))
                                        preferencesFile.setstate(getUserOwnerInfoModel.get(0).getState());
                                    else
                                        preferencesFile.setstate("null");

                                    if (!getUserOwnerInfoModel.get(0).getCity().equals(""))
                                        preferencesFile.setcity(getUserOwnerInfoModel.get(0).getCity());
                                    else
                                        preferencesFile.setcity("null");

                                    if (!getUserOwnerInfoModel.get(0).getPhone_no().equals(""))
                                        preferencesFile.setphone_no(getUserOwnerInfoModel.get(0).getPhone_no());
                                    else
                                        preferencesFile.setphone_no("null");

                                    if (!getUserOwnerInfoModel.get(0).getEmail_id().equals(""))
                                        preferencesFile.setemail_id(getUserOwnerInfoModel.get(0).getEmail_id());
                                    else
                                        preferencesFile.setemail_id("null");

                                    if (!getUserOwnerInfoModel.get(0).getProfile_pic().equals(""))
                                        preferencesFile.setprofile_pic(getUserOwnerInfoModel.get(0).getProfile_pic());
                                    else
                                        preferencesFile.setprofile_pic("null");

                                    if (!getUserOwnerInfoModel.get(0).getSpa_master_id().equals(""))
                                        preferencesFile.setspa_master_id(getUserOwnerInfoModel.get(0).getSpa_master_id());
                                    else
                                        preferencesFile.setspa_master_id("null");

                                    if (!getUserOwnerInfoModel.get(0).getSingle_spa_id().equals(""))
                                        preferencesFile.setsingle_spa_id(getUserOwnerInfoModel.get(0).getSingle_spa_id());
                                    else
                                        preferencesFile.setsingle_spa_id("null");

                                    if (!getUserOwnerInfoModel.get(0).getSingle_spa_name().equals(""))
                                        preferencesFile.setsingle_spa_name(getUserOwnerInfoModel.get(0).getSingle_spa_name());
                                    else
                                        preferencesFile.setsingle_spa_name("null");

                                    // The response's pin code goes into the zip preference. Of the
                                    // four roles, only the owner branch writes zip.
                                    if (!getUserOwnerInfoModel.get(0).getPin_code().equals(""))
                                        preferencesFile.setzip(getUserOwnerInfoModel.get(0).getPin_code());
                                    else
                                        preferencesFile.setzip("null");

                                    // The key is computed only after every profile field is
                                    // written, from the token and role given to the constructor.
                                    sequreKey = md5(token + roll);
                                    preferencesFile.addSecureKey(sequreKey);

                                    // The login flag is set as the last write, after the profile
                                    // fields and the key.
                                    preferencesFile.setLogin(true);

                                    // These reads use the r_ getters, whose values are not written
                                    // anywhere in this class, alongside the two single-spa values
                                    // that were just stored.
                                    Log.d("INFO CREADENTIAL", preferencesFile.getr_user_name());
                                    Log.d("INFO CREADENTIAL", preferencesFile.getr_user_auto_id());
                                    Log.d("INFO CREADENTIAL", preferencesFile.getr_user_id());
                                    Log.d("INFO CREADENTIAL", preferencesFile.getr_roll_type());
                                    Log.d("INFO CREADENTIAL", preferencesFile.getsingle_spa_id());
                                    Log.d("INFO CREADENTIAL", preferencesFile.getsingle_spa_name());

                                }else
                                    Log.d("onResponse", "DATA NOT AVAILABE FOR OWNER");
                            }else
                                Log.d("onResponse", "STATUS FALSE FOR OWNER");
                        }else
                            Log.d("onResponse", "STATUS FALSE FOR OWNER");
                    }else
                        Log.d("onResponse", "NOT SUCCESS FOR OWNER");
                }

                // Covers transport errors and failures to convert the body. Only a log line is
                // written; stored fields, the key and the login flag are left unchanged.
                @Override
                public void onFailure(Call<GetUserOwnerInfoModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure For Owner");
                }
            });
        }
    }

    /**
     * Same flow as the owner request, but the copied fields stop at the single-spa name: no pin
     * code or zip is written here.
     */
    public void managerApiCall(){
        if (getLoginCredentialApi != null && preferencesFile != null) {
            getLoginCredentialApi.getUserManagerInfo().enqueue(new Callback<GetUserManagerInfoModel>() {
                @Override
                public void onResponse(Call<GetUserManagerInfoModel> call, Response<GetUserManagerInfoModel> response) {
                    // Non-2xx codes skip every write and only log.
                    if (response.isSuccessful()) {
                        // Exact text match on "true" for both flags, as in the owner branch.
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // Guards the element 0 reads below; an empty list only logs.
                                if (!response.body().data.isEmpty()) {
                                    // Element 0 of this list is the source of every following
                                    // field.
                                    getUserManagerInfoModel.addAll(response.body().data);

                                    // An empty value becomes the text "null" and a non-empty value
                                    // is stored unchanged, for each of the eleven fields from here
                                    // down.
                                    if (!getUserManagerInfoModel.get(0).getSpa_id().equals(""))
                                        preferencesFile.setspa_id(getUserManagerInfoModel.get(0).getSpa_id());
                                    else
                                        preferencesFile.setspa_id("null");

                                    if (!getUserManagerInfoModel.get(0).getName().equals(""))
                                        preferencesFile.setname(getUserManagerInfoModel.get(0).getName());
                                    else
                                        preferencesFile.setname("null");

                                    if (!getUserManagerInfoModel.get(0).getAddress().equals(""))
                                        preferencesFile.setaddress(getUserManagerInfoModel.get(0).getAddress());
                                    else
                                        preferencesFile.setaddress("null");

                                    if (!getUserManagerInfoModel.get(0).getState().equals(""))
                                        preferencesFile.setstate(getUserManagerInfoModel.get(0).getState());
                                    else
                                        preferencesFile.setstate("null");

                                    if (!getUserManagerInfoModel.get(0).getCity().equals(""))
                                        preferencesFile.setcity(getUserManagerInfoModel.get(0).getCity());
                                    else
                                        preferencesFile.setcity("null");

                                    if (!getUserManagerInfoModel.get(0).getPhone_no().equals(""))
                                        preferencesFile.setphone_no(getUserManagerInfoModel.get(0).getPhone_no());
                                    else
                                        preferencesFile.setphone_no("null");

                                    if (!getUserManagerInfoModel.get(0).getEmail_id().equals(""))
                                        preferencesFile.setemail_id(getUserManagerInfoModel.get(0).getEmail_id());
                                    else
                                        preferencesFile.setemail_id("null");

                                    if (!getUserManagerInfoModel.get(0).getProfile_pic().equals(""))
                                        preferencesFile.setprofile_pic(getUserManagerInfoModel.get(0).getProfile_pic());
                                    else
                                        preferencesFile.setprofile_pic("null");

                                    if (!getUserManagerInfoModel.get(0).getSpa_master_id().equals(""))
                                        preferencesFile.setspa_master_id(getUserManagerInfoModel.get(0).getSpa_master_id());
                                    else
                                        preferencesFile.setspa_master_id("null");

                                    if (!getUserManagerInfoModel.get(0).getSingle_spa_id().equals(""))
                                        preferencesFile.setsingle_spa_id(getUserManagerInfoModel.get(0).getSingle_spa_id());
                                    else
                                        preferencesFile.setsingle_spa_id("null");

                                    if (!getUserManagerInfoModel.get(0).getSingle_spa_name().equals(""))
                                        preferencesFile.setsingle_spa_name(getUserManagerInfoModel.get(0).getSingle_spa_name());
                                    else
                                        preferencesFile.setsingle_spa_name("null");

                                    // Uses the same token and role concatenation as the other
                                    // roles, so the stored key does not depend on which endpoint
                                    // answered.
                                    sequreKey = md5(token + roll);
                                    preferencesFile.addSecureKey(sequreKey);

                                    // Set last, after the key, as in the owner branch.
                                    preferencesFile.setLogin(true);

                                    // Same read-back logging as the owner branch, tagged for the
                                    // manager role.
                                    Log.d("INFO FOR MANAGER", preferencesFile.getr_user_name());
                                    Log.d("INFO FOR MANAGER", preferencesFile.getr_user_auto_id());
                                    Log.d("INFO FOR MANAGER", preferencesFile.getr_user_id());
                                    Log.d("INFO FOR MANAGER", preferencesFile.getr_roll_type());
                                    Log.d("INFO FOR MANAGER", preferencesFile.getsingle_spa_id());
                                    Log.d("INFO FOR MANAGER", preferencesFile.getsingle_spa_name());

                                } else
                                    Log.d("onResponse", "DATA NOT AVAILABE FOR MANAGER");
                            } else
                                Log.d("onResponse", "STATUS FALSE FOR MANAGER");
                        } else
                            Log.d("onResponse", "STATUS FALSE FOR MANAGER");
                    } else
                        Log.d("onResponse", "NOT SUCCESS FOR MANAGER");
                }

                // Only logs; earlier stored preferences remain in place.
                @Override
                public void onFailure(Call<GetUserManagerInfoModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure For MANAGER");
                }
            });
        }
    }

    /**
     * The therapist branch copies country name, which no other role writes. It forces address,
     * state, city and email to "null" whatever the response holds, and it logs no read-back after
     * success.
     */
    public void therapistApiCall(){
        if (getLoginCredentialApi != null && preferencesFile != null) {
            getLoginCredentialApi.getUserTherapistInfo().enqueue(new Callback<GetUserTherapistInfoModel>() {
                @Override
                public void onResponse(Call<GetUserTherapistInfoModel> call, Response<GetUserTherapistInfoModel> response) {
                    // Non-2xx replies only log.
                    if (response.isSuccessful()) {
                        // Both flags must equal the text "true" exactly.
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // Guards the element 0 reads; an empty list only logs.
                                if (!response.body().data.isEmpty()) {
                                    getUserTherapistInfoModel.addAll(response.body().data);

                                    if (!getUserTherapistInfoModel.get(0).getSpa_id().equals(""))
                                        preferencesFile.setspa_id(getUserTherapistInfoModel.get(0).getSpa_id());
                                    else
                                        preferencesFile.setspa_id("null");

                                    if (!getUserTherapistInfoModel.get(0).getName().equals(""))
                                        preferencesFile.setname(getUserTherapistInfoModel.get(0).getName());
                                    else
                                        preferencesFile.setname("null");

                                    // The only branch that writes country name, with the same
                                    // empty-to-"null" rule.
                                    if (!getUserTherapistInfoModel.get(0).getCountry_name().equals(""))
                                        preferencesFile.setcountry_name(getUserTherapistInfoModel.get(0).getCountry_name());
                                    else
                                        preferencesFile.setcountry_name("null");

                                    // These three are written unconditionally, so a therapist
                                    // login overwrites any address, state or city left by an
                                    // earlier login with "null".
                                    preferencesFile.setaddress("null");
                                    preferencesFile.setstate("null");
                                    preferencesFile.setcity("null");

                                    if (!getUserTherapistInfoModel.get(0).getPhone_no().equals(""))
                                        preferencesFile.setphone_no(getUserTherapistInfoModel.get(0).getPhone_no());
                                    else
                                        preferencesFile.setphone_no("null");

                                    // Email is likewise always stored as "null" for this role,
                                    // without reading the response.
                                    preferencesFile.setemail_id("null");

                                    if (!getUserTherapistInfoModel.get(0).getProfile_pic().equals(""))
                                        preferencesFile.setprofile_pic(getUserTherapistInfoModel.get(0).getProfile_pic());
                                    else
                                        preferencesFile.setprofile_pic("null");

                                    if (!getUserTherapistInfoModel.get(0).getSpa_master_id().equals(""))
                                        preferencesFile.setspa_master_id(getUserTherapistInfoModel.get(0).getSpa_master_id());
                                    else
                                        preferencesFile.setspa_master_id("null");

                                    if (!getUserTherapistInfoModel.get(0).getSingle_spa_id().equals(""))
                                        preferencesFile.setsingle_spa_id(getUserTherapistInfoModel.get(0).getSingle_spa_id());
                                    else
                                        preferencesFile.setsingle_spa_id("null");

                                    if (!getUserTherapistInfoModel.get(0).getSingle_spa_name().equals(""))
                                        preferencesFile.setsingle_spa_name(getUserTherapistInfoModel.get(0).getSingle_spa_name());
                                    else
                                        preferencesFile.setsingle_spa_name("null");

                                    // Same key derivation as the other roles.
                                    sequreKey = md5(token + roll);
                                    preferencesFile.addSecureKey(sequreKey);

                                    // Set last, after the key.
                                    preferencesFile.setLogin(true);

                                } else
                                    Log.d("onResponse", "DATA NOT AVAILABE FOR THERAPIST");
                            } else
                                Log.d("onResponse", "STATUS FALSE FOR THERAPIST");
                        } else
                            Log.d("onResponse", "STATUS FALSE FOR THERAPIST");
                    } else
                        Log.d("onResponse", "NOT SUCCESS FOR THERAPIST");
                }

                // Only logs; nothing is stored.
                @Override
                public void onFailure(Call<GetUserTherapistInfoModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure For Therapist");
                }
            });
        }
    }

    /**
     * Requests the member profile and stores the same eleven fields as the manager branch, with
     * the same empty-to-"null" rule.
     */
    public void memberApiCall(){
        if (getLoginCredentialApi != null && preferencesFile != null) {
            getLoginCredentialApi.getUserMemberInfo().enqueue(new Callback<GetUserMemberInfoModel>() {
                @Override
                public void onResponse(Call<GetUserMemberInfoModel> call, Response<GetUserMemberInfoModel> response) {
                    // Non-2xx replies only log.
                    if (response.isSuccessful()) {
                        // Exact text match on "true" for the session and status flags.
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                // Guards the element 0 reads; an empty list only logs.
                                if (!response.body().data.isEmpty()) {
                                    // Element 0 of this list supplies every field below.
                                    getUserMemberInfoModel.addAll(response.body().data);

                                    if (!getUserMemberInfoModel.get(0).getSpa_id().equals(""))
                                        preferencesFile.setspa_id(getUserMemberInfoModel.get(0).getSpa_id());
                                    else
                                        preferencesFile.setspa_id("null");

                                    if (!getUserMemberInfoModel.get(0).getName().equals(""))
                                        preferencesFile.setname(getUserMemberInfoModel.get(0).getName());
                                    else
                                        preferencesFile.setname("null");

                                    if (!getUserMemberInfoModel.get(0).getAddress().equals(""))
                                        preferencesFile.setaddress(getUserMemberInfoModel.get(0).getAddress());
                                    else
                                        preferencesFile.setaddress("null");

                                    if (!getUserMemberInfoModel.get(0).getState().equals(""))
                                        preferencesFile.setstate(getUserMemberInfoModel.get(0).getState());
                                    else
                                        preferencesFile.setstate("null");

                                    if (!getUserMemberInfoModel.get(0).getCity().equals(""))
                                        preferencesFile.setcity(getUserMemberInfoModel.get(0).getCity());
                                    else
                                        preferencesFile.setcity("null");

                                    if (!getUserMemberInfoModel.get(0).getPhone_no().equals(""))
                                        preferencesFile.setphone_no(getUserMemberInfoModel.get(0).getPhone_no());
                                    else
                                        preferencesFile.setphone_no("null");

                                    if (!getUserMemberInfoModel.get(0).getEmail_id().equals(""))
                                        preferencesFile.setemail_id(getUserMemberInfoModel.get(0).getEmail_id());
                                    else
                                        preferencesFile.setemail_id("null");

                                    if (!getUserMemberInfoModel.get(0).getProfile_pic().equals(""))
                                        preferencesFile.setprofile_pic(getUserMemberInfoModel.get(0).getProfile_pic());
                                    else
                                        preferencesFile.setprofile_pic("null");

                                    if (!getUserMemberInfoModel.get(0).getSpa_master_id().equals(""))
                                        preferencesFile.setspa_master_id(getUserMemberInfoModel.get(0).getSpa_master_id());
                                    else
                                        preferencesFile.setspa_master_id("null");

                                    if (!getUserMemberInfoModel.get(0).getSingle_spa_id().equals(""))
                                        preferencesFile.setsingle_spa_id(getUserMemberInfoModel.get(0).getSingle_spa_id());
                                    else
                                        preferencesFile.setsingle_spa_id("null");

                                    if (!getUserMemberInfoModel.get(0).getSingle_spa_name().equals(""))
                                        preferencesFile.setsingle_spa_name(getUserMemberInfoModel.get(0).getSingle_spa_name());
                                    else
                                        preferencesFile.setsingle_spa_name("null");

                                    // Same token and role key as the other roles.
                                    sequreKey = md5(token + roll);
                                    preferencesFile.addSecureKey(sequreKey);

                                    // Set last, after the key.
                                    preferencesFile.setLogin(true);

                                } else
                                    Log.d("onResponse", "DATA NOT AVAILABE FOR MEMBER");
                            } else
                                Log.d("onResponse", "STATUS FALSE FOR MEMBER");
                        } else
                            Log.d("onResponse", "STATUS FALSE FOR MEMBER");
                    } else
                        Log.d("onResponse", "NOT SUCCESS FOR MEMBER");
                }

                // Only logs; nothing is stored.
                @Override
                public void onFailure(Call<GetUserMemberInfoModel> call, Throwable t) {
                    Log.d("onResponse", "onFailure For Member");
                }
            });
        }
    }

    /**
     * Hashes the bytes of s in the platform default charset and returns the digest as lowercase
     * hex text, or an empty string if MD5 cannot be obtained.
     */
    protected static String md5(String s) {
        try {
            // Every Java platform implementation is required to provide MD5, so the catch branch
            // below is reached only on a platform that breaks that rule.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());

            // An MD5 digest is always 16 bytes long.
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after the exception is printed, so callers receive an empty string rather
        // than an exception and still store it as the key.
        return "";
    }
}
