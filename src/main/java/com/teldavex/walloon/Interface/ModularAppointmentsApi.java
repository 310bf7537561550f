/*
 * Declares the Retrofit endpoints for a manager's appointment dashboard and staff attendance.
 * Appointment info and confirm both take an appointment id, but under different keys, w_apt_id and
 * apt_id. Attendance is read by date, user id and attendance_for. setAttendance writes a new
 * record, and updateAttendance also sends attendance_auto_id to name the existing row.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.AttendanceTableModel;
import com.teldavex.walloon.Model.ModulerAppointmentInfoModel;
import com.teldavex.walloon.Model.ModulerAppointmentModel;
import com.teldavex.walloon.Model.StatusSessionModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ModularAppointmentsApi
{
    /**
     * Only the spa id is sent, and the request has no page field, so the dashboard arrives in one
     * response.
     */
    @FormUrlEncoded
    @POST("android_app/manager_Appointment_Dashboard.php")
    Call<ModulerAppointmentModel> getMoAppo(@Field("selected_spa_ID") String spaId);


    @FormUrlEncoded
    @POST("android_app/manager_APPOINTMENT_INFO_POP_UP_V2.php")
    Call<ModulerAppointmentInfoModel> getMoAppoInfo(@Field("selected_spa_ID") String spaId,
                                                    @Field("w_apt_id") String aptId);


    @FormUrlEncoded
    @POST("android_app/manager_APPOINTMENT_CONFIRM_V2.php")
    Call<StatusSessionModel> getMoAppoConfirm(@Field("selected_spa_ID") String spaId,
                                                   @Field("apt_id") String aptId);

    /**
     * The read sends the date as select_date, while both writes send it as attendance_date.
     */
    @FormUrlEncoded
    @POST("android_app/manager_ATTENDANCE_LIST.php")
    Call<AttendanceTableModel> getAttendance(@Field("selected_spa_ID") String spaId,
                                             @Field("select_date") String date,
                                             @Field("attendance_user_id") String userId,
                                             @Field("attendance_for") String userType
    );

    @FormUrlEncoded
    @POST("android_app/manager_ATTENDANCE_ADD.php")
    Call<StatusSessionModel> setAttendance(@Field("selected_spa_ID") String spaId,
                                           @Field("attendance_date") String date,
                                           @Field("attendance_user_id") String userId,
                                           @Field("attendance_present_status") String status,
                                           @Field("attendance_shift") String shift,
                                           @Field("attendance_for") String userType
    );

    /**
     * Same fields as setAttendance in the same order, plus attendance_auto_id last.
     */
    @FormUrlEncoded
    @POST("android_app/manager_ATTENDANCE_UPDATE.php")
    Call<StatusSessionModel> updateAttendance(@Field("selected_spa_ID") String spaId,
                                                   @Field("attendance_date") String date,
                                                   @Field("attendance_user_id") String userId,
                                                   @Field("attendance_present_status") String status,
                                                   @Field("attendance_shift") String shift,
                                                   @Field("attendance_for") String userType,
                                              @Field("attendance_auto_id") String userAtoId
    );
}
