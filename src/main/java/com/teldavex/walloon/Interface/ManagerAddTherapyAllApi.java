/*
 * Declares the Retrofit endpoints a manager screen uses to build and submit a therapy invoice,
 * plus membership package sales, due payments and edits to an invoice's room or therapist. Every
 * method sends a form-encoded POST to a relative PHP path resolved against the Retrofit base URL,
 * scoped by selected_spa_ID, and returns an unstarted Call that the caller must execute or
 * enqueue. The lookups chain through their parameters: the therapy id and country code chosen from
 * getTherapyNameList and getCountryList feed the three-argument getDurationList, and getPrice also
 * needs the chosen duration before addTherapy submits them all. All values travel as strings, so
 * the caller formats numbers and dates.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.CountryForAddTherapyModel;
import com.teldavex.walloon.Model.DurationModel;
import com.teldavex.walloon.Model.GuestMemshipForTherapyAddModel;
import com.teldavex.walloon.Model.PackageDetailsForSaleMembershipModel;
import com.teldavex.walloon.Model.PackageListForDueAmountModel;
import com.teldavex.walloon.Model.PackageListForSaleMembershipModel;
import com.teldavex.walloon.Model.PriceForAddTherapyModel;
import com.teldavex.walloon.Model.RoomsAvailableModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.Model.StatusSessionModelForTherapy;
import com.teldavex.walloon.Model.TherapistNameModel;
import com.teldavex.walloon.Model.TherapyNameModel;
import com.teldavex.walloon.Model.ValidInModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ManagerAddTherapyAllApi
{

    /**
     * Sends only the spa id, and to an owner_ path rather than the manager_ paths used by most of
     * this interface.
     */
    @FormUrlEncoded
    @POST("android_app/owner_self_all_spa_id.php")
    Call<ValidInModel> getSpaListForValidIn(@Field("selected_spa_ID") String spaId);


    /**
     * Both this and getMoAppTherapistName parse into TherapistNameModel from different paths, so
     * one response handler can serve either list source.
     */
    @FormUrlEncoded
    @POST("android_app/manager_ST_THERAPIST_LIST.php")
    Call<TherapistNameModel> getTherapistNameList(@Field("selected_spa_ID") String spaId);


    @FormUrlEncoded
    @POST("android_app/walloonerp_THERAPIST_LIST.php")
    Call<TherapistNameModel> getMoAppTherapistName(@Field("selected_spa_ID") String spaId);


    @FormUrlEncoded
    @POST("android_app/manager_ST_ROOM_LIST.php")
    Call<RoomsAvailableModel> getRoomList(@Field("selected_spa_ID") String spaId);


    /**
     * Takes the country code as a field, while getCountryList takes a therapy id; each sends the
     * other lookup's selection.
     */
    @FormUrlEncoded
    @POST("android_app/manager_ST_THERAPY_LIST.php")
    Call<TherapyNameModel> getTherapyNameList(@Field("selected_spa_ID") String spaId,
                                              @Field("w_country_code") String countryCode);


    @FormUrlEncoded
    @POST("android_app/manager_ST_COUNTRY_LIST.php")
    Call<CountryForAddTherapyModel> getCountryList(@Field("selected_spa_ID") String spaId,
                                                   @Field("w_therapy_id") String therapyId);

    /**
     * Overloaded with the one-argument form below, and Java picks the overload by argument count;
     * the two post to different PHP paths, so dropping the therapy and country arguments switches
     * endpoint without any compile error.
     */
    @FormUrlEncoded
    @POST("android_app/manager_ST_DURATION_LIST.php")
    Call<DurationModel> getDurationList(@Field("selected_spa_ID") String spaId,
                                        @Field("w_therapy_id") String therapyId,
                                        @Field("w_country_code") String countryCode);



    /**
     * Sends only the spa id and shares DurationModel with the three-argument form, so the same
     * parsing serves both.
     */
    @FormUrlEncoded
    @POST("android_app/walloonerp_DURATION_LIST.php")
    Call<DurationModel> getDurationList(@Field("selected_spa_ID") String spaId);


    /**
     * Needs all three earlier selections, so it can only be called once the therapy, country and
     * duration are each chosen.
     */
    @FormUrlEncoded
    @POST("android_app/manager_ST_RATE_LIST.php")
    Call<PriceForAddTherapyModel> getPrice(@Field("selected_spa_ID") String spaId,
                                           @Field("w_therapy_id") String therapyId,
                                           @Field("w_country_code") String countryCode,
                                           @Field("w_duration") String duration);


    /**
     * Eighteen string fields bound by position, so the argument order must match the declaration;
     * swapping adjacent strings such as payCC and payCash still compiles but posts each under the
     * other's key. Flags such as membershipChecker, takenOtherGuest and takenSelf are passed as
     * strings, and a null argument is left out of the form body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("android_app/manager_ST_SUBMIT.php")
    Call<StatusSessionModelForTherapy> addTherapy(@Field("selected_spa_ID") String spaId,
                                                  @Field("w_is_membership_pay") String membershipChecker,
                                                  @Field("w_invoice_room") String room,
                                                  @Field("w_invoice_date") String date,
                                                  @Field("w_invoice_customer_id") String customerId,
                                                  @Field("w_invoice_therapist_id") String therapistId,
                                                  @Field("w_invoice_therapy") String therapyId,
                                                  @Field("w_invoice_therapy_country") String country,
                                                  @Field("w_invoice_therapy_duration") String duration,
                                                  @Field("w_invoice_therapy_rate") String rate,
                                                  @Field("taken_other_guest") String takenOtherGuest,
                                                  @Field("w_pay_mode") String payMode,
                                                  @Field("w_pay_cc") String payCC,
                                                  @Field("w_pay_cash") String payCash,
                                                  @Field("w_selected_package") String selectedPackage,
                                                  @Field("w_is_self_taken") String takenSelf,
                                                  @Field("w_invoice_customer_name") String customerName,
                                                  @Field("w_invoice_customer_mobile") String customerNumber);




    /**
     * Posts to a separate path with no rate or payment fields, and names the customer through the
     * w_invoice_guest_name text rather than a customer id as addTherapy does.
     */
    @FormUrlEncoded
    @POST("android_app/manager_ST_COMPLY_SUBMIT.php")
    Call<StatusSessionModelForTherapy> coplimentaryTherapy(@Field("selected_spa_ID") String spaId,

                                                           @Field("w_invoice_room") String room,
                                                           @Field("w_invoice_date") String date,
                                                           @Field("w_invoice_guest_name") String guestName,
                                                           @Field("w_invoice_therapist_id") String therapistId,
                                                           @Field("w_invoice_therapy") String therapyId,
                                                           @Field("w_invoice_therapy_country") String country,
                                                           @Field("w_invoice_therapy_duration") String duration
    );




    /**
     * Despite its name, posts to the guest-details path with w_guest_id and parses
     * GuestMemshipForTherapyAddModel.
     */
    @FormUrlEncoded
    @POST("android_app/manager_ST_GUEST_DETAILS.php")
    Call<GuestMemshipForTherapyAddModel> getPackageList(@Field("selected_spa_ID") String spaId,
                                                        @Field("w_guest_id") String guestId
    );





    @FormUrlEncoded
    @POST("android_app/manager_PS_PACKAGE_DETAILS.php")
    Call<PackageDetailsForSaleMembershipModel> getPackageDetailsListForMembership(
            @Field("selected_spa_ID") String spaId,
            @Field("w_package_id") String selectedPackageId
    );

    @FormUrlEncoded
    @POST("android_app/manager_MEMBER_DUE_FORM.php")
    Call<PackageListForDueAmountModel> getPackageListForDue(@Field("selected_spa_ID") String spaId,
                                                            @Field("w_member_id") String memberId
    );



    /**
     * The guestId argument is posted under w_member_id, the same key getPackageListForDue fills
     * from memberId, and packageID goes under w_member_pack_id.
     */
    @FormUrlEncoded
    @POST("android_app/manager_MEMBER_DUE_SUBMIT.php")
    Call<StatusSessionModel> addDueAmount(@Field("selected_spa_ID") String spaId,

                                                          @Field("w_member_id") String guestId,
                                                          @Field("w_member_pack_id") String packageID,
                                                          @Field("w_member_pay_amount") String amount,
                                                          @Field("w_member_pay_mode") String paymode,
                                                          @Field("w_member_pay_date") String date,
                                                          @Field("w_member_pay_info") String payinfo);

    @FormUrlEncoded
    @POST("android_app/manager_PS_PACKAGE_LIST.php")
    Call<PackageListForSaleMembershipModel> getPackageListForMembership(@Field("selected_spa_ID") String spaId
    );

    /**
     * Fourteen positional strings: cash, cc and due are separate fields beside the package rate,
     * and name, mobile, username and password go under w_customer_invoice_ keys next to the
     * is_walloon_new_member flag.
     */
    @FormUrlEncoded
    @POST("android_app/manager_PS_SUBMIT.php")
    Call<StatusSessionModel> saleMembership(@Field("selected_spa_ID") String spaId,

                                                          @Field("w_date") String date,
                                                          @Field("w_guest_id") String guestId,
                                                          @Field("w_package_id") String packageID,
                                                          @Field("w_package_rate") String amount,
                                                          @Field("w_pay_mode") String paymode,
                                                          @Field("w_pay_cash") String cash,
                                                          @Field("w_pay_cc") String cc,
                                                          @Field("w_pay_due") String due,
                                                          @Field("is_walloon_new_member") String newMember,
                                                          @Field("w_customer_invoice_name") String name,
                                                          @Field("w_customer_invoice_mobile") String mobile,
                                                          @Field("w_customer_invoice_username") String username,
                                                          @Field("w_customer_invoice_password") String password);

    /**
     * Both invoice edits send the invoice id plus one changed value and return StatusSessionModel,
     * so changing the room and the therapist takes two separate requests.
     */
    @FormUrlEncoded
    @POST("android_app/manager_INVOICE_ROOM_UPDATE.php")
    Call<StatusSessionModel> updateTherapyRoom(@Field("selected_spa_ID") String spaId,

                                          @Field("w_invoice_id") String invoiceiD,
                                          @Field("w_invoice_room") String room
    );

    @FormUrlEncoded
    @POST("android_app/manager_INVOICE_THERAPIST_UPDATE.php")
    Call<StatusSessionModel> updateTherapyTherapist(@Field("selected_spa_ID") String spaId,

                                               @Field("w_invoice_id") String invoiceiD,
                                               @Field("w_invoice_therapist") String therapistid
    );





}
