/*
 * Keeps the app's session data in two Android preference stores: a plain one named by MYPREFKEY
 * that holds the login flag and, under key "0", the password string, and an encrypted
 * SecurePreferences one named by MYSECUREPREF that holds the token, user and spa profile strings.
 * The constructor builds the encrypted store from the saved password only when a fixed
 * shared_prefs file is absent. Otherwise securePreferences stays null until addSecureKey runs, and
 * every profile getter and setter, setDefaultNull and logout need it set. clearAllSharedPrefences
 * is static and empties three other named stores.
 */
package com.teldavex.walloon.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

public class PreferencesFile {
    /**
     * Kept so addSecureKey can reopen the plain store; with a null context, sharedPreferences also
     * stays null and getLogin and setLogin cannot be used.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Names of the two preference files: the plain store (login flag and password) and the store
     * SecurePreferences encrypts.
     */
    String MYPREFKEY="WALLOONSKEY";
    String MYSECUREPREF="WALLOON_PREF";
    /**
     * Password string read from plain key "0" in the constructor, empty when nothing was saved;
     * addSecureKey uses its own parameter and never updates this field.
     */
    String secureKey="";
    SecurePreferences securePreferences;

    private boolean returnValue=false;



    /**
     * Opens the plain store first because the encrypted store's password is read from it.
     */
    public PreferencesFile(Context context){
        this.context=context;
        if(context!=null) {
            Log.d("cancle called", "get Context");

            sharedPreferences = context.getSharedPreferences(MYPREFKEY, Context.MODE_PRIVATE);
            File filekl = new File("/data/data/com.teldavex.walloon/shared_prefs/WALLOONSECUREKEY.xml");


            // The encrypted store is only built on this branch; when the file exists, callers must
            // call addSecureKey before any profile getter or setter.
            if (filekl.exists() == false) {
                // Key "0" is the same slot addSecureKey writes, so a password saved in an earlier
                // run is reused here.
                secureKey = sharedPreferences.getString("0","");
                securePreferences = new SecurePreferences(context, MYSECUREPREF, secureKey, true);
                Log.d("preferencefile", "created");
            } else {
                Log.d("preferencefile", "exists");
            }
        }else {
            Log.d("cancle called", "NOT get Context");
        }

    }
    /**
     * Defaults to false when the flag was never written or after logout cleared the plain store.
     */
    public  boolean getLogin() {
        boolean returnVlaue = sharedPreferences.getBoolean("islogin",false);
        return returnVlaue;
    }

    /**
     * Uses commit, so the flag is on disk before this returns, unlike the apply writes elsewhere
     * in this class.
     */
    public void setLogin(boolean isLogin) {
        editor = sharedPreferences.edit();
        editor.putBoolean("islogin", isLogin);
        editor.commit();
        Log.d("preferencefile", "Comited");

    }


    /**
     * Saves the password asynchronously with apply and at once replaces the encrypted store with
     * one keyed from this password. Values written earlier under a different password cannot be
     * read back as written.
     */
    public void addSecureKey(String secureKey){
        sharedPreferences = context.getSharedPreferences(MYPREFKEY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("0",secureKey);
        editor.apply();
         securePreferences = new SecurePreferences(context, MYSECUREPREF, secureKey, true);

    }
    /**
     * Clears both stores, the encrypted profile fields first and then the plain store including
     * the login flag and the saved password under "0". Needs securePreferences to be non-null.
     */
    public void logout(){
        securePreferences.clear();
        sharedPreferences.edit().clear().apply();
    }
    /**
     * Writes the four-character text "null", not Java null, so every field stays present and
     * encrypted. SecurePreferences.put would instead remove an entry given null, and the getters
     * would then return Java null.
     */
    public void setDefaultNull(){
        setr_token_key("null");
        setr_user_name("null");
        setr_passfresh_name("null");
        setr_user_auto_id("null");
        setr_user_id("null");

        setr_roll_type("null");

        setspa_id("null");
        setname("null");
        setaddress("null");
        setstate("null");
        setzip("null");
        setcity("null");
        setphone_no("null");
        setemail_id("null");
        setprofile_pic("null");
        setspa_master_id("null");
        setsingle_spa_id("null");
        setsingle_spa_name("null");
        setcountry_name("null");

    }

    /**
     * Returns Java null when the key was never stored or was cleared by logout; after
     * setDefaultNull it returns the text "null".
     */
    public String getr_token_key(){
        String returnVlaue = securePreferences.getString("r_token_key");
        return returnVlaue;
    }

    /**
     * A Java null argument deletes the entry through SecurePreferences.put instead of storing it.
     */
    public void setr_token_key(String r_token_key) {
        securePreferences.put("r_token_key",r_token_key);
    }

    public String getr_user_name(){
        String returnVlaue = securePreferences.getString("r_user_name");
        return returnVlaue;
    }
    public void setr_user_name(String r_user_name) {
        securePreferences.put("r_user_name",r_user_name);
    }

    public String getr_passfresh_name(){
        String returnVlaue = securePreferences.getString("r_passfresh_name");
        return returnVlaue;
    }
    public void setr_passfresh_name(String r_passfresh_name) {
        securePreferences.put("r_passfresh_name",r_passfresh_name);
    }


    public String getr_user_auto_id(){
        String returnVlaue = securePreferences.getString("r_user_auto_id");
        return returnVlaue;
    }

    public void setr_user_auto_id(String r_user_auto_id) {
        securePreferences.put("r_user_auto_id",r_user_auto_id);
    }

    public String getr_user_id(){
        String returnVlaue = securePreferences.getString("r_user_id");
        return returnVlaue;
    }
    public void setr_user_id(String r_user_id) {
        securePreferences.put("r_user_id",r_user_id);
    }



    public String getr_roll_type(){
        String returnVlaue = securePreferences.getString("r_roll_type");
        return returnVlaue;
    }
    public void setr_roll_type(String r_roll_type) {
        securePreferences.put("r_roll_type",r_roll_type);
    }





    public String getspa_id(){
        String returnVlaue = securePreferences.getString("spa_id");
        return returnVlaue;
    }

    public void setspa_id(String spa_id) {
        securePreferences.put("spa_id", spa_id);
    }


    ////////////////////////////////////////////////////////SPA////////////////////////////////////////////////
    public String getname(){
        // Like the other profile getters, looks the key up through SecurePreferences.toKey, so the
        // stored entry name is the encrypted form of "name".
        String returnVlaue = securePreferences.getString("name");
        return returnVlaue;
    }

    public void setname(String name) {
        securePreferences.put("name", name);
    }

    public String getaddress(){
        String returnVlaue = securePreferences.getString("address");
        return returnVlaue;
    }

    public void setaddress(String address) {
        securePreferences.put("address", address);
    }
    public String getstate(){
        String returnVlaue = securePreferences.getString("state");
        return returnVlaue;
    }

    public void setstate(String state) {
        securePreferences.put("state", state);
    }

    public String getzip(){
        String returnVlaue = securePreferences.getString("zip");
        return returnVlaue;
    }
    public void setzip(String zip) {
        securePreferences.put("zip", zip);
    }

    public String getcity(){
        String returnVlaue = securePreferences.getString("city");
        return returnVlaue;
    }
    public void setcity(String city) {
        securePreferences.put("city", city);
    }

    public String getphone_no(){
        String returnVlaue = securePreferences.getString("phone_no");
        return returnVlaue;
    }

    public void setphone_no(String phone_no) {
        securePreferences.put("phone_no", phone_no);
    }

    public String getemail_id(){
        String returnVlaue = securePreferences.getString("email_id");
        return returnVlaue;
    }
    public void setemail_id(String email_id) {
        securePreferences.put("email_id", email_id);
    }

    public String getprofile_pic(){
        String returnVlaue = securePreferences.getString("profile_pic");
        return returnVlaue;
    }
    public void setprofile_pic(String profile_pic) {
        securePreferences.put("profile_pic", profile_pic);
    }

    public String getspa_master_id(){
        String returnVlaue = securePreferences.getString("spa_master_id");
        return returnVlaue;
    }

    public void setspa_master_id(String spa_master_id) {
        securePreferences.put("spa_master_id", spa_master_id);
    }

    public String getsingle_spa_id(){
        String returnVlaue = securePreferences.getString("single_spa_id");
        return returnVlaue;
    }

    public void setsingle_spa_id(String single_spa_id) {
        securePreferences.put("single_spa_id", single_spa_id);
    }

    public String getsingle_spa_name(){
        String returnVlaue = securePreferences.getString("single_spa_name");
        return returnVlaue;
    }
    public void setsingle_spa_name(String single_spa_name) {
        securePreferences.put("single_spa_name", single_spa_name);
    }

    public String getcountry_name(){
        String returnVlaue = securePreferences.getString("country_name");
        return returnVlaue;
    }
    public void setcountry_name(String country_name) {
        securePreferences.put("country_name", country_name);
    }
    ////////////////////////////////////////////////////////SPA////////////////////////////////////////////////

    public static void clearAllSharedPrefences(Activity activity) {
           // Works on its own and does not touch this instance's stores. Clearing
           // TherapistNotification removes the role and ids that SensorService.getData and
           // SensorRestarterBroadcastReceiver check, so both stop acting from their next read on.
           SharedPreferences sharedPreferences;
           sharedPreferences= activity.getSharedPreferences("OWNER_SPA_LISTING", Context.MODE_PRIVATE);
           sharedPreferences.edit().clear().apply();

        sharedPreferences= activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();

        sharedPreferences= activity.getSharedPreferences("TherapistNotification", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();

    }

}
