/*
 * Shows the billing summary for the center stored in preferences: six membership and SMS counters,
 * a membership package table and an SMS package table. Creating the view reads the center id and
 * name, wires both RecyclerViews to lists kept here, starts a loading animation and sends three
 * asynchronous Retrofit requests whose replies may arrive in any order. Only the SMS package
 * reply, or its failure, hides the loader. When FragmentSpaListing reports a new center through
 * the listener methods, the value is stored and updateLay shows the loader again and resends all
 * three requests.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Adapter.WalloonMembershipPackageAdapter;
import com.teldavex.walloon.Adapter.WalloonSMSPackageAdapter;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Model.BillingsCountModel;
import com.teldavex.walloon.Model.WalloonMembershipPackageModel;
import com.teldavex.walloon.Model.WalloonSMSPackageModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The listener interface is how the center picker hands back the chosen center's name and id.
 */
public class FragmentBilling extends Fragment implements FragmentSpaListing.onSpaListingBillingsListener
{
    private LinearLayoutManager layoutManagerMembership, layoutManagerSMS;
    private WalloonMembershipPackageAdapter walloonMembershipPackageAdapter;
    private WalloonSMSPackageAdapter walloonSMSPackageAdapter;
    /**
     * linear_pre_load and linear_spalist_error, with image_progress, make up the loading state
     * that updateLay shows and the SMS package callbacks hide.
     */
    private LinearLayout linear_membership_table, linear_sms_table, linear_select_center, linear_close, linear_pre_load, linear_spalist_error;
    private RecyclerView recycler_membership_details, recycler_sms_details;
    /**
     * These lists are the same objects the adapters hold, so they are cleared and refilled, never
     * reassigned.
     */
    private ArrayList<WalloonMembershipPackageModel.Data> walloonMembershipPackageModels;
    private ArrayList<WalloonSMSPackageModel.Data> walloonSMSPackageModels;
    private ImageView image_progress, image_spalist_image;
    private AnimationDrawable animationDrawable;
    private Activity activity;
    private FragmentManager fragmentManager;
    private FragmentSpaListing fragmentSpaListing;
    /**
     * Empty until preferences or the picker supply a value; each request method sends nothing
     * while the id is empty.
     */
    private String selected_spa_id = "", selected_spa_name = "";
    private ThineTextView thin_spalist_error, thin_spa_name, thin_total_days, thin_remaining_days, thin_subscribe_date, thin_expire_date, thin_total_credits, thin_remaining_credits;
    private PreferencesFile preferencesFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_billing, container, false);
        activity = getActivity();

        preferencesFile = new PreferencesFile(activity);

        // If reading preferences throws, the failure is logged and the id and name stay empty, so
        // none of the requests below is sent.
        try
        {
            selected_spa_id = preferencesFile.getsingle_spa_id();
            selected_spa_name = preferencesFile.getsingle_spa_name();
        }
        catch (Exception e)
        {
            Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
        }

        linear_close = view.findViewById(R.id.linear_close);
        linear_pre_load = view.findViewById(R.id.linear_pre_load);
        image_progress = view.findViewById(R.id.image_progress);
        // The background must be an AnimationDrawable for the cast below; the animation starts now
        // and is stopped in the SMS package callbacks.
        image_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        animationDrawable = (AnimationDrawable) image_progress.getBackground();
        image_progress.setVisibility(View.VISIBLE);
        animationDrawable.start();
        linear_spalist_error = view.findViewById(R.id.linear_spalist_error);
        image_spalist_image = view.findViewById(R.id.image_spalist_image);
        thin_spalist_error = view.findViewById(R.id.thin_spalist_error);
        linear_select_center = view.findViewById(R.id.linear_select_center);
        thin_spa_name = view.findViewById(R.id.thin_spa_name);
        thin_spa_name.setText(selected_spa_name);
        thin_total_days = view.findViewById(R.id.thin_total_days);
        thin_remaining_days = view.findViewById(R.id.thin_remaining_days);
        thin_subscribe_date = view.findViewById(R.id.thin_subscribe_date);
        thin_expire_date = view.findViewById(R.id.thin_expire_date);
        thin_total_credits = view.findViewById(R.id.thin_total_credits);
        thin_remaining_credits = view.findViewById(R.id.thin_remaining_credits);
        linear_membership_table = view.findViewById(R.id.linear_membership_table);
        linear_sms_table = view.findViewById(R.id.linear_sms_table);

        walloonMembershipPackageModels = new ArrayList<>();
        recycler_membership_details = view.findViewById(R.id.recycler_membership_details);
        walloonMembershipPackageAdapter = new WalloonMembershipPackageAdapter(walloonMembershipPackageModels, activity);
        layoutManagerMembership = new LinearLayoutManager(activity);
        recycler_membership_details.setLayoutManager(layoutManagerMembership);
        recycler_membership_details.setItemAnimator(new DefaultItemAnimator());
        recycler_membership_details.setAdapter(walloonMembershipPackageAdapter);

        walloonSMSPackageModels = new ArrayList<>();
        recycler_sms_details = view.findViewById(R.id.recycler_sms_details);
        walloonSMSPackageAdapter = new WalloonSMSPackageAdapter(walloonSMSPackageModels, activity);
        layoutManagerSMS = new LinearLayoutManager(activity);
        recycler_sms_details.setLayoutManager(layoutManagerSMS);
        recycler_sms_details.setItemAnimator(new DefaultItemAnimator());
        recycler_sms_details.setAdapter(walloonSMSPackageAdapter);

        // Created up front so backPressed always has an instance to check; it is not visible until
        // the select control places it in the frame, so backPressed returns false before that.
        fragmentSpaListing = new FragmentSpaListing();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Clears the whole back stack, its first entry included, each time this view is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Listeners are attached before the requests start; the three requests are independent and
        // each callback updates its own views.
        clickEvent();
        getBillings();
        getWalloonPackage();
        getSMSPackage();
        return view;
    }

    /**
     * Returns true when it closed the center picker shown inside this screen, telling the caller
     * the back press is handled; otherwise returns false and the caller handles it.
     */
    public boolean backPressed()
    {
        if (fragmentSpaListing != null && fragmentSpaListing.isVisible())
        {
            // Finds the picker by the tag it was added with in clickEvent.
            Fragment fragment = getFragmentManager().findFragmentByTag("fragmentSpaListing");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Fills the six counter labels from one request for the selected center. A label shows "-"
     * when its value is an empty string, e.g. an empty expire date shows "-" while a
     * remaining-days value of "30" shows 30. A failed request, an unsuccessful HTTP status, or a
     * session or status flag other than "true" leaves the labels as they were.
     */
    public void getBillings()
    {
        // Each call builds a new service from the shared Retrofit adapter.
        SmsModul smsModul = CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class);

        if (!selected_spa_id.equals(""))
        {
            Call<BillingsCountModel> call = smsModul.getBillings(selected_spa_id);
            call.enqueue(new Callback<BillingsCountModel>()
            {
                @Override
                public void onResponse(Call<BillingsCountModel> call, Response<BillingsCountModel> response)
                {
                    if (response.isSuccessful())
                    {
                        // The session flag is checked before the status flag, and both must equal
                        // the string "true".
                        if (response.body().getSession_W().equals("true"))
                        {
                            if (response.body().getStatus_W().equals("true"))
                            {
                                // An exception while reading the body or setting text is logged,
                                // and the labels after the failing one keep their earlier text.
                                try
                                {
                                    if (response.body().getTotal_membership_days().equals(""))
                                    {
                                        thin_total_days.setText("-");
                                    }
                                    else
                                    {
                                        thin_total_days.setText(response.body().getTotal_membership_days());
                                    }
                                    if (response.body().getTotal_membership_remain_days().equals(""))
                                    {
                                        thin_remaining_days.setText("-");
                                    }
                                    else
                                    {
                                        thin_remaining_days.setText(response.body().getTotal_membership_remain_days());
                                    }
                                    if (response.body().getSubscription_date().equals(""))
                                    {
                                        thin_subscribe_date.setText("-");
                                    }
                                    else
                                    {
                                        thin_subscribe_date.setText(response.body().getSubscription_date());
                                    }
                                    if (response.body().getExpire_date().equals(""))
                                    {
                                        thin_expire_date.setText("-");
                                    }
                                    else
                                    {
                                        thin_expire_date.setText(response.body().getExpire_date());
                                    }
                                    if (response.body().getTotal_sms_credit().equals(""))
                                    {
                                        thin_total_credits.setText("-");
                                    }
                                    else
                                    {
                                        thin_total_credits.setText(response.body().getTotal_sms_credit());
                                    }
                                    if (response.body().getTotal_sms_remain_credit().equals(""))
                                    {
                                        thin_remaining_credits.setText("-");
                                    }
                                    else
                                    {
                                        thin_remaining_credits.setText(response.body().getTotal_sms_remain_credit());
                                    }
                                }
                                catch (Exception e)
                                {
                                    Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                                }
                            }
                        }
                    }
                }

                // A network failure changes nothing here; the labels keep what they showed.
                @Override
                public void onFailure(Call<BillingsCountModel> call, Throwable t)
                {

                }
            });
        }
    }

    /**
     * Loads the membership package rows for the selected center. A reply whose session and status
     * are both "true" replaces the list and shows the table; any other reply or a network failure
     * hides the table. Nothing is sent when the id is empty.
     */
    public void getWalloonPackage()
    {
        SmsModul smsModul = CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class);

        if (!selected_spa_id.equals(""))
        {
            Call<WalloonMembershipPackageModel> call = smsModul.getWalloonMembership(selected_spa_id);
            call.enqueue(new Callback<WalloonMembershipPackageModel>()
            {
                @Override
                public void onResponse(Call<WalloonMembershipPackageModel> call, Response<WalloonMembershipPackageModel> response)
                {
                    if (response.isSuccessful())
                    {
                        if (response.body().getSession_W().equals("true"))
                        {
                            if (response.body().getStatus_W().equals("true"))
                            {
                                try
                                {
                                    // Clearing and refilling the shared list in place keeps the
                                    // adapter's reference valid; notifyDataSetChanged then redraws
                                    // every row.
                                    walloonMembershipPackageModels.clear();
                                    walloonMembershipPackageModels.addAll(response.body().data);
                                    walloonMembershipPackageAdapter.notifyDataSetChanged();
                                    // The table is made visible only after the rows are loaded, so
                                    // a reply with an empty data list still shows the table with
                                    // no rows.
                                    linear_membership_table.setVisibility(View.VISIBLE);
                                }
                                catch (Exception e)
                                {
                                    Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                                }
                            }
                            else
                            {
                                try
                                {
                                    // Each visibility change is wrapped so an exception is logged
                                    // instead of escaping the callback.
                                    linear_membership_table.setVisibility(View.GONE);
                                }
                                catch (Exception e)
                                {
                                    Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                                }
                            }
                        }
                        else
                        {
                            try
                            {
                                linear_membership_table.setVisibility(View.GONE);
                            }
                            catch (Exception e)
                            {
                                Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            linear_membership_table.setVisibility(View.GONE);
                        }
                        catch (Exception e)
                        {
                            Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                        }
                    }
                }

                @Override
                public void onFailure(Call<WalloonMembershipPackageModel> call, Throwable t)
                {
                    try
                    {
                        linear_membership_table.setVisibility(View.GONE);
                    }
                    catch (Exception e)
                    {
                        Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                    }
                }
            });
        }
    }

    /**
     * Loads the SMS package rows the same way as the membership rows, and is the request that ends
     * the loading state. Once any reply arrives, whatever its outcome, the loader and progress
     * image are hidden, the animation stopped and the error layout hidden; a network failure does
     * the same and also hides the SMS table.
     */
    public void getSMSPackage()
    {
        SmsModul smsModul = CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class);

        if (!selected_spa_id.equals(""))
        {
            Call<WalloonSMSPackageModel> call = smsModul.getWalloonSMS(selected_spa_id);
            call.enqueue(new Callback<WalloonSMSPackageModel>()
            {
                @Override
                public void onResponse(Call<WalloonSMSPackageModel> call, Response<WalloonSMSPackageModel> response)
                {
                    if (response.isSuccessful())
                    {
                        if (response.body().getSession_W().equals("true"))
                        {
                            if (response.body().getStatus_W().equals("true"))
                            {
                                try
                                {
                                    // The same in-place refill as the membership list, because the
                                    // SMS adapter reads this list object.
                                    walloonSMSPackageModels.clear();
                                    walloonSMSPackageModels.addAll(response.body().data);
                                    walloonSMSPackageAdapter.notifyDataSetChanged();
                                    linear_sms_table.setVisibility(View.VISIBLE);
                                }
                                catch (Exception e)
                                {
                                    Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                                }
                            }
                            else
                            {
                                try
                                {
                                    linear_sms_table.setVisibility(View.GONE);
                                }
                                catch (Exception e)
                                {
                                    Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                                }
                            }
                        }
                        else
                        {
                            try
                            {
                                linear_sms_table.setVisibility(View.GONE);
                            }
                            catch (Exception e)
                            {
                                Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            linear_sms_table.setVisibility(View.GONE);
                        }
                        catch (Exception e)
                        {
                            Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                        }
                    }

                    // Runs after every response branch, so the loader ends even when the table was
                    // hidden; it does not wait for the other two requests, whose replies may still
                    // be pending.
                    try
                    {
                        linear_pre_load.setVisibility(View.GONE);
                        image_progress.setVisibility(View.GONE);
                        animationDrawable.stop();
                        linear_spalist_error.setVisibility(View.GONE);
                    }
                    catch (Exception e)
                    {
                        Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                    }
                }

                @Override
                public void onFailure(Call<WalloonSMSPackageModel> call, Throwable t)
                {
                    try
                    {
                        linear_pre_load.setVisibility(View.GONE);
                        image_progress.setVisibility(View.GONE);
                        animationDrawable.stop();
                        linear_spalist_error.setVisibility(View.GONE);
                        // On failure the SMS table is hidden along with the loader, matching the
                        // failed-reply branches above.
                        linear_sms_table.setVisibility(View.GONE);
                    }
                    catch (Exception e)
                    {
                        Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLING");
                    }
                }
            });
        }
    }

    /**
     * Wires the close control and the center picker control; called once from onCreateView after
     * the views are found.
     */
    public void clickEvent()
    {
        linear_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removes this screen through the tag "fragmentBilling", so the host must add it
                // under that tag.
                Fragment currentFragment = getFragmentManager().findFragmentByTag("fragmentBilling");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(currentFragment).commit();
            }
        });

        linear_select_center.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A fresh picker replaces the earlier instance in the field, and backPressed
                // checks this newest one.
                fragmentSpaListing = new FragmentSpaListing();

                Bundle bundle = new Bundle();
                // Tells the picker which tab opened it.
                bundle.putString("openedTab", "fragmentSpaListing");
                fragmentSpaListing.setArguments(bundle);

                // The picker takes over the frame_billings container under the tag backPressed
                // looks for; the transaction is not added to the back stack.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_billings, fragmentSpaListing, "fragmentSpaListing").commit();
            }
        });
    }

    /**
     * Shows the loading state again and resends all three requests with the current id. The null
     * check skips everything until onCreateView has set these views, e.g. when the picker reports
     * a center before this view exists.
     */
    public void updateLay()
    {
        if (linear_pre_load != null && image_progress != null && animationDrawable != null && linear_spalist_error != null)
        {
            try
            {
                linear_pre_load.setVisibility(View.VISIBLE);
                image_progress.setVisibility(View.VISIBLE);
                animationDrawable.start();
                // The error layout is shown with the loader here and is hidden again by the SMS
                // package callbacks.
                linear_spalist_error.setVisibility(View.VISIBLE);
                getBillings();
                getWalloonPackage();
                getSMSPackage();
            }
            catch (Exception e)
            {
                Log.d("EXCEPTION", "COMES FROM FRAGMENTBILLINGS UPDATELAY");
            }
        }
    }

    @Override
    public void spaListingBillingsName(String message, String from)
    {
        // The null check lets this run before the view is created; the label is only updated when
        // it exists.
        selected_spa_name = message;
        if (thin_spa_name != null)
        {
            thin_spa_name.setText(selected_spa_name);
        }

        // updateLay uses selected_spa_id as it stands now, so if the name is reported before the
        // id, this refresh still queries the earlier center and the id callback then refreshes
        // again.
        updateLay();

        Log.d("COMESMYLOG", "COMES FROM BILLINGS");
    }

    @Override
    public void spaListingBillingsID(String message, String from)
    {
        // Storing the id before updateLay makes all three requests use the new center.
        selected_spa_id = message;

        updateLay();
    }
}
