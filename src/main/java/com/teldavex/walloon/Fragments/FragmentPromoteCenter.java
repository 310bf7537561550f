/*
 * A form screen for registering a center: it collects center name, contact name, a phone number,
 * city and a message, validates them and posts them to a server. One shared text watcher shows the
 * save bar only while all five trimmed fields are non-empty. A save tap runs an empty check and
 * then the annotation validator, whose listener callbacks either fill per-field error labels or
 * start the network request. The request, the progress animation and the isServiceRunning flag
 * form one busy state that blocks saving and closing until a Retrofit callback clears it. A
 * success reply opens a thank-you dialog whose OK button removes this fragment.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.DownloadLinksApi;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPromoteCenter extends Fragment implements Validator.ValidationListener{

    private LinearLayout linear_preload_save,linear_close,linear_save_master,linear_save_button,linear_session_ok;
    private Activity activity;
    /**
     * Only tested for non-null before the dialog's OK removes the fragment; nothing is posted to
     * it.
     */
    private Handler handler;

    private FragmentManager fragmentManager;

    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message,thin_save_text;

    private ImageView image_progress_save;

    /**
     * Frame animation on the save button; while it runs, further save taps are ignored.
     */
    private AnimationDrawable save_animationDrawable;

    /**
     * Reads the annotated EditText fields below and reports the outcome to this fragment's
     * onValidationSucceeded or onValidationFailed.
     */
    protected Validator validator;


    @Length(min = 3, max = 35, message = "Center name must be between 3 and 35 characters long.")
    private EditText edit_center_name;

    @Length(min = 3, max = 35, message = "Name must be between 3 and 35 characters long.")
    private EditText edit_name;

    /**
     * Min and max both 10, so exactly 10 characters pass; for example 98765 fails with this
     * message.
     */
    @Length(min = 10, max = 10, message = "Contact number must be 10 digits.")
    private EditText edit_number;

    @NotEmpty
    private EditText edit_city;

    @Length(min = 3, max = 35, message = "Message name must be between 3 and 35 characters long.")
    private EditText edit_message;

    private TextView text_center_error,text_name_error,text_number_eror,text_city_error,text_message_error;

    private Animation animShow,animHide;

    /**
     * Set by the validation callbacks and returned by validate(); false until the first validation
     * runs.
     */
    protected boolean validated;
    /**
     * True from the moment promot() enqueues the request until a callback resets it; the close
     * button does nothing while it is true.
     */
    private boolean isServiceRunning=false;


    public FragmentPromoteCenter() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_promote_center, container,false);

        activity=getActivity();


        linear_close=view.findViewById(R.id.linear_close);

        handler=new Handler();

        edit_center_name=view.findViewById(R.id.edit_center_name);
        edit_name=view.findViewById(R.id.edit_name);
        edit_number=view.findViewById(R.id.edit_number);
        edit_city=view.findViewById(R.id.edit_city);
        edit_message=view.findViewById(R.id.edit_message);

        text_center_error=view.findViewById(R.id.text_center_error);
        text_name_error=view.findViewById(R.id.text_name_error);
        text_number_eror=view.findViewById(R.id.text_number_eror);
        text_city_error=view.findViewById(R.id.text_city_error);
        text_message_error=view.findViewById(R.id.text_message_error);


        fragmentManager = getActivity().getSupportFragmentManager();

        // Pops every entry of the activity's back stack, including the first, each time this view
        // is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


        linear_preload_save=view.findViewById(R.id.linear_preload_save);
        image_progress_save=view.findViewById(R.id.image_progress_save);

        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        // The cast only works if prograss_animation is a frame-animation drawable; the same
        // instance is started and stopped later.
        save_animationDrawable= (AnimationDrawable) image_progress_save.getBackground();

        linear_save_master=view.findViewById(R.id.linear_save_master);
        linear_save_button=view.findViewById(R.id.linear_save_button);
        thin_save_text=view.findViewById(R.id.thin_save_text);
        relative_session_dialog=view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title=view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message=view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok=view.findViewById(R.id.linear_session_ok);


        // All five fields share one watcher because it re-reads every field on any change, not
        // just the edited one.
        edit_center_name.addTextChangedListener(textWatcher);
        edit_name.addTextChangedListener(textWatcher);
        edit_number.addTextChangedListener(textWatcher);
        edit_city.addTextChangedListener(textWatcher);
        edit_message.addTextChangedListener(textWatcher);

        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // Must be built after the fields are bound, since the validator reads the annotated views
        // when validate() runs.
        validator=new Validator(this);
        validator.setValidationListener(this);

        clickEvent();


        return view;
    }

    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String setCenterName=edit_center_name.getText().toString().trim();
            String setName=edit_name.getText().toString().trim();
            String setNumber=edit_number.getText().toString().trim();
            String setCity=edit_city.getText().toString().trim();
            String setMessage=edit_message.getText().toString().trim();

            // The save bar appears only when every field has text after trimming; for example a
            // city of three spaces trims to "" and keeps it hidden.
            if(!setCenterName.equals("") && !setName.equals("") && !setNumber.equals("") && !setCity.equals("") && !setMessage.equals("")){


                // The visibility check stops the show animation from restarting on every keystroke
                // once the bar is already visible.
                if(!(linear_save_master.getVisibility()==View.VISIBLE)){
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }

            }

            else{

                // Likewise, the hide animation runs only on the change from visible to gone, not
                // on each edit while the form stays incomplete.
                if(!(linear_save_master.getVisibility()==View.GONE)){
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };



    public void clickEvent(){

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isServiceRunning) {

                    // Looks the fragment up by the tag "fragmentPromoteCenter", so removal works
                    // only if it was added under that tag.
                    Fragment fragmentSignIn = getFragmentManager().findFragmentByTag("fragmentPromoteCenter");
                    fragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.animation_show,
                            R.anim.animation_hide
                    ).remove(fragmentSignIn).commit();

                    if (activity != null) {

                        // getCurrentFocus() can be null when nothing has focus; closeKeyboard
                        // catches the resulting exception.
                        closeKeyboard(activity.getCurrentFocus());
                    }

                }
            }
        });

        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A running progress animation means a request is in flight, so the tap is
                // ignored; this is the only guard against double submission.
                if(save_animationDrawable==null || !save_animationDrawable.isRunning()){

                    // Old error labels are cleared first so that only the failures from this
                    // attempt remain visible.
                    text_center_error.setText("");
                    text_name_error.setText("");
                    text_number_eror.setText("");
                    text_city_error.setText("");
                    text_message_error.setText("");


                    String setCenterName=edit_center_name.getText().toString().trim();
                    String setName=edit_name.getText().toString().trim();
                    String setNumber=edit_number.getText().toString().trim();
                    String setCity=edit_city.getText().toString().trim();
                    String setMessage=edit_message.getText().toString().trim();

                    // Any empty field gives one general toast, and the validator, with its
                    // per-field messages, is not run.
                    if(setCenterName.equals("") || setName.equals("") || setNumber.equals("") || setCity.equals("") || setMessage.equals("")){

                        Toast.makeText(activity, "Provide Correct Details.", Toast.LENGTH_LONG).show();
                    }
                    else{

                        // The validator reports through onValidationSucceeded, which sends the
                        // request, or onValidationFailed, which fills the error labels.
                        validator.validate();
                    }

                }

            }
        });


        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes this fragment by its tag after the thank-you dialog is confirmed.
                if(handler!=null && fragmentManager!=null){

                    Fragment fragmentPromoteCenter = getFragmentManager().findFragmentByTag("fragmentPromoteCenter");
                    fragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.animation_show,
                            R.anim.animation_hide
                    ).remove(fragmentPromoteCenter).commit();
                }



                try {
                    // Hides the dialog after the removal is queued; any exception is only logged,
                    // so the OK tap never crashes.
                    CustomGlide.sessionDialogGone(relative_session_dialog);
                }
                catch(NullPointerException e){
                    Log.d("EXCEPTION","COMES FROM FragmentPromotCenter");
                }
                catch (IllegalStateException e){
                    Log.d("EXCEPTION","COMES FROM FragmentPromotCenter");
                }
                catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM FragmentPromotCenter");
                }
            }
        });



    }




    /**
     * Runs the validator and returns the flag its listener callbacks set. With a null validator it
     * returns the previous value, which starts as false.
     */
    protected boolean validate(){


        if(validator!=null){

            validator.validate();
        }


        return validated;

    }

    @Override
    public void onValidationSucceeded() {

        validated=true;

        String setCenterName=edit_center_name.getText().toString().trim();
        String setName=edit_name.getText().toString().trim();
        String setNumber=edit_number.getText().toString().trim();
        String setCity=edit_city.getText().toString().trim();
        String setMessage=edit_message.getText().toString().trim();


        // The request is queued before the spinner starts. Retrofit delivers Android callbacks on
        // the main thread, so no callback can stop the animation before it has started.
        promot(setCenterName,setName,setNumber,setCity,setMessage);
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        save_animationDrawable.start();




    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        validated=false;

        // Display error messages ;)

        for (ValidationError error : errors) {

            View view = error.getView();
            // The collated message joins the messages of every rule the field failed, so one label
            // can show several.
            String message = error.getCollatedErrorMessage(activity);


            // Each error is routed to the label under its field by view id; an error from any
            // other view is skipped.
            switch (view.getId()){

                case R.id.edit_center_name:
                    text_center_error.setText(message);
                    break;

                case R.id.edit_name:
                    text_name_error.setText(message);
                    break;

                case R.id.edit_number:
                    text_number_eror.setText(message);
                    break;

                case R.id.edit_city:
                    text_city_error.setText(message);
                    break;

                case R.id.edit_message:
                    text_message_error.setText(message);
                    break;
            }



        }



    }



    /**
     * Marks the busy state, then sends the form through SPA_INQUIRE. The center name is passed
     * last, not first. Hiding the keyboard happens right after queuing and does not wait for the
     * reply.
     */
    public void promot(String centername,String name, String contact, String city, String message){

        isServiceRunning=true;

        DownloadLinksApi downloadLinksApi = CustomRetrofitAdapter.CustomAdapter().create(DownloadLinksApi.class);

        // The call is queued and not executed, so this method returns at once and the result comes
        // back through the callback below.
        Call<StatusSessionModel> call = downloadLinksApi.SPA_INQUIRE(name,contact,city,message,centername);
        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {




                try {

                    // Success is the literal string "true" in the status field. Any other value is
                    // treated as a rejection and the server's message is shown.
                    if (response.body().getStatus_W().equals("true")) {

                        try {


                            // The dialog's OK button, wired in clickEvent, later removes this
                            // fragment.
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Thank You", thin_session_dialog_message, "We will contact you very soon.");

                            Log.d("onResponse","SESSION ON FRAG SPA LISTING");

                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                            isServiceRunning=false;


                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentPromoteCenter.");

                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentPromoteCenter.");

                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentPromoteCenter.");

                        }

                    } else {

                        try {


                            // The server's own message is shown as is; a null body at this point
                            // is caught by the inner handlers.
                            Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();

                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                            isServiceRunning=false;


                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentPromoteCenter.");

                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentPromoteCenter.");

                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentPromoteCenter.");

                        }
                    }

                    // Reset the save button state once more, whatever the branch above did
                    try {

                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();
                        isServiceRunning=false;

                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentPromoteCenter.");

                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentPromoteCenter.");

                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentPromoteCenter.");

                    }


                } catch (NullPointerException e) {
                    // Reached when the body or its status is null at the status check. It resets
                    // the busy state and shows the generic error toast.
                    Log.d("EXCEPTION", "CONES FROM FRAMENTCONTACTUS SERVICE");
                    isServiceRunning=false;
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    save_animationDrawable.stop();
                    Toast.makeText(activity, "Something Went Wrong. Try after some time. ", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {

                try {


                    // Shows the same generic message as the null-body path.
                    Toast.makeText(activity, "Something Went Wrong. Try after some time. ", Toast.LENGTH_LONG).show();

                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    save_animationDrawable.stop();
                    isServiceRunning=false;


                }
                catch(NullPointerException e){
                    Log.d("EXCEPTION","CONES FROM FRAMENTCONTACTUS SERVICE");
                }
                catch (IllegalStateException e){
                    Log.d("EXCEPTION","CONES FROM FRAMENTCONTACTUS SERVICE");
                }
                catch (Exception e){
                    Log.d("EXCEPTION","CONES FROM FRAMENTCONTACTUS SERVICE");
                }
            }
        });


        if(activity!=null){

            closeKeyboard(activity.getCurrentFocus());
        }

    }




    /**
     * Hides the soft keyboard for the window that holds the given view. A null view or activity
     * throws, and the exception is only logged.
     */
    public void closeKeyboard(View view){

        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception e){

            if(activity!=null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }
}
