/*
 * Retrofit declarations for login, logout, password-reset OTP and fetching the signed-in user's
 * profile.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.GetOTPUsingUserIDModel;
import com.teldavex.walloon.Model.GetUserManagerInfoModel;
import com.teldavex.walloon.Model.GetUserMemberInfoModel;
import com.teldavex.walloon.Model.GetUserOwnerInfoModel;
import com.teldavex.walloon.Model.GetUserTherapistInfoModel;
import com.teldavex.walloon.Model.LoginCredentialModel;
import com.teldavex.walloon.Model.StatusSessionModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetLoginCredentialApi {


    /**
     * The four info methods POST an empty body to the same path and differ only in the model the
     * response is parsed into, so the caller must pick the one matching the user's role.
     */
    @POST("android_app/spa_user_info.php")
    Call<GetUserOwnerInfoModel> getUserOwnerInfo();

    @POST("android_app/spa_user_info.php")
    Call<GetUserTherapistInfoModel> getUserTherapistInfo();

    @POST("android_app/spa_user_info.php")
    Call<GetUserMemberInfoModel> getUserMemberInfo();

    @POST("android_app/spa_user_info.php")
    Call<GetUserManagerInfoModel> getUserManagerInfo();

    @POST("android_app/all_LOGOUT.php")
    Call<StatusSessionModel> setLogoutUser();


    /**
     * Sends only the username; the OTP it triggers is checked later by confiemOTPWITHpass with the
     * new password.
     */
    @FormUrlEncoded
    @POST("android_app/public_FORGOT_PASS.php")
    Call<GetOTPUsingUserIDModel> getLoginCredential(@Field("walloon_username") String walloon_username);

     /**
      * Sends the password as a plain form field along with the device name and the Android device
      * token.
      */
     @FormUrlEncoded
    @POST("android_app/spa_user_login_in.php")
    Call<LoginCredentialModel> getCredential(@Field("walloon_user_name") String username, @Field("walloon_passfresh_name") String password,@Field("device_name") String device_name,@Field("deviceTokenAndroid") String deviceTokenAndroidVal);

    @FormUrlEncoded
    @POST("android_app/public_OTP_VALID.php")
    Call<GetOTPUsingUserIDModel> confiemOTPWITHpass(@Field("walloon_username") String walloon_username,@Field("walloon_otp") String walloon_otp,@Field("walloon_password") String walloon_password);

}
