/*
 * Declares the owner-side HTTP endpoints as a Retrofit service interface. Each method maps to one
 * POST to a script under android_app/, resolved against the base URL the Retrofit instance was
 * built with, and returns a Call that does nothing until execute or enqueue is invoked. Methods
 * marked @FormUrlEncoded send their @Field arguments as name=value pairs in the body. @Multipart
 * methods send each @Part as its own form-data section, so an image file can travel with text
 * values. Most methods send a selected_spa_ID field, and the interface keeps no state, so any
 * order between calls is left to the callers.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.AppointmentListModel;
import com.teldavex.walloon.Model.GetSpaPublicModel;
import com.teldavex.walloon.Model.LoggedInDeviceModel;
import com.teldavex.walloon.Model.OMMembershipListDetailModel;
import com.teldavex.walloon.Model.OMMembershipListModel;
import com.teldavex.walloon.Model.OMTherapyListModel;
import com.teldavex.walloon.Model.OwnerDashboardHoursModel;
import com.teldavex.walloon.Model.OwnerDashboardRoomModel;
import com.teldavex.walloon.Model.OwnerDashboardSaleModel;
import com.teldavex.walloon.Model.OwnerDueAmountListModel;
import com.teldavex.walloon.Model.OwnerManagerInfoModel;
import com.teldavex.walloon.Model.OwnerManagerListingModel;
import com.teldavex.walloon.Model.OwnerMoreApi;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.Model.UsedByMemberModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every return type is produced by the converter registered on the Retrofit instance. A model that
 * does not match the server's reply shows up in the Call's failure path, not at declaration time.
 */
public interface OwnerDashboardApi {

    @POST("android_app/owner_get_spa_list.php")
    Call<GetSpaPublicModel> getSpaListing();

    @FormUrlEncoded
    @POST("android_app/owner_dashboard_MEMBERSHIP.php")
    Call<OMMembershipListModel> getMembershipList(@Field("selected_spa_ID") String selected_spa_ID,@Field("start_DATE")String start_DATE
    ,@Field("end_DATE")String end_DATE,@Field("select_date_type")String select_date_type,@Field("page")String page);

    /**
     * Fetches one membership package by membership_package_ID, sent together with the spa ID.
     */
    @FormUrlEncoded
    @POST("android_app/owner_dashboard_MEMBERSHIP_DETAILS.php")
    Call<OMMembershipListDetailModel> getListDetail(@Field("membership_package_ID")String membership_package_ID, @Field("selected_spa_ID") String selected_spa_ID);


    /**
     * Sends the same date-range fields as getMembershipList but no select_date_type or page field.
     */
    @FormUrlEncoded
    @POST("android_app/owner_dashboard_MEMBERSHIP_USED_DETAILS_V2.php")
    Call<UsedByMemberModel> getUsedByMember(@Field("selected_spa_ID") String selected_spa_ID,@Field("start_DATE")String start_DATE
            ,@Field("end_DATE")String end_DATE);

    /**
     * membershipActionDetails and membershipAction send identical fields, the spa ID and
     * w_membership_master_id. They differ only in the script they post to, CANCEL versus
     * CANCEL_SUBMIT, and both reply with the shared StatusSessionModel.
     */
    @FormUrlEncoded
    @POST("android_app/manager_MEMBERSHIP_CANCEL.php")
    Call<StatusSessionModel> membershipActionDetails(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_membership_master_id") String w_membership_master_id);

    @FormUrlEncoded
    @POST("android_app/manager_MEMBERSHIP_CANCEL_SUBMIT.php")
    Call<StatusSessionModel> membershipAction(@Field("selected_spa_ID") String selected_spa_ID,@Field("w_membership_master_id") String w_membership_master_id);


    /**
     * Takes the same five fields, in the same order, as getMembershipList. getTherapyListSearch
     * returns the same OMTherapyListModel for keyword lookups.
     */
    @FormUrlEncoded
    @POST("android_app/owner_dashboard_THERAPY.php")
    Call<OMTherapyListModel> getTherapyList(@Field("selected_spa_ID") String selected_spa_ID,@Field("start_DATE")String start_DATE
            ,@Field("end_DATE")String end_DATE,@Field("select_date_type")String select_date_type,@Field("page")String page);


    /**
     * Posts an action against one invoice. w_invoice_action is a free string here, so its accepted
     * values are not defined in this interface.
     */
    @FormUrlEncoded
    @POST("android_app/manager_INVOICE_UPDATE.php")
    Call<StatusSessionModel> therapyListAction(@Field("selected_spa_ID") String selected_spa_ID,@Field("w_invoice_id") String w_invoice_id,@Field("w_invoice_action") String w_invoice_action);


    /**
     * Adds w_member_id to the dated, paged fields. The argument order here is spa, dates, member,
     * date type, page, which differs from getMembershipList, so callers must match positions
     * rather than copy another call.
     */
    @FormUrlEncoded
    @POST("android_app/manager_APPOINTMENT_LIST.php")
    Call<AppointmentListModel> getAppoList( @Field("selected_spa_ID") String selected_spa_ID,@Field("start_DATE")String start_DATE
            ,@Field("end_DATE")String end_DATE,@Field("w_member_id")String w_member_id,@Field("select_date_type")String select_date_type
            ,@Field("page")String page);

    /**
     * getSale and getHours both send the spa ID and the three date fields, with no page field.
     */
    @FormUrlEncoded
    @POST("android_app/owner_dashboard_SALE_REPORTS.php")
    Call<OwnerDashboardSaleModel> getSale(@Field("selected_spa_ID") String selected_spa_ID, @Field("start_DATE")String start_DATE
            , @Field("end_DATE")String end_DATE, @Field("select_date_type")String select_date_type);

    /**
     * Sends only the spa ID, with no date or page fields.
     */
    @FormUrlEncoded
    @POST("android_app/owner_dashboard_ROOM.php")
    Call<OwnerDashboardRoomModel> getRoom(@Field("selected_spa_ID") String selected_spa_ID);


    @FormUrlEncoded
    @POST("android_app/owner_dashboard_HOURS.php")
    Call<OwnerDashboardHoursModel> getHours(@Field("selected_spa_ID") String selected_spa_ID, @Field("start_DATE")String start_DATE
            , @Field("end_DATE")String end_DATE, @Field("select_date_type")String select_date_type);

    /**
     * Like getSpaListing, takes no arguments and sends no form fields.
     */
    @POST("android_app/owner_dashboard_MORE.php")
    Call<OwnerMoreApi> getOwnerMore();


    /**
     * The search variants reuse the list models of getMembershipList and getTherapyList. They send
     * only the spa ID and search_keyword, with no date or page fields.
     */
    @FormUrlEncoded
    @POST("android_app/owner_dashboard_MEMBERSHIP_SEARCH.php")
    Call<OMMembershipListModel> getMembershipListSearch(@Field("selected_spa_ID") String selected_spa_ID, @Field("search_keyword") String search_keyword);

    @FormUrlEncoded
    @POST("android_app/owner_dashboard_THERAPY_SEARCH.php")
    Call<OMTherapyListModel> getTherapyListSearch(@Field("selected_spa_ID") String selected_spa_ID, @Field("search_keyword") String search_keyword);


    /**
     * Takes no arguments. getManagerVIEW below needs both the spa ID and a w_manager_id to address
     * a single entry.
     */
    @POST("android_app/owner_MANAGER_LIST.php")
    Call<OwnerManagerListingModel> getManagerList();

    @FormUrlEncoded
    @POST("android_app/owner_MANAGER_INFO.php")
    Call<OwnerManagerInfoModel> getManagerVIEW(@Field("selected_spa_ID") String selected_spa_ID,@Field("w_manager_id") String w_manager_id);


    /**
     * getDevices sends no fields. setLogout posts action_ID and auto_id_token, neither of which is
     * built here, so both must be supplied by the caller.
     */
    @POST("android_app/owner_CURRENT_LOGIN.php")
    Call<LoggedInDeviceModel> getDevices();

    @FormUrlEncoded
    @POST("android_app/owner_CURRENT_LOGOUT.php")
    Call<StatusSessionModel> setLogout(@Field("action_ID") String action_ID,@Field("auto_id_token") String auto_id_token);

    /**
     * Owner profile update sends seven text fields and, unlike updateSpaProfile, no spa ID.
     */
    @FormUrlEncoded
    @POST("android_app/owner_PROFILE_UPDATE.php")
    Call<StatusSessionModel> updateProfile(@Field("w_profile_name") String w_profile_name, @Field("w_contact_no") String w_contact_no,
                                           @Field("w_email_id")String w_email_id,@Field("w_address")String w_address,
                                           @Field("w_city_id")String w_city_id,@Field("w_state_id")String w_state_id,@Field("w_zip_code")String w_zip_code);
    /**
     * Sends the spa ID plus eleven text fields, including a second contact number and two
     * coordinate strings under the keys w_langitude and w_longitude. The keys come from the
     * annotations, so renaming the Java parameters changes nothing on the wire.
     */
    @FormUrlEncoded
    @POST("android_app/owner_SPA_PROFILE_UPDATE.php")
    Call<StatusSessionModel> updateSpaProfile(@Field("selected_spa_ID") String selected_spa_ID,@Field("w_profile_name") String w_profile_name, @Field("w_contact_no") String w_contact_no,
                                              @Field("w_contact_no_2")String w_contact_no_2,@Field("w_email_id")String w_email_id,@Field("w_address")String w_address
            ,@Field("w_city_id")String w_city_id,@Field("w_state_id")String w_state_id,@Field("w_zip_code")String w_zip_code
                                                ,@Field("w_langitude")String w_langitude,@Field("w_longitude")String w_longitude,@Field("w_website")String w_website);




    /**
     * Sends the old and new password as two plain form fields; this interface does no checking of
     * either.
     */
    @FormUrlEncoded
    @POST("android_app/owner_PASS_UPDATE.php")
    Call<StatusSessionModel> updatePass(@Field("w_old_pass") String w_old_pass, @Field("w_new_pass") String w_new_pass);

    /**
     * The caller must wrap both text values as RequestBody. The unnamed image Part must already
     * carry its own form-data name and file name, since Retrofit adds none for a
     * MultipartBody.Part.
     */
    @Multipart
    @POST("android_app/owner_SPA_PIC_UPDATE.php")
    Call<StatusSessionModel> updateSpaProfilePic(@Part("selected_spa_ID") RequestBody selected_spa_ID, @Part("action_key") RequestBody action_key, @Part MultipartBody.Part image);

    /**
     * Sends only the image part, with no spa ID or other text field.
     */
    @Multipart
    @POST("android_app/owner_PROFILE_PIC_UPDATE.php")
    Call<StatusSessionModel> updatePrfilePic(@Part MultipartBody.Part image);



    /**
     * newManagerWithImage and newManager post the same nine keys to the same script. The multipart
     * one wraps each value as a RequestBody and appends an image part, so the image is the only
     * difference in content.
     */
    @Multipart
    @POST("android_app/owner_MANAGER_ADD.php")
    Call<StatusSessionModel> newManagerWithImage(@Part("selected_spa_ID") RequestBody selected_spa_ID, @Part("w_profile_name") RequestBody w_profile_name,
                                         @Part("w_contact_no") RequestBody w_contact_no, @Part("w_user_name") RequestBody w_user_name, @Part("w_password") RequestBody w_password,
                                         @Part("w_email_id") RequestBody w_email_id, @Part("w_address") RequestBody w_address, @Part("w_city_id") RequestBody w_city_id,
                                         @Part("w_state_id") RequestBody w_state_id,@Part MultipartBody.Part image);
    @FormUrlEncoded
    @POST("android_app/owner_MANAGER_ADD.php")
    Call<StatusSessionModel> newManager(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_profile_name") String w_profile_name,
                @Field("w_contact_no") String w_contact_no, @Field("w_user_name") String w_user_name, @Field("w_password") String w_password,
                @Field("w_email_id") String w_email_id, @Field("w_address") String w_address, @Field("w_city_id") String w_city_id,
                @Field("w_state_id") String w_state_id);

    /**
     * Deletes by manager ID and also sends w_user_name.
     */
    @FormUrlEncoded
    @POST("android_app/owner_MANAGER_DELETE.php")
    Call<StatusSessionModel> deleteManager(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_manager_id") String w_manager_id,@Field("w_user_name") String w_user_name);

    /**
     * editManager and editManagerWithImage share the same ten keys in the same order, ending with
     * w_user_name. Like the add pair, they differ only in encoding and the extra image part.
     */
    @FormUrlEncoded
    @POST("android_app/owner_MANAGER_UPDATE.php")
    Call<StatusSessionModel> editManager(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_manager_id") String w_manager_id,@Field("w_profile_name") String w_profile_name,
                 @Field("w_contact_no") String w_contact_no,@Field("w_password") String w_password,
                 @Field("w_email_id") String w_email_id, @Field("w_address") String w_address,
                 @Field("w_city_id") String w_city_id,@Field("w_state_id") String w_state_id,@Field("w_user_name") String w_user_name);

    @Multipart
    @POST("android_app/owner_MANAGER_UPDATE.php")
    Call<StatusSessionModel> editManagerWithImage(@Part("selected_spa_ID") RequestBody selected_spa_ID, @Part("w_manager_id") RequestBody w_manager_id, @Part("w_profile_name") RequestBody w_profile_name,
                                          @Part("w_contact_no") RequestBody w_contact_no, @Part("w_password") RequestBody w_password,
                                          @Part("w_email_id") RequestBody w_email_id, @Part("w_address") RequestBody w_address,
                                          @Part("w_city_id") RequestBody w_city_id,@Part("w_state_id") RequestBody w_state_id,@Part("w_user_name") RequestBody w_user_name,
                                          @Part MultipartBody.Part image);


    /**
     * Paged by start_DATE, end_DATE and page. Unlike the dashboard lists, it sends no
     * select_date_type.
     */
    @FormUrlEncoded
    @POST("android_app/owner_MEMBER_PAYMENT_LIST.php")
    Call<OwnerDueAmountListModel> ownerDueList(@Field("selected_spa_ID") String selected_spa_ID, @Field("start_DATE") String start_DATE
            , @Field("end_DATE") String end_DATE,@Field("page") String page);

    /**
     * Removes one due-payment record, identified by w_due_pay_id, within the given spa.
     */
    @FormUrlEncoded
    @POST("android_app/owner_MEMBER_DUE_DELETE.php")
    Call<StatusSessionModel> ownerDueListDELETE(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_due_pay_id") String w_due_pay_id);

}
