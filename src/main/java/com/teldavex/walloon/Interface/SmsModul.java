/*
 * Declares the SMS, billing and settings endpoints as Retrofit POSTs, each returning a Call whose
 * reply body is converted into the named model class. A caller gets an implementation from
 * Retrofit.create and calls a method to get a Call. Nothing is sent until execute or enqueue runs,
 * and a Call can be sent only once, so a retry needs clone. Every method except ownerSettingLoad
 * sends selected_spa_ID, so the active spa id has to be known first.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.BillingsCountModel;
import com.teldavex.walloon.Model.OwnerSettingModel;
import com.teldavex.walloon.Model.SendSmsInformationModel;
import com.teldavex.walloon.Model.SmsGroupEditListModel;
import com.teldavex.walloon.Model.SmsGroupListModel;
import com.teldavex.walloon.Model.SmsNumberListModel;
import com.teldavex.walloon.Model.SmsReportModel;
import com.teldavex.walloon.Model.SmsTemplateListModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.Model.WalloonMembershipPackageModel;
import com.teldavex.walloon.Model.WalloonSMSPackageModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SmsModul {
    @POST("android_app/owner_THERAPIST_SETTING_LIST.php")
    Call<OwnerSettingModel> ownerSettingLoad();

    @FormUrlEncoded
    @POST("android_app/owner_SPA_SMS_BILLING.php")
    Call<WalloonSMSPackageModel> getWalloonSMS(@Field("selected_spa_ID") String selected_spa_ID);

    @FormUrlEncoded
    @POST("android_app/user_FIREBASE_ANDROID_ID.php")
    Call<StatusSessionModel> setFirebaseNotificationId(@Field("deviceTokenAndroid") String deviceTokenAndroid);

    @FormUrlEncoded
    @POST("android_app/owner_SPA_MEMBERSHIP_BILLING.php")
    Call<WalloonMembershipPackageModel> getWalloonMembership(@Field("selected_spa_ID") String selected_spa_ID);

    @FormUrlEncoded
    @POST("android_app/owner_SPA_BILLING_COUNT.php")
    Call<BillingsCountModel> getBillings(@Field("selected_spa_ID") String selected_spa_ID);

    @FormUrlEncoded
    @POST("android_app/owner_THERAPIST_SETTING_ADD.php")
    Call<StatusSessionModel> therapistOwnerSetingAdd(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_button_action") String w_button_action, @Field("w_button_number") String w_button_number);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_TEMP_LIST.php")
    Call<SmsTemplateListModel> getTemplateList(@Field("selected_spa_ID") String selected_spa_ID);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_INFO.php")
    Call<SendSmsInformationModel> getSmsInfo(@Field("selected_spa_ID") String selected_spa_ID);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_CONTACT_LIST.php")
    Call<SmsNumberListModel> getNumberList(@Field("selected_spa_ID") String selected_spa_ID, @Field("page") String page, @Field("contact_view") String contact_view);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_CONTACT_LIST.php")
    Call<SmsGroupEditListModel> getGroupEditListAll(@Field("selected_spa_ID") String selected_spa_ID, @Field("page") String page, @Field("contact_view") String contact_view);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_SEND.php")
    Call<StatusSessionModel> sendSMS(@Field("selected_spa_ID") String selected_spa_ID, @Field("sms_contacts") String sms_contacts, @Field("sms_text") String sms_text);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_SEND_REPORT.php")
    Call<SmsReportModel> SMSReport(@Field("selected_spa_ID") String selected_spa_ID, @Field("page") String page);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_GROUP_LIST.php")
    Call<SmsGroupListModel> getGroupList(@Field("selected_spa_ID") String selected_spa_ID);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_GROUP_CREATE.php")
    Call<SmsTemplateListModel> createGroup(@Field("selected_spa_ID") String selected_spa_ID, @Field("group_contacts_numbers") String group_contacts_numbers, @Field("group_contacts_names") String group_contacts_names, @Field("group_name") String group_name);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_GROUP_EDIT.php")
    Call<StatusSessionModel> EditGroup(@Field("selected_spa_ID") String selected_spa_ID, @Field("group_contacts_numbers") String group_contacts_numbers, @Field("group_contacts_names") String group_contacts_names, @Field("group_name") String group_name, @Field("w_group_id") String w_group_id, @Field("w_action") String w_action);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_GROUP_MEMBER_LIST.php")
    Call<SmsNumberListModel> getGroupMemberList(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_group_id") String w_group_id);

    @FormUrlEncoded
    @POST("android_app/owner_SMS_GROUP_EDIT_LIST.php")
    Call<SmsGroupEditListModel> getGroupEditList(@Field("selected_spa_ID") String selected_spa_ID, @Field("w_group_id") String w_group_id, @Field("page") String page);

}
