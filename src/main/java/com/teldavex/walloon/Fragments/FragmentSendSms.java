/*
 * Shows the SMS credit summary for the spa saved in preferences and gates access to the SMS
 * sending screen. onCreateView reads the logged-in spa id and name, binds the views, clears the
 * activity's back stack, wires the click listeners and then starts an asynchronous request through
 * getsmsinfo. The response callback fills the four counters and sets total_credits, which the send
 * button checks before it opens FragmentSmsModule in frame_send_sms. A session flag in the
 * response that is not "true" sets sessionExpire, and that flag changes the dialog's OK button
 * from closing the dialog to logging out. backPressed lets the host close an open child fragment
 * before this one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Model.SendSmsInformationModel;
import com.teldavex.walloon.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Child screens are placed into frame_send_sms inside this fragment's layout, but through the
 * activity's support fragment manager.
 */
public class FragmentSendSms extends Fragment {

    /**
     * The four counter views receive the response strings unchanged, and thin_error_profile holds
     * the message shown on the error panel.
     */
    private ThineTextView thin_total_member,thin_total_credits,thin_used_credits,thin_buy_credits,
            thin_error_profile,thin_spa_name,thin_session_dialog_message;
    private PreferencesFile preferencesFile;
    private LinearLayout linear_preload_profile,linear_error_profile,linear_close,
            linear_view_report, linear_save_button,linear_session_ok;
    private ImageView image_progress_profile, image_error_profile;
    /**
     * Taken from the progress image's background, so it only exists after the animation resource
     * has been set as that background.
     */
    private AnimationDrawable profile_animationDrawable;
    private Activity activity;
    /**
     * Both child fragments are created eagerly so that backPressed can call isVisible on them
     * before the user has opened either one.
     */
    private FragmentSmsReport fragmentSmsReport;
    private FragmentSmsModule fragmentSmsModule;
    private FragmentManager fragmentManager;
    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    /**
     * Set only when the server reports that the session is not valid, and never reset here; it
     * decides what linear_session_ok does.
     */
    private boolean sessionExpire = false;
    /**
     * These stay empty when the user is not logged in, and the request is then sent with an empty
     * spa id.
     */
    private String selected_spa_ID="",spa_name="";
    /**
     * Remaining credits parsed from the response; until a parse succeeds it stays 0, so the send
     * button shows the no-credits dialog.
     */
    private double total_credits = 0;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment after a
     * configuration change.
     */
    public FragmentSendSms() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_send_sms, container, false);

        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        if (preferencesFile.getLogin()) {
            selected_spa_ID = preferencesFile.getsingle_spa_id();
            spa_name = preferencesFile.getsingle_spa_name();
        }

        linear_close = (LinearLayout) v.findViewById(R.id.linear_close);
        linear_error_profile = (LinearLayout) v.findViewById(R.id.linear_error_profile);
        linear_preload_profile = (LinearLayout) v.findViewById(R.id.linear_preload_profile);
        image_error_profile =(ImageView) v.findViewById(R.id.image_error_profile);
        image_progress_profile =(ImageView) v.findViewById(R.id.image_progress_profile);
        // The background must be set before getBackground is cast to AnimationDrawable in the
        // lines below; otherwise the cast has no animation to work with.
        image_progress_profile.setBackgroundResource(R.drawable.prograss_color_animation);
        thin_error_profile = (ThineTextView) v.findViewById(R.id.thin_error_profile);
        profile_animationDrawable = (AnimationDrawable) image_progress_profile.getBackground();
        // Gone runs right after Visible, so the preload panel ends hidden and its animation
        // stopped; the error panel is hidden as well until a response arrives.
        progressStateVisible(linear_preload_profile, image_progress_profile, profile_animationDrawable);
        progressStateVisibleGone(linear_preload_profile, image_progress_profile, profile_animationDrawable);
        errorStatesVisibleGone(linear_error_profile);

        thin_spa_name = (ThineTextView) v.findViewById(R.id.thin_spa_name);
        thin_spa_name.setText(spa_name);

        thin_total_member = (ThineTextView) v.findViewById(R.id.thin_total_member);
        thin_total_credits = (ThineTextView) v.findViewById(R.id.thin_total_credits);
        thin_used_credits = (ThineTextView) v.findViewById(R.id.thin_used_credits);
        thin_buy_credits = (ThineTextView) v.findViewById(R.id.thin_buy_credits);
        linear_view_report = (LinearLayout) v.findViewById(R.id.linear_view_report);
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentSmsModule = new FragmentSmsModule();
        fragmentSmsReport = new FragmentSmsReport();
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's
        // back stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        relative_session_dialog = (RelativeLayout) v.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) v.findViewById(R.id.text_session_dialog_title);

        thin_session_dialog_message = (ThineTextView) v.findViewById(R.id.thin_session_dialog_message);

        linear_session_ok = (LinearLayout) v.findViewById(R.id.linear_session_ok);

        linear_save_button = (LinearLayout) v.findViewById(R.id.linear_save_button);
        // The listeners are set before the request is sent, so the buttons work while the response
        // is still pending; the send button sees total_credits as 0 until then.
        clickEvent();
       getsmsinfo();


        return v;
    }

    /**
     * Returns true when it handled the back press itself and false to let the caller continue. An
     * open module screen first gets its own backPressed, and is removed only when that returns
     * false. An open report screen is removed at once.
     */
    public boolean backPressed() {
        if (fragmentSmsModule != null && fragmentSmsModule.isVisible()){

            if (fragmentSmsModule.backPressed()) {

                return true;

            }else{

                // Looks the child up by the tag given to it in clickEvent, using the manager this
                // fragment belongs to, then removes it with the same animations used to show it.
                Fragment detail = getFragmentManager().findFragmentByTag("fragmentSmsModule");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(detail).commit();

                return true;
            }

        }else if (fragmentSmsReport != null && fragmentSmsReport.isVisible()){

            Fragment detail = getFragmentManager().findFragmentByTag("fragmentSmsReport");
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(detail).commit();

            return true;

        } else {
            return false;
        }
    }


    /**
     * Wires the close, report, send and dialog OK buttons; call it after all of these views have
     * been bound.
     */
    public void clickEvent(){

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes this fragment by the tag "fragmentSendSms", which the code that added
                // this fragment must have used.
                Fragment detail = getFragmentManager().findFragmentByTag("fragmentSendSms");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(detail).commit();

            }
        });

        linear_view_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new instance is created on each click and replaces whatever is in
                // frame_send_sms. The tag lets backPressed find it again.
                fragmentSmsReport = new FragmentSmsReport();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_send_sms, fragmentSmsReport, "fragmentSmsReport").commit();
            }
        });

        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For example, a remaining count of "12" parses to 12.0 and opens the module
                // screen, while "0", or a value that never parsed, shows the credits dialog.
                if (total_credits > 0){

                    fragmentSmsModule = new FragmentSmsModule();
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).replace(R.id.frame_send_sms, fragmentSmsModule, "fragmentSmsModule").commit();

                }else{

                    try {

                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "SMS Credits", thin_session_dialog_message, "Does not have enough sms credits, Contact us for buy sms credits.");

                    }catch (NullPointerException e){

                        Log.d("EXCEPTION", "COMES FROM FragmentSendSms");
                    }catch (IllegalStateException e){

                        Log.d("EXCEPTION", "COMES FROM FragmentSendSms");
                    }catch (Exception e){

                        Log.d("EXCEPTION", "COMES FROM FragmentSendSms");
                    }
                }
            }
        });

        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the session is valid, OK only hides the dialog, such as the no-credits one.
                // After an expired session it logs out first if the login flag is still set, and
                // then hides the dialog.
                if (!sessionExpire) {

                    try {

                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    } catch (NullPointerException e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                    } catch (IllegalStateException e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                    } catch (Exception e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                    }


                } else {

                    try {
                        if (preferencesFile.getLogin()) {

                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }

                        CustomGlide.sessionDialogGone(relative_session_dialog);

                    } catch (NullPointerException e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                    } catch (IllegalStateException e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                    } catch (Exception e) {

                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                    }
                }
            }
        });
    }

    /**
     * Shows the given panel and image and starts the frame animation; the caller supplies the
     * drawable that belongs to that image.
     */
    public void progressStateVisible(LinearLayout linearLayout, ImageView background, AnimationDrawable animationdrawable) {
        linearLayout.setVisibility(View.VISIBLE);
        background.setVisibility(View.VISIBLE);
        animationdrawable.start();
    }

    /**
     * Counterpart of progressStateVisible that hides both views and stops the animation.
     */
    public void progressStateVisibleGone(LinearLayout linearLayout, ImageView background, AnimationDrawable animationdrawable) {
        linearLayout.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
        animationdrawable.stop();
    }

    public void errorStatesVisible(LinearLayout linear_error) {
        linear_error.setVisibility(View.VISIBLE);
    }

    public void errorStatesVisibleGone(LinearLayout linear_error) {
        linear_error.setVisibility(View.GONE);
    }

    /**
     * Resolves a drawable by its resource name at runtime; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public static int getImageFromDrawable(Activity mContext, String type){

        return mContext.getResources().getIdentifier( type, "drawable", mContext.getPackageName());
    }


    /**
     * Fetches the SMS summary for selected_spa_ID. Success fills the counters and total_credits.
     * Each other outcome shows the error panel with an image and a message, and an invalid session
     * also opens the logout dialog.
     */
    public void getsmsinfo() {

        try {

            // The adapter and the service proxy are built again on every call, using the current
            // activity.
            SmsModul smsModul = CustomRetrofitAdapter.CustomRestAdapter(activity).create(SmsModul.class);
            Call<SendSmsInformationModel> call = smsModul.getSmsInfo(selected_spa_ID);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure on the main thread, so the views can be updated directly.
            call.enqueue(new Callback<SendSmsInformationModel>() {
                @Override
                public void onResponse(Call<SendSmsInformationModel> call, Response<SendSmsInformationModel> response) {
                    if (response.isSuccessful()) {

                        // The session and status flags are strings, and only the exact text "true"
                        // counts as a yes.
                        if (response.body().getSession_W().equals("true")) {

                            if (response.body().getStatus_W().equals("true")) {

                                // A missing contact count, or the literal text "null", is treated
                                // as no data for the profile rather than as zero contacts.
                                if (response.body().getTotal_contacts() == null || response.body().getTotal_contacts().equals("null")) {

                                    try {

                                        Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                                    } catch (Exception e) {
                                        Log.d("EXCEPTION", "COMES FROM fragmentSendSms");
                                    }

                                    try {

                                        thin_error_profile.setText("No data available for selected profile.");
                                        errorStatesVisible(linear_error_profile);
                                        Log.d("onResponse", "IS EMPTY ON PROFILE FRAG");
                                        Log.d("onResponse", "DATA NOT AVAILABE FOR PROFILE FRAG");

                                    } catch (NullPointerException e) {

                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                                    } catch (IllegalStateException e) {

                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                                    } catch (Exception e) {

                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                                    }

                                } else {

                                    try {

                                        // The values are shown as received, with no number
                                        // formatting; an exception here is logged, and the parse
                                        // below still runs.
                                        thin_total_member.setText(response.body().getTotal_contacts());
                                        thin_total_credits.setText(response.body().getTotal_remain());
                                        thin_used_credits.setText(response.body().getTotal_sent());
                                        thin_buy_credits.setText(response.body().getTotal_credit());

                                    } catch (NullPointerException e) {

                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                                    } catch (IllegalStateException e) {

                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                                    } catch (Exception e) {

                                        Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                                    }

                                    try {

                                        // total_credits is taken from the remaining count, not
                                        // from the total credit. If parsing fails, the previous
                                        // value is kept.
                                        total_credits = Double.parseDouble(response.body().getTotal_remain());
                                    } catch (Exception e) {

                                        Log.d("EXCEPTION", "NUMBER FORMAT EXCEOTION FROM sendSMS");
                                    }
                                }

                            } else {

                                // The session is valid but the status is not "true": the same
                                // no-data panel is shown, without a dialog.
                                try {

                                    Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM fragmentSendSms");
                                }

                                thin_error_profile.setText("No data available for selected profile.");
                                errorStatesVisible(linear_error_profile);
                                Log.d("onResponse", "IS EMPTY ON PROFILE FRAG");
                                Log.d("onResponse", "DATA NOT AVAILABE FOR PROFILE FRAG");
                            }
                        } else {

                            // Set before the dialog opens, so that its OK button takes the logout
                            // path.
                            sessionExpire = true;

                            try {

                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");

                            } catch (NullPointerException e) {

                                Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                            } catch (IllegalStateException e) {

                                Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                            } catch (Exception e) {

                                Log.d("EXCEPTION", "COMES FROM FragmentViewGuest");

                            }

                            try {

                                Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM fragmentSendSms");
                            }

                            thin_error_profile.setText("No data available for selected profile.");
                            errorStatesVisible(linear_error_profile);
                            Log.d("onResponse", "IS EMPTY ON PROFILE FRAG");
                            Log.d("onResponse", "DATA NOT AVAILABE FOR PROFILE FRAG");

                        }

                    } else {

                        // A non-2xx HTTP response is shown as no data, like a false status, not as
                        // the failure message.
                        try {

                            Glide.with(activity).load(getImageFromDrawable(activity, "no_data_available")).into(image_error_profile);
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM fragmentSendSms");
                        }

                        thin_error_profile.setText("No data available for selected profile.");
                        errorStatesVisible(linear_error_profile);
                        Log.d("onResponse", "IS EMPTY ON PROFILE FRAG");
                        Log.d("onResponse", "DATA NOT AVAILABE FOR PROFILE FRAG");
                    }
                }

                @Override
                public void onFailure(Call<SendSmsInformationModel> call, Throwable t) {

                    try {

                        Glide.with(activity).load(getImageFromDrawable(activity, "somthing_went_wrong")).into(image_error_profile);
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM fragmentSendSms");
                    }

                    thin_error_profile.setText("Something went wrong, We are working on this issue.");
                    errorStatesVisible(linear_error_profile);
                    Log.d("onResponse", "STATUS FALSE FOR OWNER");
                }
            });

        } catch (Exception e) {

            Log.d("EXCEPTION", "COMES FROM fragmentSendSms");

        }

    }


}
