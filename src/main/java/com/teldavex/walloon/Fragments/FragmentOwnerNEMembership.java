/*
 * Lets an owner create a membership: the owner picks a spa from a fetched list, which fetches that
 * spa's countries and adds one count-entry row per country, then types a name, a price and a total
 * count, with the name checked live against the server for the chosen spa. Saving reads the
 * fields, requires the per-country counts to add up to the total, derives a duration of total
 * times 60, runs the Saripaar validator and, once validation succeeds, posts everything to the
 * membership endpoint. Shared fields carry the chosen spaCode, the parallel country-count and
 * country-code lists, and the flags sessionExpire and profileAdd. Those flags decide what the
 * result dialog's OK button does: notify the host fragment and remove this one, or log out. The
 * steps must run in the order spa chosen, rows built, save pressed, because the lists are filled
 * from the rows and from stateModels by matching index.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.OwnerSpaListingAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerMembershipApi;
import com.teldavex.walloon.Interface.OwnerSpaListingApi;
import com.teldavex.walloon.Interface.OwnerTherapyApi;
import com.teldavex.walloon.Interface.UserNameCheckLiveApi;
import com.teldavex.walloon.Model.CountryModel;
import com.teldavex.walloon.Model.OwnerSpaListingModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Saripaar's ValidationListener, so validator.validate() ends in onValidationSucceeded,
 * which sends the request, or in onValidationFailed, which shows the field errors.
 */
public class FragmentOwnerNEMembership extends Fragment implements Validator.ValidationListener {


    /**
     * Callback to the fragment tagged "fragmentOwnerMembership" (resolved in onAttach); this class
     * passes it the status string "update" after a membership is added.
     */
    public interface onMembershipListUpdateFromMembership{
        public void membershipListupdate(String status);
    }


    /**
     * Stays null when no fragment with that tag is found, and the cast fails when the fragment
     * does not implement the interface; every call site checks for null first.
     */
    public onMembershipListUpdateFromMembership onMembershipListUpdateFromMembership;

    private ThineTextView thin_title_name;
    private PreferencesFile preferencesFile;

    private Activity activity;
    /**
     * Backing list shared with ownerSpaListingAdapter: getSpaList replaces its contents and
     * notifies the adapter, and the picker's click handler reads the spa name and id by adapter
     * position.
     */
    private ArrayList<OwnerSpaListingModel.Data> ownerSpaListingModel;
    private LinearLayoutManager layoutManagerSpaOf;
    private OwnerSpaListingAdapter ownerSpaListingAdapter;
    private RelativeLayout relative_spa_of;
    private RecyclerView recycler_spa_of;

    private LinearLayout linear_error_pre_spa_of;
    private ThineTextView thin_error_pre_spa_of;

    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;

    private Animation animShow, animHide;
    private Handler handler;

    protected boolean validated;
    protected Validator validator;



    private LinearLayout linear_close;

    private FragmentManager fragmentManager;

    private ImageView image_check_user_available;
    private ProgressBar progress_check_user_available;


    /**
     * Countries of the chosen spa, in server order; row i in linear_new_pricing was built from
     * entry i, and calTherapyCount relies on that to pair each row with its country code.
     */
    private ArrayList<CountryModel.Data> stateModels;

    /**
     * Number of country rows in linear_new_pricing, refreshed whenever a row is added and on each
     * count pass; the save path compares it with the sizes of the two lists below.
     */
    private int therapypricingchildCount = 0;
    /**
     * Per-row therapy counts as strings, parallel to countryCode; cleared before each
     * calTherapyCount pass and sent to the membership endpoint.
     */
    private ArrayList<String> therapyCountryCount = new ArrayList<>();
    /**
     * Country code for each entry in therapyCountryCount at the same index.
     */
    private ArrayList<String> countryCode = new ArrayList<>();
    private ThineTextView thin_country_name;


    private String totalPrice, shipName;
    private EditText edit_ship_price, edit_ship_therapy;
    private TextView  text_ship_price, text_ship_therapy;



    private LinearLayout linear_new_pricing;
    private EditText edit_therapy_count;
    private TextView text_count_error;



    /**
     * Sum of the parsed per-row counts from the latest calTherapyCount pass; reset to 0 before
     * each pass so that sums from earlier presses do not pile up.
     */
    private int checkTotalTherapy = 0;
    /**
     * Total count parsed from edit_ship_therapy; a save only goes ahead when it equals
     * checkTotalTherapy.
     */
    private int totalTherapy = 0;
    /**
     * Raw text of the total count field, sent to the membership endpoint as typed.
     */
    private String countTotalTherapy;


    /**
     * String form of totalTherapy * 60, computed only once the totals match; for example a total
     * of 3 gives "180".
     */
    private String totalDuration;



    /**
     * In Java an annotation on a multi-variable declaration applies to every declarator, so
     * Saripaar checks both edit_therapy_of and edit_therapy_name for emptiness.
     */
    @NotEmpty
    private EditText edit_therapy_of, edit_therapy_name;
    private TextView text_therapy_of, text_therapy_name;

    /**
     * Stays empty until a spa row is tapped; the country fetch, the name check and the membership
     * request all send this value.
     */
    private String spaCode = "";
    private String stateCode = "";


    private LinearLayout linear_save_button;
    private ThineTextView thin_save_text;
    private LinearLayout linear_preload_save;
    private ImageView image_progress_save;
    private AnimationDrawable therapy_animationDrawable;
    /**
     * Set when a response reports an ended session, so that the dialog's OK button logs out
     * instead of closing the form.
     */
    private boolean sessionExpire = false;

    private LinearLayout linear_save_master;
    /**
     * Read by the OK handler as a second way to close the form; nothing in this class sets it to
     * true.
     */
    private boolean profileUpdated = false;
    /**
     * Set inside the delayed success callback of newMembership, so that OK on the success dialog
     * notifies the host and removes this fragment.
     */
    private boolean profileAdd = false;

    /**
     * Finds every view and wires adapters, watchers and validator before getSpaList and
     * clickEvents run, because both use these fields.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_owner_ne_membership, container, false);


        activity = getActivity();

        preferencesFile = new PreferencesFile(activity);

        thin_title_name = (ThineTextView) view.findViewById(R.id.thin_title_name);

        ownerSpaListingModel = new ArrayList<>();
        stateModels = new ArrayList<>();

        handler = new Handler();

        linear_error_pre_spa_of = (LinearLayout) view.findViewById(R.id.linear_error_pre_spa_of);
        thin_error_pre_spa_of = (ThineTextView) view.findViewById(R.id.thin_error_pre_spa_of);

        // The validator scans this fragment's annotated fields, so the @NotEmpty on the two
        // EditTexts is what it checks.
        validator = new Validator(FragmentOwnerNEMembership.this);
        validator.setValidationListener(this);

        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        edit_therapy_of = (EditText) view.findViewById(R.id.edit_therapy_of);
        edit_therapy_name = (EditText) view.findViewById(R.id.edit_therapy_name);
        // The name field carries two watchers: the shared one toggles the save bar, and
        // nameTextWatcher starts an availability request on every edit.
        edit_therapy_name.addTextChangedListener(textWatcher);
        // Fires after each change, including the setText("") done when a spa is picked.
        edit_therapy_name.addTextChangedListener(nameTextWatcher);

        text_therapy_of = (TextView) view.findViewById(R.id.text_therapy_of);
        text_therapy_name = (TextView) view.findViewById(R.id.text_therapy_name);
        edit_ship_price = (EditText) view.findViewById(R.id.edit_ship_price);
        edit_ship_price.addTextChangedListener(textWatcher);
        edit_ship_therapy = (EditText) view.findViewById(R.id.edit_ship_therapy);
        edit_ship_therapy.addTextChangedListener(textWatcher);
        text_ship_price = (TextView) view.findViewById(R.id.text_ship_price);
        text_ship_therapy = (TextView) view.findViewById(R.id.text_ship_therapy);
        image_check_user_available = (ImageView) view.findViewById(R.id.image_check_user_available);
        progress_check_user_available = (ProgressBar) view.findViewById(R.id.progress_check_user_available);
        linear_new_pricing = (LinearLayout) view.findViewById(R.id.linear_new_pricing);
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops the whole activity back stack, up to and including the first entry, each time this
        // view is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        linear_save_master = (LinearLayout) view.findViewById(R.id.linear_save_master);
        linear_save_button = (LinearLayout) view.findViewById(R.id.linear_save_button);
        thin_save_text = (ThineTextView) view.findViewById(R.id.thin_save_text);
        linear_preload_save = (LinearLayout) view.findViewById(R.id.linear_preload_save);
        image_progress_save = (ImageView) view.findViewById(R.id.image_progress_save);
        // The drawable set as background is cast to AnimationDrawable, so the resource has to be
        // an animation list for the cast on the next line to succeed.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();

        relative_spa_of = (RelativeLayout) view.findViewById(R.id.relative_spa_of);
        recycler_spa_of = (RecyclerView) view.findViewById(R.id.recycler_spa_of);
        // The adapter keeps the same ownerSpaListingModel reference, so clear/addAll on that list
        // and then notifyDataSetChanged refresh the rows without a new adapter.
        ownerSpaListingAdapter = new OwnerSpaListingAdapter(activity, ownerSpaListingModel);
        layoutManagerSpaOf = new LinearLayoutManager(activity);
        recycler_spa_of.setLayoutManager(layoutManagerSpaOf);
        recycler_spa_of.setItemAnimator(new DefaultItemAnimator());
        recycler_spa_of.setAdapter(ownerSpaListingAdapter);
        // Tapping a spa row fills the spa field, clears the name, stores the spa id and closes the
        // picker overlay.
        recycler_spa_of.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_spa_of, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Position indexes ownerSpaListingModel directly, which matches because the
                // adapter was built on that same list.
                edit_therapy_of.setText(ownerSpaListingModel.get(position).getSpa_name());
                edit_therapy_name.setText("");
                // Clearing the name on the line above runs both name watchers, so the save bar
                // hides and an availability check starts for the empty name.
                spaCode = ownerSpaListingModel.get(position).getSpa_id();
                relative_spa_of.setVisibility(View.GONE);
                // An empty id skips the country fetch and leaves the spa field open to be tapped
                // again.
                if(!spaCode.equals("")){
                    getCountry();
                    // The spa field becomes non-clickable and non-focusable once a spa with an id
                    // is chosen, so the picker cannot reopen and getCountry cannot append a second
                    // set of rows.
                    edit_therapy_of.setClickable(false);
                    edit_therapy_of.setFocusable(false);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Runs on every layout pass and hides the error panel once the list shows at least one
        // row; it never shows the panel again.
        recycler_spa_of.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_spa_of.getChildCount() > 0){
                    linear_error_pre_spa_of.setVisibility(View.GONE);
                }
            }
        });

        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);




        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);

        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        // Starts the spa list fetch early so the picker is filled by the time the spa field is
        // tapped.
        getSpaList();

        clickEvents();


        return view;
    }








    /**
     * Hides the keyboard, then reports whether the back press was used up: true only when the spa
     * picker was open and has just been hidden, false otherwise.
     */
    public boolean backPressed(){

        if(activity != null){
            closeKeyboard(activity.getCurrentFocus());
        }

        if(relative_spa_of != null && relative_spa_of.getVisibility() == View.VISIBLE){
            relative_spa_of.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Swaps the availability icon for a spinner on each edit and fires one request per change; the
     * response handlers below set the icon or hide the spinner.
     */
    TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            image_check_user_available.setVisibility(View.GONE);
            progress_check_user_available.setVisibility(View.VISIBLE);
            checkUsernameAvailable();
        }
    };

    /**
     * Sends the trimmed name together with the current spaCode; an empty name is sent as well.
     */
    public void checkUsernameAvailable(){
        final String username = edit_therapy_name.getText().toString().trim();

        UserNameCheckLiveApi userNameCheckLiveApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(UserNameCheckLiveApi.class);

        Call<StatusSessionModel> call = userNameCheckLiveApi.checkNameAvailable(username, spaCode);

        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                // Four outcomes: status "true" shows the open drawable, any other status shows the
                // available drawable, and an ended session or an HTTP error only hides the
                // spinner. Exceptions from the view updates are logged, not thrown.
                if(response.isSuccessful()){
                    // Any session value other than the exact string "true", null excepted, takes
                    // the branch that only hides the spinner.
                    if(response.body().getSession_w().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            try {
                                image_check_user_available.setVisibility(View.VISIBLE);
                                image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.open));
                                progress_check_user_available.setVisibility(View.GONE);
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }
                        }else{
                            try {
                                image_check_user_available.setVisibility(View.VISIBLE);
                                image_check_user_available.setBackground(ContextCompat.getDrawable(activity, R.drawable.available));
                                progress_check_user_available.setVisibility(View.GONE);
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }
                        }
                    }else{
                        try {
                            progress_check_user_available.setVisibility(View.GONE);
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                        }
                    }
                }else{
                    try{
                        progress_check_user_available.setVisibility(View.GONE);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try{
                    progress_check_user_available.setVisibility(View.GONE);
                }catch (NullPointerException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                }catch (Exception e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                }
            }
        });
    }

    /**
     * Fills the spa picker. An empty list, a false status, an HTTP error or a network failure all
     * put the same message in the error panel; an ended session sets sessionExpire and opens the
     * logout dialog.
     */
    public void getSpaList(){
        OwnerSpaListingApi ownerSpaListingApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerSpaListingApi.class);

        Call<OwnerSpaListingModel> call = ownerSpaListingApi.getSpaListing();

        call.enqueue(new Callback<OwnerSpaListingModel>() {
            @Override
            public void onResponse(Call<OwnerSpaListingModel> call, Response<OwnerSpaListingModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            // A successful reply with an empty data list counts as an error, so
                            // the panel stays visible with the message.
                            if(response.body().data.isEmpty()){
                                try {
                                    thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                                }
                            }else{
                                try{
                                    // Replaces the contents rather than adding to them, so a
                                    // repeated fetch does not show a spa twice.
                                    ownerSpaListingModel.clear();
                                    ownerSpaListingModel.addAll(response.body().data);
                                    ownerSpaListingAdapter.notifyDataSetChanged();
                                    Log.d("onResponse", "SESSION ON FRAG SPA LISTING ADD");
                                    linear_error_pre_spa_of.setVisibility(View.GONE);
                                }catch (NullPointerException e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                                }catch (IllegalStateException e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                                }catch (Exception e){
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                                }
                            }
                        }else{
                            try {
                                thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }
                        }
                    }else{
                        try {
                            // Set before the dialog is shown, so that OK on it takes the logout
                            // branch.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            Log.d("onResponse", "SESSION ON FRAG SPA LISTING");
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                        }


                    }
                }else{
                    try{
                        Log.d("onResponse", "isSUCCESS ON FRAG SPA LISTING");
                        thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }
                }
            }

            @Override
            public void onFailure(Call<OwnerSpaListingModel> call, Throwable t) {
                try {
                    thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                }catch (NullPointerException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                }catch (Exception e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                }
            }
        });
    }

    /**
     * Gets the chosen spa's countries and appends one count row per country to linear_new_pricing.
     * Only a fully successful reply builds rows; the other outcomes are logged.
     */
    public void getCountry(){


        OwnerTherapyApi ownerTherapyApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapyApi.class);

        Call<CountryModel> call = ownerTherapyApi.getSpaCountry(spaCode);

        call.enqueue(new Callback<CountryModel>() {
            @Override
            public void onResponse(Call<CountryModel> call, Response<CountryModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            try {
                                // stateModels is cleared here, but rows already in
                                // linear_new_pricing are not, so the row-to-country pairing by
                                // index holds only while this runs once per form.
                                stateModels.clear();

                                stateModels.addAll(response.body().data);

                                Log.d("onResponse", stateModels.toString());
                                // Row i is built from stateModels entry i, which is the index
                                // pairing calTherapyCount depends on.
                                for(int i=0; i<stateModels.size(); i++){
                                    addNewPricingViewWIthData(i);
                                }

                                Log.d("codesjdflksdjlfk2", stateCode);

                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }
                        }else{
                            Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                        }
                    }else{
                        Log.d("onResponse", "SESSION FALSE ON EDIT PROFILE");
                    }
                }else{
                    Log.d("onResponse", "NOT SUCCESS FALSE ON EDIT PROFILE");
                }
            }

            // A network failure builds no rows; with no rows, the count pass gives a sum of 0, so
            // only a total of 0 can pass the sum check.
            @Override
            public void onFailure(Call<CountryModel> call, Throwable t) {

            }
        });
    }


    /**
     * Shared by the name, price and total fields: the save bar is shown only while all three
     * trimmed values are non-empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Reads all three fields on every change, not only the edited one, so the bar matches the
        // whole form after each keystroke.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String s_name = edit_therapy_name.getText().toString().trim();
            String s_ship_price = edit_ship_price.getText().toString().trim();
            String s_ship_therapy = edit_ship_therapy.getText().toString().trim();
            if(!s_name.equals("") && !s_ship_price.equals("") && !s_ship_therapy.equals("")){
                // Checking the current visibility first keeps the show or hide animation from
                // replaying on every keystroke.
                if(linear_save_master.getVisibility() != View.VISIBLE){
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            }else{
                if(linear_save_master.getVisibility() != View.GONE){
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Sends the two parallel country lists, the total text, the derived duration, the price, the
     * name and the spa id. Every outcome stops the spinner; only failures re-enable the save
     * button, because success leads to the dialog that closes the form.
     */
    public void newMembership(){
        OwnerMembershipApi ownerMembershipApi = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerMembershipApi.class);

        // Uses the values the save path set just before validation, so calling it by another route
        // would resend whatever the last save left in these fields.
        Call<StatusSessionModel> call = ownerMembershipApi.newMembership(therapyCountryCount, countryCode, countTotalTherapy, totalDuration, totalPrice, shipName, spaCode);

        call.enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, final Response<StatusSessionModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_w().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            try{
                                // On success the dialog and the spinner reset wait 1000 ms on the
                                // main-thread handler, and profileAdd is set inside that delay, so
                                // tapping OK before it runs does not close the form.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        profileAdd = true;
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());
                                        thin_save_text.setVisibility(View.VISIBLE);
                                        linear_preload_save.setVisibility(View.GONE);
                                        therapy_animationDrawable.stop();

                                    }
                                }, 1000);
                                Log.d("UPDATEDMANAGER", "STATUS TRUE");
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }

                        }else{
                            // A false status shows the server's own message and lets the owner
                            // edit and save again.
                            try {
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "STATUS FALSE");

                                // Re-enables the button that the click handler and
                                // onValidationSucceeded disabled.
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                            }catch (NullPointerException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (IllegalStateException e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }catch (Exception e){
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                            }

                        }
                    }else{
                        try {
                            // Same session handling as getSpaList: the flag sends OK to the logout
                            // path.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "SESSION FALSE");

                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        }catch (NullPointerException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                        }catch (IllegalStateException e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                        }catch (Exception e){
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                        }
                    }

                }else{
                    try{
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                        Log.d("UPDATEDMANAGER", "NOT SUCCESS");

                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                try{
                    Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    Log.d("onResponse", "onFailure EDIT PROFILE");
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    therapy_animationDrawable.stop();

                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                }catch (NullPointerException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                }catch (IllegalStateException e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                }catch (Exception e){
                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                }
            }
        });
    }

    /**
     * Shows a loader layout and its image and starts the given frame animation; the caller
     * supplies all three views, so any loader set can use it.
     */
    public void progressStateVisible(LinearLayout linear_pre_loader, ImageView image_progress_loader, AnimationDrawable animationDrawable){
        linear_pre_loader.setVisibility(View.VISIBLE);
        image_progress_loader.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * Reverses progressStateVisible by hiding both views and stopping the animation.
     */
    public void progressStateVisibleGone(LinearLayout linear_pre_loader, ImageView image_progress_loader, AnimationDrawable animationDrawable){
        linear_pre_loader.setVisibility(View.GONE);
        image_progress_loader.setVisibility(View.GONE);
        animationDrawable.stop();
    }


    /**
     * Runs the validator when it exists and returns the flag that the listener callbacks last set.
     */
    protected boolean validate(){
        if(validator != null){
            validator.validate();
        }
        return validated;
    }


    /**
     * Reached only through validator.validate() in the save path, after the totals and list sizes
     * have been checked.
     */
    @Override
    public void onValidationSucceeded() {
        // The button stays disabled while the request is running; the failure branches of
        // newMembership turn it back on.
        linear_save_button.setEnabled(false);
        linear_save_button.setClickable(false);
        validated = true;

        // The request is started before the spinner is shown; both happen on the main thread, so
        // the response cannot arrive in between.
        newMembership();
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();

    }

    /**
     * Re-enables saving and writes each error under its field; errors for other views fall through
     * the switch without showing anything.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = false;
        // Saripaar reports one error per failing view; getCollatedErrorMessage joins all failed
        // rule messages for that view.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);

            // Display error messages
            switch (view.getId()) {
                // Error text is set here but never cleared on success, so an old message can stay
                // visible after the field is filled.
                case R.id.edit_therapy_name:
                    text_therapy_name.setText(message);
                    break;

                case R.id.edit_therapy_of:
                    text_therapy_of.setText(message);
                    break;
            }
        }

        Log.d("mYSaVECHECK000", spaCode);

    }



    /**
     * Wires the close button, the spa picker open and close, the save button and the dialog OK; it
     * has to run after onCreateView has assigned these views.
     */
    public void clickEvents(){
        // Removes this fragment by its tag, which has to match the tag used when it was added.
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }

                // A lookup by tag returns null when no fragment carries that tag, and remove(null)
                // would then fail in the transaction.
                Fragment fragment = getFragmentManager()
                        .findFragmentByTag("fragmentOwnerNEMembership");

                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment)
                        .commit();
            }
        });

        // Opens the spa picker overlay, hiding the keyboard first so it does not cover the list.
        edit_therapy_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }

                relative_spa_of.setVisibility(View.VISIBLE);
            }
        });

        // A tap on the overlay outside a row closes the picker; row taps are handled by the item
        // touch listener.
        relative_spa_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_spa_of.setVisibility(View.GONE);
            }
        });

        // Checks the form before handing off to the validator. The button is disabled at once and
        // re-enabled on each early exit, so a double tap cannot send two requests.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling first blocks a second tap while the checks below run.
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);

                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }

                if(edit_therapy_count != null){
                    edit_therapy_count.getText().toString().trim();
                }


                // Resets the totals so that a press after a failed one starts from zero instead of
                // adding to the old sum.
                countTotalTherapy = "";
                checkTotalTherapy = 0;
                totalTherapy = 0;


                shipName = edit_therapy_name.getText().toString().trim();
                totalPrice = edit_ship_price.getText().toString().trim();
                countTotalTherapy = edit_ship_therapy.getText().toString().trim();
                // A non-numeric or empty total quits silently with the button re-enabled; for
                // example "abc" makes Integer.valueOf throw NumberFormatException.
                try{
                    totalTherapy = Integer.valueOf(edit_ship_therapy.getText().toString().trim());
                }catch (NumberFormatException e){
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                    return;
                }



                // Both lists are cleared before calTherapyCount appends to them, which keeps their
                // sizes comparable to the row count.
                therapyCountryCount.clear();
                countryCode.clear();
                // Fills the two lists and checkTotalTherapy from the current rows.
                calTherapyCount();

                // Example: with rows of 2 and 1 the sum is 3, so a total of 3 goes on while 4
                // shows the message and re-enables the button.
                if(totalTherapy != checkTotalTherapy){
                    text_ship_therapy.setText("Total number of therapy can not be less or more then therapist therapies.");
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                }else{
                    // The condition uses OR, so it passes as soon as any one of the four values is
                    // non-empty; the @NotEmpty rules still check the name and spa fields
                    // afterwards.
                    if(
                            !spaCode.equals("") ||
                                    !shipName.equals("") ||
                                    !totalPrice.equals("") ||
                                    !countTotalTherapy.equals("")
                            ){
                        // calTherapyCount skips a row whose text fails to parse, so the lists end
                        // up shorter than the row count and the save is dropped here without a
                        // message. Example: rows "2" and "x" give one list entry for two rows.
                        if(therapypricingchildCount == therapyCountryCount.size() && therapypricingchildCount == countryCode.size()){
                            // int multiplication; the parsed total also has to equal the row sum,
                            // so it comes from the same input.
                            int check = totalTherapy*60;
                            totalDuration = String.valueOf(check);
                            // Validation reports back through onValidationSucceeded, which sends
                            // the request, or through onValidationFailed, which re-enables the
                            // button.
                            validator.validate();
                            linear_save_button.setEnabled(false);
                            linear_save_button.setClickable(false);
                        }else{
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        }
                    }else{
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    }
                }

            }
        });

        // Result dialog OK: without an ended session it notifies the host and removes this
        // fragment when a membership was added, then hides the dialog; with an ended session it
        // logs out when the stored login flag is set.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An error dialog shown after a failed save leaves both profile flags false, so OK
                // only hides it and the form stays open for another try.
                if(!sessionExpire){
                    // Only the profileAdd branch below can run in practice, since nothing in this
                    // class sets profileUpdated.
                    if(profileUpdated){

                        if(onMembershipListUpdateFromMembership != null){
                            onMembershipListUpdateFromMembership.membershipListupdate("update");
                        }


                        Fragment fragment = getFragmentManager()
                                .findFragmentByTag("fragmentOwnerNEMembership");

                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();
                    }else if(profileAdd){

                        // Passes "update" so the host fragment can refresh its list before this
                        // fragment is removed.
                        if(onMembershipListUpdateFromMembership != null){
                            onMembershipListUpdateFromMembership.membershipListupdate("update");
                        }

                        Fragment fragment = getFragmentManager()
                                .findFragmentByTag("fragmentOwnerNEMembership");

                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(fragment)
                                .commit();
                    }
                    // Hiding the dialog runs after the remove transaction was committed; commit is
                    // asynchronous, so the views are still attached at this point.
                    try{
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }
                }else if(sessionExpire){
                    try{

                        // Skips the logout call when the stored login flag is already false, and
                        // hides the dialog either way.
                        if(preferencesFile.getLogin()){
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }

                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }catch (NullPointerException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }catch (IllegalStateException e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }catch (Exception e){
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNEMembership");
                    }
                }
            }
        });
    }

    /**
     * Inflates one count row for the country at pos and appends it to linear_new_pricing. The row
     * fields always point at the newest row, and calTherapyCount later walks every row anyway.
     */
    private void addNewPricingViewWIthData(int pos){
        LayoutInflater vi;
        // Inflated without a parent, so the root's layout params from the XML are ignored and
        // addView gives default params.
        vi = (LayoutInflater)activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.add_more_staff_details, null);

        thin_country_name = (ThineTextView) inflatedLayout.findViewById(R.id.thin_country_name);
        edit_therapy_count = (EditText) inflatedLayout.findViewById(R.id.edit_therapy_count);
        text_count_error = (TextView) inflatedLayout.findViewById(R.id.text_count_error);
        // Label text is the country name followed by " THERAPIST".
        thin_country_name.setText(stateModels.get(pos).getW_countryname()+" THERAPIST");

        // Appending in the loop's order keeps row i matched to stateModels entry i.
        linear_new_pricing.addView(inflatedLayout);


        // Refreshes therapypricingchildCount after each row is added.
        listAllAddView();



    }

    /**
     * Records the number of rows now in linear_new_pricing.
     */
    private void listAllAddView(){
        therapypricingchildCount = linear_new_pricing.getChildCount();
        for(int i=0; i<therapypricingchildCount; i++){
            linear_new_pricing.getChildAt(i);
        }
    }

    /**
     * Walks each row, appends its count (an empty field counts as "0") and its country code to the
     * parallel lists, and adds each parsed value to checkTotalTherapy. It also sets an
     * editor-action listener on each row's field that runs the save checks.
     */
    private void calTherapyCount(){
        therapypricingchildCount = linear_new_pricing.getChildCount();
        // Starts at "0" and carries over from row to row; it is read only in the non-empty branch,
        // where the same row has just set it.
        String therapyCount = "0";
        for(int i=0; i<therapypricingchildCount; i++){
            View nextChildAt = linear_new_pricing.getChildAt(i);
            // Reassigns the shared field to the current row's EditText, so after the loop it
            // refers to the last row.
            edit_therapy_count = (EditText) nextChildAt.findViewById(R.id.edit_therapy_count);

            // A field holding only spaces passes this length check but gives an empty trimmed
            // string, and the empty-field branch below then handles it.
            if(edit_therapy_count.getText().toString().length() > 0){
                try{
                    therapyCount = edit_therapy_count.getText().toString().trim();
                }catch (Exception e){
                    Log.d("Excception", "COMES FROM OwnerNEMembership");
                }
            }



            // An empty or blank row adds "0" and its country code without touching the sum.
            // Example: rows "", "2" give counts ["0","2"] and a sum of 2.
            if(edit_therapy_count.getText().toString().trim().length() == 0){
                therapyCountryCount.add("0");
                countryCode.add(stateModels.get(i).getW_countrycode());

            }else{
                // A non-numeric value throws before either add, so this row goes into neither list
                // and the size check in the save path then fails.
                try{
                    int count = Integer.parseInt(therapyCount);
                    checkTotalTherapy += count;
                    therapyCountryCount.add(therapyCount);
                    countryCode.add(stateModels.get(i).getW_countrycode());
                }catch (NumberFormatException ex){
                }
            }




                // Setting the listener replaces any earlier one, so each count pass leaves exactly
                // one listener per row. Each listener runs the same checks as the save button when
                // the keyboard's Done or Enter action is used.
                edit_therapy_count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        if(activity != null){
                            closeKeyboard(activity.getCurrentFocus());
                        }

                        // Runs only when the save button is enabled, which stops a Done action
                        // from sending a second request while one is in progress.
                        if(((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ||  actionId == EditorInfo.IME_ACTION_DONE) && linear_save_button.isEnabled()){
                            String s_name = edit_therapy_name.getText().toString().trim();
                            String s_ship_price = edit_ship_price.getText().toString().trim();
                            String s_ship_therapy = edit_ship_therapy.getText().toString().trim();
                            if(!s_name.equals("") && !s_ship_price.equals("") && !s_ship_therapy.equals("")){
                                if(linear_save_master.getVisibility() != View.VISIBLE){
                                    linear_save_master.setVisibility(View.VISIBLE);
                                    linear_save_master.startAnimation(animShow);
                                }

                                if(edit_therapy_count != null){
                                    edit_therapy_count.getText().toString().trim();
                                }


                                // Same reset and re-read as the save button; unlike that handler,
                                // these steps never disable the button themselves, and
                                // onValidationSucceeded is what disables it.
                                countTotalTherapy = "";
                                checkTotalTherapy = 0;
                                totalTherapy = 0;


                                shipName = edit_therapy_name.getText().toString().trim();
                                totalPrice = edit_ship_price.getText().toString().trim();
                                countTotalTherapy = edit_ship_therapy.getText().toString().trim();
                                try{
                                    totalTherapy = Integer.valueOf(edit_ship_therapy.getText().toString().trim());
                                }catch (NumberFormatException e){
                                    // A non-numeric total ends here and returns false, so the
                                    // keyboard's default action still runs.
                                    return false;
                                }



                                therapyCountryCount.clear();
                                countryCode.clear();
                                calTherapyCount();

                                // Same rule as the button: the entered total has to equal the sum
                                // of the row counts, or the message is shown.
                                if(totalTherapy != checkTotalTherapy){
                                    text_ship_therapy.setText("Total number of therapy can not be less or more then therapist therapies.");
                                }else{
                                    if(
                                            !spaCode.equals("") ||
                                                    !shipName.equals("") ||
                                                    !totalPrice.equals("") ||
                                                    !countTotalTherapy.equals("")
                                            ){
                                        // Rows that failed to parse make the lists shorter than
                                        // the row count, so validation is skipped without a
                                        // message.
                                        if(therapypricingchildCount == therapyCountryCount.size() && therapypricingchildCount == countryCode.size()){
                                            int check = totalTherapy*60;
                                            totalDuration = String.valueOf(check);
                                            validator.validate();
                                        }
                                    }
                                }
                            }else{
                                if(linear_save_master.getVisibility() != View.GONE){
                                    linear_save_master.setVisibility(View.GONE);
                                    linear_save_master.startAnimation(animHide);
                                }
                            }

                        }

                        // Always returns false, so the keyboard's own handling of the action also
                        // runs after these checks.
                        return false;
                    }
                });



        }

    }

    /**
     * Finds the host fragment by the tag "fragmentOwnerMembership" when this fragment attaches and
     * keeps it as the update callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getFragmentManager here is the manager this fragment was added to, so the host fragment
        // has to sit in that same manager to be found.
        Fragment fragment = getFragmentManager()
                .findFragmentByTag("fragmentOwnerMembership");

        try{

            // A null lookup casts to a null listener without an exception; a fragment that does
            // not implement the interface throws ClassCastException, which is logged, and the
            // listener stays null.
            onMembershipListUpdateFromMembership = (onMembershipListUpdateFromMembership) fragment;

        }catch (ClassCastException e){
            Log.d("Exception", "FROM FragmentOwnerNEMenrship");
        }
    }

    /**
     * Hides the soft keyboard for the given view's window; callers pass getCurrentFocus(), which
     * can be null.
     */
    public void closeKeyboard(View view){
        try {
            InputMethodManager inputMan = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null view throws here; the catch logs it only while activity is set, so hiding the
            // keyboard never stops the caller.
            inputMan.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
            if(activity != null){
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE"+activity);
            }
        }
    }
}
