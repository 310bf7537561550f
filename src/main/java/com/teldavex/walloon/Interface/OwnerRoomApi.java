/*
 * Declares Retrofit POST endpoints for rooms: add a room by name for a spa, list rooms, and apply
 * a w_action string to one room by id.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.OwnerRoomListModel;
import com.teldavex.walloon.Model.StatusSessionModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OwnerRoomApi {
    @FormUrlEncoded
    @POST("android_app/owner_ROOM_ADD.php")
    Call<StatusSessionModel> newRoom(@Field("w_room_name") String w_room_name,
                                        @Field("selected_spa_ID") String selected_spa_ID);
    /**
     * Sends no fields, unlike newRoom and acdeRoom, which both carry selected_spa_ID.
     */
    @POST("android_app/owner_ROOM_LIST.php")
    Call<OwnerRoomListModel> getRoomList();

    @FormUrlEncoded
    @POST("android_app/owner_ROOM_AC_DC.php")
    Call<StatusSessionModel> acdeRoom(@Field("selected_spa_ID") String selected_spa_ID,
                                            @Field("w_room_id") String w_room_id,
                                            @Field("w_action") String w_action);

}
