/*
 * Declares the Retrofit endpoints for reading and updating a guest profile and for listing that
 * guest's packages. getMemberUpdate and getMemberUpdateWithImage post to the same PHP path with
 * the same keys: the first sends a form, the second a multipart body that can also carry an image
 * part, which the form version cannot.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.OwnerMemberInfoModel;
import com.teldavex.walloon.Model.PackageListForSaleMembershipModel;
import com.teldavex.walloon.Model.StatusSessionModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MemberApi
{
    @FormUrlEncoded
    @POST("android_app/owner_GUEST_INFO.php")
    Call<OwnerMemberInfoModel> getMemberInfo(@Field("selected_spa_ID") String spaId,
                                             @Field("w_guest_id") String guestId);

    /**
     * Eight positional strings, with w_password and w_user_name last, after the state and city
     * fields.
     */
    @FormUrlEncoded
    @POST("android_app/owner_GUEST_UPDATE.php")
    Call<StatusSessionModel> getMemberUpdate(@Field("selected_spa_ID") String spaId,
                                             @Field("w_guest_id") String guestId,
                                             @Field("w_guest_name") String guestName,
                                             @Field("w_guest_contact_no") String guestContact,
                                             @Field("w_guest_state") String guestState,
                                             @Field("w_guest_city") String guestCity,
                                             @Field("w_password") String w_password,
                                             @Field("w_user_name") String w_user_name);


    @Multipart
    @POST("android_app/owner_GUEST_UPDATE.php")
    Call<StatusSessionModel> getMemberUpdateWithImage(@Part("selected_spa_ID") RequestBody spaId,
                                                      @Part("w_guest_id") RequestBody guestId,
                                                      @Part("w_guest_name") RequestBody guestName,
                                                      @Part("w_guest_contact_no") RequestBody guestContact,
                                                      @Part("w_guest_state") RequestBody guestState,
                                                      @Part("w_guest_city") RequestBody guestCity,
                                                      @Part("w_password") RequestBody w_password,
                                                      @Part("w_user_name") RequestBody w_user_name,
                                                      @Part MultipartBody.Part image);



    /**
     * The packageID argument is posted under w_guest_id, so it has to hold a guest id.
     */
    @FormUrlEncoded
    @POST("android_app/guest_dashboard_PACKAGE_LIST.php")
    Call<PackageListForSaleMembershipModel> getPackageList(@Field("selected_spa_ID") String spaId,
                                                           @Field("w_guest_id") String packageID);
}
