/*
 * Declares one Retrofit call that posts with no fields to the spa-list script and parses the reply
 * into OwnerSpaListingModel.
 */
package com.teldavex.walloon.Interface;

import com.teldavex.walloon.Model.OwnerSpaListingModel;

import retrofit2.Call;
import retrofit2.http.POST;

public interface OwnerSpaListingApi {

    @POST("android_app/owner_get_spa_list.php")
    Call<OwnerSpaListingModel> getSpaListing();
}
