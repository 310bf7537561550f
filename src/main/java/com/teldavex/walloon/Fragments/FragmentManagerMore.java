/*
 * Builds the manager's "more" menu screen, where each row opens a child screen in the activity's
 * sub-container and a header shows the manager's name and picture fetched from the backend.
 * onCreateView reads the logged-in ids from preferences before fetching the header, creates one
 * instance of every child screen and wires the row clicks. Click handlers swap child screens in
 * with tagged replace transactions. backPressed finds whichever child is visible through the same
 * fields and tags and removes it, so the fields, the tags and the click handlers must stay in
 * step.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.OwnerDashboardApi;
import com.teldavex.walloon.Model.OwnerManagerInfoModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentManagerMore extends Fragment implements FragmentManagerDetails.onManagerMoreUpdate {

    /**
     * manager_id and spa_id start empty and are only filled by getPreferenceData when a login is
     * stored. They feed both the header request and the arguments passed to child screens.
     */
    private String username = "", profile_url = "", manager_id = "", spa_id = "";
    private CircleImageView circle_user_pic;
    private PreferencesFile preferencesFile;
    private ThineTextView thin_user_name;
    private LinearLayout linear_profile_owner, linear_book_app, linear_due_amount, linear_send_sms, linear_contact_us,
            linear_add_expense, linear_view_expense, linear_view_customers, linear_view_members, linear_changepass, linear_signout;

    /**
     * One field per child screen. backPressed checks visibility through these exact references, so
     * each click handler that shows a new instance must store it here first.
     */
    private FragmentManagerDetails fragmentManagerDetails;
    private FragmentAddExpense FragmentAddExpense;
    private FragmentViewExpenses FragmentViewExpenses;
    private FragmentViewGuest FragmentViewGuest;
    private FragmentViewMember FragmentViewMember;
    private FragmentChangePassword FragmentChangePassword;
    private FragmentAppointment fragmentAppointment;
    private FragmentAddDueAmount fragmentAddDueAmount;
    private FragmentSendSms fragmentSendSms;
    private FragmentContactUs fragmentContactUs;
    private FragmentManager fragmentManager;
    private Activity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manager_more, container, false);
        // The activity is cached so the network callback, preferences, Glide and the keyboard
        // helper can use it without calling getActivity() again.
        activity = getActivity();

        circle_user_pic = view.findViewById(R.id.circle_user_pic);
        thin_user_name = view.findViewById(R.id.thin_user_name);
        linear_profile_owner = view.findViewById(R.id.linear_profile_owner);

        // Order matters: getPreferenceData must fill spa_id and manager_id before getManagerView
        // sends them. getManagerView also needs the two header views bound on the lines above, or
        // its null guard skips the request.
        getPreferenceData();
        getManagerView();

        linear_add_expense = view.findViewById(R.id.linear_add_expense);
        linear_view_expense = view.findViewById(R.id.linear_view_expense);
        linear_view_customers = view.findViewById(R.id.linear_view_customers);
        linear_view_members = view.findViewById(R.id.linear_view_members);
        linear_book_app = view.findViewById(R.id.linear_book_app);
        linear_due_amount = view.findViewById(R.id.linear_due_amount);
        linear_send_sms = view.findViewById(R.id.linear_send_sms);
        linear_contact_us = view.findViewById(R.id.linear_contact_us);
        linear_changepass = view.findViewById(R.id.linear_changepass);
        linear_signout = view.findViewById(R.id.linear_signout);

        // Every child is created up front so the null checks in backPressed pass and isVisible()
        // is safe to call. A fresh instance that has never been added reports not visible, so it
        // does not block the back press.
        fragmentManagerDetails = new FragmentManagerDetails();
        FragmentAddExpense = new FragmentAddExpense();
        FragmentViewExpenses = new FragmentViewExpenses();
        FragmentViewGuest = new FragmentViewGuest();
        FragmentViewMember = new FragmentViewMember();
        fragmentAppointment = new FragmentAppointment();
        fragmentSendSms = new FragmentSendSms();
        FragmentChangePassword = new FragmentChangePassword();
        fragmentAddDueAmount = new FragmentAddDueAmount();
        fragmentContactUs = new FragmentContactUs();

        // Transactions use the activity's support manager because the sub-container they target is
        // looked up through it.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry, so this screen
        // starts with an empty back stack.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // The listeners are attached last, after every row view and child instance is assigned,
        // because the handlers refer to those fields.
        clickEvent();
        return view;
    }

    /**
     * Returns true when the press was consumed by a child screen and false when no child is
     * showing, so the caller can handle the press itself. Each block below asks a visible child
     * first; the child's own backPressed returning true means it handled the press internally, and
     * only false removes it.
     */
    public boolean backPressed()
    {
        if (fragmentManagerDetails != null)
        {
            if (fragmentManagerDetails.isVisible())
            {
                if (!fragmentManagerDetails.backPressed())
                {
                    // The tag must equal the one passed to replace in clickEvent, or
                    // findFragmentByTag returns nothing to remove.
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentManagerDetails");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                            .remove(fragment).commit();
                }
            }
        }

        if (FragmentAddExpense != null)
        {
            if (FragmentAddExpense.isVisible())
            {
                if (!FragmentAddExpense.backPressed())
                {
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAddExpense");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                            .remove(fragment).commit();
                }
            }
        }

        if (FragmentViewExpenses != null)
        {
            if (FragmentViewExpenses.isVisible())
            {
                if (!FragmentViewExpenses.backPressed())
                {
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentViewExpenses");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                            .remove(fragment).commit();
                }
            }
        }

        if (FragmentViewGuest != null)
        {
            if (FragmentViewGuest.isVisible())
            {

                if (!FragmentViewGuest.backPressed())
                {
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentViewGuest");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                            .remove(fragment).commit();
                }
            }
        }

        if (FragmentViewMember != null)
        {
            if (FragmentViewMember.isVisible())
            {
                if (!FragmentViewMember.backPressed())
                {
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentViewMember");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                            .remove(fragment).commit();
                }
            }
        }

        // The change-password screen is removed without asking the child. The keyboard is hidden
        // first so it does not stay open over the menu.
        if (FragmentChangePassword != null)
        {
            if (FragmentChangePassword.isVisible())
            {
                if (activity != null)
                {
                    closeKeyboard(activity.getCurrentFocus());
                }
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentChangePassword");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment).commit();
            }
        }

        if (fragmentAddDueAmount != null)
        {
            if (fragmentAddDueAmount.isVisible())
            {
                if (!fragmentAddDueAmount.backPressed())
                {
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAddDueAmount");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                            .remove(fragment).commit();
                }
            }
        }

        // The appointment screen, like change password and contact us, is closed directly after
        // hiding the keyboard rather than delegating to a child backPressed.
        if (fragmentAppointment != null)
        {
            if (fragmentAppointment.isVisible())
            {
                if (activity != null)
                {
                    closeKeyboard(activity.getCurrentFocus());
                }
                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentAppointment");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment).commit();
            }
        }

        if (fragmentSendSms != null)
        {
            if (fragmentSendSms.isVisible())
            {
                // The keyboard is closed only when the SMS screen agrees to close, so a press it
                // handles internally leaves input focus alone.
                if (!fragmentSendSms.backPressed())
                {
                    if (activity != null)
                    {
                        closeKeyboard(activity.getCurrentFocus());
                    }
                    Fragment fragment = getFragmentManager().findFragmentByTag("fragmentSendSms");
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                            .remove(fragment).commit();
                }
            }
        }

        if (fragmentContactUs != null)
        {
            if (fragmentContactUs.isVisible())
            {
                if (activity != null)
                {
                    closeKeyboard(activity.getCurrentFocus());
                }

                Fragment fragment = getFragmentManager().findFragmentByTag("fragmentContactUs");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .remove(fragment).commit();
            }
        }

        // Before onCreateView has run, the fields are null and the method reports true.
        if (fragmentManagerDetails == null || FragmentAddExpense == null || FragmentViewExpenses == null
                || FragmentViewGuest == null || FragmentViewMember == null || FragmentChangePassword == null
                || fragmentAppointment == null || fragmentAddDueAmount == null|| fragmentSendSms == null
                || fragmentContactUs == null)
        {
            return true;
        }
        else if (fragmentManagerDetails.isVisible() || FragmentAddExpense.isVisible() || FragmentViewExpenses.isVisible() ||
                FragmentViewGuest.isVisible() || FragmentViewMember.isVisible() || FragmentChangePassword.isVisible() ||
                fragmentAppointment.isVisible() || fragmentAddDueAmount.isVisible() || fragmentSendSms.isVisible() ||
                fragmentContactUs.isVisible())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Reads the stored session. When no login is stored, manager_id and spa_id keep their previous
     * values, which are empty strings on first use.
     */
    public void getPreferenceData() {

        preferencesFile = new PreferencesFile(activity);
        if (preferencesFile.getLogin()) {
            manager_id = preferencesFile.getr_user_id();
            spa_id = preferencesFile.getsingle_spa_id();
            Log.d("MytestIS2 out", preferencesFile.getprofile_pic());
        }
    }

    public void clickEvent() {

        // The details screen is the one child that reuses the instance made in onCreateView
        // instead of a new one. It receives both ids as arguments under the keys "manager_id" and
        // "spa_id".
        linear_profile_owner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("manager_id", manager_id);
                bundle.putString("spa_id", spa_id);
                fragmentManagerDetails.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentManagerDetails, "fragmentManagerDetails").commit();
            }
        });

        // The expense list is also reused rather than recreated, and gets no arguments.
        linear_view_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, FragmentViewExpenses, "fragmentViewExpenses").commit();
            }
        });

        linear_add_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new instance is stored in the field before replace, so backPressed checks the
                // screen that is actually shown. The handlers below follow the same pattern.
                FragmentAddExpense = new FragmentAddExpense();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, FragmentAddExpense, "fragmentAddExpense").commit();
            }
        });

        linear_view_customers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentViewGuest = new FragmentViewGuest();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, FragmentViewGuest, "fragmentViewGuest").commit();
            }
        });

        linear_view_members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentViewMember = new FragmentViewMember();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, FragmentViewMember, "fragmentViewMember").commit();
            }
        });

        linear_book_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The appointment screen gets the spa id and the fixed user_type "MANAGER" as
                // arguments.
                fragmentAppointment = new FragmentAppointment();
                Bundle bundle = new Bundle();
                bundle.putString("spa_id", spa_id);
                bundle.putString("user_type", "MANAGER");
                fragmentAppointment.setArguments(bundle);
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentAppointment, "fragmentAppointment").commit();
            }
        });

        linear_due_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentAddDueAmount = new FragmentAddDueAmount();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentAddDueAmount, "fragmentAddDueAmount").commit();
            }
        });

        linear_send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentSendSms = new FragmentSendSms();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentSendSms, "fragmentSendSms").commit();
            }
        });

        linear_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentContactUs = new FragmentContactUs();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, fragmentContactUs, "fragmentContactUs").commit();
            }
        });

        linear_changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentChangePassword = new FragmentChangePassword();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide)
                        .replace(R.id.frame_sub_container_owner, FragmentChangePassword, "fragmentChangePassword").commit();
            }
        });

        // Sign-out runs only while preferences report a login. Any NullPointerException,
        // IllegalStateException or other exception raised by the logout call is logged and
        // swallowed, so a tap never crashes the screen.
        linear_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (preferencesFile.getLogin()) {
                        LogoutWithService.LogoutFromService(activity, preferencesFile);

                    }
                } catch (NullPointerException E) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerMore");
                } catch (IllegalStateException E) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerMore");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentManagerMore");
                }
            }
        });
    }

    /**
     * Callback from the onManagerMoreUpdate interface. It re-runs the header fetch so the name and
     * picture show current data.
     */
    @Override
    public void onManagerMoreupdateFromManagerDetails() {
        getManagerView();
    }

    /**
     * Fetches the manager's record asynchronously with spa_id and manager_id. It updates the
     * header only when the HTTP call succeeds and both the session and status flags in the body
     * are the string "true". Any other outcome, including onFailure, leaves the header unchanged.
     */
    public void getManagerView() {
        // Skips the request when the header views are not bound yet, because the callback writes
        // into them.
        if(thin_user_name != null && circle_user_pic != null)
        {
            CustomRetrofitAdapter.CustomRestAdapter(activity).create(OwnerDashboardApi.class).getManagerVIEW(spa_id, manager_id).enqueue(new Callback<OwnerManagerInfoModel>() {
                @Override
                public void onResponse(Call<OwnerManagerInfoModel> call, Response<OwnerManagerInfoModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getSession_W().equals("true")) {
                            if (response.body().getStatus_W().equals("true")) {
                                try {
                                    // The picture URL is a fixed base path with the returned file
                                    // name appended. Any exception Glide throws here, for example
                                    // when it cannot load into the activity, is only logged, so
                                    // the name below is still set.
                                    Glide.with(activity).load("http://www.spa-backend.example/spa/spa_assets/profile/" + response.body().getW_manager_pic()).into(circle_user_pic);
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM fragment MANAGERMORE");
                                }

                                // The name is copied only when it is not the literal text "null",
                                // so a missing name keeps whatever the view already shows.
                                if (!response.body().getW_manager_name().equals("null")) {
                                    thin_user_name.setText(response.body().getW_manager_name());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<OwnerManagerInfoModel> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Hides the soft keyboard for the window that holds the given view. The callers pass the
     * activity's current focus, which can be null when nothing is focused. That null, or a null
     * activity, ends in the catch block, and the log line is written only when the activity
     * exists.
     */
    public void closeKeyboard(View view)
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            if (activity != null)
            {
                Log.d("EXCEPTION", "EXCEPTION FOR KEYBOARD HIDE" + activity);
            }
        }
    }
}
