/*
 * Shows one spa's public profile loaded by post_id: its name, address, contacts and up to four
 * photos in a slider. The host activity sets the mode: under FindSpaActivity a book-appointment
 * button opens FragmentAppointment, while elsewhere an options menu opens FragmentEditSpa with the
 * loaded values. Both child fragments go into frame_view_spa_public, and backPressed removes an
 * open child before the toolbar's back arrow removes this fragment, tagged
 * "fragmentViewSpaPublic". After an edit, updateSpaUi reloads the spa and notifies the fragment
 * tagged "fragmentSpaCenter", if one was found at attach time.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.teldavex.walloon.Activity.FindSpaActivity;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.CustomeImageSliderAdapter;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetSpaPublicApi;
import com.teldavex.walloon.Model.ViewSpaPublicModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentViewSpaPublic extends Fragment implements FragmentEditSpa.onEditSpaListener {

    private Activity activity;
    private ViewPager viewPager;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ThineTextView thin_spa_name, thin_spa_address, thin_spa_contact, thin_spa_email, thin_spa_website;
    private LinearLayout linear_book_appointment;
    private FragmentManager fragmentManager;
    private FragmentEditSpa fragmentEditSpa;
    private FragmentAppointment fragmentAppointment;
    private onViewSpaPublicForUpdateUI onViewSpaPublicForUpdateUI;
    /**
     * Null until the first successful load; the edit menu item does nothing while it is null.
     */
    private ViewSpaPublicModel.Data spa;
    /**
     * Stays empty when the fragment has no arguments. Bundle.getString returns null when the key
     * is missing.
     */
    private String post_id = "";
    private boolean publicView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_spa, container, false);
        activity = getActivity();
        if (getArguments() != null) {
            post_id = getArguments().getString("post_id");
        }
        //Opened from the public spa finder it books appointments, from the owner's spa center it edits the spa
        publicView = activity instanceof FindSpaActivity;
        // The edit menu is offered only outside the public finder.
        setHasOptionsMenu(!publicView);
        fragmentManager = getActivity().getSupportFragmentManager();

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow first closes an open child fragment; only when none is open does
                // it remove this fragment.
                if (!backPressed()) {
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentViewSpaPublic");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
                }
            }
        });

        collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
        viewPager = rootView.findViewById(R.id.viewpager2);

        thin_spa_name = rootView.findViewById(R.id.thin_spa_name);
        thin_spa_address = rootView.findViewById(R.id.thin_spa_address);
        thin_spa_contact = rootView.findViewById(R.id.thin_spa_contact);
        thin_spa_email = rootView.findViewById(R.id.thin_spa_email);
        thin_spa_website = rootView.findViewById(R.id.thin_spa_website);
        linear_book_appointment = rootView.findViewById(R.id.linear_book_appointment);
        linear_book_appointment.setVisibility(publicView ? View.VISIBLE : View.GONE);
        linear_book_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "PUBLIC");
                // post_id is passed on as the spa id for booking, with the caller marked as a
                // public user.
                bundle.putString("spa_id", post_id);
                fragmentAppointment = new FragmentAppointment();
                fragmentAppointment.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_view_spa_public, fragmentAppointment, "fragmentAppointment").commit();
            }
        });

        getSpa();
        return rootView;
    }

    public void getSpa() {
        GetSpaPublicApi api = CustomRetrofitAdapter.CustomAdapter().create(GetSpaPublicApi.class);
        api.getViewSpaPublic(post_id).enqueue(new Callback<ViewSpaPublicModel>() {
            @Override
            public void onResponse(Call<ViewSpaPublicModel> call, Response<ViewSpaPublicModel> response) {
                // Only the first entry of data is shown. A successful reply with a status other
                // than "true" or with empty data falls into the next branch.
                if (response.isSuccessful() && response.body().getStatus_W().equals("true") && !response.body().data.isEmpty()) {
                    spa = response.body().data.get(0);
                    collapsingToolbarLayout.setTitle(spa.getSpa_name());
                    thin_spa_name.setText(spa.getSpa_name());
                    // The parts are joined as address, city, state and pincode, so "a", "b", "c",
                    // "d" gives "a, b, c d".
                    thin_spa_address.setText(spa.getSpa_address() + ", " + spa.getSpa_city() + ", " + spa.getSpa_state() + " " + spa.getSpa_pincode());
                    thin_spa_contact.setText(spa.getSpa_contact_no());
                    thin_spa_email.setText(spa.getSpa_email());
                    thin_spa_website.setText(spa.getSpa_website());
                    ArrayList<String> photos = new ArrayList<>();
                    // Null or empty photo fields are skipped and order is kept; if only photos1
                    // and photos3 are set, the slider gets those two, in that order.
                    for (String photo : new String[]{spa.getSpa_photos1(), spa.getSpa_photos2(), spa.getSpa_photos3(), spa.getSpa_photos4()}) {
                        if (photo != null && !photo.equals("")) {
                            photos.add(photo);
                        }
                    }
                    viewPager.setAdapter(new CustomeImageSliderAdapter(activity, photos));
                } else if (response.isSuccessful()) {
                    // The server's message is shown in the name field, which then holds the
                    // message rather than a spa name.
                    thin_spa_name.setText(response.body().getMessage_W());
                } else if (isAdded()) {
                    thin_spa_name.setText(getResources().getString(R.string.something_went_wron));
                }
            }

            @Override
            public void onFailure(Call<ViewSpaPublicModel> call, Throwable t) {
                if (isAdded()) {
                    thin_spa_name.setText(getResources().getString(R.string.something_went_wron));
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_spa, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Copies every loaded field into the edit form's arguments; the id sent is the one from
        // the server reply, not post_id.
        if (item.getItemId() == R.id.edit_spa && spa != null) {
            Bundle bundle = new Bundle();
            bundle.putString("post_id", spa.getSpa_id());
            bundle.putString("profile_name", spa.getSpa_name());
            bundle.putString("contact_no", spa.getSpa_contact_no());
            bundle.putString("contact_no_second", spa.getSpa_contact_no_2());
            bundle.putString("email_id", spa.getSpa_email());
            bundle.putString("address", spa.getSpa_address());
            bundle.putString("city_id", spa.getSpa_city());
            bundle.putString("state_id", spa.getSpa_state());
            bundle.putString("zip_code", spa.getSpa_pincode());
            bundle.putString("website", spa.getSpa_website());
            bundle.putString("w_langitude", spa.getSpa_langitude());
            bundle.putString("w_longitude", spa.getSpa_longitude());
            bundle.putString("profile_logo", spa.getSpa_logo());
            bundle.putString("profile_pic_1", spa.getSpa_photos1());
            bundle.putString("profile_pic_2", spa.getSpa_photos2());
            bundle.putString("profile_pic_3", spa.getSpa_photos3());
            bundle.putString("profile_pic_4", spa.getSpa_photos4());
            fragmentEditSpa = new FragmentEditSpa();
            fragmentEditSpa.setArguments(bundle);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_view_spa_public, fragmentEditSpa, "fragmentEditSpa").commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when back was spent on a child fragment. If the edit fragment handles back
     * itself, it stays open and true is still returned.
     */
    public boolean backPressed() {
        if (fragmentEditSpa != null && fragmentEditSpa.isVisible()) {
            if (!fragmentEditSpa.backPressed()) {
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentEditSpa).commit();
            }
            return true;
        } else if (fragmentAppointment != null && fragmentAppointment.isVisible()) {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentAppointment).commit();
            return true;
        }
        return false;
    }

    //The spa was edited: show it again and let the spa center reload its list
    @Override
    public void updateSpaUi(String update) {
        getSpa();
        if (onViewSpaPublicForUpdateUI != null) {
            onViewSpaPublicForUpdateUI.viewSpaupdateSpaUi(update);
        }
    }

    /**
     * Implemented by the fragment that lists spas, so it can reload after an edit.
     */
    public interface onViewSpaPublicForUpdateUI {
        void viewSpaupdateSpaUi(String editSpa);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Looked up once at attach time. A missing fragment leaves the listener null, and one
            // that does not implement the interface is logged and also leaves it null; in both
            // cases updateSpaUi skips the notification.
            onViewSpaPublicForUpdateUI = (onViewSpaPublicForUpdateUI) getFragmentManager().findFragmentByTag("fragmentSpaCenter");
        } catch (ClassCastException e) {
            Log.d("Exception", "From FragmentViewSpaPublic");
        }
    }
}
