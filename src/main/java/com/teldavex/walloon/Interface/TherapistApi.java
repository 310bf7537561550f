/*
 * Declares the therapist dashboard endpoints as form-encoded POSTs returning Retrofit Calls: a
 * paged therapy list, a report over a date range, and notification, button and detail lookups.
 * Every call sends selected_spa_ID and w_therapist_id. The button and detail calls also take
 * invoice_auto_id.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.Model.TherapistDashboardModel;
import com.teldavex.walloon.Model.TherapistDashboardReport;
import com.teldavex.walloon.Model.TherapistNotificationDetailsModel;
import com.teldavex.walloon.Model.TherapistNotificationModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TherapistApi {

    @FormUrlEncoded
    @POST("android_app/therapist_dashboard_THERAPY_LIST.php")
    Call<TherapistDashboardModel> getDashData(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_therapist_id") String w_therapist_id, @Field("start_DATE") String start_DATE, @Field("end_DATE") String end_DATE, @Field("select_date_type") String select_date_type, @Field("page") String page);

    @FormUrlEncoded
    @POST("android_app/therapist_dashboard_THERAPY_REPORT.php")
    Call<TherapistDashboardReport> getDashReport(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_therapist_id") String w_therapist_id, @Field("start_DATE") String start_DATE, @Field("end_DATE") String end_DATE);

    @FormUrlEncoded
    @POST("android_app/therapist_dashboard_NOTIFICATION.php")
    Call<TherapistNotificationModel> checkTherapyNotification(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_therapist_id") String w_therapist_id, @Field("wautho_token") String wautho_token, @Field("w_auto_id") String w_auto_id, @Field("w_user_id") String w_user_id, @Field("w_roll_type") String w_roll_type);

    @FormUrlEncoded
    @POST("android_app/therapist_therapy_BUTTON.php")
    Call<StatusSessionModel> checkTherapyNotificationButton(@Field("selected_spa_ID") String selected_spa_ID, @Field("invoice_auto_id") String invoice_auto_id, @Field("w_therapist_id") String w_therapist_id);

    @FormUrlEncoded
    @POST("android_app/therapist_dashboard_NOTIFICATION_DETAILS.php")
    Call<TherapistNotificationDetailsModel> checkTherapyNotificationDetails(@Field("selected_spa_ID") String selected_spa_ID, @Field("invoice_auto_id") String invoice_auto_id, @Field("w_therapist_id") String w_therapist_id);
}
