/*
 * Declares the Retrofit endpoints for a manager's expense records and for guest and member lists.
 * Each method sends a form-encoded POST and returns a Call the caller must run. Adding and
 * updating an expense post the same four fields, and the update adds w_exp_id to pick the row. The
 * list calls page through results with a page string, and the two guest searches share
 * GuestListLiveModel.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.GuestListLiveModel;
import com.teldavex.walloon.Model.GuestListModel;
import com.teldavex.walloon.Model.ManageExpensesModel;
import com.teldavex.walloon.Model.MemberListModel;
import com.teldavex.walloon.Model.StatusSessionModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ManagerExpenseApi
{
    /**
     * Filters by start_DATE, end_DATE and select_date_type and pages with page, all sent as
     * strings, so the caller formats the dates in the form the server reads.
     */
    @FormUrlEncoded
    @POST("android_app/manager_EXPENSES_LIST.php")
    Call<ManageExpensesModel> getExpenses(@Field("selected_spa_ID") String spaId,
                                          @Field("start_DATE") String startDate,
                                          @Field("end_DATE") String endDate,
                                          @Field("select_date_type") String selectDateType,
                                          @Field("page") String page
    );


    @FormUrlEncoded
    @POST("android_app/manager_EXPENSES_ADD.php")
    Call<StatusSessionModel> addExpense(@Field("selected_spa_ID") String spaId,
                                                        @Field("w_exp_date") String expense_date,
                                                        @Field("w_exp_info") String expense_info,
                                                        @Field("w_exp_amount") String amount,
                                                        @Field("w_exp_type") String type);


    /**
     * Same keys and order as addExpense, with the row id appended last; passing the id in another
     * slot still compiles.
     */
    @FormUrlEncoded
    @POST("android_app/manager_EXPENSES_UPDATE.php")

    Call<StatusSessionModel> updateExpense(@Field("selected_spa_ID") String spaId,
                                           @Field("w_exp_date") String expense_date,
                                           @Field("w_exp_info") String expense_info,
                                           @Field("w_exp_amount") String amount,
                                           @Field("w_exp_type") String type,
                                           @Field("w_exp_id") String expenseId
    );


    /**
     * Sends only the expense id, with no selected_spa_ID, so the id alone picks the row.
     */
    @FormUrlEncoded
    @POST("android_app/manager_EXPENSES_DELETE.php")
    Call<StatusSessionModel> deleteExpense(
                                           @Field("w_exp_id") String expenseId
    );


    /**
     * The member and guest lists page the same way as getExpenses, one page per request.
     */
    @FormUrlEncoded
    @POST("android_app/manager_MEMBER_LIST.php")
    Call<MemberListModel> getMemberList(@Field("selected_spa_ID") String spaId,
                                        @Field("page") String page
    );

    @FormUrlEncoded
    @POST("android_app/manager_GUEST_LIST.php")
    Call<GuestListModel> getGuestList(@Field("selected_spa_ID") String spaId,
                                      @Field("page") String page

    );

    /**
     * The search text goes in w_guest_name and w_look_for tells what to match;
     * getGuestLiveForSharingMembership sends the same two fields to a different path.
     */
    @FormUrlEncoded
    @POST("android_app/manager_GUEST_SEARCH.php")
    Call<GuestListLiveModel> getGuestLive(@Field("selected_spa_ID") String spaId,
                                          @Field("w_guest_name") String searchString,

                                          @Field("w_look_for") String searchFor

    );

    @FormUrlEncoded
    @POST("android_app/manager_GUEST_SEARCH_IN_THERAPY.php")
    Call<GuestListLiveModel> getGuestLiveForSharingMembership(@Field("selected_spa_ID") String spaId,
                                          @Field("w_guest_name") String searchString,

                                          @Field("w_look_for") String searchFor

    );
    /**
     * Creates a guest from plain form fields, with name and phone under w_guest_ keys and username
     * and password sent as given.
     */
    @FormUrlEncoded
    @POST("android_app/manager_GUEST_ADD.php")
    Call<StatusSessionModel> addGuest(@Field("selected_spa_ID") String spaId,
                                          @Field("w_guest_name") String name,
                                      @Field("w_guest_phone") String number,
                                      @Field("w_guest_username") String username,
                                      @Field("w_guest_password") String password
    );
}
