/*
 * Shows a form for creating a new therapy or editing an existing one: a therapy name, the spa it
 * belongs to, and any number of pricing rows, each with price, duration, country name and country
 * code. The arguments decide the mode: with none, it loads the spa list and starts with one empty
 * row; with therapy_id and spa_id, it fetches that therapy and builds one filled row per pricing
 * entry. Choosing a spa loads that spa's countries into a picker, which writes into whichever
 * row's country field was tapped last. Saving collects the complete rows into three parallel
 * lists, runs Saripaar validation, and on success sends either the create or the edit request. The
 * server reply opens a dialog whose OK button either notifies a sibling fragment and removes this
 * one, or logs out when the session has expired.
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
import android.view.ViewTreeObserver;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.CountryAdapter;
import com.teldavex.walloon.Adapter.OwnerSpaListingAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerSpaListingApi;
import com.teldavex.walloon.Interface.OwnerTherapyApi;
import com.teldavex.walloon.Model.CountryModel;
import com.teldavex.walloon.Model.OwnerSpaListingModel;
import com.teldavex.walloon.Model.OwnerTherapyPricingDetailsModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Saripaar validation listener, so validator.validate() ends in
 * onValidationSucceeded or onValidationFailed here. Those callbacks are what actually send the
 * save request.
 */
public class FragmentOwnerNETherapy extends Fragment implements Validator.ValidationListener{

    private ThineTextView thin_title_name;
    //---textView--start
    private TextView text_session_dialog_title;
    //---textView--end
    //--EditText_START
    @NotEmpty
    private EditText edit_therapy_name;
    @NotEmpty
    private EditText edit_therapy_of;
    /**
     * These are reassigned each time a pricing row is inflated, so they point at the views of the
     * most recently added row. Per-row logic looks views up from its own row instead of reading
     * these fields.
     */
    private EditText edit_price;
    /**
     * The _for_data variants are scratch references reused by getDataFromList as it walks every
     * row, kept apart from the fields that track the newest row.
     */
    private EditText edit_price_for_data;
    private EditText edit_duration;
    private EditText edit_duration_for_data;
    private EditText edit_country_code;
    private EditText edit_country_code_for_data;
    private EditText edit_country;
    private EditText edit_country_for_data;
    //--EditText_END
    //--LinearLayout_START
    private LinearLayout linear_close;
    private LinearLayout linear_save_button;
    private LinearLayout linear_new_pricing;
    private LinearLayout linear_add_pricing;
    private LinearLayout linear_save_master;
    private LinearLayout linear_preload_save;
    private LinearLayout linear_therapylist_preload;
    private LinearLayout linear_error_pre_spa_of;
    private LinearLayout linear_error_pre_state;
    private LinearLayout linear_session_ok;
    //--LinearLayout_END
    //--RelativeLayout_START
    private RelativeLayout relative_session_dialog;
    private RelativeLayout relative_spa_of;
    private RelativeLayout relative_state;
    //--RelativeLayout_END
    //--TextView_START
    private TextView text_therapy_of;
    private TextView text_therapy_name;
    private TextView text_therapy_pricing_error;
    private TextView text_therapy_pricing_error_for_data;
    //--TextView_END
    //--ThineTextView_START
    private ThineTextView thin_error_pre_spa_of;
    private ThineTextView thin_error_pre_state;
    private ThineTextView thin_session_dialog_message;
    private ThineTextView thin_save_text;
    //--ThineTextView_END
    //--ImageView_START
    private ImageView image_therapylist_progress;
    private ImageView image_progress_save;
    //--ImageView_END
    //--CountryAdapter_START
    private CountryAdapter stateAdapter;
    //--CountryAdapter_END
    //--CountryModel_START
    private ArrayList<CountryModel.Data> stateModels;
    //--CountryModel_END
    //--OwnerSpaListingAdapter_START
    private OwnerSpaListingAdapter ownerSpaListingAdapter;
    //--OwnerSpaListingAdapter_END
    //--OwnerSpaListingModel_START
    private ArrayList<OwnerSpaListingModel.Data> ownerSpaListingModel;
    //--OwnerSpaListingModel_END
    //--OwnerTherapyPricingDetailsModel_START
    private ArrayList<OwnerTherapyPricingDetailsModel.Data> ownerTherapyPricingDetailsModel;
    //--OwnerTherapyPricingDetailsModel_END
    //--Animation_START
    private Animation animShow, animHide;
    //--Animation_END
    //--AnimationDrawable_START
    private AnimationDrawable pre_animationDrawable;
    /**
     * Frame animation on the save button's spinner; it is started when a request is sent and
     * stopped in every response branch.
     */
    private AnimationDrawable therapy_animationDrawable;
    //--AnimationDrawable_END
    //--RecyclerView_START
    private RecyclerView recycler_spa_of;
    private RecyclerView recycler_state;
    //--RecyclerView_END
    //--LinearLayoutManager_START
    private LinearLayoutManager layoutManagerSpaOf;
    private LinearLayoutManager layoutManagerState;
    //--LinearLayoutManager_END
    //--Validator_START
    protected Validator validator;
    /**
     * Last result reported by the validation callbacks: true after onValidationSucceeded, false
     * after onValidationFailed.
     */
    protected boolean validated;
    //--Validator_END
    private PreferencesFile preferencesFile;
    private Activity activity;
    private FragmentManager fragmentManager;
    private Handler handler;

    /**
     * Callbacks to the sibling fragments found by tag in onAttach; either may stay null, so every
     * use checks for null first.
     */
    public onTherapyDetailsUpdateUi onTherapyDetailsUpdateUi;
    public onTherapysListUpdateFromNETHERAPY onTherapysListUpdateFromNETHERAPY;

    /**
     * Spa id passed in the arguments in edit mode; it is null in new mode.
     */
    private String spa_id;
    /**
     * Id of the chosen spa, or the empty string while none is chosen. The empty value blocks the
     * country picker, and it is the spa id sent with both save requests.
     */
    private String spaCode = "";
    private String stateCode = "";
    /**
     * Set when any response reports an expired session; it switches the dialog's OK button from
     * closing the screen to logging out.
     */
    private boolean sessionExpire = false;
    /**
     * Number of pricing rows as last counted by listAllAddView or getDataFromList. The remove
     * buttons read it to refuse removing a row when the count is 1.
     */
    private int therapypricingchildCount=0;

    //--STRING_START
    private ArrayList<String> therapy_price_List = new ArrayList<>();
    private ArrayList<String> therapy_duration_List = new ArrayList<>();
    private ArrayList<String> therapy_country_List = new ArrayList<>();
    private String therapy_name;
    //--STRING_END
    //--BOOLEAN_START
    private boolean profileUpdated=false;
    /**
     * True when arguments were supplied (edit mode). onValidationSucceeded uses it to choose
     * editTherapy over newTherapy.
     */
    private boolean setForEditORNew = false;
    /**
     * Set only inside the delayed success handler of newTherapy; the OK button then notifies the
     * list screen and closes this fragment.
     */
    private boolean profileAdd = false;
    private boolean checkPricingData = false;
    //--BOOLEAN_END

    private int indexOfPricingList = 0;
    /**
     * Therapy id from the arguments in edit mode; editTherapy sends it to identify the record to
     * update.
     */
    private String therapy_id;

    public FragmentOwnerNETherapy()
    {

    }


    /**
     * Wires every view, picks the mode from the arguments, and starts the first network load.
     * clickEvents runs last because its listeners use views that are only found earlier in this
     * method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_owner_ne_therapy, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        thin_title_name = (ThineTextView) view.findViewById(R.id.thin_title_name);

        //--NULL_CHECK_EDIT_PROFILE_START
        if(getArguments()!=null)
        {
            // Edit mode: the pricing-details list exists only in this mode, and getTherapyView
            // later fills it.
            thin_title_name.setText("EDIT THERAPY");
            therapy_id = getArguments().getString("therapy_id");
            spa_id = getArguments().getString("spa_id");
            ownerTherapyPricingDetailsModel = new ArrayList<>();
            setForEditORNew = true;
        }
        //--NULL_CHECK_EDIT_PROFILE_END
        ownerSpaListingModel = new ArrayList<>();
        // Both backing lists are created before the adapters below, so the adapters hold these
        // same instances, and clear/addAll plus notifyDataSetChanged refreshes them.
        stateModels = new ArrayList<>();
        handler = new Handler();
        //--LinearLayout_START
        linear_error_pre_spa_of = (LinearLayout) view.findViewById(R.id.linear_error_pre_spa_of);
        //--LinearLayout_END
        //--ThineTextView_START
        thin_error_pre_spa_of = (ThineTextView) view.findViewById(R.id.thin_error_pre_spa_of);
        //--ThineTextView_END
        //--LinearLayout_START
        linear_error_pre_state = (LinearLayout) view.findViewById(R.id.linear_error_pre_state);
        //--LinearLayout_END
        //--ThineTextView_START
        thin_error_pre_state = (ThineTextView) view.findViewById(R.id.thin_error_pre_state);
        //--ThineTextView_END
        validator = new Validator(this);
        // Saripaar reports results back to this fragment through the listener methods below.
        validator.setValidationListener(this);
        //--LINEAR_LAYOUT_CLOSE_START
        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        //--LINEAR_LAYOUT_CLOSE_END
        //--EDIT_TEXT_START
        edit_therapy_of = (EditText) view.findViewById(R.id.edit_therapy_of);
        edit_therapy_name = (EditText) view.findViewById(R.id.edit_therapy_name);
        // textWatcher is a field initialised at construction, so it already exists here. It shows
        // or hides the save bar as the name goes blank or non-blank.
        edit_therapy_name.addTextChangedListener(textWatcher);
        //--EDIT_TEXT_END
        //--TEXT_VIEW_START
        text_therapy_of = (TextView) view.findViewById(R.id.text_therapy_of);
        text_therapy_name = (TextView) view.findViewById(R.id.text_therapy_name);
        //--TEXT_VIEW_END
        //--LINEAR_LAYOUT_START
        linear_new_pricing = (LinearLayout) view.findViewById(R.id.linear_new_pricing);
        linear_add_pricing = (LinearLayout) view.findViewById(R.id.linear_add_pricing);
        //--LINEAR_LAYOUT_END
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry off the activity's fragment back stack, including the bottom one, each
        // time this view is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        linear_save_master = view.findViewById(R.id.linear_save_master);
        linear_save_button = view.findViewById(R.id.linear_save_button);
        //--ThineTextView_START
        thin_save_text = (ThineTextView) view.findViewById(R.id.thin_save_text);
        //--ThineTextView_END
        linear_preload_save = view.findViewById(R.id.linear_preload_save);
        //--ImageView_START
        image_progress_save = (ImageView) view.findViewById(R.id.image_progress_save);
        // The spinner drawable is set as the image's background, so getBackground returns the
        // AnimationDrawable kept for start and stop.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();
        //--ImageView_END
        //--RelativeLayout_START
        relative_spa_of = (RelativeLayout) view.findViewById(R.id.relative_spa_of);
        //--RelativeLayout_END
        //--RecyclerView_START
        recycler_spa_of = (RecyclerView) view.findViewById(R.id.recycler_spa_of);
        //--RecyclerView_END
        //--OwnerSpaListingAdapter_START
        ownerSpaListingAdapter = new OwnerSpaListingAdapter(activity,ownerSpaListingModel);
        //--OwnerSpaListingAdapter_END
        //--LinearLayoutManager_START
        layoutManagerSpaOf = new LinearLayoutManager(activity);
        //--LinearLayoutManager_END
        recycler_spa_of.setLayoutManager(layoutManagerSpaOf);
        recycler_spa_of.setItemAnimator(new DefaultItemAnimator());
        recycler_spa_of.setAdapter(ownerSpaListingAdapter);
        // Tapping a spa fills the spa field, stores its id in spaCode and closes the overlay. A
        // non-empty id also triggers the country fetch for that spa and locks the field so the spa
        // can't be changed afterwards.
        recycler_spa_of.addOnItemTouchListener(new RecyclerTouchListener(activity,recycler_spa_of, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_therapy_of.setText(ownerSpaListingModel.get(position).getSpa_name());
                spaCode = ownerSpaListingModel.get(position).getSpa_id();
                relative_spa_of.setVisibility(View.GONE);
                if(!spaCode.equals(""))
                {
                    getCountry();
                    edit_therapy_of.setClickable(false);
                    edit_therapy_of.setFocusable(false);
                }
            }
            public void onLongClick(View view, int position) {

            }

        }));
        // Runs on every layout pass; once the spa list has at least one row on screen, the
        // error/placeholder banner is hidden.
        recycler_spa_of.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recycler_spa_of.getChildCount()>0)
                {
                    linear_error_pre_spa_of.setVisibility(View.GONE);
                }
            }
        });
        //--RelativeLayout_START
        relative_state = (RelativeLayout) view.findViewById(R.id.relative_state);
        //--RelativeLayout_END
        //--RecyclerView_START
        recycler_state = (RecyclerView) view.findViewById(R.id.recycler_state);
        //--RecyclerView_END
        //--CountryAdapter_START
        stateAdapter = new CountryAdapter(activity,stateModels);
        //--CountryAdapter_END
        //--LinearLayoutManager_START
        layoutManagerState = new LinearLayoutManager(activity);
        //--LinearLayoutManager_END
        recycler_state.setLayoutManager(layoutManagerState);
        recycler_state.setItemAnimator(new DefaultItemAnimator());
        recycler_state.setAdapter(stateAdapter);
        // Country picker: the chosen country's name and code go into the row at
        // indexOfPricingList, which the last tapped country field set. The row is looked up by
        // child index at tap time rather than captured.
        recycler_state.addOnItemTouchListener(new RecyclerTouchListener(activity,recycler_state, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                View item = linear_new_pricing.getChildAt(indexOfPricingList);
                EditText edit_country = (EditText) item.findViewById(R.id.edit_country);
                EditText edit_country_code = (EditText) item.findViewById(R.id.edit_country_code);
                edit_country.setText(stateModels.get(position).getW_countryname());
                edit_country_code.setText(stateModels.get(position).getW_countrycode());
                stateCode = stateModels.get(position).getW_countrycode();
                relative_state.setVisibility(View.GONE);
            }
            public void onLongClick(View view, int position) {

            }

        }));

        // Same as the spa list: the country banner is hidden once the country list has drawn at
        // least one row.
        recycler_state.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(recycler_state.getChildCount()>0)
                {
                    linear_error_pre_state.setVisibility(View.GONE);
                }
            }
        });
        //--SESSION_DIALOG_START
        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        //--TextView_START
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        //--TextView_END
        //--ThineTextView_START
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        //--ThineTextView_END
        linear_session_ok = (LinearLayout)view.findViewById(R.id.linear_session_ok);
        //--SESSION_DIALOG_END
        linear_therapylist_preload = (LinearLayout) view.findViewById(R.id.linear_therapylist_preload);
        image_therapylist_progress = (ImageView) view.findViewById(R.id.image_therapylist_progress);
        image_therapylist_progress.setBackgroundResource(R.drawable.prograss_color_animation);
        pre_animationDrawable = (AnimationDrawable) image_therapylist_progress.getBackground();
        // Show/hide animations used on the save bar, both here and in the name watcher.
        animShow = AnimationUtils.loadAnimation( activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation( activity, R.anim.animation_hide);
        // New mode only: loads the spa choices and adds the first empty pricing row, so the form
        // never starts with zero rows.
        if(getArguments()==null) {
            getSpaList();
            addNewPricingView();
        }

        // Edit mode shows the full-screen loader until getTherapyView answers; new mode has
        // nothing to wait for and hides it at once.
        if(getArguments()!=null)
        {
            progressStateVisible(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
            getTherapyView();
        }
        else
        {
            progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
        }

        clickEvents();

        return view;
    }

    /**
     * Meant to be called by the host on back press. It closes an open spa or country overlay and
     * returns true, or returns false when neither overlay is visible. The null checks cover a call
     * made before onCreateView has run.
     */
    public boolean backPressed()
    {
        if(activity!=null)
            closeKeyboard(activity.getCurrentFocus());
        if(relative_spa_of != null && relative_spa_of.getVisibility()== View.VISIBLE)
        {
            relative_spa_of.setVisibility(View.GONE);
            return true;
        }
        else if(relative_state != null && relative_state.getVisibility()== View.VISIBLE)
        {
            relative_state.setVisibility(View.GONE);
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Installs all button and overlay listeners; it needs every view reference from onCreateView
     * to be set already.
     */
    public void clickEvents()
    {
        //--CLOSE_FRAGMENT_ON_CLOSE_BUTTON_CLICK_START
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // Finds this fragment by the tag "fragmentOwnerNETherapy", so it must have been
                // added under that tag for the remove transaction to find it.
                Fragment currentFragment = getFragmentManager().findFragmentByTag("fragmentOwnerNETherapy");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(currentFragment).commit();

            }

        });
        //--CLOSE_FRAGMENT_ON_CLOSE_BUTTON_CLICK_END
        linear_new_pricing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Each tap appends one more empty pricing row at the bottom of linear_new_pricing.
        linear_add_pricing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity!=null)
                    closeKeyboard(activity.getCurrentFocus());
                addNewPricingView();
            }
        });
        // The spa field opens the overlay list instead of taking typed input. After a spa is
        // chosen, the field is made non-clickable and non-focusable.
        edit_therapy_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity!=null)
                    closeKeyboard(activity.getCurrentFocus());
                relative_spa_of.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the dimmed overlay background dismisses the picker without changing the
        // selection.
        relative_spa_of.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_spa_of.setVisibility(View.GONE);
            }
        });
        relative_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_state.setVisibility(View.GONE);
            }
        });
        //--LINEAR_SAVE_BUTTON_CLICK_START
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once to block double submits; every path that ends
                // without sending a request re-enables it.
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);
                if(activity!=null)
                    closeKeyboard(activity.getCurrentFocus());
                //--VALIDATE_ALL_INPUTS_TYPE_START
                therapy_price_List.clear();
                therapy_duration_List.clear();
                therapy_country_List.clear();
                // The lists are cleared first, so each save attempt starts from an empty set of
                // rows rather than appending to the last one.
                therapy_name = edit_therapy_name.getText().toString().trim();
                // Reads every pricing row and, only when all rows are complete, starts Saripaar
                // validation, which in turn sends the request.
                getDataFromList();
                // Debug logging of the collected rows; the three lists always have equal size
                // because getDataFromList adds to all of them together.
                for(int i=0;i<therapy_country_List.size();i++)
                {
                    Log.d("ArrayListData",therapy_price_List.get(i).toString());
                    Log.d("ArrayListData",therapy_duration_List.get(i).toString());
                    Log.d("ArrayListData",therapy_country_List.get(i).toString());
                }
                //--VALIDATE_ALL_INPUTS_TYPE_END
            }

        });
        //--LINEAR_SAVE_BUTTON_CLICK_END
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a live session the OK button acts on whichever save flag succeeded; with
                // neither flag set (an error dialog) it only hides the dialog.
                if(!sessionExpire)
                {
                    // After a successful edit, tells the details screen to refresh and removes
                    // this fragment.
                    if(profileUpdated)
                    {
                        if(onTherapyDetailsUpdateUi!=null)
                        onTherapyDetailsUpdateUi.DetailsTherapyUpdateUi("update");
                        Fragment currentFragment = getFragmentManager().findFragmentByTag("fragmentOwnerNETherapy");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(currentFragment).commit();
                    }
                    else if(profileAdd)
                    {
                        if(onTherapysListUpdateFromNETHERAPY!=null)
                        onTherapysListUpdateFromNETHERAPY.therapyListupdate("update");
                        Fragment currentFragment = getFragmentManager().findFragmentByTag("fragmentOwnerNETherapy");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).remove(currentFragment).commit();
                    }
                    //--LINEAR_SESSION_DIALOG_GONE_START
                    try {
                        // Hides the dialog in every live-session case; any exception is logged and
                        // ignored.
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }
                    catch (NullPointerException|IllegalStateException e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                    }
                    catch (Exception e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                    }
                    //--LINEAR_SESSION_DIALOG_GONE_END
                }
                else if(sessionExpire)
                {
                    // Expired session: logs out through the service, but only when the preferences
                    // still record a login, then hides the dialog.
                    try
                    {
                        if(preferencesFile.getLogin())
                        {
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    }
                    catch (NullPointerException|IllegalStateException e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                    }
                    catch (Exception e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                    }

                }

            }

        });
    }


    /**
     * Fetches the owner's spas into the spa picker. Only a successful response with session
     * "true", status "true" and a non-empty data list fills the list; all other outcomes put a
     * retry message in the spa banner.
     */
    public void getSpaList()
    {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerSpaListingApi.class).getSpaListing().enqueue(new Callback<OwnerSpaListingModel>() {
            @Override
            public void onResponse(Call<OwnerSpaListingModel> call, Response<OwnerSpaListingModel> response) {
                // Retrofit on Android delivers these callbacks on the main thread, so the view
                // updates below need no thread hop.
                if(response.isSuccessful()){
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            // An empty spa list is reported with the same message as a server
                            // error rather than left blank.
                            if(!response.body().data.isEmpty())
                            {
                                try
                                {
                                    // Clears and refills the list the adapter holds, then notifies
                                    // it, so the adapter's reference stays valid.
                                    ownerSpaListingModel.clear();
                                    ownerSpaListingModel.addAll(response.body().data);
                                    ownerSpaListingAdapter.notifyDataSetChanged();
                                    Log.d("onResponse","SESSION ON FRAG SPA LISTING ADD");
                                    linear_error_pre_spa_of.setVisibility(View.GONE);
                                }
                                catch (NullPointerException|IllegalStateException e)
                                {
                                    Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                                }
                                catch (Exception e)
                                {
                                    Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                                }

                            }
                            else
                            {
                                try
                                {
                                    thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                                }
                                catch (NullPointerException|IllegalStateException e)
                                {
                                    Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                                }
                                catch (Exception e)
                                {
                                    Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                                }

                            }
                        }
                        else
                        {
                            try
                            {
                                thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                            }
                            catch (NullPointerException|IllegalStateException e)
                            {
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                            }
                            catch (Exception e)
                            {
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                            }
                        }
                    }
                    else {
                        try
                        {
                            // Session "false" marks the screen as expired, so the dialog's OK
                            // button will log out.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire",
                                    thin_session_dialog_message, "Current Session Expire, Log out.");
                            Log.d("onResponse","SESSION ON FRAG SPA LISTING");
                        }
                        catch (NullPointerException|IllegalStateException e)
                        {
                            Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                        }
                        catch (Exception e)
                        {
                            Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                        }

                    }

                }
                else{
                    try
                    {
                        Log.d("onResponse","isSUCCESS ON FRAG SPA LISTING");
                        thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                    }
                    catch (NullPointerException|IllegalStateException e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                    }
                    catch (Exception e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                    }

                }

            }
            @Override
            public void onFailure(Call<OwnerSpaListingModel> call, Throwable t) {
                try
                {
                    thin_error_pre_spa_of.setText("Something went wrong, try again later.");
                }
                catch (NullPointerException|IllegalStateException e)
                {
                    Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                }
                catch (Exception e)
                {
                    Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                }

            }
        });

    }

    /**
     * Loads the countries of the spa in spaCode into the country picker. It is called when a spa
     * is picked, and from a row's country field when the list is still empty.
     */
    public void getCountry()
    {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapyApi.class).getSpaCountry(spaCode).enqueue(new Callback<CountryModel>() {
            @Override
            public void onResponse(Call<CountryModel> call, Response<CountryModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            try
                            {
                                // The whole list is replaced, so switching spas never mixes
                                // countries from two spas.
                                stateModels.clear();
                                stateModels.addAll(response.body().data);
                                stateAdapter.notifyDataSetChanged();
                                Log.d("onResponse",stateModels.toString());
                                Log.d("codesjdflksdjlfk2",stateCode);
                                linear_error_pre_state.setVisibility(View.GONE);
                            }
                            catch (NullPointerException|IllegalStateException e)
                            {
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                            }
                            catch (Exception e)
                            {
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                            }

                        }
                        else
                        {
                            try
                            {
                                thin_error_pre_state.setText("Something went wrong, try again later.");
                                Log.d("onResponse","STATUS FALSE ON EDIT PROFILE");
                            }
                            catch (NullPointerException|IllegalStateException e)
                            {
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                            }
                            catch (Exception e)
                            {
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                            }
                        }
                    }
                    else {
                        try
                        {
                            Log.d("onResponse","SESSION FALSE ON EDIT PROFILE");
                        }
                        catch (NullPointerException|IllegalStateException e)
                        {
                            Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                        }
                        catch (Exception e)
                        {
                            Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                        }

                    }

                }
                else{
                    try
                    {
                        thin_error_pre_state.setText("Something went wrong, try again later.");
                        Log.d("onResponse","NOT SUCCESS FALSE ON EDIT PROFILE");
                    }
                    catch (NullPointerException|IllegalStateException e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                    }
                    catch (Exception e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                    }

                }

            }
            @Override
            public void onFailure(Call<CountryModel> call, Throwable t) {

            }
        });

    }

    /**
     * Edit mode only: loads one therapy with its spa name, therapy name and pricing entries, fills
     * the form, then hides the loader and shows the save bar.
     */
    public void getTherapyView()
    {
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapyApi.class).getTherapyView(spa_id,therapy_id).enqueue(new Callback<OwnerTherapyPricingDetailsModel>() {
            @Override
            public void onResponse(Call<OwnerTherapyPricingDetailsModel> call, Response<OwnerTherapyPricingDetailsModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            // The spa block is skipped when the server returns the literal text
                            // "null" as the spa name.
                            if(!response.body().getW_spa_name().equals("null"))
                            {
                                try
                                {
                                    edit_therapy_of.setText(response.body().getW_spa_name());
                                    // The spa list is still loaded, although the spa field is
                                    // disabled here; spaCode is taken from the arguments so saves
                                    // and country lookups use that spa.
                                    getSpaList();
                                    spaCode = spa_id;
                                    edit_therapy_of.setFocusable(false);
                                    edit_therapy_of.setClickable(false);
                                    edit_therapy_of.setEnabled(false);
                                }
                                catch (NullPointerException|IllegalStateException e)
                                {
                                    Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                                }
                                catch (Exception e)
                                {
                                    Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                                }
                            }

                            try
                            {
                                // A therapy name, when present, is locked as well; the edit
                                // request sends therapy_id and never sends the name.
                                if(!response.body().getW_therapy_name().equals("null"))
                                {
                                    edit_therapy_name.setText(response.body().getW_therapy_name());
                                    edit_therapy_name.setClickable(false);
                                    edit_therapy_name.setFocusable(false);
                                }

                                // One pricing row is built per entry, in server order. With three
                                // entries, rows 0, 1 and 2 are inflated, and
                                // therapypricingchildCount ends at 3.
                                ownerTherapyPricingDetailsModel.clear();
                                ownerTherapyPricingDetailsModel.addAll(response.body().data);
                                for(int i=0;i<ownerTherapyPricingDetailsModel.size();i++)
                                {
                                    addNewPricingViewWIthData(i);
                                }
                                progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
                                // The save bar is shown here directly, because the name was set in
                                // code and the save bar must be visible in edit mode.
                                linear_save_master.setVisibility(View.VISIBLE);
                                linear_save_master.startAnimation(animShow);
                            }

                            catch (NullPointerException|IllegalStateException e)
                            {
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                            }
                            catch (Exception e)
                            {
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                            }
                        }
                        else
                        {
                            try
                            {
                                progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
                                // Status "false": the loader is removed and the server's own
                                // message is shown in the dialog.
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                            }
                            catch (NullPointerException|IllegalStateException e)
                            {
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                            }
                            catch (Exception e)
                            {
                                Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                            }
                        }
                    }
                    else {
                        try
                        {
                            // An expired session is flagged first, so the OK button on this dialog
                            // logs out.
                            sessionExpire = true;
                            progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                        }
                        catch (NullPointerException|IllegalStateException e)
                        {
                            Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                        }
                        catch (Exception e)
                        {
                            Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                        }

                    }

                }
                else{
                    try
                    {
                        progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    }
                    catch (NullPointerException|IllegalStateException e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");
                    }
                    catch (Exception e)
                    {
                        Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                    }
                }

            }
            @Override
            public void onFailure(Call<OwnerTherapyPricingDetailsModel> call, Throwable t) {
                try
                {
                    progressStateVisibleGone(linear_therapylist_preload,image_therapylist_progress,pre_animationDrawable);
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                }
                catch (NullPointerException|IllegalStateException e)
                {
                    Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                }
                catch (Exception e)
                {
                    Log.d("EXCEPTION","COMES FROM FragmentOwnerNETherapy");

                }

            }
        });

    }

    /**
     * Sends the collected rows with spaCode and the trimmed therapy name as a new therapy. It runs
     * only from onValidationSucceeded, after getDataFromList has filled the three lists.
     */
    public void newTherapy()
    {


            // The three lists are passed as they are, so they must not change until the request is
            // built.
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapyApi.class).setTherapy(spaCode, therapy_price_List, therapy_duration_List, therapy_country_List, therapy_name).enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // Success waits 1000 ms on the main-thread handler before
                                    // showing the dialog, which keeps the spinner visible for at
                                    // least that long.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // profileAdd is set only after the delay, so the OK
                                            // button closes the screen only once this success
                                            // dialog is up. The save button stays disabled on
                                            // success.
                                            profileAdd = true;
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());
                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();

                                        }
                                    }, 1000);
                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                } catch (NullPointerException | IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                                }

                            } else {
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                    // On each failure path, the spinner is replaced by the save
                                    // label again and the button is re-enabled for another try.
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);
                                } catch (NullPointerException | IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                                }
                            }
                        } else {
                            try {
                                // Marks the session expired so the dialog's OK button logs out
                                // instead of just closing.
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                            } catch (NullPointerException | IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                            }

                        }

                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        } catch (NullPointerException | IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                        }
                    }

                }

                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                    try {
                        // String.valueOf keeps the log call from failing when the throwable has no
                        // message.
                        Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        Log.d("onResponse", "onFailure EDIT PROFILE");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);

                    } catch (NullPointerException | IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                    }
                }
            });

    }

    /**
     * Same flow as newTherapy, but it sends therapy_id in place of the therapy name and sets
     * profileUpdated on success, which leads the OK button to notify the details screen.
     */
    public void editTherapy()
    {
            // spaCode here is the spa_id copied from the arguments in getTherapyView.
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerTherapyApi.class).editTherapy(spaCode, therapy_price_List, therapy_duration_List, therapy_country_List, therapy_id).enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_w().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Set inside the delayed runnable, for the same reason
                                            // as profileAdd in newTherapy.
                                            profileUpdated = true;
                                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());
                                            thin_save_text.setVisibility(View.VISIBLE);
                                            linear_preload_save.setVisibility(View.GONE);
                                            therapy_animationDrawable.stop();

                                        }
                                    }, 1000);
                                    Log.d("UPDATEDMANAGER", "STATUS TRUE");
                                } catch (NullPointerException | IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                                }

                            } else {
                                try {
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                    linear_save_button.setEnabled(true);
                                    linear_save_button.setClickable(true);
                                } catch (NullPointerException | IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                                }
                            }
                        } else {
                            try {
                                sessionExpire = true;
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                                Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                linear_save_button.setEnabled(true);
                                linear_save_button.setClickable(true);
                            } catch (NullPointerException | IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                            }

                        }

                    } else {
                        try {
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        } catch (NullPointerException | IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                        }
                    }

                }

                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                    try {
                        Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        Log.d("onResponse", "onFailure EDIT PROFILE");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);

                    } catch (NullPointerException | IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentOwnerNETherapy");

                    }
                }
            });

    }


    /**
     * Shows a loader container and its image and starts the frame animation; the caller supplies
     * all three, so one helper serves any loader.
     */
    public void progressStateVisible(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animationDrawable)
    {
        linearLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * Inverse of progressStateVisible: hides both views and stops the animation.
     */
    public void progressStateVisibleGone(LinearLayout linearLayout, ImageView imageView, AnimationDrawable animationDrawable)
    {
        linearLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        animationDrawable.stop();
    }
    /**
     * Returns the validated flag as the listener callbacks last set it; when validator is null it
     * returns the previous value unchanged.
     */
    protected boolean validate() {
        if (validator != null) {
            validator.validate();
        }
        return validated;
    }

    @Override
    public void onValidationSucceeded() {
        // The button stays disabled while the request is in flight; the response handlers
        // re-enable it on failure.
        linear_save_button.setEnabled(false);
        linear_save_button.setClickable(false);
        validated = true;
        // Mode chosen in onCreateView from the presence of arguments.
        if(setForEditORNew)
        {
            //call for edit therapy save starts
            editTherapy();
        }
        else {
            //call for new therapy save starts
            newTherapy();
        }
        // The save label is swapped for the spinner after the request is enqueued; the response
        // callbacks reverse this.
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Validation failure re-enables saving, since nothing was sent.
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = false;
        for (ValidationError error : errors)
        {
            // Each error is routed by its view id to the matching label under that field; errors
            // on any other view are not shown.
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);
            // Display error messages
            switch (view.getId()) {
                case R.id.edit_therapy_name:
                    text_therapy_name.setText(message);
                    break;
                case R.id.edit_therapy_of:
                    text_therapy_of.setText(message);
                    break;
            }
        }
        Log.d("mYSaVECHECK000",spaCode);
    }

    /**
     * Appends one pricing row filled from ownerTherapyPricingDetailsModel at the given index, with
     * the same remove and country-picker behaviour as addNewPricingView. The text set here comes
     * straight from the model.
     */
    private void addNewPricingViewWIthData(int postion)
    {
        LayoutInflater layoutInflater
                = (LayoutInflater)activity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each row is inflated detached and then appended to linear_new_pricing, so the order of
        // children is the order rows were added.
        View pricingView = layoutInflater.inflate(R.layout.add_more_therapy_pricing, null);
        edit_price = (EditText) pricingView.findViewById(R.id.edit_price);
        edit_duration = (EditText) pricingView.findViewById(R.id.edit_duration);
        edit_country = (EditText) pricingView.findViewById(R.id.edit_country);
        edit_country_code = (EditText) pricingView.findViewById(R.id.edit_country_code);
        // Values are shown as the server sent them; the country code field is what getDataFromList
        // later collects.
        edit_price.setText(ownerTherapyPricingDetailsModel.get(postion).getW_therapy_rate());
        edit_duration.setText(ownerTherapyPricingDetailsModel.get(postion).getW_therapy_duration());
        edit_country.setText(ownerTherapyPricingDetailsModel.get(postion).getW_therapy_country());
        edit_country_code.setText(ownerTherapyPricingDetailsModel.get(postion).getW_countrycode());
        LinearLayout linear_remove_pricing = (LinearLayout) pricingView.findViewById(R.id.linear_remove_pricing);
        linear_new_pricing.addView(pricingView);

        // The remove listener captures this row's own view and removes it from its parent, then
        // recounts the rows.
        linear_remove_pricing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // the last remaining pricing row is kept
                if(therapypricingchildCount!=1)
                {
                    ((LinearLayout)pricingView.getParent()).removeView(pricingView);
                }
                listAllAddView();
            }
        });


        edit_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(activity!=null)
                    closeKeyboard(activity.getCurrentFocus());
                // The row's index is taken at tap time, because removing an earlier row shifts
                // every later index. With rows 0 to 2, after removing row 0, the former row 2
                // reports index 1.
                indexOfPricingList = ((LinearLayout)pricingView.getParent()).indexOfChild(pricingView);
                Log.d("indecccc",String.valueOf(indexOfPricingList));
                if(!spaCode.equals(""))
                {
                    // Countries are fetched only if none are cached yet, then the picker opens; a
                    // fetch already made for the chosen spa is reused.
                    if(stateModels.isEmpty())
                    getCountry();
                    relative_state.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Without a chosen spa there is no country list to show, so the user is told
                    // to pick a spa first.
                    Toast.makeText(activity,"Provide Spa Name First.",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Recounts rows so the remove guard sees the new total.
        listAllAddView();
    }
    /**
     * Appends one empty pricing row and wires its remove button and country field. It is used for
     * the first row in new mode and by the add button.
     */
    private void addNewPricingView()
    {
        LayoutInflater layoutInflater
                = (LayoutInflater)activity.getBaseContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pricingView = layoutInflater.inflate(R.layout.add_more_therapy_pricing, null);
        edit_price = (EditText) pricingView.findViewById(R.id.edit_price);
        edit_duration = (EditText) pricingView.findViewById(R.id.edit_duration);
        edit_country = (EditText) pricingView.findViewById(R.id.edit_country);
        edit_country_code = (EditText) pricingView.findViewById(R.id.edit_country_code);
        // Only rows built here set text_therapy_pricing_error from the layout lookup;
        // getDataFromList looks up each row's error label itself.
        text_therapy_pricing_error = (TextView) pricingView.findViewById(R.id.text_therapy_pricing_error);
        LinearLayout linear_remove_pricing = (LinearLayout) pricingView.findViewById(R.id.linear_remove_pricing);
        linear_new_pricing.addView(pricingView);

        // When this is the only row left (count 1), the view is not removed, but the count is
        // still refreshed.
        linear_remove_pricing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // the last remaining pricing row is kept
                if(therapypricingchildCount!=1)
                {
                    ((LinearLayout)pricingView.getParent()).removeView(pricingView);
                }
                listAllAddView();
            }
        });


        edit_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(activity!=null)
                    closeKeyboard(activity.getCurrentFocus());
                // Computed on click, not on creation, for the same index-shift reason as in
                // addNewPricingViewWIthData.
                indexOfPricingList = ((LinearLayout)pricingView.getParent()).indexOfChild(pricingView);
                Log.d("indecccc",String.valueOf(indexOfPricingList));
                if(!spaCode.equals(""))
                {
                    if(stateModels.isEmpty())
                        getCountry();
                    relative_state.setVisibility(View.VISIBLE);
                }
                else
                {
                    Toast.makeText(activity,"Provide Spa Name First.",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Updates the count after adding, so the first row gives a count of 1, which blocks its
        // own removal.
        listAllAddView();
    }

    /**
     * Refreshes therapypricingchildCount from the current children of linear_new_pricing.
     */
    private void listAllAddView()
    {
        therapypricingchildCount = linear_new_pricing.getChildCount();
        for (int i = 0; i < therapypricingchildCount; i++)
        {
            View element = (View) linear_new_pricing.getChildAt(i);
            LinearLayout linear_remove_pricing = (LinearLayout) element.findViewById(R.id.linear_remove_pricing);
        }
    }

    /**
     * Walks every pricing row in order. A row with any blank field gets an error message and is
     * skipped; a complete row adds its price, duration and country code to the three lists.
     * Validation starts only when the lists reach the row count.
     */
    private void getDataFromList()
    {
        // The count is refreshed here too, so rows added or removed since the last listAllAddView
        // are included.
        therapypricingchildCount = linear_new_pricing.getChildCount();
        for (int i = 0; i < therapypricingchildCount; i++)
        {
            View pricingView = (View) linear_new_pricing.getChildAt(i);
            LinearLayout linear_remove_pricing = (LinearLayout) pricingView.findViewById(R.id.linear_remove_pricing);
            edit_price_for_data = (EditText) pricingView.findViewById(R.id.edit_price);
            edit_duration_for_data = (EditText) pricingView.findViewById(R.id.edit_duration);
            edit_country_for_data = (EditText) pricingView.findViewById(R.id.edit_country);
            edit_country_code_for_data = (EditText) pricingView.findViewById(R.id.edit_country_code);
            text_therapy_pricing_error_for_data = (TextView) pricingView.findViewById(R.id.text_therapy_pricing_error);
            String priceText = edit_price_for_data.getText().toString().trim();
            String durationText = edit_duration_for_data.getText().toString().trim();
            String editCountryText = edit_country_for_data.getText().toString().trim();
            String countryCodeText = edit_country_code_for_data.getText().toString().trim();
            // A row is complete only when all four trimmed texts are non-empty; the country name
            // must be present even though only the code is sent.
            if(priceText.equals("") || durationText.equals("") || editCountryText.equals("") || countryCodeText.equals(""))
            {
                linear_save_button.setEnabled(true);
                linear_save_button.setClickable(true);
                text_therapy_pricing_error_for_data.setText("Provide correct data to continue.");
            }
            else
            {
                text_therapy_pricing_error_for_data.setText("");
                // All three lists grow together for a complete row, so the same index in each list
                // refers to the same row.
                therapy_price_List.add(edit_price_for_data.getText().toString().trim());
                therapy_duration_List.add(edit_duration_for_data.getText().toString().trim());
                therapy_country_List.add(edit_country_code_for_data.getText().toString().trim());
            }

            // Checked after every row, but the sizes can only equal the row count on the last row,
            // and only when no row was skipped. With 3 rows all complete, validation runs once at
            // i = 2; with row 1 blank, the lists stop at 2 and the button is re-enabled.
            if(therapypricingchildCount == therapy_price_List.size() && therapypricingchildCount == therapy_duration_List.size() && therapypricingchildCount == therapy_country_List.size())
            {
                checkPricingData = true;
                validator.validate();
                Log.d("ArrayListData","true");
            }
            else
            {
                linear_save_button.setEnabled(true);
                linear_save_button.setClickable(true);
                checkPricingData = false;
                Log.d("ArrayListData","false");
            }

        }
    }


    /**
     * Implemented by the fragment tagged "fragmentOwnerTherapy"; after a successful create, it
     * receives "update" when the user confirms the dialog.
     */
    public  interface onTherapysListUpdateFromNETHERAPY{
        public void therapyListupdate(String message);
    }

    /**
     * Implemented by the fragment tagged "fragmentTherapyDetails"; after a successful edit, it
     * receives "update" when the user confirms the dialog.
     */
    public  interface onTherapyDetailsUpdateUi{
        public void DetailsTherapyUpdateUi(String message);
    }

    /**
     * Binds the two listener fields to sibling fragments looked up by tag; a tag with no fragment
     * yields null, which the OK button handler checks before calling.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragmentTherapyDetails= getFragmentManager().findFragmentByTag("fragmentTherapyDetails");
        Fragment fragmentOwnerTherapy= getFragmentManager().findFragmentByTag("fragmentOwnerTherapy");
        // Casting null succeeds and stores null. If the first cast throws, the second assignment
        // is skipped too, and both failures just log.
        try {
            onTherapyDetailsUpdateUi = (onTherapyDetailsUpdateUi) fragmentTherapyDetails;
            onTherapysListUpdateFromNETHERAPY = (onTherapysListUpdateFromNETHERAPY) fragmentOwnerTherapy;
        } catch (ClassCastException e) {
            Log.d("Exception","FROM FragmentOwnerNETherapy");
        }
    }
    /**
     * Drives the save bar from the therapy name: non-blank text shows it, blank text hides it. The
     * visibility checks keep the animation from restarting on every keystroke.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!edit_therapy_name.getText().toString().trim().equals(""))
            {
                // Animates only on the change from hidden to shown.
                if(linear_save_master.getVisibility()!= View.VISIBLE)
                {
                    linear_save_master.setVisibility(View.VISIBLE);
                    linear_save_master.startAnimation(animShow);
                }
            }
            else
            {
                // Animates only on the change from shown to hidden.
                if(linear_save_master.getVisibility()!= View.GONE)
                {
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Hides the soft keyboard for the given view's window. Callers pass
     * activity.getCurrentFocus(), which can be null; that throws inside the try and is only
     * logged.
     */
    public void closeKeyboard(View view)
    {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 requests hiding with no extra conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            // The log line includes the activity only when it is non-null.
            if(activity!=null)
            {
                Log.d("EXCEPTION","EXCEPTION FOR KEYBOARD HIDE"+activity);
            }
        }

    }
}
