/*
 * Lets the user search guests by typing a name and returns the chosen guest to the calling screen
 * as a result Intent. Every edit of the search field stores the trimmed text and sends a Retrofit
 * query with the spa id, that text and a fixed look_for value. Each usable response replaces the
 * contents of the one list the adapter displays. Tapping a row returns that guest's fields with
 * RESULT_OK, the next button returns only the typed text, and close finishes without setting a
 * result.
 */
package com.teldavex.walloon.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Adapter.GuestListLiveAdapter;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Interface.ManagerExpenseApi;
import com.teldavex.walloon.Model.GuestListLiveModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMemberDataForAddActivity extends AppCompatActivity {

    /**
     * linear_next is visible and clickable only while the search field holds at least one
     * character.
     */
    private LinearLayout linear_close, linear_next;
    private RecyclerView recycler_guest;
    private EditText edit_guestselect;

    /**
     * Created once in onCreate and handed to the adapter, then only cleared and refilled, never
     * reassigned; click positions index into it, so it must match the rows on screen.
     */
    private ArrayList<GuestListLiveModel.Data> guestListLiveModel;
    private GuestListLiveAdapter guestListLiveAdapter;

    /**
     * spa_id stays empty unless the user is logged in, guest_name mirrors the trimmed search text,
     * and look_for is sent unchanged with every query.
     */
    private String spa_id = "", guest_name = "", look_for = "3";
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_member_data_for_add);

        linear_close = findViewById(R.id.linear_close);
        linear_next = findViewById(R.id.linear_next);

        PreferencesFile preferencesFile = new PreferencesFile(this);

        guestListLiveModel = new ArrayList<>();

        edit_guestselect = findViewById(R.id.edit_guestselect);
        // The watcher fires only on edits, so no query is sent until the user types.
        edit_guestselect.addTextChangedListener(guestLiveWathcher);

        // When the login flag is false, spa_id keeps its empty default and queries are sent with
        // an empty spa id.
        if (preferencesFile.getLogin()) {
            spa_id = preferencesFile.getsingle_spa_id();
        }

        recycler_guest = findViewById(R.id.recycler_guest);
        guestListLiveAdapter = new GuestListLiveAdapter(this, guestListLiveModel);
        layoutManager = new LinearLayoutManager(this);
        recycler_guest.setLayoutManager(layoutManager);
        recycler_guest.setItemAnimator(new DefaultItemAnimator());
        recycler_guest.setAdapter(guestListLiveAdapter);

        recycler_guest.addOnItemTouchListener(new RecyclerTouchListener(this, recycler_guest, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Shows the choice as name followed by master id in brackets, so name X with
                // master id 12 becomes X(12). Setting the text also fires the watcher, which sends
                // one more query before the activity closes.
                edit_guestselect.setText(guestListLiveModel.get(position).getW_guest_name() + "(" + guestListLiveModel.get(position).getW_guest_master_id() + ")");

                // These extra keys, with their mixed casing, are what the caller reads; renaming
                // any of them breaks that reader.
                Intent intent = new Intent();
                intent.putExtra("W_guest_name", guestListLiveModel.get(position).getW_guest_name());
                intent.putExtra("W_guest_master_id", guestListLiveModel.get(position).getW_guest_master_id());
                intent.putExtra("W_guest_id", guestListLiveModel.get(position).getW_guest_id());
                intent.putExtra("W_guest_phone", guestListLiveModel.get(position).getW_guest_phone());
                intent.putExtra("W_is_guest_member", guestListLiveModel.get(position).getW_is_guest_member());
                intent.putExtra("w_guest_membership_no", guestListLiveModel.get(position).getW_guest_membership_no());
                intent.putExtra("w_guest_username", guestListLiveModel.get(position).getW_guest_username());
                intent.putExtra("W_guest_password", guestListLiveModel.get(position).getW_guest_password());
                // setResult must come before finish for the caller to receive the selected guest.
                setResult(RESULT_OK, intent);
                finish();
                // getCurrentFocus may return null here; closeKeyboard then catches the exception
                // and only logs it.
                closeKeyboard(getCurrentFocus());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recycler_guest.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        });

        clickEvenet();
    }

    public void clickEvenet() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult call, so the caller receives the default RESULT_CANCELED with no
                // data.
                finish();
            }
        });

        linear_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty W_guest_name together with W_guest_name_only marks a free-text entry
                // rather than a guest picked from the list.
                Intent intent = new Intent();
                intent.putExtra("W_guest_name", "");
                intent.putExtra("W_guest_name_only", edit_guestselect.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                closeKeyboard(getCurrentFocus());
            }
        });
    }

    // Shows the "next" button when text is entered and refreshes the guest suggestions
    TextWatcher guestLiveWathcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Tests the raw length, so text made only of spaces still shows the next button, even
            // though the trimmed guest_name sent to the server is empty.
            if (edit_guestselect.getText().length() > 0) {
                linear_next.setVisibility(View.VISIBLE);
                linear_next.setClickable(true);
            } else {
                linear_next.setVisibility(View.GONE);
                linear_next.setClickable(false);
            }

            guest_name = edit_guestselect.getText().toString().trim();
            // One request per edit with no delay or cancellation, so several calls can be in
            // flight; whichever response arrives last decides the list shown.
            getGuestLive();
        }
    };

    public void getGuestLive() {
        ManagerExpenseApi managerExpenseApi = CustomRetrofitAdapter.CustomRestAdapter(this).create(ManagerExpenseApi.class);
        // Query built from the fields at call time: spa_id from preferences, guest_name from the
        // latest edit and the fixed look_for.
        Call<GuestListLiveModel> call = managerExpenseApi.getGuestLiveForSharingMembership(spa_id, guest_name, look_for);
        call.enqueue(new Callback<GuestListLiveModel>() {
            @Override
            public void onResponse(Call<GuestListLiveModel> call, Response<GuestListLiveModel> response) {
                // A non-2xx response leaves the current suggestions unchanged.
                if (response.isSuccessful()) {
                    // Session and status flags arrive as strings and are matched against "true"
                    // exactly; a session value other than "true" is only logged.
                    if (response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {
                            try {
                                // Clearing and refilling the shared list, then notifying the
                                // adapter, keeps the rows and the click positions in step.
                                guestListLiveModel.clear();
                                guestListLiveModel.addAll(response.body().data);
                                guestListLiveAdapter.notifyDataSetChanged();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            }
                        } else {
                            // When status is not "true" the list is still cleared, so an
                            // unsuccessful search empties the suggestions unless the body carries
                            // data.
                            try {
                                guestListLiveModel.clear();
                                if (response.body().data != null) {
                                    guestListLiveModel.addAll(response.body().data);
                                }
                                guestListLiveAdapter.notifyDataSetChanged();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                            }
                        }
                    } else {
                        try {
                            Log.d("onResponse", "SESSION ON FRAG SPA LISTING");
                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM ManagerTherapyActivity");
                        }
                    }
                }
            }

            // A network failure leaves the list as it was and reports nothing to the user.
            @Override
            public void onFailure(Call<GuestListLiveModel> call, Throwable t) {

            }
        });
    }

    /**
     * Hides the soft keyboard for the window that owns the given view; a null view throws, which
     * is caught and logged so the activity still closes normally.
     */
    public void closeKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Log.d("EXCEPTION", "EXCEPTION FRO HIDE KEYBOARD");
        }
    }
}
