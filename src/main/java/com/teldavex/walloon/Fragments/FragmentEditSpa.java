/*
 * Edits an existing spa's profile. onCreateView reads the current values from the fragment
 * arguments, fills the form through setDataInEdit and fetches the state list, so the stored state
 * and city names can be turned into their codes. The state and city come from server-filled
 * RecyclerViews. The coordinates arrive from FragmentSearchLocation through setAndgetLatLong, and
 * up to five pictures come back through onActivityResult into the path fields. Saving runs a
 * presence check and then the Saripaar validator, whose success callback uploads each new picture
 * with sentImages and sends the text fields with updateSpaProfile. Every server reply is shown in
 * one shared dialog; its OK button either closes this fragment and notifies onEditSpaListener or,
 * after an expired session, logs out.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.CityAdapter;
import com.teldavex.walloon.Adapter.StateAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.OORImageUtils;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.GetStateAndCityApi;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.CityModel;
import com.teldavex.walloon.Model.StateModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as its own validation listener and as the location listener of
 * FragmentSearchLocation, so both validate() and the search screen report back into this instance.
 * The hosting screen calls backPressed to let it consume the back key.
 */
public class FragmentEditSpa extends Fragment implements Validator.ValidationListener, FragmentSearchLocation.onSearchGPSLocationListener {

    //Activity
    private Activity activity;
    //Interface
    public onEditSpaListener onEditSpaListener;
    //Reciyclerview State
    private RecyclerView recycler_state;
    private RecyclerView recycler_city;
    //Recycler ViewAdapter
    private StateAdapter stateAdapter;
    private CityAdapter cityAdapter;
    //RecyclerView Manager
    private LinearLayoutManager layoutManagerState;
    private LinearLayoutManager layoutManagerCity;
    //RecyclerView ArrayList
    private ArrayList<StateModel.Data>stateModels;
    private ArrayList<CityModel.Data>cityModels;
    //Progress animation
    private AnimationDrawable therapy_animationDrawable;
    //Edit Spa Edittext
    @NotEmpty
    private EditText edit_state;
    @NotEmpty
    private EditText edit_city;
    @NotEmpty
    @Email
    private EditText edit_email;
    @Length(min = 8, max = 100, message = "Address must be between 8 and 100 characters.")
    private EditText edit_address;
    /**
     * Exactly ten characters are required. A nine- or eleven-character entry fails, and
     * onValidationFailed then writes the contact error text.
     */
    @Length(min = 10, max = 10, message = "Contact number must be 10 digits.")
    private EditText edit_contact_no;
    private EditText edit_spa_name;
    private EditText edit_contact_no_second;
    private EditText edit_zip;
    private EditText edit_web;
    //Edit text Error
    private TextView text_error_spa_name;
    private TextView text_error_contact_no;
    private TextView text_error_email;
    private TextView text_error_address;
    private TextView text_error_state;
    private TextView text_error_city;
    private TextView text_error_zip;
    private TextView text_error_website;
    //LinearLayout
    private LinearLayout linear_save_button;
    private LinearLayout linear_close;
    private LinearLayout linear_state;
    private LinearLayout linear_city;
    private LinearLayout linear_add_location;
    private LinearLayout linear_save_master;
    private LinearLayout linear_preload_save;
    private LinearLayout linear_select_camera;
    private LinearLayout linear_select_gallery;
    private LinearLayout linear_pop_image;
    private LinearLayout linear_image_one;
    private LinearLayout linear_image_two;
    private LinearLayout linear_image_three;
    private LinearLayout linear_image_four;
    private LinearLayout linear_image_logo;
    private LinearLayout linear_upload_camera;
    private LinearLayout linear_upload_gallary;
    private LinearLayout linear_error_pre_state;
    private LinearLayout linear_error_pre_city;
    private LinearLayout linear_session_ok;
    private ThineTextView thin_error_pre_state;
    private ThineTextView thin_error_pre_city;
    //ImageView
    private ImageView image_progress_save;
    //RelativeLayout
    private RelativeLayout relative_state;
    private RelativeLayout relative_city;
    private RelativeLayout relative_session_dialog;
    //Edit Spa Text
    private ThineTextView thin_save_text;
    private ThineTextView thin_session_dialog_message;
    //TextView
    private TextView text_session_dialog_title;
    //StringStateCode and cityCode
    private String stateCode= "";
    private String cityCode= "";
    //Spa_forEditDetail
    private String spa_id;
    private String profile_name;
    private String profile_logo;
    private String contact_no;
    private String contact_no_second;
    private String email_id;
    private String address;
    private String state_id;
    private String city_id;
    private String zip_code;
    private String website;
    /**
     * Coordinates sent with the profile. They are first taken from the arguments and replaced by
     * setAndgetLatLong when a location is picked. Saving is refused while either is null or empty.
     */
    private String w_langitude;
    private String w_longitude;
    // Images Data
    private CircleImageView circle_image_one;
    private CircleImageView circle_image_two;
    private CircleImageView circle_image_three;
    private CircleImageView circle_image_four;
    private CircleImageView circle_image_logo;
    //CircleImage Path
    private  String profile_pic_1;
    private  String profile_pic_2;
    private  String profile_pic_3;
    private  String profile_pic_4;
    //Animated data
    private Animation animShow, animHide;
    //PreferenceFile
    private PreferencesFile preferencesFile;
    //SessionApi
    private boolean sessionExpire = false;
    //Validations
    protected Validator validator;
    protected boolean validated;
    //Take currentFile Path
    public String testCameraImage = "";
    /**
     * The two request codes only need to differ from each other, so that onActivityResult can tell
     * a camera result from a gallery result.
     */
    private int WALLOON_CAMERA_REQUEST_RESULT_CODE=9;
    private int WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE=7;
    private File file_1;
    private File file_2;
    private File file_3;
    private File file_4;
    private File logo_4;
    /**
     * Local paths of newly picked pictures for the four photo slots and the logo. An empty string
     * means the slot was not changed, and onValidationSucceeded then skips its upload.
     */
    private String path1="";
    private String path2="";
    private String path3="";
    private String path4="";
    private String pathlogo="";
    private int checkhowmanyphotos=0;
    /**
     * The slot that the next camera or gallery result fills: 1 to 4 for the photos and 5 for the
     * logo. Each slot's click handler sets it before the picker pop-up opens.
     */
    private int selectedImageCount =0;
    //Fragments
    private FragmentSearchLocation fragmentSearchLocation;
    private FragmentManager fragmentManager;
    //Handler
    private Handler handler;
    //Set once the result dialog has been dismissed
    private int serviceDialogVisiblecount=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the whole screen: it reads the arguments, looks up views, wires the adapters and
        // listeners, and only then fills the fields. setDataInEdit runs after the text watchers
        // are attached, so filling the form already updates the save bar and the error texts.
        final View view =  inflater.inflate(R.layout.fragment_edit_spa, container, false);
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        stateModels = new ArrayList<>();
        cityModels= new ArrayList<>();
        handler= new Handler();
        linear_error_pre_state = (LinearLayout) view.findViewById(R.id.linear_error_pre_state);
        thin_error_pre_state = (ThineTextView) view.findViewById(R.id.thin_error_pre_state);
        linear_error_pre_city = (LinearLayout) view.findViewById(R.id.linear_error_pre_city);
        thin_error_pre_city = (ThineTextView) view.findViewById(R.id.thin_error_pre_city);
        // getState is asynchronous. Although it is called before edit_state is looked up, its
        // callback reads edit_state only after onCreateView has returned and the field has been
        // assigned.
        getState();
        //Get spa details for edit from arguments
        if(getArguments() != null){
            // The spa id is passed under the key "post_id"; every other value uses a key equal to
            // its field name.
            spa_id = getArguments().getString("post_id");
            profile_name = getArguments().getString("profile_name");
            contact_no = getArguments().getString("contact_no");
            contact_no_second =getArguments().getString("contact_no_second");
            email_id = getArguments().getString("email_id");
            address = getArguments().getString("address");
            city_id = getArguments().getString("city_id");
            state_id = getArguments().getString("state_id");
            zip_code = getArguments().getString("zip_code");
            website =getArguments().getString("website");
            w_langitude = getArguments().getString("w_langitude");
            w_longitude = getArguments().getString("w_longitude");
            profile_logo = getArguments().getString("profile_logo");

            profile_pic_1 = getArguments().getString("profile_pic_1");
            profile_pic_2 = getArguments().getString("profile_pic_2");
            profile_pic_3 = getArguments().getString("profile_pic_3");
            profile_pic_4= getArguments().getString("profile_pic_4");
        }
        //Init Validation
        validator = new Validator(this);
        validator.setValidationListener(this);
        linear_close =view.findViewById(R.id.linear_close);
        linear_state =view.findViewById(R.id.linear_state);
        linear_city =view.findViewById(R.id.linear_city);
        edit_spa_name = view.findViewById(R.id.edit_spa_name);
        edit_contact_no = view.findViewById(R.id.edit_contact_no);
        edit_contact_no_second = view.findViewById(R.id.edit_contact_no_second);
        edit_email = view.findViewById(R.id.edit_email);
        edit_address = view.findViewById(R.id.edit_address);
        edit_state = view.findViewById(R.id.edit_state);
        edit_city = view.findViewById(R.id.edit_city);
        edit_zip = view.findViewById(R.id.edit_zip);
        edit_web = view.findViewById(R.id.edit_website);
        text_error_spa_name = view.findViewById(R.id.text_error_spa_name);
        text_error_contact_no = view.findViewById(R.id.text_error_contact_no);
        text_error_email = view.findViewById(R.id.text_error_email);
        text_error_address = view.findViewById(R.id.text_error_address);
        text_error_state = view.findViewById(R.id.text_error_state);
        text_error_city = view.findViewById(R.id.text_error_city);
        text_error_zip = view.findViewById(R.id.text_error_zip);
        text_error_website = view.findViewById(R.id.text_error_website);
        linear_add_location = view.findViewById(R.id.linear_add_location);
        // These error texts are cleared by textWatcher as soon as edit_state or edit_city holds
        // any text, which happens during setDataInEdit when the arguments carry a state or city.
        text_error_city.setText("Caklo paklo");
        text_error_state.setText("Caklo paklo");
        fragmentSearchLocation= new FragmentSearchLocation();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry of the activity's fragment back stack, including the bottom one. The
        // transactions in this class never add to the stack, so back handling relies on
        // backPressed and the explicit remove calls.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // save and other
        linear_save_master= view.findViewById(R.id.linear_save_master);
        linear_save_button = view.findViewById(R.id.linear_save_button);
        thin_save_text= view.findViewById(R.id.thin_save_text);
        linear_pop_image= view.findViewById(R.id.linear_pop_image);
        linear_select_camera= view.findViewById(R.id.linear_select_camera);
        linear_select_gallery= view.findViewById(R.id.linear_select_gallery);
        linear_image_one= view.findViewById(R.id.linear_image_one);
        linear_image_two= view.findViewById(R.id.linear_image_two);
        linear_image_three= view.findViewById(R.id.linear_image_three);
        linear_image_four= view.findViewById(R.id.linear_image_four);
        linear_image_logo= view.findViewById(R.id.linear_image_logo);
        circle_image_one= view.findViewById(R.id.circle_image_one);
        circle_image_two = view.findViewById(R.id.circle_image_two);
        circle_image_three= view.findViewById(R.id.circle_image_three);
        circle_image_four= view.findViewById(R.id.circle_image_four);
        circle_image_logo= view.findViewById(R.id.circle_image_logo);
        linear_preload_save= view.findViewById(R.id.linear_preload_save);
        image_progress_save= view.findViewById(R.id.image_progress_save);
        // The progress frames come from the view's background, so the cast needs that drawable
        // resource to be an animation list. It is started when a request begins and stopped in
        // each reply handler.
        image_progress_save.setBackgroundResource(R.drawable.prograss_animation);
        therapy_animationDrawable = (AnimationDrawable) image_progress_save.getBackground();
        //Relative Layo
        relative_state= view.findViewById(R.id.relative_state);
        recycler_state= view.findViewById(R.id.recycler_state);
        stateAdapter= new StateAdapter(activity,stateModels);
        layoutManagerState = new LinearLayoutManager(activity);
        recycler_state.setLayoutManager(layoutManagerState);
        recycler_state.setItemAnimator(new DefaultItemAnimator());
        recycler_state.setAdapter(stateAdapter);
        // Tapping a state copies its name and code and closes the list. It also clears the chosen
        // city (text, cityCode and city_id), because cities belong to a state, and then fetches
        // the new state's cities.
        recycler_state.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_state, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_state.setText(stateModels.get(position).getW_StateName());
                stateCode = stateModels.get(position).getW_StCode();
                relative_state.setVisibility(View.GONE);
                edit_city.setText("");
                cityCode = "";
                city_id="";
                getCity();
            }
            @Override
            public void onLongClick(View view, int position) {}
        }));
        // Runs on every layout pass. Once the state list has at least one row, the state panel
        // linear_error_pre_state is hidden and the city panel's text tells the user to pick a
        // state first.
        recycler_state.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_state.getChildCount() > 0) {
                    linear_error_pre_state.setVisibility(View.GONE);
                    thin_error_pre_city.setText("Provide state name first.");
                }
            }
        });
        //City
        relative_city= view.findViewById(R.id.relative_city);
        recycler_city= view.findViewById(R.id.recycler_city);
        cityAdapter= new CityAdapter(activity,cityModels);
        layoutManagerCity = new LinearLayoutManager(activity);
        recycler_city.setLayoutManager(layoutManagerCity);
        recycler_city.setItemAnimator(new DefaultItemAnimator());
        recycler_city.setAdapter(cityAdapter);
        // Tapping a city stores its name and code, closes the list and shows the save bar even if
        // other fields are still empty. The save button's own checks still apply.
        recycler_city.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_city, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                edit_city.setText(cityModels.get(position).getW_DistrictName());
                cityCode = cityModels.get(position).getW_DistCode();
                relative_city.setVisibility(View.GONE);
                linear_save_master.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLongClick(View view, int position) {}
        }));
        // Hides the city panel once the city list lays out at least one row, which happens after
        // getCity fills cityModels.
        recycler_city.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_city.getChildCount() > 0) {
                    linear_error_pre_city.setVisibility(View.GONE);
                }
            }
        });
        relative_session_dialog= view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title= view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message= view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok= view.findViewById(R.id.linear_session_ok);
        //Ainmation
        animShow = AnimationUtils.loadAnimation( activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation( activity, R.anim.animation_hide);
        // Text Listener
        edit_spa_name.addTextChangedListener(textWatcher);
        edit_contact_no.addTextChangedListener(textWatcher);
        edit_email.addTextChangedListener(textWatcher);
        edit_address.addTextChangedListener(textWatcher);
        edit_state.addTextChangedListener(textWatcher);
        edit_city.addTextChangedListener(textWatcher);
        edit_zip.addTextChangedListener(textWatcher);
        edit_web.addTextChangedListener(textWatcher);
        setDataInEdit();
        clickEvents();
        // Enter or the Next action on the website field, the last input, only hides the keyboard.
        // Returning false leaves the normal handling of that action in place.
        edit_web.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    if(activity!= null){
                        closeKeyboard(activity.getCurrentFocus());
                    }
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Returns true when it consumed the back press. The location search screen comes first: it may
     * handle the press itself, and otherwise it is removed. Next an open state list, then an open
     * city list, is hidden with the hide animation. Returns false when nothing was open, leaving
     * the press to the caller.
     */
    public boolean backPressed(){
        if(activity != null){
            closeKeyboard(activity.getCurrentFocus());
        }
         //Location search screen
                if (fragmentSearchLocation != null && fragmentSearchLocation.isVisible()) {
                    if (fragmentSearchLocation.backpressed()) {
                        return true;
                    } else {

                        // The search fragment was added under the tag "fragmentSearchLocation" by
                        // the add-location click, so this lookup returns that same instance.
                        Fragment currentFragment = getFragmentManager().findFragmentByTag("fragmentSearchLocation");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(currentFragment)
                                .commit();
                        return true;
                    }
                }else{
                    if (relative_state != null && relative_state.getVisibility() == View.VISIBLE) {
                        relative_state.setVisibility(View.GONE);
                        relative_state.startAnimation(animHide);
                        return true;
                    } else {
                        if (relative_city != null && relative_city.getVisibility() == View.VISIBLE) {
                            relative_city.setVisibility(View.GONE);
                            relative_city.startAnimation(animHide);
                            return true;
                        }
                    }
                }
        return false;
    }

    /**
     * Fills each field from the argument values, skipping any that are the literal text "null".
     * The state and city fields receive names, which getState and getCity later match to codes.
     * Each setText here fires textWatcher.
     */
    public void setDataInEdit(){
        if(!profile_name.equals("null")){
            edit_spa_name.setText(profile_name);
        }
        if(!contact_no.equals("null")){
            edit_contact_no.setText(contact_no);
        }
        if(!contact_no_second.equals("null")){
            edit_contact_no_second.setText(contact_no_second);
        }
        if(!email_id.equals("null")){
            edit_email.setText(email_id);
        }
        if(!address.equals("null")){
            edit_address.setText(address);
        }
        if(!state_id.equals("null")){
            edit_state.setText(state_id);
        }
        if(!city_id.equals("null")){
            edit_city.setText(city_id);
        }
        if(!zip_code.equals("null")){
            edit_zip.setText(zip_code);
        }
        if(!website.equals("null")){
            edit_web.setText(website);
        }
        // Thumbnails are loaded by appending each stored file name to a fixed base address. An
        // exception thrown while starting one load is logged, and the loads after it in this block
        // are skipped.
        try{
            Glide.with(activity).load("http://assets.example/app/spa_assets/spalogo/thumb/"+profile_logo).into(circle_image_logo);
            Glide.with(activity).load("http://assets.example/app/spa_assets/spaphotos/thumb/"+profile_pic_1).into(circle_image_one);
            Glide.with(activity).load("http://assets.example/app/spa_assets/spaphotos/thumb/"+profile_pic_2).into(circle_image_two);
            Glide.with(activity).load("http://assets.example/app/spa_assets/spaphotos/thumb/"+profile_pic_3).into(circle_image_three);
            Glide.with(activity).load("http://assets.example/app/spa_assets/spaphotos/thumb/"+profile_pic_4).into(circle_image_four);
        }catch(Exception e){
            Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment EDITSPA");
        }
    }

    /**
     * Attaches all click handlers. It must run after onCreateView has looked up every view,
     * because each handler is set on a view field.
     */
    public void clickEvents(){
          linear_close.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(activity != null){
                      closeKeyboard(activity.getCurrentFocus());
                  }
                  // Closing removes the fragment found under the tag "fragmentEditSpa", so this
                  // screen must have been added with that tag for the lookup to find it.
                  Fragment currentFragment = getFragmentManager().findFragmentByTag("fragmentEditSpa");
                  fragmentManager.beginTransaction()
                          .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                          .remove(currentFragment)
                          .commit();
              }
          });
          // Opens the state list over the form. A row tap or a tap on its container closes it
          // again.
          edit_state.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(activity != null){
                      closeKeyboard(activity.getCurrentFocus());
                  }
                  relative_state.setVisibility(View.VISIBLE);
              }
          });

          // Opens the city list, which holds the cities of the last state fetched by getCity.
          edit_city.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  closeKeyboard(activity.getCurrentFocus());
                  relative_city.setVisibility(View.VISIBLE);
              }
          });
          //SELECT CAMERA START>>>>>>>>>>>>>>>>>>>>
          linear_select_camera.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(activity != null){
                      closeKeyboard(activity.getCurrentFocus());
                  }
                  linear_pop_image.setVisibility(View.GONE);
                  // The capture intent starts only when some app can handle it and a target file
                  // could be created. The FileProvider URI lets the camera app write into that
                  // file; its authority string must match the provider declared for the app.
                  Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                  if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                      File photoFile = null;
                      // If createImageFile throws, photoFile stays null, and the tap does nothing
                      // beyond hiding the pop-up.
                      try {
                          photoFile = OORImageUtils.createImageFile(activity);
                          testCameraImage = photoFile.getAbsolutePath().toString();
                      } catch (IOException ex) {
                          // Error occurred while creating the File
                      }
                      // Continue only if the File was successfully created
                      if (photoFile != null) {
                          Uri photoURI = FileProvider.getUriForFile(activity, "com.walloon.android.fileprovider", photoFile);
                          takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                          startActivityForResult(takePictureIntent, WALLOON_CAMERA_REQUEST_RESULT_CODE);
                      }
                  }
              }
          });
        //SELECT GALLERY
        linear_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity.getCurrentFocus());
                linear_pop_image.setVisibility(View.GONE);
                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent2, "Select Picture"), WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE);
            }
        });
        // Each of the five slot handlers records its slot number before showing the camera/gallery
        // pop-up, so the later result lands in the right slot. The pop-up animates only when it is
        // not already visible.
        linear_image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                selectedImageCount = 1;
                if (linear_pop_image.getVisibility() != View.VISIBLE) {
                    linear_pop_image.setVisibility(View.VISIBLE);
                    linear_pop_image.startAnimation(animShow);
                }
            }
        });
        linear_image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity.getCurrentFocus());
                selectedImageCount = 2;
                if (linear_pop_image.getVisibility() != View.VISIBLE) {
                    linear_pop_image.setVisibility(View.VISIBLE);
                    linear_pop_image.startAnimation(animShow);
                }
            }
        });
        linear_image_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                selectedImageCount = 3;
                if (linear_pop_image.getVisibility() != View.VISIBLE) {
                    linear_pop_image.setVisibility(View.VISIBLE);
                    linear_pop_image.startAnimation(animShow);
                }
            }
        });
        linear_image_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity.getCurrentFocus());
                selectedImageCount =4;
                if (linear_pop_image.getVisibility() != View.VISIBLE) {
                    linear_pop_image.setVisibility(View.VISIBLE);
                    linear_pop_image.startAnimation(animShow);
                }
            }
        });
        linear_image_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity != null){
                    closeKeyboard(activity.getCurrentFocus());
                }
                selectedImageCount = 5;
                if (linear_pop_image.getVisibility() != View.VISIBLE) {
                    linear_pop_image.setVisibility(View.VISIBLE);
                    linear_pop_image.startAnimation(animShow);
                }
            }
        });
        // Replaces the content of frame_edit_spa with the location search screen, under the tag
        // that backPressed looks for. The chosen coordinates come back through setAndgetLatLong.
        linear_add_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(activity.getCurrentFocus());
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_edit_spa, fragmentSearchLocation, "fragmentSearchLocation")
                        .commit();
            }
        });
        // A tap on the list container, outside any row, closes the list without changing the
        // current selection.
        relative_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_state.setVisibility(View.GONE);
            }
        });
        relative_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_city.setVisibility(View.GONE);
            }
        });
        // A tap on the pop-up's own container dismisses it without choosing camera or gallery.
        linear_pop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(linear_pop_image.getVisibility()== View.VISIBLE) {
                    linear_pop_image.setVisibility(View.GONE);
                }

            }
        });

        // OK button of the result dialog. With a valid session it hides the dialog, asks the
        // listener to refresh with "update" and removes this fragment. After an expired session it
        // logs out through LogoutWithService if the preferences still mark the user as logged in.
        // In both cases the dialog is hidden and serviceDialogVisiblecount becomes 1.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!sessionExpire){
                    try{
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                        //Update List
                        if(onEditSpaListener != null){
                            onEditSpaListener.updateSpaUi("update");
                        }
                        if(activity != null){
                            closeKeyboard(activity.getCurrentFocus());
                        }
                        Fragment currentFragment = getFragmentManager().findFragmentByTag("fragmentEditSpa");
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                                .remove(currentFragment)
                                .commit();
                    }catch (NullPointerException e){
                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                    }catch (IllegalStateException e){
                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                    }catch (Exception e){
                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                    }


                }else{
                    if(sessionExpire){
                        try{
                            if(preferencesFile.getLogin()){
                                LogoutWithService.LogoutFromService(activity, preferencesFile);
                            }
                        }catch (NullPointerException e){
                            Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                        }catch (IllegalStateException e){
                            Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                        }catch (Exception e){
                            Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                        }

                    }
                }
                try{
                    CustomGlide.sessionDialogGone(relative_session_dialog);
                }catch (NullPointerException e){
                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                }catch (IllegalStateException e){
                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                }catch (Exception e){
                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                }
                // From here on updateSpaProfile shows no dialog, because the requests of one save
                // can reply after the user has already dismissed the first result.
                serviceDialogVisiblecount=1;
            }
        });
        //linear_save_button
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once so that repeated taps cannot start a second save.
                // The failed presence check and onValidationFailed enable it again.
                linear_save_button.setEnabled(false);
                linear_save_button.setClickable(false);
                closeKeyboard(activity.getCurrentFocus());
                Log.d("mydata", profile_name);
                Log.d("mydata", contact_no);
                Log.d("mydata", email_id);
                Log.d("mydata", address);
                Log.d("mydata", stateCode);
                Log.d("mydata", cityCode);
                Log.d("mydata", zip_code);
                Log.d("mydata", w_langitude);
                Log.d("mydata", w_longitude);
                //Set editText
                profile_name = edit_spa_name.getText().toString().trim();
                contact_no = edit_contact_no.getText().toString().trim();
                contact_no_second = edit_contact_no_second.getText().toString().trim();
                email_id = edit_email.getText().toString().trim();
                address = edit_address.getText().toString().trim();
                zip_code = edit_zip.getText().toString().trim();
                website=edit_web.getText().toString().trim();
                //Validations
                if (profile_name != null && contact_no != null && email_id != null && address != null && stateCode != null
                        && cityCode != null && zip_code != null && w_langitude != null && w_longitude != null && !profile_name.equals("") && !contact_no.equals("")
                        && !email_id.equals("") && !address.equals("") && !stateCode.equals("") && !cityCode.equals("") && !zip_code.equals("") && !w_langitude.equals("") && !w_longitude.equals("")) {

                    // validate() reports its outcome through onValidationSucceeded or
                    // onValidationFailed.
                    validator.validate();
                    Log.d("mydata", profile_name);
                    Log.d("mydata", contact_no);
                    Log.d("mydata", email_id);
                    Log.d("mydata", address);
                    Log.d("mydata", stateCode);
                    Log.d("mydata", cityCode);
                    Log.d("mydata", zip_code);
                    Log.d("mydata", w_langitude);
                    Log.d("mydata", w_longitude);
                } else {
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                }
            }
        });
    }

    /**
     * Fetches all states. Only a successful reply whose session and status flags are both the
     * string "true" refills the list. A false session flag is only logged, while the other
     * failures put a retry message in the state panel.
     */
    public void getState(){
       CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetStateAndCityApi.class)
               .getState().enqueue(new Callback<StateModel>() {
           @Override
           public void onResponse(Call<StateModel> call, Response<StateModel> response) {
               if(response.isSuccessful()){
                   if(response.body().getSession_W().equals("true")){
                       if(response.body().getStatus_W().equals("true")){
                           stateModels.clear();
                           stateModels.addAll(response.body().data);
                           stateAdapter.notifyDataSetChanged();
                           Log.d("onResponse", stateModels.toString());
                           // When no code is known yet, each state's W_StateName is compared
                           // exactly with the trimmed text of edit_state. For example, if the
                           // prefilled name equals one entry's name, stateCode takes that entry's
                           // W_StCode and getCity runs. With no match stateCode stays empty, and
                           // saving is refused until a state is tapped.
                           if(stateCode.equals("")){
                               for(int i=0; i<stateModels.size(); i++){
                                   String s= edit_state.getText().toString().trim();
                                   if(stateModels.get(i).getW_StateName().equals(s)){
                                       stateCode=  stateModels.get(i).getW_StCode();
                                       getCity();
                                       Log.d("codesjdflksdjlfk", stateCode);
                                   }
                               }
                           }
                           Log.d("codesjdflksdjlfk2", stateCode);
                           // The panel is hidden here as well as by the layout listener, so it
                           // goes away even when the reply holds no states.
                           linear_error_pre_state.setVisibility(View.GONE);
                       }else{
                           thin_error_pre_state.setText("Something went wrong, try again later.");
                           Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                       }
                   }else{
                        Log.d("onResponse", "SESSION FALSE ON EDIT PROFILE");
                   }

               }else{
                   thin_error_pre_state.setText("Something went wrong, try again later.");
                   Log.d("onResponse", "NOT SUCCESS FALSE ON EDIT PROFILE");
               }
           }
           @Override
           public void onFailure(Call<StateModel> call, Throwable t) {
               thin_error_pre_state.setText("Something went wrong, try again later.");
               Log.d("onResponse", "onFailure FALSE ON EDIT PROFILE");
           }
       });
    }

    /**
     * Fetches the cities of the current stateCode and refills cityModels under the same session
     * and status rules as getState. It hides the city panel once data arrives.
     */
    public void getCity(){
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(GetStateAndCityApi.class)
                .getCity(stateCode).enqueue(new Callback<CityModel>() {
            @Override
            public void onResponse(Call<CityModel> call, Response<CityModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_W().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            cityModels.clear();
                            cityModels.addAll(response.body().data);
                            cityAdapter.notifyDataSetChanged();
                            Log.d("onResponse", "CITY MODEL"+ cityModels.toString());
                            linear_error_pre_city.setVisibility(View.GONE);
                            // The same name-to-code lookup, for the city. After a state tap,
                            // edit_city has just been cleared, so nothing matches and a city must
                            // be picked from the list.
                            if(cityCode.equals("")){
                                for(int i=0; i<cityModels.size(); i++){
                                    String s= edit_city.getText().toString().trim();
                                    if(cityModels.get(i).getW_DistrictName().equals(s)){
                                        cityCode=  cityModels.get(i).getW_DistCode();
                                        Log.d("codesjdflksdjlfk", cityCode);
                                    }
                                }
                            }
                            Log.d("codesjdflksdjlfk2", cityCode);
                        }else{
                            thin_error_pre_city.setText("Something went wrong, try again later." );
                            Log.d("onResponse", "STATUS FALSE ON EDIT PROFILE");
                        }
                    }else{
                        Log.d("onResponse", "SESSION FALSE ON EDIT PROFILE");
                    }
                }else{
                    thin_error_pre_city.setText("Something went wrong, try again later." );
                    Log.d("onResponse", "NOT SUCCESS FALSE ON EDIT PROFILE");
                }
            }
            @Override
            public void onFailure(Call<CityModel> call, Throwable t) {
                thin_error_pre_city.setText("Something went wrong, try again later." );
                Log.d("onResponse", "onFailure FALSE ON EDIT PROFILE");
            }
        });
    }


    /**
     * Uploads one picture as a multipart request: the file under partName, plus the spa id and the
     * slot name ("logo" or "pic1" to "pic4") as plain-text parts. It shows the progress bar first.
     * A successful reply shows the server's message and then calls updateSpaProfile, so each
     * successful upload also triggers one profile update.
     */
    public void sentImages( String compressedPath, String partName, String pic){

                Log.d("mYSaVECHECK1000",compressedPath);
                Log.d("mYSaVECHECK1000",partName);
                Log.d("mYSaVECHECK1000",pic);
                Log.d("mYSaVECHECK1000",spa_id);
                thin_save_text.setVisibility(View.GONE);
                linear_preload_save.setVisibility(View.VISIBLE);
                therapy_animationDrawable.start();
                OwnerDashboardApi rest = CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class);
                File file = new File(compressedPath);
                // create RequestBody instance from file
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                // MultipartBody.Part is used to send also the actual file name
                MultipartBody.Part body = MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
                RequestBody userid = RequestBody.create(MediaType.parse("text/plain"), spa_id);
                RequestBody picData = RequestBody.create(MediaType.parse("text/plain"), pic);
                // The call is enqueued, so this method returns before the reply. Several uploads
                // started by one save run side by side, and their replies can arrive in any order.
                Call<StatusSessionModel> setUpall= rest.updateSpaProfilePic(userid,picData,body);
                  setUpall.enqueue( new Callback<StatusSessionModel>() {
                    @Override
                    public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                        if(response.isSuccessful()){
                            if(response.body().getSession_w().equals("true")){
                                if(response.body().getStatus_W().equals("true")){
                                    try{
                                        // The success dialog shows the server's own message text.
                                        // A later updateSpaProfile reply can replace it while
                                        // serviceDialogVisiblecount is still 0.
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                                "Success",thin_session_dialog_message, response.body().getMessage_W());
                                        thin_save_text.setVisibility(View.VISIBLE);
                                        linear_preload_save.setVisibility(View.GONE);
                                        therapy_animationDrawable.stop();
                                        updateSpaProfile();
                                    }catch (NullPointerException e){
                                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                    }catch (IllegalStateException e){
                                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                    }catch (Exception e){
                                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                    }
                                }else{
                                    // A false status shows the server's message and stops the
                                    // progress bar. No profile update is sent after a failed
                                    // upload.
                                    try{
                                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                                "Opps...!",thin_session_dialog_message, response.body().getMessage_W());
                                        Log.d("onResponse", "STATUS FALIL EDIT PROFILE IMAGE");
                                        thin_save_text.setVisibility(View.VISIBLE);
                                        linear_preload_save.setVisibility(View.GONE);
                                        therapy_animationDrawable.stop();
                                        Log.d("UPDATEDMANAGER", "STATUS FALSE");
                                    }catch (NullPointerException e){
                                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                    }catch (IllegalStateException e){
                                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                    }catch (Exception e){
                                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                    }

                                }
                            }else{
                                try{
                                    // The session is marked expired before the dialog appears, so
                                    // its OK button logs out instead of closing the screen.
                                    sessionExpire = true;
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                            "Session Expire",thin_session_dialog_message, "Current Session Expire, Log out.");
                                    Log.d("onResponse", "SESSION FALSE EDIT PROFILE IMAGE");
                                    thin_save_text.setVisibility(View.VISIBLE);
                                    linear_preload_save.setVisibility(View.GONE);
                                    therapy_animationDrawable.stop();
                                    Log.d("UPDATEDMANAGER", "SESSION FALSE");
                                }catch (NullPointerException e){
                                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                }catch (IllegalStateException e){
                                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                }catch (Exception e){
                                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                }
                            }
                        }else{
                            try{
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                        "Opps...!",thin_session_dialog_message, "Somethings went wrong, try again later.");
                                thin_save_text.setVisibility(View.VISIBLE);
                                linear_preload_save.setVisibility(View.GONE);
                                therapy_animationDrawable.stop();
                                Log.d("UPDATEDMANAGER", "NOT SUCCESS IMAGE");
                            }catch (NullPointerException e){
                                Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                            }catch (IllegalStateException e){
                                Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                            }catch (Exception e){
                                Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                            }

                        }
                    }

                    // A network or conversion failure shows a generic message. No profile update
                    // follows it.
                    @Override
                    public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                        try{
                            Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Opps...!",thin_session_dialog_message, "Somethings went wrong, try again later.");
                            Log.d("onResponse", "onFailure EDIT PROFILE IMAGE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                        }catch (NullPointerException e){
                            Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                        }catch (IllegalStateException e){
                            Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                        }catch (Exception e){
                            Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                        }

                    }
                });
                Log.d("mYSaVECHECK1000",spa_id);
                Log.d("mYSaVECHECK1000",profile_name);
                Log.d("mYSaVECHECK1000",contact_no);
                Log.d("mYSaVECHECK1000",email_id);
                Log.d("mYSaVECHECK1000",address);
                Log.d("mYSaVECHECK1000",stateCode);
                Log.d("mYSaVECHECK1000",cityCode);
                Log.d("mYSaVECHECK1000",zip_code);
                Log.d("mYSaVECHECK1000",stateCode);
                Log.d("mYSaVECHECK1000",website);
    }

     /**
      * Sends the text fields, the state and city codes and the coordinates. The result dialog
      * appears only while serviceDialogVisiblecount is 0. The progress bar always stops. The save
      * button is enabled again on every outcome except full success, where the dialog's OK button
      * closes the screen instead.
      */
     public void updateSpaProfile(){
        CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class)
                .updateSpaProfile(spa_id, profile_name, contact_no, contact_no_second, email_id, address,
                cityCode,stateCode,zip_code,w_langitude,w_longitude, website)
                .enqueue(new Callback<StatusSessionModel>() {
            @Override
            public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getSession_w().equals("true")){
                        if(response.body().getStatus_W().equals("true")){
                            if(serviceDialogVisiblecount== 0){
                                try{
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success",
                                            thin_session_dialog_message, "Spa profile has been updated.");
                                }catch (NullPointerException e){
                                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                }catch (IllegalStateException e){
                                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                }catch (Exception e){
                                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                }
                            }
                            // On success the save button stays disabled, so the dialog's OK
                            // button, which removes the fragment, is the way forward.
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                        }else{
                            if(serviceDialogVisiblecount== 0){
                                try{
                                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                            "Opps...!",thin_session_dialog_message, response.body().getMessage_W());
                                }catch (NullPointerException e){
                                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                }catch (IllegalStateException e){
                                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                }catch (Exception e){
                                    Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                                }
                            }

                            Log.d("onResponse", "SESSION FALSE EDIT PROFILE");
                            thin_save_text.setVisibility(View.VISIBLE);
                            linear_preload_save.setVisibility(View.GONE);
                            therapy_animationDrawable.stop();
                            Log.d("UPDATEDMANAGER", "STATUS FALSE");
                            linear_save_button.setEnabled(true);
                            linear_save_button.setClickable(true);
                        }
                    }else{
                        // Marking the session as expired makes the dialog's OK button log out.
                        sessionExpire = true;
                        if(serviceDialogVisiblecount== 0){
                            try{
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                        "Session Expire",thin_session_dialog_message, "Current Session Expire, Log out.");
                            }catch (NullPointerException e){
                                Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                            }catch (IllegalStateException e){
                                Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                            }catch (Exception e){
                                Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                            }
                        }
                        Log.d("onResponse", "STATUS FALIL EDIT PROFILE");
                        thin_save_text.setVisibility(View.VISIBLE);
                        linear_preload_save.setVisibility(View.GONE);
                        therapy_animationDrawable.stop();
                        Log.d("UPDATEDMANAGER", "SESSION FALSE");
                        linear_save_button.setEnabled(true);
                        linear_save_button.setClickable(true);
                    }
                }else{
                    if(serviceDialogVisiblecount== 0){
                        try{
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                    "Opps...!",thin_session_dialog_message, "Somethings went wrong, try again later.");
                        }catch (NullPointerException e){
                            Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                        }catch (IllegalStateException e){
                            Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                        }catch (Exception e){
                            Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                        }
                    }
                    linear_save_button.setEnabled(true);
                    linear_save_button.setClickable(true);
                    thin_save_text.setVisibility(View.VISIBLE);
                    linear_preload_save.setVisibility(View.GONE);
                    therapy_animationDrawable.stop();
                    Log.d("UPDATEDMANAGER", "NOT SUCCESS");
                }
            }

            @Override
            public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                Log.d("UPDATEDMANAGER", String.valueOf(t.getMessage()));
                if(serviceDialogVisiblecount== 0){
                    try{
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title,
                                "Opps...!",thin_session_dialog_message, "Somethings went wrong, try again later.");
                    }catch (NullPointerException e){
                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                    }catch (IllegalStateException e){
                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                    }catch (Exception e){
                        Log.d( "EXCEPTION", "COMES FROM FragmentEditSpa");
                    }
                }
                Log.d("onResponse", "onFailure EDIT PROFILE");
                thin_save_text.setVisibility(View.VISIBLE);
                linear_preload_save.setVisibility(View.GONE);
                therapy_animationDrawable.stop();
                linear_save_button.setEnabled(true);
                linear_save_button.setClickable(true);
            }
        });
    }

    /**
     * Fills the slot named by selectedImageCount from a camera or gallery result. It stores the
     * local path for upload and shows a preview through decodeSampledBitmapFromFile with 512 by
     * 512. Cancelled results and other request codes change nothing, and a slot value outside 1 to
     * 5 is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("implement1", "implement0");
        if (requestCode==WALLOON_CAMERA_REQUEST_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            if (selectedImageCount == 1) {
                // The camera wrote into the file created before the capture. getImageFromCamera
                // takes that path and returns the path that is stored for upload.
                path1 = OORImageUtils.getImageFromCamera(testCameraImage);
                file_1 = new File(path1);
                String s= file_1.getAbsolutePath().toString();
                circle_image_one.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(s, 512, 512));
            } else {
                if (selectedImageCount == 2) {
                    path2 = OORImageUtils.getImageFromCamera(testCameraImage);
                    file_2 = new File(path2);
                    String s= file_2.getAbsolutePath().toString();
                    circle_image_two.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(s, 512, 512));
                } else {
                    if (selectedImageCount == 3) {
                        path3 = OORImageUtils.getImageFromCamera(testCameraImage);
                        file_3 = new File(path3);
                        String s= file_3.getAbsolutePath().toString();
                        circle_image_three.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(s, 512, 512));
                    } else {
                        if (selectedImageCount == 4) {
                            path4 = OORImageUtils.getImageFromCamera(testCameraImage);
                            file_4 = new File(path4);
                            String s= file_4.getAbsolutePath().toString();
                            circle_image_four.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(s, 512, 512));
                        } else {
                            if (selectedImageCount == 5) {
                                pathlogo = OORImageUtils.getImageFromCamera(testCameraImage);
                                logo_4 = new File(pathlogo);
                               String s= logo_4.getAbsolutePath().toString();
                                circle_image_logo.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(s, 512, 512));
                            }
                        }
                    }
                }
            }

        }else{
            if(requestCode==WALLOON_PICK_IMAGE_REQUEST_RESULT_CODE &&  resultCode == Activity.RESULT_OK){

                // The picked image arrives as a content URI. getImageFromGallery resolves it with
                // the activity to the path stored for upload.
                Uri image= intent.getData();
                if (selectedImageCount == 1) {
                    path1 = OORImageUtils.getImageFromGallery(image, activity);
                    file_1 = new File(path1);
                    String s= file_1.getAbsolutePath().toString();
                    circle_image_one.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(s, 512, 512));
                } else {
                    if (selectedImageCount == 2) {
                        path2 = OORImageUtils.getImageFromGallery(image, activity);
                        file_2 = new File(path2);
                        String s= file_2.getAbsolutePath().toString();
                        circle_image_two.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(s, 512, 512));
                    } else {
                        if (selectedImageCount == 3) {
                            path3 = OORImageUtils.getImageFromGallery(image, activity);
                            file_3 = new File(path3);
                            String s= file_3.getAbsolutePath().toString();
                            circle_image_three.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(s, 512, 512));
                        } else {
                            if (selectedImageCount == 4) {
                                path4 = OORImageUtils.getImageFromGallery(image, activity);
                                file_4 = new File(path4);
                                String s= file_4.getAbsolutePath().toString();
                                circle_image_four.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(s, 512, 512));
                            } else {
                                if (selectedImageCount == 5) {
                                    pathlogo= OORImageUtils.getImageFromGallery( image, activity);
                                    logo_4= new File(pathlogo);
                                    String s= logo_4.getAbsolutePath().toString();
                                    circle_image_logo.setImageBitmap(OORImageUtils.decodeSampledBitmapFromFile(s, 512, 512));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs once every Saripaar rule has passed. It enqueues one upload per slot with a new path,
     * the logo first and then pic1 to pic4, and all of them are sent as the part "w_spa_pic" with
     * the slot named in a separate field.
     */
    @Override
    public void onValidationSucceeded() {
        linear_save_button.setEnabled(false);
        linear_save_button.setClickable(false);
        validated = true;
        if(!pathlogo.equals("")){
            sentImages( pathlogo, "w_spa_pic","logo");
        }
        if(!path1.equals("")){
            sentImages( path1, "w_spa_pic","pic1");
        }
        if(!path2.equals("")){
            sentImages( path2, "w_spa_pic","pic2");
        }
        if(!path3.equals("")){
            sentImages( path3, "w_spa_pic","pic3");
        }
        if(!path4.equals("")){
            sentImages( path4, "w_spa_pic","pic4");
        }
        // When all five slots changed, no direct profile update is sent, because each successful
        // upload calls updateSpaProfile itself; the button is enabled again here. Otherwise the
        // profile is sent at once, and again after each successful upload. For example, with only
        // path2 set there is one upload and up to two profile updates.
        if(!pathlogo.equals("") && !path1.equals("") && !path2.equals("") && !path3.equals("") && !path4.equals("")){
            linear_save_button.setEnabled(true);
            linear_save_button.setClickable(true);
        }else{
            updateSpaProfile();
        }
        Log.d("mYSaVECHECK",profile_name);
        Log.d("mYSaVECHECK",contact_no);
        Log.d("mYSaVECHECK",email_id);
        Log.d("mYSaVECHECK",address);
        Log.d("mYSaVECHECK",stateCode);
        Log.d("mYSaVECHECK",cityCode);
        Log.d("mYSaVECHECK",zip_code);
        Log.d("mYSaVECHECK",stateCode);
        Log.d("mYSaVECHECK",website);
        // The progress bar is shown after the requests have started. Each reply handler hides it,
        // so with several requests the first reply hides it.
        thin_save_text.setVisibility(View.GONE);
        linear_preload_save.setVisibility(View.VISIBLE);
        therapy_animationDrawable.start();
    }

    /**
     * Enables saving again and writes a fixed message under each failing field, chosen by the
     * failing view's id. Errors on views without a case here produce no text.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        linear_save_button.setEnabled(true);
        linear_save_button.setClickable(true);
        validated = false;
        for (ValidationError error : errors) {
            View view = error.getView();
            error.getCollatedErrorMessage(activity);
            switch (view.getId()) {
                case R.id.edit_contact_no:
                    text_error_contact_no.setText("Provide Valid Contact Number.");
                    break;
                case R.id.edit_email:
                    text_error_email.setText("Provide Valid Email.");
                    break;
                case R.id.edit_address:
                    text_error_address.setText("Provide Valid Address.");
                    break;
                case R.id.edit_state:
                    text_error_state.setText("Provide Valid State.");
                    break;
                case R.id.edit_city:
                    text_error_city.setText("Provide valid City");
                    break;
                default:
                    break;
            }
        }
        Log.d("mYSaVECHECKV",profile_name);
        Log.d("mYSaVECHECKV",contact_no);
        Log.d("mYSaVECHECKV",email_id);
        Log.d("mYSaVECHECKV",address);
        Log.d("mYSaVECHECKV",stateCode);
        Log.d("mYSaVECHECKV",cityCode);
        Log.d("mYSaVECHECKV",zip_code);
        Log.d("mYSaVECHECKV",stateCode);
        Log.d("mYSaVECHECKV",website);

    }

    // Shows the save bar once all fields are filled and clears error messages
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String spaName = edit_spa_name.getText().toString().trim();
            String contactNo = edit_contact_no.getText().toString().trim();
            String email = edit_email.getText().toString().trim();
            String address = edit_address.getText().toString().trim();
            String state = edit_state.getText().toString().trim();
            String city = edit_city.getText().toString().trim();
            String zip = edit_zip.getText().toString().trim();
            String web = edit_web.getText().toString().trim();
            if (!spaName.equals("") && !contactNo.equals("") && !email.equals("") && !address.equals("")
                    && !state.equals("") && !city.equals("") && !zip.equals("") && !web.equals("")) {
                {
                    if (linear_save_master.getVisibility() != View.VISIBLE) {
                        linear_save_master.setVisibility(View.VISIBLE);
                        linear_save_master.startAnimation(animShow);
                    }

                }
            } else {
                if (linear_save_master.getVisibility() != View.GONE) {
                    linear_save_master.setVisibility(View.GONE);
                    linear_save_master.startAnimation(animHide);
                }
            }

            //Error message
            if (edit_contact_no.getText().toString().length() > 0) {
                text_error_contact_no.setText("");
            }
            if (edit_email.getText().toString().length() > 0) {
                text_error_email.setText("");
            }
            if (edit_address.getText().toString().length() > 0) {
                text_error_address.setText("");
            }
            if (edit_state.getText().toString().length() > 0) {
                text_error_state.setText("");
            }
            if (edit_city.getText().toString().length() > 0) {
                text_error_city.setText("");
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Called by FragmentSearchLocation with the picked coordinates. They are stored as given and
     * sent with the next save.
     */
    @Override
    public void setAndgetLatLong(String latitude, String longitude) {
        w_langitude= latitude;
        w_longitude= longitude;
    }


    // Call Back Method to communicate with the spa view fragment
    public interface onEditSpaListener{
        public void updateSpaUi(String update);
    }

    /**
     * Looks the listener up through the fragment manager at attach time. A missing fragment casts
     * to null, and a fragment of another type throws ClassCastException, which is caught and
     * leaves the listener unchanged.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment currentFragment = (Fragment) getFragmentManager().findFragmentByTag("fragmentViewSpaPublic");
        try {
            onEditSpaListener = (onEditSpaListener) currentFragment;
        } catch (ClassCastException e) {
            Log.d("Exception", "From FragmentEditSpa");
        }
    }

    /**
     * Hides the soft keyboard for the window of the given view. Callers pass the activity's
     * focused view, which can be null when nothing has focus; that and any other exception is
     * caught and logged.
     */
    public void closeKeyboard(View v){
        try {
            // hide the soft keyboard
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception e){
            if(activity != null) {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }


}
