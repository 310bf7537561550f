/*
 * Declares live availability checks for a user name, a membership name and a room name, each read
 * as a StatusSessionModel, plus a paged notification list and a notification count. The membership
 * and room checks are scoped by selected_spa_ID, but the user name check is not.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.NotificationApplicationModel;
import com.teldavex.walloon.Model.NotificationCountModel;
import com.teldavex.walloon.Model.StatusSessionModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserNameCheckLiveApi {

    @FormUrlEncoded
    @POST("android_app/username_check_LIVE.php")
    Call<StatusSessionModel> checkUsernameAvailable(@Field("w_user_name_search") String w_user_name_search);

    @FormUrlEncoded
    @POST("android_app/membership_check_LIVE.php")
    Call<StatusSessionModel> checkNameAvailable(@Field("w_membership_name_search") String w_membership_name_search, @Field("selected_spa_ID") String selected_spa_ID);


    @FormUrlEncoded
    @POST("android_app/room_check_LIVE.php")
    Call<StatusSessionModel> checkRoomAvailable(@Field("w_room_name_search") String w_room_name_search, @Field("selected_spa_ID") String selected_spa_ID);

    @FormUrlEncoded
    @POST("android_app/walloon_NOTIFICATION_LIST.php")
    Call<NotificationApplicationModel> getNotification(@Field("page") String page);

    @POST("android_app/walloon_NOTIFICATION_COUNT.php")
    Call<NotificationCountModel> getNoticount();
}
