/*
 * Shows one member's profile inside an owner's screen. onCreateView reads the member and spa ids
 * from the arguments, binds the views, clears the activity back stack, starts a loading animation,
 * fetches the member info through Retrofit and then wires the click handlers. The async callback
 * fills the text fields, putting in placeholder text wherever a field holds the literal string
 * "null", and hides the loader; every failure path instead shows the shared session dialog with a
 * message. The sessionExpire flag is set only when the server rejects the session, and it decides
 * whether the dialog's OK button just hides the dialog or logs out first. The edit and contact
 * screens are placed in frame_member_profile; backPressed removes whichever one is visible, and
 * memberProfileUpdate re-runs the fetch when the edit screen reports a change.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.MemberApi;
import com.teldavex.walloon.Model.OwnerMemberInfoModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the edit screen's onMemberProfileUpdate callback so that screen can make this one
 * reload the profile after a save.
 */
public class FragmentMemberProfile extends Fragment implements FragmentOwnerEditMember.onMemberProfileUpdate{


    /**
     * Taken from the activity's support manager, so every add, replace and remove here happens in
     * the activity's fragment container rather than in a child manager.
     */
    private FragmentManager fragmentManager;
    /**
     * Replaced with a new instance on each contact click, so backPressed's isVisible check always
     * looks at the most recently shown one.
     */
    private FragmentContactUs fragmentContactUs;

    private LinearLayout linear_close,linear_edit_therapist;
    private CircleImageView circle_therapist_profile;
    private ThineTextView thin_therapist_name,thin_therapist_username,thin_therapist_contact,thin_therapist_of,thin_therapist_join;
    private ThineTextView thin_therapist_state, thin_therapist_city;

    private LinearLayout linear_edit_profile, linear_signout;

    /**
     * Both ids stay null when the fragment is created without arguments; they are sent unchanged
     * to getMemberInfo and forwarded to the edit screen.
     */
    private String member_id;
    private String spa_id;

    /**
     * Created once per onCreateView and reused by every edit click, which only swaps its arguments
     * bundle.
     */
    private FragmentOwnerEditMember fragmentOwnerEditMember;

    private Activity activity;

    /*
    *  SHOW PRELOADER
    */
    private LinearLayout linear_therapylist_preload;
    private ImageView image_therapylist_progress;
    private AnimationDrawable therapy_animationDrawable;

    /*
    *  PreferencesFile
    */
    private PreferencesFile preferencesFile;

    /*
    *    USED AS A SESSION MANAGEMENT
    * */
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    /**
     * Assigned true only in the branch where the server's session flag is not "true"; nothing in
     * this class sets it back to false.
     */
    private boolean sessionExpire = false;

    /**
     * Holds the last username the server returned; it keeps its previous value when the field
     * comes back as "null".
     */
    private String username;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_member_profile, container, false);
        // Cached so the Retrofit callback, Glide, the keyboard helper and the logout calls all use
        // the same host activity.
        activity = getActivity();

        preferencesFile = new PreferencesFile(activity);

        if(getArguments()!=null){
            member_id = getArguments().getString("member_id");
            spa_id = getArguments().getString("spa_id");

            // Both ids are logged under this tag whenever arguments are present.
            Log.d("MARUAAVVUUU", member_id.toString());
            Log.d("MARUAAVVUUU", spa_id.toString());

        }

        linear_close = (LinearLayout)view.findViewById(R.id.linear_close);
        linear_edit_therapist = (LinearLayout)view.findViewById(R.id.linear_edit_therapist);

        circle_therapist_profile = (CircleImageView)view.findViewById(R.id.circle_therapist_profile);
        thin_therapist_name = (ThineTextView)view.findViewById(R.id.thin_therapist_name);
        thin_therapist_username = (ThineTextView)view.findViewById(R.id.thin_therapist_username);
        thin_therapist_contact = (ThineTextView)view.findViewById(R.id.thin_therapist_contact);
        thin_therapist_of = (ThineTextView)view.findViewById(R.id.thin_therapist_of);
        thin_therapist_join = (ThineTextView)view.findViewById(R.id.thin_therapist_join);

        thin_therapist_state = (ThineTextView)view.findViewById(R.id.thin_therapist_state);
        thin_therapist_city = (ThineTextView)view.findViewById(R.id.thin_therapist_city);

        linear_edit_profile = (LinearLayout)view.findViewById(R.id.linear_edit_profile);
        linear_signout = (LinearLayout)view.findViewById(R.id.linear_signout);
        fragmentOwnerEditMember = new FragmentOwnerEditMember();

        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentContactUs = new FragmentContactUs();
        // Pops every entry on the activity's back stack each time this view is created, so no
        // earlier transaction is left for the system back button to return to; the pop is carried
        // out asynchronously by the manager.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        /*
         *  PRELOADER ID
         * */
        linear_therapylist_preload = (LinearLayout)view.findViewById(R.id.linear_therapylist_preload);

        image_therapylist_progress = (ImageView)view.findViewById(R.id.image_therapylist_progress);
        // The background has to be set before getBackground is read, so that the cast on the next
        // line gets the animation drawable.
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        therapy_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        // The loader starts before the request is sent and stays visible until the success branch
        // hides it.
        progressStateVisible(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);

        /*
         *  Used as Session management
         * */
        relative_session_dialog = (RelativeLayout)view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView)view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView)view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout)view.findViewById(R.id.linear_session_ok);


        // Must run after all findViewById calls, because the callback writes into those fields.
        getTherapistView();

        clickEvents();

        return view;
    }

    /**
     * Sends one asynchronous member-info request and maps the reply onto the profile views or the
     * dialog; it is called once on creation and again on each memberProfileUpdate.
     */
    public void getTherapistView(){
        try {
            MemberApi memberApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(MemberApi.class);
            // enqueue returns at once, and Retrofit on Android delivers the callback on the main
            // thread, so the view setters inside it run on the UI thread.
            memberApi.getMemberInfo(spa_id, member_id).enqueue(new Callback<OwnerMemberInfoModel>() {
                @Override
                public void onResponse(Call<OwnerMemberInfoModel> call, Response<OwnerMemberInfoModel> response) {
                    // Three gates in order: HTTP success, then the session flag "true", then the
                    // status flag "true". For example, session "true" with status "false" shows
                    // the server's own message and leaves the loader running.
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {

                                try {
                                    // The picture URL is a fixed base path plus the file name from
                                    // the response; any exception from this call is only logged,
                                    // and the text fields are still filled.
                                    Glide.with(activity).load("http://www.spa-portal.example/app/spa_assets/profile/" + response.body()
                                            .getW_guest_pic()).into(circle_therapist_profile);
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentMemberProfile");
                                }

                                // The server sends missing values as the text "null", so each
                                // field is compared against that string and shows "Not Available"
                                // instead.
                                if (!response.body().getW_guest_name().equals("null")) {
                                    thin_therapist_name.setText(response.body().getW_guest_name());
                                } else {
                                    thin_therapist_name.setText("Not Available");
                                }

                                if (!response.body().getW_guest_username().equals("null")) {
                                    thin_therapist_username.setText(response.body().getW_guest_username());
                                    // Stored only on this branch, so a "null" username leaves the
                                    // field from any earlier load in place.
                                    username = response.body().getW_guest_username();
                                } else {
                                    thin_therapist_username.setText("Not Available");
                                }

                                if (!response.body().getW_phone_no().equals("null")) {
                                    thin_therapist_contact.setText(response.body().getW_phone_no());
                                } else {
                                    thin_therapist_contact.setText("Not Available");
                                }

                                if (!response.body().getW_spa_name().equals("null")) {
                                    thin_therapist_of.setText(response.body().getW_spa_name());
                                } else {
                                    thin_therapist_of.setText("Not Available");
                                }

                                if (!response.body().getW_join_date().equals("null")) {
                                    thin_therapist_join.setText(response.body().getW_join_date());
                                } else {
                                    thin_therapist_join.setText("Not Available");
                                }


                                /*
                                 *  STATE AND CITY
                                 * */
                                if (!response.body().getW_guest_state().equals("null")) {
                                    thin_therapist_state.setText(response.body().getW_guest_state());
                                } else {
                                    thin_therapist_state.setText("Add State");
                                }

                                if (!response.body().getW_guest_city().equals("null")) {
                                    thin_therapist_city.setText(response.body().getW_guest_city());
                                } else {
                                    thin_therapist_city.setText("Add City");
                                }


                                // The loader is hidden only here; every error branch shows the
                                // dialog while the animation keeps running underneath.
                                progressStateVisibleGone(linear_therapylist_preload, image_therapylist_progress, therapy_animationDrawable);


                            } else {
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!",
                                            thin_session_dialog_message, response.body().getMessage_W());
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentMemberProfile");
                                }
                            }
                        } else {
                            // Set before the dialog is shown, so a tap on OK in this dialog goes
                            // through the logout path.
                            sessionExpire = true;
                            try{
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire",
                                        thin_session_dialog_message, "Current Session Expire, Log out.");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentMemberProfile");
                            }
                        }


                    } else {
                        // Non-2xx responses get a generic message, and sessionExpire stays as it
                        // was.
                        try{
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!",
                                    thin_session_dialog_message, "Somethings went wrong, try again later.");

                        }catch (Exception e){
                            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentMemberProfile");
                        }
                    }

                }

                @Override
                public void onFailure(Call<OwnerMemberInfoModel> call, Throwable t) {
                    // Network or conversion failures show the same generic message as a non-2xx
                    // response.
                    try{
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!",
                                thin_session_dialog_message, "Somethings went wrong, try again later.");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragmentMemberProfile");
                    }

                }
            });
        }catch (Exception e){
            // Covers only building the adapter and enqueueing the call; exceptions thrown later
            // inside the callback are not caught here.
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment MEMBERPROFILE");
        }
    }

    /*
     *  FOR SHOW PRELOADER ANIMATION
     * */
    public void progressStateVisible(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animationDrawable) {
        linearLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /*
     * *  FOR STOP PRELOADER ANIMATION
     * */
    public void progressStateVisibleGone(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animationDrawable) {
        linearLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        animationDrawable.stop();
    }


    /**
     * Attaches the five button listeners; it must run after the views are bound in onCreateView.
     */
    public void clickEvents(){

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds this fragment by the tag "fragmentMemberProfile", so the host must have
                // added it with exactly that tag for close to remove it.
                Fragment fragmentProfile = getFragmentManager().findFragmentByTag("fragmentMemberProfile");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentProfile).commit();

            }
        });

        linear_edit_therapist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("member_id", member_id);
                bundle.putString("spa_id", spa_id);

                // The same instance gets a new bundle on each tap, carrying the current member and
                // spa ids.
                fragmentOwnerEditMember.setArguments(bundle);

                // Replaces whatever is in frame_member_profile without adding to the back stack,
                // so back handling for this screen goes through backPressed.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_member_profile, fragmentOwnerEditMember, "fragmentOwnerEditMember").commit();

            }
        });

        linear_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new contact fragment on every tap replaces the field's earlier instance.
                fragmentContactUs = new FragmentContactUs();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_member_profile, fragmentContactUs, "fragmentContactUs").commit();
                
            }
        });

        linear_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The service logout runs only while the stored login flag is true; the dialog
                    // is hidden in both cases.
                    if (preferencesFile.getLogin()) {
                        LogoutWithService.LogoutFromService(activity, preferencesFile);
                    }

                    CustomGlide.sessionDialogGone(relative_session_dialog);

                }catch (NullPointerException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentMemberProfile");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentMemberProfile");
                }catch (Exception e){
                    Log.d("EXCEPTION", "COMES FROM FragmentMemberProfile");
                }
            }

        });

        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without an expired session, OK only hides the dialog; with one, it logs out
                // first when the login flag is still set.
                if (!sessionExpire) {
                    try {
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                    }

                } else if (sessionExpire) {
                        try {

                            if (preferencesFile.getLogin()) {
                                LogoutWithService.LogoutFromService(activity, preferencesFile);
                            }

                            CustomGlide.sessionDialogGone(relative_session_dialog);

                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM OwnerNEManagerActivity");
                        }
                }
            }
        });
    }


    /**
     * Clears every key in the "SPA_DATE_STORE" and "TherapistNotification" preference files; apply
     * writes the change asynchronously.
     */
    public void clearAllSharedPrefences(Activity activity){
        SharedPreferences preferences = activity.getSharedPreferences("SPA_DATE_STORE", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();

        SharedPreferences sharedPreferences = activity.getSharedPreferences("TherapistNotification", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();

    }

    /**
     * Returns true when it handled the back press and false when the caller should handle it. The
     * edit screen gets the first chance through its own backPressed; only if that returns false is
     * it removed by tag.
     */
    public boolean backPressed(){
        if (fragmentOwnerEditMember != null && fragmentOwnerEditMember.isVisible()){
            if (fragmentOwnerEditMember.backPressed()){
            }else {

                Fragment fragmentProfile = getFragmentManager().findFragmentByTag("fragmentOwnerEditMember");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentProfile).commit();

            }
            return true;
        }else if(fragmentContactUs != null && fragmentContactUs.isVisible()){
            Fragment fragmentProfile = getFragmentManager().findFragmentByTag("fragmentContactUs");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentProfile).commit();

            if (activity != null){
                // getCurrentFocus can return null when nothing has focus; closeKeyboard catches
                // whatever exception follows from that.
                View view_ = activity.getCurrentFocus();
                closeKeyboard(view_);
            }

            return true;
        }else {
            return false;
        }
    }

    @Override
    public void memberProfileUpdate(){
        getTherapistView();
    }


    /**
     * Hides the soft keyboard for the window that holds the given view; any exception, including a
     * null view, is logged only while the activity is still set.
     */
    public void closeKeyboard(View view) {

        try {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A flags value of 0 requests a plain hide without the implicit-only or not-always
            // options.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
            if (activity != null){
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" +activity);
            }
        }
    }

}
