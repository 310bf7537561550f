/*
 * Records a payment against a guest's outstanding package balance. Typing in the guest field runs
 * a live guest search, and tapping a row stores that guest's ID and fetches the guest's due
 * packages. The first package, or one tapped in the popup, fills the package name, due price and
 * cash fields and ticks the cash method. A text watcher and an input filter keep cash at or below
 * the price and show or hide the save area. Saving checks the amounts and the payment method, runs
 * annotation validation, then posts the c_* fields. A shared dialog reports the result, and its OK
 * button closes the screen or logs out.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.teldavex.walloon.Adapter.GuestListLiveAdapter;
import com.teldavex.walloon.Adapter.PackageListForDueAmountAdapter;
import com.teldavex.walloon.Helper.CustomGlide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.LogoutWithService;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.ManagerAddTherapyAllApi;
import com.teldavex.walloon.Interface.ManagerExpenseApi;
import com.teldavex.walloon.Model.GuestListLiveModel;
import com.teldavex.walloon.Model.PackageListForDueAmountModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the validator listener, so validate() on the save path reports back to
 * onValidationSucceeded or onValidationFailed. The fragment must be added under the tag
 * "fragmentAddDueAmount", because the close path and the success path look it up by that tag to
 * remove it.
 */
public class FragmentAddDueAmount extends Fragment implements Validator.ValidationListener {
    private LinearLayout linear_close;
    private Animation animShow, animHide, animShowtop, animHidetop;
    private Activity activity;
    private PreferencesFile preferencesFile;

    @NotEmpty
    private EditText edit_date;
    /**
     * The c_* values are what addDueAmount sends: c_guestName holds the guest ID, c_mem the
     * package ID, c_price the amount, c_pay_type the method code and c_des the description. Guest,
     * package, price and cash are blanked again whenever the guest text changes.
     */
    private String c_date = "", c_guestName = "", c_mem = "", c_price = "", c_des = "", c_cash = "", c_pay_type = "";
    /**
     * The s_* values mirror the c_* ones, holding display forms such as guest and package names in
     * place of IDs. The request built in addDueAmount reads none of them.
     */
    private String s_date = "", s_guestName = "", s_mem = "", s_price = "", s_des = "", s_cash = "", s_pay_type = "";

    private Calendar calendar;
    /**
     * myMonth is zero-based, as Calendar gives it, and getMonthNumber turns it into the two-digit
     * month used in the date strings. The picker listeners overwrite these three, so the next
     * picker opens on the last chosen date.
     */
    private int myDay, myMonth, myYear;
    /**
     * Backing list for the package adapter. getPackageList clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private ArrayList<PackageListForDueAmountModel.Data> packageListForDueAmountModel;
    private RecyclerView recycler_for_package_list;
    private LinearLayoutManager packagelayoutManager;
    private PackageListForDueAmountAdapter packageListForDueAmountAdapter;

    private Handler handler;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list for the guest suggestion adapter. getGuestLive refills it in place and a row
     * tap empties it.
     */
    private ArrayList<GuestListLiveModel.Data> guestListLiveModel;
    private RecyclerView recycler_guest;
    private ProgressBar pregress_live;
    private GuestListLiveAdapter guestListLiveAdapter;

    /**
     * Besides being required, the guest text must be 3 to 35 characters long. After a row is
     * tapped, the field holds the name plus the master ID in parentheses, so the length counts
     * that suffix too.
     */
    @Length(min = 3, max = 35, message = "Profile name must be between 3 and 35 characters long.")
    @NotEmpty
    private EditText edit_guestselect;
    @NotEmpty
    private EditText edit_membership_select;
    private EditText edit_des;
    @NotEmpty
    private EditText edit_price, edit_cash;
    /**
     * Each linear_ava_* is a warning label for its field and each view_* is that field's
     * underline. A visible label with the startcolor underline is the error state, and
     * setDefaultTitleAndBorder restores the normal look.
     */
    private LinearLayout linear_ava_date, linear_ava_name, linear_ava_mem_select, linear_ava_price, linear_ava_cash;
    private View view_date, view_name, view_mem_select, view_price, view_cash;
    private LinearLayout linear_radio_cash, linear_radio_cc, linear_radio_check, linear_radio_online;
    private RadioButton radio_cash, radio_cc, radio_check, radio_online;
    private LinearLayout linear_save, linear_save_button, linear_pop_for_package;
    private ThineTextView thin_recycler_pop_package;

    private RelativeLayout relative_session_dialog;
    private TextView text_session_dialog_title;
    private ThineTextView thin_session_dialog_message;
    private LinearLayout linear_session_ok;
    private String spa_id = "";
    private Animation animLeftShow, animLeftHide, animRightShow, animRightHide;
    /**
     * guest_name is the search text sent with the live guest query. look_for is sent alongside it,
     * always as "2".
     */
    private String guest_name = "", look_for = "2";
    protected Validator validator;
    protected boolean validated;
    /**
     * sessionExpire switches the dialog's OK button to the logout path. therapyAdded makes that
     * button close this fragment after a successful save. Nothing in this class resets either flag
     * once it is set.
     */
    private boolean sessionExpire = false, therapyAdded = false;
    private FragmentManager fragmentManager;
    private int otheramount = 0;

    public FragmentAddDueAmount() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_dua_amount, container, false);
        // activity is cached here for use by later callbacks. PreferencesFile is built from it to
        // read the spa ID, which goes into every request this fragment makes.
        activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        spa_id = preferencesFile.getsingle_spa_id();

        //ASSIGN CURRENT DATE
        calendar = Calendar.getInstance();
        // Today's date seeds both the picker's starting point and the default invoice date.
        myDay = calendar.get(Calendar.DATE);
        myMonth = calendar.get(Calendar.MONTH);
        myYear = calendar.get(Calendar.YEAR);
        // These day-first strings are replaced a few lines below by the year-first form, so the
        // year-first form is what reaches the field and the request.
        c_date = String.valueOf(myDay) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myYear);
        s_date = String.valueOf(myDay) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myYear);

        handler = new Handler();
        linear_close = (LinearLayout) view.findViewById(R.id.linear_close);
        packageListForDueAmountModel = new ArrayList<>();
        guestListLiveModel = new ArrayList<>();

        edit_date = (EditText) view.findViewById(R.id.edit_date);
        // The date text is year-month-day, with a two-digit month and an unpadded day: day 5 with
        // month index 2 becomes "<year>-03-5". Both picker listeners build the same form.
        c_date = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
        s_date = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
        edit_date.setText(c_date);

        edit_guestselect = (EditText) view.findViewById(R.id.edit_guestselect);
        // Every keystroke in this field resets the package and amount state and starts a new guest
        // search.
        edit_guestselect.addTextChangedListener(guestNameWather);
        edit_membership_select = (EditText) view.findViewById(R.id.edit_membership_select);
        edit_price = (EditText) view.findViewById(R.id.edit_price);
        edit_des = (EditText) view.findViewById(R.id.edit_des);
        edit_cash = (EditText) view.findViewById(R.id.edit_cash);
        // Watches cash edits to enforce cash no greater than price and to drive the save area and
        // the payment radios.
        edit_cash.addTextChangedListener(checkcashAmount);

        linear_ava_date = (LinearLayout) view.findViewById(R.id.linear_ava_date);
        linear_ava_name = (LinearLayout) view.findViewById(R.id.linear_ava_name);
        linear_ava_mem_select = (LinearLayout) view.findViewById(R.id.linear_ava_mem_select);
        linear_ava_price = (LinearLayout) view.findViewById(R.id.linear_ava_price);
        linear_ava_cash = (LinearLayout) view.findViewById(R.id.linear_ava_cash);

        view_date = (View) view.findViewById(R.id.view_date);
        view_name = (View) view.findViewById(R.id.view_name);
        view_mem_select = (View) view.findViewById(R.id.view_mem_select);
        view_price = (View) view.findViewById(R.id.view_price);
        view_cash = (View) view.findViewById(R.id.view_cash);

        linear_radio_cash = (LinearLayout) view.findViewById(R.id.linear_radio_cash);
        linear_radio_cc = (LinearLayout) view.findViewById(R.id.linear_radio_cc);
        linear_radio_check = (LinearLayout) view.findViewById(R.id.linear_radio_check);
        linear_radio_online = (LinearLayout) view.findViewById(R.id.linear_radio_online);

        radio_cash = (RadioButton) view.findViewById(R.id.radio_cash);
        radio_cc = (RadioButton) view.findViewById(R.id.radio_cc);
        radio_check = (RadioButton) view.findViewById(R.id.radio_check);
        radio_online = (RadioButton) view.findViewById(R.id.radio_online);

        linear_save = (LinearLayout) view.findViewById(R.id.linear_save);
        linear_save_button = (LinearLayout) view.findViewById(R.id.linear_save_button);
        linear_pop_for_package = (LinearLayout) view.findViewById(R.id.linear_pop_for_package);

        thin_recycler_pop_package = (ThineTextView) view.findViewById(R.id.thin_recycler_pop_package);

        pregress_live = (ProgressBar) view.findViewById(R.id.pregress_live);

        // The guest suggestion list is bound to guestListLiveModel, so refills and clears of that
        // list show here after notifyDataSetChanged.
        recycler_guest = (RecyclerView) view.findViewById(R.id.recycler_guest);
        guestListLiveAdapter = new GuestListLiveAdapter(activity, guestListLiveModel);
        layoutManager = new LinearLayoutManager(activity);
        recycler_guest.setLayoutManager(layoutManager);
        recycler_guest.setItemAnimator(new DefaultItemAnimator());
        recycler_guest.setAdapter(guestListLiveAdapter);
        recycler_guest.setNestedScrollingEnabled(false);

        // Tapping a guest suggestion selects that guest and starts loading their due packages.
        recycler_guest.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_guest, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The previous package, amounts, description and payment choice are cleared first,
                // so no values from an earlier guest carry over.
                edit_membership_select.setText("");
                edit_price.setText("");
                edit_cash.setText("");
                edit_des.setText("");
                c_mem = "";
                s_mem = "";
                c_price = "";
                s_price = "";
                c_cash = "";
                s_cash = "";
                c_des = "";
                s_des = "";
                radio_cash.setChecked(false);
                radio_cc.setChecked(false);
                radio_check.setChecked(false);
                radio_online.setChecked(false);

                // setText fires guestNameWather synchronously, which blanks c_guestName and starts
                // a search for this text. The ID and name are therefore assigned only after this
                // call; assigned before it, the watcher would erase them.
                edit_guestselect.setText(guestListLiveModel.get(position).getW_guest_name() + "(" + guestListLiveModel.get(position).getW_guest_master_id() + ")");
                c_guestName = guestListLiveModel.get(position).getW_guest_id();
                s_guestName = guestListLiveModel.get(position).getW_guest_name();
                // The package request reads c_guestName, so it must run after the ID has been
                // stored above.
                getPackageList();
                // The suggestions are cleared 500 ms later to hide the list once a guest is
                // picked. The list is emptied in place and the adapter is told to redraw.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guestListLiveModel.clear();
                        guestListLiveAdapter.notifyDataSetChanged();
                    }
                }, 500);
                // Dismisses the keyboard using the tapped row's window token.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Hides the spinner as soon as a layout pass finds at least one guest row. The
        // empty-status and error paths in getGuestLive hide it themselves.
        recycler_guest.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recycler_guest.getChildCount() > 0) {
                    pregress_live.setVisibility(View.GONE);
                }
            }

        });

        // The package popup list is bound to packageListForDueAmountModel, which getPackageList
        // replaces on each successful response.
        recycler_for_package_list = (RecyclerView) view.findViewById(R.id.recycler_for_package_list);
        packageListForDueAmountAdapter = new PackageListForDueAmountAdapter(activity, packageListForDueAmountModel);
        packagelayoutManager = new LinearLayoutManager(activity);
        recycler_for_package_list.setLayoutManager(packagelayoutManager);
        recycler_for_package_list.setItemAnimator(new DefaultItemAnimator());
        recycler_for_package_list.setAdapter(packageListForDueAmountAdapter);

        // This listener only reads the child count and changes nothing on screen.
        recycler_for_package_list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recycler_for_package_list.getChildCount();
            }

        });

        // Cached manager that the close path and the success path use to remove this fragment.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the activity's whole back
        // stack each time this view is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        relative_session_dialog = (RelativeLayout) view.findViewById(R.id.relative_session_dialog);
        text_session_dialog_title = (TextView) view.findViewById(R.id.text_session_dialog_title);
        thin_session_dialog_message = (ThineTextView) view.findViewById(R.id.thin_session_dialog_message);
        linear_session_ok = (LinearLayout) view.findViewById(R.id.linear_session_ok);

        animShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show);
        animHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide);

        animRightShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_right);
        animRightHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_right);

        animLeftShow = AnimationUtils.loadAnimation(activity, R.anim.animation_show_left);
        animLeftHide = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_left);

        animShowtop = AnimationUtils.loadAnimation(activity, R.anim.animation_show_top);
        animHidetop = AnimationUtils.loadAnimation(activity, R.anim.animation_hide_top);

        //INITIALIZE VALIDATION
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Click handlers are wired last, because clickEvent dereferences the view fields assigned
        // above.
        clickEvent();

        return view;
    }

    /**
     * Returns true when it consumed the back press by closing an open package popup, and false
     * otherwise. The keyboard is closed either way when an activity is attached. The null checks
     * let this be called before onCreateView has run.
     */
    public boolean backPressed() {
        if (activity != null) {
            closeKeyboard(activity.getCurrentFocus());
        }
        if (linear_pop_for_package != null) {
            if (linear_pop_for_package.getVisibility() == View.VISIBLE) {
                linear_pop_for_package.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    /**
     * Registers every click handler. Each payment row and its radio button routes through
     * checkRadio, so whichever one is tapped leaves exactly one method ticked.
     */
    public void clickEvent() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // Finds this fragment by the tag it was added under and removes it with the
                // show/hide animations. A completed save dismisses the screen the same way.
                Fragment fragmentAddDueAmount = getFragmentManager().findFragmentByTag("fragmentAddDueAmount");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentAddDueAmount).commit();
            }
        });

        edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // The picker opens on the last date chosen, which is held in myDay, myMonth and
                // myYear.
                getAndsetDate(myDay, myMonth, myYear);
            }
        });

        edit_membership_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                // A package list needs a guest first. With an empty guest field only a toast is
                // shown and no request is made.
                if (edit_guestselect.getText().toString().length() > 0) {
                    // Clears any warning on the package field and puts a loading message in the
                    // popup's status line until getPackageList replaces or hides it.
                    setDefaultTitleAndBorder(linear_ava_mem_select, view_mem_select);
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package, "Getting package list...");
                    getPackageList();

                    // Tap handler for a package row. The row's due amount fills both price and
                    // cash, so by default the full due is paid, and the method resets to cash.
                    recycler_for_package_list.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_for_package_list, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, final int position) {
                            // With an empty list, the tap shows a toast instead of reading a row.
                            if (packageListForDueAmountModel.size() > 0) {
                                edit_membership_select.setText(packageListForDueAmountModel.get(position).getW_member_pack_name());
                                edit_price.setText(packageListForDueAmountModel.get(position).getW_member_pack_due_amount());
                                // Setting the cash text runs checkcashAmount. When the due amount
                                // is a positive integer, price equals cash, so the watcher shows
                                // the save area, ticks cash and stores code "1".
                                edit_cash.setText(packageListForDueAmountModel.get(position).getW_member_pack_due_amount());
                                c_mem = packageListForDueAmountModel.get(position).getW_member_pack_id();
                                s_mem = packageListForDueAmountModel.get(position).getW_member_pack_name();

                                c_price = packageListForDueAmountModel.get(position).getW_member_pack_due_amount();
                                s_price = packageListForDueAmountModel.get(position).getW_member_pack_due_amount();

                                c_cash = packageListForDueAmountModel.get(position).getW_member_pack_due_amount();
                                s_cash = packageListForDueAmountModel.get(position).getW_member_pack_due_amount();

                                // The code "0" set here replaces the "1" the cash watcher just
                                // stored. The save button recomputes the code from the ticked
                                // radio before sending, so "0" never leaves through the save path.
                                c_pay_type = "0";
                                s_pay_type = "0";
                                radio_cash.setChecked(true);
                                radio_cc.setChecked(false);
                                radio_check.setChecked(false);
                                radio_online.setChecked(false);
                                linear_pop_for_package.setVisibility(View.GONE);
                                linear_save.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getActivity(), "Selected Member does not belong with due amount.", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
                    // recyclerViewsHide receives the same list it hides, so the net result is that
                    // the package list is shown.
                    recyclerViewsHide(recycler_for_package_list);
                    linear_pop_for_package.setVisibility(View.VISIBLE);
                    linear_pop_for_package.startAnimation(animShow);
                } else {
                    Toast.makeText(activity, "Please provide member name.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Tapping the popup container closes it without choosing a package.
        linear_pop_for_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_package.setVisibility(View.GONE);
            }
        });

        linear_radio_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_cash);
            }
        });

        linear_radio_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_cc);
            }
        });

        linear_radio_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_check);
            }
        });

        linear_radio_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_online);
            }
        });

        radio_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadio(radio_cash);
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
            }
        });

        radio_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRadio(radio_cc);
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
            }
        });

        radio_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_check);
            }
        });

        radio_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                checkRadio(radio_online);
            }
        });

        // This second registration replaces the earlier listener on the same view and behaves
        // identically.
        linear_pop_for_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_pop_for_package.setVisibility(View.GONE);
            }
        });

        // Save handler. The button is disabled at once so repeated taps send nothing more. It is
        // re-enabled on each path that stops before a request, and by addDueAmount when a request
        // fails.
        linear_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_save_button.setClickable(false);
                linear_save_button.setFocusable(false);
                if (activity != null) {
                    closeKeyboard(activity.getCurrentFocus());
                }
                Log.d("Fullselected_spa_ID", spa_id);

                // Empty fields count as 0. A non-numeric price or cash, such as "12.5", aborts
                // with a toast, because Integer.parseInt accepts only whole numbers.
                int ra = 0, cas = 0;
                if (edit_price.getText().toString().length() > 0) {
                    try {
                        ra = Integer.parseInt(edit_price.getText().toString().trim());
                    } catch (NullPointerException npe) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (NumberFormatException ne) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        linear_save_button.setClickable(true);
                        linear_save_button.setFocusable(true);
                        Toast.makeText(activity, "Please enter a valid amount", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    }
                }if (edit_cash.getText().toString().length() > 0) {
                    try {
                        cas = Integer.parseInt(edit_cash.getText().toString().trim());
                    } catch (NullPointerException npe) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (NumberFormatException ne) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        linear_save_button.setClickable(true);
                        linear_save_button.setFocusable(true);
                        Toast.makeText(activity, "Please enter a valid amount", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    }
                }

                // Cash must not exceed price. Price 500 with cash 300 passes; cash 600 fails and
                // only re-enables the button, with no message.
                if (ra >= cas) {
                    if (radio_cash.isChecked() || radio_cc.isChecked() || radio_check.isChecked() || radio_online.isChecked()) {
                        c_price = edit_price.getText().toString().trim();
                        // c_cash becomes "0" when cash is empty or zero; otherwise it holds the
                        // trimmed typed text.
                        if (cas == 0) {
                            c_cash = "0";
                        } else {
                            c_cash = edit_cash.getText().toString().trim();
                        }
                        // Method codes are 1 for radio_cash, 2 for radio_cc, 3 for radio_check and
                        // 4 for radio_online.
                        if (radio_cash.isChecked()) {
                            c_pay_type = "1";
                            s_pay_type = "1";
                        } else if (radio_cc.isChecked()) {
                            c_pay_type = "2";
                            s_pay_type = "2";
                        } else if (radio_check.isChecked()) {
                            c_pay_type = "3";
                            s_pay_type = "3";
                        } else if (radio_online.isChecked()) {
                            c_pay_type = "4";
                            s_pay_type = "4";
                        }
                        // The request's amount comes from the cash figure, replacing the price
                        // text stored above. Price 500 with cash 300 sends "300", and empty cash
                        // sends "0".
                        c_price = String.valueOf(cas);
                        // Annotation checks run last. On success, onValidationSucceeded sends the
                        // request.
                        validator.validate();
                    } else {
                        linear_save_button.setClickable(true);
                        linear_save_button.setFocusable(true);
                        Toast.makeText(activity, "Please check payment method", Toast.LENGTH_LONG).show();
                    }
                } else {
                    linear_save_button.setClickable(true);
                    linear_save_button.setFocusable(true);
                }
            }
        });

        // OK button on the shared dialog. After a normal message it hides the dialog, and once a
        // due amount has been saved it also closes this screen. After a session expiry it logs out
        // when a login is still recorded.
        linear_session_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sessionExpire) {
                    try {
                        // sessionDialogGone runs inside a try block, so a failure there is only
                        // logged and the removal below still runs.
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException npe) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (IllegalStateException ne) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    }
                    if (therapyAdded) {
                        Fragment fragmentAddDueAmount = getFragmentManager().findFragmentByTag("fragmentAddDueAmount");
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragmentAddDueAmount).commit();
                    }
                } else if (sessionExpire) {
                    try {
                        if (preferencesFile.getLogin()) {
                            // Logout runs only while the preferences still record a login. The
                            // dialog is hidden afterwards unless the logout call throws.
                            LogoutWithService.LogoutFromService(activity, preferencesFile);
                        }
                        CustomGlide.sessionDialogGone(relative_session_dialog);
                    } catch (NullPointerException npe) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (IllegalStateException ne) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    }
                }
            }
        });
    }

    /**
     * Searches for guests matching guest_name in this spa and replaces the suggestion list. A
     * session flag other than "true" marks the session as expired and shows the logout dialog. An
     * HTTP error or a network failure shows a generic message instead.
     */
    public void getGuestLive() {
        Retrofit retrofit = CustomRetrofitAdapter.CustomRestAdapter(activity);
        ManagerExpenseApi managerfetchLive = retrofit.create(ManagerExpenseApi.class);
        retrofit2.Call<GuestListLiveModel> call = managerfetchLive.getGuestLive(spa_id, guest_name, look_for);
        call.enqueue(new retrofit2.Callback<GuestListLiveModel>() {
            @Override
            public void onResponse(retrofit2.Call<GuestListLiveModel> call, Response<GuestListLiveModel> response) {
                if (response.isSuccessful()) {
                    // The flags arrive as strings and are compared with "true"; any other value,
                    // including "false", takes the else path.
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                guestListLiveModel.clear();
                                guestListLiveModel.addAll(response.body().data);
                                guestListLiveAdapter.notifyDataSetChanged();
                            } catch (NullPointerException npe) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (IllegalStateException ne) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            }
                        } else {
                            // Even when the status flag is not "true", the body's data replaces
                            // the list. A null data list makes addAll throw, which is caught and
                            // logged. The list then stays empty because it was cleared first.
                            try {
                                guestListLiveModel.clear();
                                guestListLiveModel.addAll(response.body().data);
                                guestListLiveAdapter.notifyDataSetChanged();
                                pregress_live.setVisibility(View.GONE);
                            } catch (NullPointerException npe) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (IllegalStateException ne) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            Log.d("onResponse", "SESSION ON FRAG SPA LISTING");
                            pregress_live.setVisibility(View.GONE);
                        } catch (NullPointerException npe) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        } catch (IllegalStateException ne) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        }
                    }

                } else {
                    try {
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        pregress_live.setVisibility(View.GONE);
                    } catch (NullPointerException npe) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (IllegalStateException ne) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<GuestListLiveModel> call, Throwable t) {
                try {
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    pregress_live.setVisibility(View.GONE);
                } catch (NullPointerException npe) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (IllegalStateException ne) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                }
            }
        });
    }

    /**
     * Every edit to the guest field, including setText from a tapped row, resets the guest,
     * package, amount and payment state, then searches with the trimmed text. An empty field still
     * sends a query with an empty name.
     */
    TextWatcher guestNameWather = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            guest_name = "";
            c_guestName = "";
            s_guestName = "";
            c_mem = "";
            s_mem = "";
            c_price = "";
            s_price = "";
            c_cash = "";
            s_cash = "";
            // Clearing edit_cash here also runs checkcashAmount, which takes its empty-cash branch
            // and hides the save area.
            edit_membership_select.setText("");
            edit_price.setText("");
            edit_cash.setText("");
            radio_cash.setChecked(false);
            radio_cc.setChecked(false);
            radio_check.setChecked(false);
            radio_online.setChecked(false);
            guest_name = edit_guestselect.getText().toString().trim();
            getGuestLive();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Runs after each cash edit. It parses both fields, treating blank or unparsable text as 0,
     * then sets the warning state, toggles the save area and the default method, records the
     * method code and installs the cash filter.
     */
    TextWatcher checkcashAmount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int et_price = 0, et_cash = 0;
            if (edit_price.getText().toString().length() > 0) {
                try {
                    et_price = Integer.parseInt(edit_price.getText().toString().trim());
                } catch (NullPointerException npe) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (NumberFormatException ne) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                }
            }
            if (edit_cash.getText().toString().length() > 0) {
                try {
                    et_cash = Integer.parseInt(edit_cash.getText().toString().trim());
                } catch (NullPointerException npe) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (NumberFormatException ne) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                }
            }
            // Whatever this first check sets, the branches below always set the warning state
            // again. Empty, non-positive or excessive cash shows the warning, and a positive cash
            // up to the price clears it.
            if (et_price < et_cash) {
                setDefaultTitleAndBorder(linear_ava_cash, view_cash);
            } else  {
                linear_ava_cash.setVisibility(View.VISIBLE);
                view_cash.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
            }
            if (edit_cash.getText().toString().length() <= 0) {
                linear_ava_cash.setVisibility(View.VISIBLE);
                view_cash.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                linear_save.setVisibility(View.GONE);
                radio_cash.setChecked(false);
                radio_cc.setChecked(false);
                radio_online.setChecked(false);
                radio_check.setChecked(false);
            } else if (edit_cash.getText().toString().length() > 0) {
                int addCash = 0;
                try {
                    addCash = Integer.parseInt(edit_cash.getText().toString().trim());
                } catch (NullPointerException npe) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (NumberFormatException ne) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                }

                // Example with price 500: cash 200 shows the save area and ticks cash, while cash
                // 700 or 0 hides the save area and clears every method.
                if (addCash > 0) {
                    if (et_price >= addCash) {
                        linear_save.setVisibility(View.VISIBLE);
                        radio_cash.setChecked(true);
                        radio_cc.setChecked(false);
                        radio_online.setChecked(false);
                        radio_check.setChecked(false);
                        setDefaultTitleAndBorder(linear_ava_cash, view_cash);
                        linear_save.setVisibility(View.VISIBLE);
                    } else if (et_price < addCash) {
                        radio_cash.setChecked(false);
                        radio_cc.setChecked(false);
                        radio_online.setChecked(false);
                        radio_check.setChecked(false);
                        linear_ava_cash.setVisibility(View.VISIBLE);
                        view_cash.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                        linear_save.setVisibility(View.GONE);
                    }
                } else {
                    radio_cash.setChecked(false);
                    radio_cc.setChecked(false);
                    radio_online.setChecked(false);
                    radio_check.setChecked(false);
                    linear_ava_cash.setVisibility(View.VISIBLE);
                    view_cash.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    linear_save.setVisibility(View.GONE);
                }
            }
            // If no radio is ticked, c_pay_type keeps its previous value. The save button checks
            // the radios again before sending.
            if(radio_cash.isChecked()) {
                c_pay_type = "1";
                s_pay_type = "1";
            } else if(radio_cc.isChecked()) {
                c_pay_type = "2";
                s_pay_type = "2";
            } else if(radio_check.isChecked()) {
                c_pay_type = "3";
                s_pay_type = "3";
            } else if(radio_online.isChecked()) {
                c_pay_type = "4";
                s_pay_type = "4";
            }
            // A new filter array replaces whatever filters the cash field had. The filter
            // therefore only takes effect after the first cash edit.
            edit_cash.setFilters(new InputFilter[]{checkOtherAmountFileter});
        }
    };

    /**
     * Blocks new cash input once the current cash already exceeds the price. It reads the field
     * before the pending edit, so the keystroke that first crosses the price is accepted and only
     * later ones are dropped. With price 500 and cash "500", another 0 is accepted to make "5000",
     * and further typing is refused. Deletions still go through, because returning "" for an empty
     * source changes nothing.
     */
    private InputFilter checkOtherAmountFileter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                int et_price = 0, et_cash = 0;
                if (edit_price.getText().toString().length() > 0) {
                    try {
                        et_price = Integer.parseInt(edit_price.getText().toString().trim());
                    } catch (NullPointerException npe) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (NumberFormatException ne) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    }
                }
                if (edit_cash.getText().toString().length() > 0) {
                    try {
                        et_cash = Integer.parseInt(edit_cash.getText().toString().trim());
                    } catch (NullPointerException npe) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (NumberFormatException ne) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    }
                }

                if (source != null) {
                    if (et_price < et_cash) {
                        return "";
                    }
                }
            } catch (Exception npe) {

            }
            // Returning null tells the framework to accept the input unchanged.
            return null;
        }
    };

    /**
     * Loads the due packages for the guest ID in c_guestName. On success the list is replaced and,
     * if no package is chosen yet, the first one fills name, price and cash and ticks cash. A
     * missing or empty list, or a status other than "true", shows a toast. HTTP errors and
     * failures put a message in the popup's status line.
     */
    public void getPackageList() {
        Retrofit retrofit = CustomRetrofitAdapter.CustomRestAdapter(activity);
        ManagerAddTherapyAllApi managerAddTherapyAllApi = retrofit.create(ManagerAddTherapyAllApi.class);
        retrofit2.Call<PackageListForDueAmountModel> call = managerAddTherapyAllApi.getPackageListForDue(spa_id, c_guestName);
        call.enqueue(new retrofit2.Callback<PackageListForDueAmountModel>() {
            @Override
            public void onResponse(retrofit2.Call<PackageListForDueAmountModel> call, Response<PackageListForDueAmountModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                thinRecyclerPopSelectTextProgressHide(thin_recycler_pop_package);
                            } catch (NullPointerException npe) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (IllegalStateException ne) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            }
                            // The list is cleared before refilling, so a guest with no data shows
                            // an empty list instead of the previous guest's packages.
                            packageListForDueAmountModel.clear();
                            if (response.body().data != null) {
                                packageListForDueAmountModel.addAll(response.body().data);
                            }
                            packageListForDueAmountAdapter.notifyDataSetChanged();
                            if (response.body().data != null) {
                                if (response.body().data.size() > 0) {
                                    // Only an empty package field is auto-filled, so reopening the
                                    // popup after a choice keeps that choice. A guest tap clears
                                    // the field first, so a new guest always gets the first
                                    // package.
                                    if (edit_membership_select.getText().toString().length() == 0) {
                                        edit_membership_select.setText(packageListForDueAmountModel.get(0).getW_member_pack_name());
                                        edit_price.setText(packageListForDueAmountModel.get(0).getW_member_pack_due_amount());
                                        edit_cash.setText(packageListForDueAmountModel.get(0).getW_member_pack_due_amount());
                                        c_mem = packageListForDueAmountModel.get(0).getW_member_pack_id();
                                        s_mem = packageListForDueAmountModel.get(0).getW_member_pack_name();

                                        c_price = packageListForDueAmountModel.get(0).getW_member_pack_due_amount();
                                        s_price = packageListForDueAmountModel.get(0).getW_member_pack_due_amount();

                                        c_cash = packageListForDueAmountModel.get(0).getW_member_pack_due_amount();
                                        s_cash = packageListForDueAmountModel.get(0).getW_member_pack_due_amount();

                                        // As with a tapped row, "0" is temporary; the save path
                                        // replaces it with the code of the ticked radio.
                                        c_pay_type = "0";
                                        s_pay_type = "0";
                                        radio_cash.setChecked(true);
                                        radio_cc.setChecked(false);
                                        radio_check.setChecked(false);
                                        radio_online.setChecked(false);
                                        linear_save.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Selected Member does not belong with due amount.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Selected Member does not belong with due amount.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            try {
                                Toast.makeText(getActivity(), "Selected Member does not belong with due amount.", Toast.LENGTH_LONG).show();
                                thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package, response.body().getMessage_W());
                            } catch (NullPointerException npe) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (IllegalStateException ne) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            }
                        }
                    } else {
                        try {
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package, response.body().getMessage_W());
                        } catch (NullPointerException npe) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        } catch (IllegalStateException ne) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        }
                    }

                } else {
                    try {
                        thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package, "Opps...! Somethings went wrong, try again later.");
                    } catch (NullPointerException npe) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (IllegalStateException ne) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<PackageListForDueAmountModel> call, Throwable t) {
                try {
                    thinRecyclerPopSelectTextProgressShow(thin_recycler_pop_package, "Opps...! Somethings went wrong, try again later.");
                } catch (NullPointerException npe) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (IllegalStateException ne) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                }
            }
        });
    }

    /**
     * Posts the due payment from the c_* fields: guest ID, package ID, amount (the cash figure set
     * by the save button), method code, date and description. On success the button stays
     * disabled, and therapyAdded lets the dialog's OK button close the screen. Every other outcome
     * re-enables the button.
     */
    public void addDueAmount() {
        Log.d("Fullis_REAL", "FALASE");
        Log.d("Fullselected_spa_ID", spa_id);
        Log.d("Fullw_is_membership_pay", c_mem);
        Log.d("Fullw_invoice_date", c_date);
        Log.d("Fullcustomer_id", c_guestName);
        Log.d("Fulltherapy_rate", c_price);
        Log.d("Fullw_pay_mode", c_pay_type);
        Log.d("Fullw_pay_cash", c_cash);
        Log.d("Fullw_selected_package", c_mem);
        Retrofit retrofit = CustomRetrofitAdapter.CustomRestAdapter(activity);
        ManagerAddTherapyAllApi managerAddTherapyAllApi = retrofit.create(ManagerAddTherapyAllApi.class);
        retrofit2.Call<StatusSessionModel> call = managerAddTherapyAllApi.addDueAmount(spa_id, c_guestName, c_mem, c_price, c_pay_type, c_date, c_des);
        call.enqueue(new retrofit2.Callback<StatusSessionModel>() {
            @Override
            public void onResponse(retrofit2.Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSession_w().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                therapyAdded = true;
                                Log.d("FullValid", response.body().getMessage_W());
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Success", thin_session_dialog_message, response.body().getMessage_W());

                            } catch (NullPointerException npe) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (IllegalStateException ne) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            }
                        } else {
                            try {
                                Log.d("FullValid", response.body().getMessage_W());
                                CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, response.body().getMessage_W());
                                // A status other than "true" shows the server's message and
                                // re-enables saving so the entry can be retried.
                                linear_save_button.setClickable(true);
                                linear_save_button.setFocusable(true);
                            } catch (NullPointerException npe) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (IllegalStateException ne) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                            }
                        }
                    } else {
                        try {
                            Log.d("FullValid", response.body().getMessage_W());
                            // Marking the session as expired makes the next OK tap take the logout
                            // path.
                            sessionExpire = true;
                            CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Session Expire", thin_session_dialog_message, "Current Session Expire, Log out.");
                            linear_save_button.setClickable(true);
                            linear_save_button.setFocusable(true);
                        } catch (NullPointerException npe) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        } catch (IllegalStateException ne) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                        }
                    }
                } else {
                    try {
                        Log.d("FullValid", "NOT SUCCESS");
                        CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                        linear_save_button.setClickable(true);
                        linear_save_button.setFocusable(true);
                    } catch (NullPointerException npe) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (IllegalStateException ne) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<StatusSessionModel> call, Throwable t) {
                try {
                    Log.d("STATUSBYTHERAPY", "ON FAILURE");
                    CustomGlide.sessionDialogVisible(relative_session_dialog, text_session_dialog_title, "Opps...!", thin_session_dialog_message, "Somethings went wrong, try again later.");
                    linear_save_button.setClickable(true);
                    linear_save_button.setFocusable(true);
                } catch (NullPointerException npe) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (IllegalStateException ne) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM FragmentAddDueAmount");
                }
            }
        });
    }

    /**
     * On API 21 and up, the platform picker opens on the passed values. Below that, the library
     * picker reads the fields directly, which hold the same values in the one call shown.
     */
    public void getAndsetDate(int dayNo, int monthNo, int yearNo) {
        if (Build.VERSION.SDK_INT >= 21) {
            DatePickerDialog.OnDateSetListener dateOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The picker reports a zero-based month, like Calendar, so it is stored as-is
                    // and converted by getMonthNumber.
                    myDay = dayOfMonth;
                    myMonth = monthOfYear;
                    myYear = year;
                    c_date = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
                    s_date = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
                    edit_date.setText(c_date);
                }
            };
            // The platform constructor takes year, month and day in that order, the reverse of
            // this method's parameters.
            DatePickerDialog datePickerDialogMaterial = new DatePickerDialog(activity, dateOnDateSetListener, yearNo, monthNo, dayNo);
            datePickerDialogMaterial.show();
        } else {
            com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialogMaterial = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(onDateSetListener, myYear, myMonth, myDay);
            datePickerDialogMaterial.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);
            datePickerDialogMaterial.show(activity.getFragmentManager(), "datePickerDialogMaterial");
        }
    }

    /**
     * Listener for the library picker used below API 21. It stores the choice and formats it
     * exactly as the platform listener does.
     */
    private com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener onDateSetListener = new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            myDay = dayOfMonth;
            myMonth = monthOfYear;
            myYear = year;
            c_date = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
            s_date = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
            edit_date.setText(c_date);
        }
    };

    /**
     * Shows a message in the popup's status line, used both for the loading text and for error
     * messages.
     */
    public void thinRecyclerPopSelectTextProgressShow(ThineTextView thine, String msg) {
        thine.setText(msg);
        thine.setVisibility(View.VISIBLE);
    }

    public void thinRecyclerPopSelectTextProgressHide(ThineTextView thine) {
        thine.setText("");
        thine.setVisibility(View.GONE);
    }

    public void recyclerViewsHide(RecyclerView recyclerPopSelect) {
        recycler_for_package_list.setVisibility(View.GONE);
        recyclerPopSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Restores a field's normal look by hiding its warning label and setting the underline to
     * profiletextcol78.
     */
    public void setDefaultTitleAndBorder(LinearLayout linear_ava, View view) {
        linear_ava.setVisibility(View.GONE);
        view.setBackground(ContextCompat.getDrawable(activity, R.color.profiletextcol78));
    }

    /**
     * Unticks all four methods, then ticks the given one, so exactly one stays checked.
     */
    public void checkRadio(RadioButton radio) {
        radio_cash.setChecked(false);
        radio_cc.setChecked(false);
        radio_check.setChecked(false);
        radio_online.setChecked(false);
        radio.setChecked(true);
    }

    /**
     * Reached only through validate(). It keeps the button disabled, takes the trimmed description
     * and sends the request. The description has no annotation, so it may be empty.
     */
    @Override
    public void onValidationSucceeded() {
        linear_save_button.setClickable(false);
        linear_save_button.setFocusable(false);
        validated = true;
        Log.d("Fullis_REAL", "TRUE");
        c_des = edit_des.getText().toString().trim();
        addDueAmount();
    }

    /**
     * Re-enables the button and marks each failing field. Only date, guest and price have a
     * highlight case; failures on the package or cash field fall to default and change nothing on
     * screen.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        linear_save_button.setClickable(true);
        linear_save_button.setFocusable(true);
        validated = false;
        Log.d("Fullis_REAL", "FALASE");
        for (ValidationError error : errors) {
            final View views = error.getView();
            String message = error.getCollatedErrorMessage(activity);
            switch (views.getId()) {
                case R.id.edit_date:
                    linear_ava_date.setVisibility(View.VISIBLE);
                    view_date.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_guestselect:
                    linear_ava_name.setVisibility(View.VISIBLE);
                    view_name.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                case R.id.edit_price:
                    linear_ava_price.setVisibility(View.VISIBLE);
                    view_price.setBackground(ContextCompat.getDrawable(activity, R.color.startcolor));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the soft keyboard for the given view's window. Callers pass the current focus, which
     * may be null; the resulting exception is caught and logged, so the call then does nothing.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Log.d("EXCEPTION", "EXCEPTION FRO HIDE KEYBOARD");
        }
    }

    /**
     * Maps Calendar's zero-based month to a two-digit string: 0 gives "01", 8 gives "09" and 11
     * gives "12". Any value outside 0 to 10 also gives "12".
     */
    public String getMonthNumber(int month) {
        if (month == 0) { // Calendar month start from 0
            return "01";
        } else if (month == 1) {
            return "02";
        } else if (month == 2) {
            return "03";
        } else if (month == 3) {
            return "04";
        } else if (month == 4) {
            return "05";
        } else if (month == 5) {
            return "06";
        } else if (month == 6) {
            return "07";
        } else if (month == 7) {
            return "08";
        } else if (month == 8) {
            return "09";
        } else if (month == 9) {
            return "10";
        } else if (month == 10) {
            return "11";
        } else {
            return "12";
        }
    }
}
