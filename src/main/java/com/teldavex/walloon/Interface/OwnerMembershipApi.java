/*
 * Declares Retrofit POST endpoints for membership packages: create one from two per-country lists,
 * list them all, apply an action to one by id, and fetch one for viewing. Apart from
 * getMembershipList, which sends no fields, each method is form-encoded and sends selected_spa_ID.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.OwnerMembershipListModel;
import com.teldavex.walloon.Model.OwnerMembershipPricingDetailsModel;
import com.teldavex.walloon.Model.StatusSessionModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OwnerMembershipApi {
    @FormUrlEncoded
    @POST("android_app/owner_MEMBERSHIP_ADD.php")
    Call<StatusSessionModel> newMembership(@Field("w_membership_country_therapy[]") ArrayList<String> w_membership_country_therapy,
                                        @Field("w_membership_country[]") ArrayList<String> w_membership_country,
                                        @Field("w_membership_total_therapy") String w_membership_total_therapy,
                                        @Field("w_membership_duration") String w_membership_duration,
                                        @Field("w_membership_rate") String w_membership_rate,
                                        @Field("w_membership_name") String w_membership_name,
                                        @Field("selected_spa_ID") String selected_spa_ID);

    @POST("android_app/owner_MEMBERSHIP_LIST.php")
    Call<OwnerMembershipListModel> getMembershipList();


    /**
     * w_action is a free string, and its accepted values are not defined here.
     */
    @FormUrlEncoded
    @POST("android_app/owner_MEMBERSHIP_AC_DC.php")
    Call<StatusSessionModel> acdeMembership(@Field("selected_spa_ID") String selected_spa_ID,
                                   @Field("w_membership_id") String w_membership_id,
                                   @Field("w_action") String w_action);



    @FormUrlEncoded
    @POST("android_app/owner_MEMBERSHIP_DETAILS.php")
    Call<OwnerMembershipPricingDetailsModel> getMembershipView(@Field("selected_spa_ID") String selected_spa_ID,
                                                        @Field("w_membership_id") String w_membership_id);

}
