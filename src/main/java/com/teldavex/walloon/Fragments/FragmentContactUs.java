/*
 * Hosts a contact form of four text fields (name, number, email and message) and sends them to the
 * server with Retrofit. A shared TextWatcher shows the save button only while all four trimmed
 * fields are non-empty. A save tap runs the Saripaar validator, whose success callback calls
 * promot() and starts the progress animation. promot() enqueues the request, and its callbacks
 * restore the button, stop the animation and clear isServiceRunning. That flag and the animation
 * state block a close or a second save while a request is pending; a successful send opens an
 * in-layout dialog whose OK button removes this fragment.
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

public class FragmentContactUs extends Fragment implements Validator.ValidationListener{
    private LinearLayout linear_close,linear_save_button,linear_session_ok;
    protected Validator validator;
    /**
     * Set by the two validator callbacks, true on success and false on failure, and returned by
     * validate().
     */
    protected boolean validated;
    private Activity activity;
    private TextView text_name_error,text_number_error,text_email_eror,text_error_message,text_session_dialog_title;
    private RelativeLayout relative_session_dialog;
    private ThineTextView thin_save_text,thin_session_dialog_message;
    private LinearLayout linear_preload_save,linear_save_master;
    private ImageView image_progress_save;
    private AnimationDrawable save_animationDrawable;
    private Handler handler;
    /**
     * True from the moment promot() starts until a Retrofit callback resets it; while it is true
     * the close button does nothing.
     */
    private boolean isServiceRunning = false;
    private FragmentManager fragmentManager;
    private Animation animShow, animHide;

    /**
     * Saripaar reads these annotations from the fields of the object passed to new
     * Validator(this), so they must stay on fields of this class.
     */
    @Length(min = 3,max = 35, message = "Profile name must be between 3 and 35 characters long.")
    private EditText edit_name;
    /**
     * Exactly ten characters are required, so for example a nine-digit entry fails and its message
     * goes to text_number_error.
     */
    @Length(min = 10,max = 10, message = "Contact number must be 10 digits.")
    private EditText edit_number;
    @NotEmpty
    private EditText edit_email_number;
    @Length(min = 3,max = 35, message = "Message name must be between 3 and 35 characters long.")
    private EditText edit_message;

    /**
     * Kept public with no arguments so the framework can re-create the fragment itself.
     */
    public FragmentContactUs(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view= inflater.inflate(R.layout.fragment_contact_us,container,false);
        activity=getActivity();

        linear_close=(LinearLayout)view.findViewById(R.id.linear_close);

        handler = new Handler();
        edit_name=(EditText)view.findViewById(R.id.edit_name);
        edit_number=(EditText)view.findViewById(R.id.edit_number);
        edit_email_number=(EditText)view.findViewById(R.id.edit_email_number);
        edit_message=(EditText)view.findViewById(R.id.edit_message);

        text_name_error=(TextView)view.findViewById(R.id.text_name_error);
        text_number_error=(TextView)view.findViewById(R.id.text_number_error);
        text_email_eror=(TextView)view.findViewById(R.id.text_email_eror);
        text_error_message=(TextView)view.findViewById(R.id.text_error_message);
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry off the activity's back stack each time this view is created, so Back
        // does not return through earlier transactions.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_preload_save=(LinearLayout)view.findViewById(R.id.linear_preload_save);
        image_progress_save=(ImageView)view.findViewById(R.id.image_progress_save);
        // The drawable set here must be an animation-list, or the cast on the next line throws
        // ClassCastException.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        save_animationDrawable=(AnimationDrawable)image_progress_save.getBackground();
        linear_save_master=(LinearLayout)view.findViewById(R.id.linear_save_master);
        linear_save_button=(LinearLayout)view.findViewById(R.id.linear_save_button);
        thin_save_text=(ThineTextView)view.findViewById(R.id.thin_save_text);

        relative_session_dialog=(RelativeLayout)view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title=(TextView)view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message=(ThineTextView)view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok=(LinearLayout)view.findViewById(R.id.linear_session_ok);

        // One watcher instance serves all four fields, because its check reads every field on each
        // change.
        edit_name.addTextChangedListener(textWatcher);
        edit_number.addTextChangedListener(textWatcher);
        edit_email_number.addTextChangedListener(textWatcher);
        edit_message.addTextChangedListener(textWatcher);

        animShow = AnimationUtils.loadAnimation( activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation( activity, R.anim.animation_hide);

        // Built after the EditText fields are assigned, so the annotated fields hold views when
        // validation runs.
        validator = new Validator(this);
        validator.setValidationListener(this);

        clickEvent();

        return view;
    }

    public void clickEvent(){
        linear_close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (!isServiceRunning){
                    // Removal depends on this fragment having been added under the tag
                    // "fragmentContactUs".
                    Fragment fragmentBack = getFragmentManager().findFragmentByTag("fragmentContactUs");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentBack).commit();
                    if (activity!=null) {
                        View view = activity.getCurrentFocus();
                        closeKeyboard(view);
                    }
                }
            }
        });

        linear_save_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // A running progress animation means a request is in flight, so taps are ignored
                // until a callback stops it; this blocks a double submission.
                if(save_animationDrawable==null||!save_animationDrawable.isRunning()){
                    // Old messages are cleared first, so only errors from this validation run stay
                    // on screen.
                    text_name_error.setText("");
                    text_number_error.setText("");
                    text_email_eror.setText("");
                    text_error_message.setText("");
                    String check1_txt = edit_name.getText().toString().trim();
                    String check2_txt = edit_number.getText().toString().trim();
                    String check3_txt = edit_email_number.getText().toString().trim();
                    String check4_txt  = edit_message.getText().toString().trim();
                    // The same all-fields-non-empty rule as the TextWatcher; the validator runs
                    // only when it holds, and its callbacks do the rest.
                    if (!(check1_txt.equals(""))&&!(check2_txt.equals(""))&&!(check4_txt.equals(""))&&!(check3_txt.equals(""))) {
                        validator.validate();
                    }else{
                        Toast.makeText(activity, "Provide Correct Details.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        linear_session_ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Any exception from the removal or from hiding the dialog is logged and
                // swallowed, so a tap after the fragment has detached does not crash.
                try{
                    if (handler!=null) {
                        if (fragmentManager != null){
                            Fragment fragmentBack = getFragmentManager().findFragmentByTag("fragmentContactUs");
                            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentBack).commit();
                        }
                    }
                    CustomGlide.sessionDialogGone(relative_session_dialog);
                }catch (NullPointerException e){
                    Log.d("EXCEPTION","COMES FROM FragmentContactUs");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION","COMES FROM FragmentContactUs");
                }catch (Exception e){
                    Log.d("EXCEPTION","COMES FROM FragmentContactUs");
                }
            }
        });
    }

    /**
     * Returns whatever the validator callbacks last stored in validated, and false before either
     * has run.
     */
    protected boolean validate(){
        if (validator != null){
            validator.validate();
        }
        return validated;
    }

    @Override
    public void onValidationSucceeded(){
        validated = true;
        String check1_txt = edit_name.getText().toString().trim();
        String check2_txt = edit_number.getText().toString().trim();
        String check3_txt = edit_email_number.getText().toString().trim();
        String check4_txt  = edit_message.getText().toString().trim();
        // promot() only enqueues the request, and Retrofit delivers its callback on the main
        // thread after this method returns, so the spinner started below is running when the
        // callback stops it.
        promot(check1_txt,check2_txt,check3_txt,check4_txt);
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        save_animationDrawable.start();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors){
        validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);
            // Each error is routed to the TextView under its field by view id; an error on a view
            // whose id matches none of these cases is dropped without display.
            switch (view.getId())
            {
                case R.id.edit_name:
                    text_name_error.setText(message);
                    break;
                case R.id.edit_number:
                    text_number_error.setText(message);
                    break;
                case R.id.edit_email:
                    text_email_eror.setText(message);
                    break;
                case R.id.edit_message:
                    text_error_message.setText(message);
                    break;
            }
        }
    }

    /**
     * Puts the four values into a CONTACT_US call and sends it asynchronously, then hides the
     * keyboard without waiting for the reply.
     */
    public void promot(final String name,final String number,final String email,final String message){
        try{
            // Set before the call is built, so the close button is locked even while the request
            // is being created.
            isServiceRunning = true;
            DownloadLinksApi downloadAllTypeVideosApi = CustomRetrofitAdapter.CustomAdapter().create(DownloadLinksApi.class);
            Call<StatusSessionModel> result = downloadAllTypeVideosApi.CONTACT_US(name, number, email, message);
            result.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response)
                {
                    try{
                        // Success means a non-null body whose status string is exactly "true"; a
                        // null status throws NullPointerException here, which the outer catch
                        // handles by resetting the UI and showing the generic toast.
                        if (response.body() != null && response.body().getStatus_W().equals("true")){
                            try{
                                CustomGlide.sessionDialogVisible(relative_session_dialog,text_session_dialog_title,"Thank You for your feedback",thin_session_dialog_message,"Your message has been sent.");
                                Log.d("onResponse","SESSION ON FRAG SPA LISTING");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();
                                isServiceRunning = false;

                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentContactUs.");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentContactUs.");
                            }catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentContactUs.");
                            }
                        }else {
                            try{
                                // When the body is null this call throws, the inner catch logs it,
                                // no toast appears, and the reset after this statement is skipped;
                                // the block that follows still restores the UI.
                                Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                save_animationDrawable.stop();
                                isServiceRunning = false;
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION","COMES FROM FragmentContactUs.");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION","COMES FROM FragmentContactUs.");
                            }catch (Exception e){
                                Log.d("EXCEPTION","COMES FROM FragmentContactUs.");
                            }
                        }
                        // Runs after either branch, so the button, the spinner and the flag are
                        // restored even if a branch threw before resetting them.
                        try{
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            save_animationDrawable.stop();
                            isServiceRunning = false;
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION","COMES FROM FragmentContactUs.");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION","COMES FROM FragmentContactUs.");
                        }catch (Exception e){
                            Log.d("EXCEPTION","COMES FROM FragmentContactUs.");
                        }
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","CONES FROM FRAMENTCONTACTUS SERVICE");
                        isServiceRunning = false;
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();
                        Toast.makeText(activity, "Something Went Wrong. Try after some time. ", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t){
                    // Network or conversion failures reach this callback; the user sees a generic
                    // toast, and the form is made ready for another try.
                    try{
                        Toast.makeText(activity, "Something Went Wrong. Try after some time. ", Toast.LENGTH_LONG).show();
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        save_animationDrawable.stop();
                        isServiceRunning = false;
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION","CONES FROM FRAMENTCONTACTUS SERVICE");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION","CONES FROM FRAMENTCONTACTUS SERVICE");
                    }catch (Exception e){
                        Log.d("EXCEPTION","CONES FROM FRAMENTCONTACTUS SERVICE");
                    }
                }
            });
        }catch (NullPointerException e){
            Log.d("EXCEPTION","CONES FROM FRAMENTCONTACTUS SERVICE");
        }
        // getCurrentFocus may return null when no view has focus; closeKeyboard then throws inside
        // its own try and only logs.
        if (activity!=null) {
            View view = activity.getCurrentFocus();
            closeKeyboard(view);
        }
    }

    /**
     * Any failure, such as a null view or a missing window token, is caught and logged, and the
     * log line also names the activity when it is not null.
     */
    public void closeKeyboard(View v){
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e){
            if (activity!=null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }

    /**
     * Created when the fragment object is constructed, but it reads the EditText fields only when
     * text changes, which is after onCreateView has assigned them.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String check1_txt = edit_name.getText().toString().trim();
            String check2_txt = edit_number.getText().toString().trim();
            String check3_txt = edit_email_number.getText().toString().trim();
            String check4_txt  = edit_message.getText().toString().trim();
            if (!(check1_txt.equals(""))&&!(check2_txt.equals(""))&&!(check4_txt.equals(""))&&!(check3_txt.equals(""))) {
                // The visibility check stops the show animation from restarting on every keystroke
                // once the save area is already visible.
                if (!(linear_save_master.getVisibility()==View.VISIBLE)){
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            }else{
                // Likewise the hide animation runs only on the change from visible to gone.
                if (!(linear_save_master.getVisibility()==View.GONE)){
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            }
        }

        public void afterTextChanged(Editable sd) {
        }
    };
}
