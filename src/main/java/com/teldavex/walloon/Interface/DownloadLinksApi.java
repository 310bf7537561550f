/*
 * Retrofit declarations for form-encoded POST requests that build invoice and report PDFs and send
 * public contact forms. Paths resolve against the base URL of the Retrofit instance that creates
 * the proxy. Methods returning ResponseBody hand back the raw bytes to stream. The
 * ReportsCreatLinksModel and StatusSessionModel methods are parsed by the configured converter.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.ReportsCreatLinksModel;
import com.teldavex.walloon.Model.StatusSessionModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DownloadLinksApi {


    @FormUrlEncoded
    @POST("invoice_android/walloon_SALE_REPORT_PDF.php")
    Call<ResponseBody> salereportPDF(@Field("selected_spa_ID") String selected_spa_ID, @Field("start_DATE") String startDate, @Field("end_DATE") String endDate, @Field("select_date_type") String select_date_type);


    /**
     * Returns the unparsed body, so the caller must read and close it itself.
     */
    @FormUrlEncoded
    @POST("invoice_android/walloon_MEMBERSHIP_INVOICE.php")
    Call<ResponseBody> SINGLE_MEMBERSHIP_INVOICE(@Field("selected_spa_ID") String selected_spa_ID, @Field("id") String id);

    @FormUrlEncoded
    @POST("invoice_android/walloon_THERAPY_INVOICE.php")
    Call<ResponseBody> SINGLE_THERAPY_INVOICE(@Field("selected_spa_ID") String selected_spa_ID, @Field("id") String id);

    /**
     * Therapy and membership reports share the same four fields; action_PDF is passed through
     * unchanged.
     */
    @FormUrlEncoded
    @POST("invoice_android/walloon_THERAPY_REPORT_PDF.php")
    Call<ReportsCreatLinksModel> THERAPY_AND_CANCEL_REPORT_PDF(@Field("selected_spa_ID") String selected_spa_ID, @Field("start_DATE") String start_DATE, @Field("end_DATE") String end_DATE, @Field("action_PDF") String action_PDF);

    @FormUrlEncoded
    @POST("invoice_android/walloon_MEMBERSHIP_REPORT_PDF.php")
    Call<ReportsCreatLinksModel> MEMBERSHIP_AND_CANCEL_REPORT_PDF(@Field("selected_spa_ID") String selected_spa_ID, @Field("start_DATE") String start_DATE, @Field("end_DATE") String end_DATE, @Field("action_PDF") String action_PDF);

    @FormUrlEncoded
    @POST("invoice_android/walloon_EXPENSES_REPORT_PDF.php")
    Call<ReportsCreatLinksModel> EXPENCE_REPORT_PDF(@Field("selected_spa_ID") String selected_spa_ID, @Field("start_DATE") String start_DATE, @Field("end_DATE") String end_DATE);

    @FormUrlEncoded
    @POST("invoice_android/walloon_THERAPIST_DETAILS_PDF.php")
    Call<ReportsCreatLinksModel> THERAPIST_LIST_REPORT_PDF(@Field("selected_spa_ID") String selected_spa_ID, @Field("start_DATE") String start_DATE, @Field("end_DATE") String end_DATE);

    @FormUrlEncoded
    @POST("invoice_android/walloon_MANAGER_DETAILS_PDF.php")
    Call<ReportsCreatLinksModel> MANAGER_LIST_REPORT_PDF(@Field("selected_spa_ID") String selected_spa_ID, @Field("start_DATE") String start_DATE, @Field("end_DATE") String end_DATE);

    @FormUrlEncoded
    @POST("invoice_android/walloon_ALL_MOBILE_CONTACTS_PDF.php")
    Call<ReportsCreatLinksModel> MOBILE_REPORT_PDF(@Field("selected_spa_ID") String selected_spa_ID, @Field("start_DATE") String start_DATE, @Field("end_DATE") String end_DATE);

    @FormUrlEncoded
    @POST("android_app/public_CONTACT_US.php")
    Call<StatusSessionModel> CONTACT_US(@Field("public_contact_name") String public_contact_name, @Field("public_contact_number") String public_contact_number, @Field("public_contact_email") String public_contact_email, @Field("public_contact_message") String public_contact_message);

    @FormUrlEncoded
    @POST("android_app/public_SPA_INQUIRE_CONTACT.php")
    Call<StatusSessionModel> SPA_INQUIRE(@Field("public_contact_name") String public_contact_name, @Field("public_contact_number") String public_contact_number, @Field("public_contact_city") String public_contact_city, @Field("public_contact_message") String public_contact_message, @Field("public_contact_spa_name") String public_contact_spa_name);

}
