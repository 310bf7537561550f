package com.teldavex.walloon;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Activity.OwnerActivity;
import com.teldavex.walloon.Activity.SplashActivity;
import com.teldavex.walloon.Activity.TherapistActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-13: the owner's therapists, therapy catalogue, membership packages and rooms, from the More tab. */
public class CatalogJobsTest extends AppTestBase {

    private static OwnerActivity ownerMore() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_more_owner);
        fragment(owner, "fragmentOwnerMore");
        return owner;
    }

    /** Taps, as a finger would, the list row showing the text (the lists take taps through RecyclerTouchListener). */
    private static void tapRow(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        View[] row = new View[1];
        waitFor("a row with " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // a user's pause: two quick taps make a double tap
        float x = row[0].getLeft() + row[0].getWidth() / 2f;
        float y = row[0].getTop() + row[0].getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A login on another phone: the app's saved login is set aside meanwhile. Answers the login screen's error, if any. */
    private static String loginOnAnotherPhone(String user, String password) {
        Map<String, Map<String, ?>> saved = new HashMap<>();
        for (String file : new String[]{"WALLOONSKEY", "WALLOON_PREF"}) {
            SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences(file, 0);
            saved.put(file, p.getAll());
            p.edit().clear().commit();
        }
        LoginActivity login = next(launch(SplashActivity.class, null), LoginActivity.class);
        type(login, R.id.edit_userid, user);
        type(login, R.id.edit_password, password);
        click(login, R.id.linear_save_button_in);
        waitFor("the login's outcome", () -> !text(login, R.id.text_login_error).isEmpty()
                || shadowOf(login).peekNextStartedActivity() != null);
        String error = text(login, R.id.text_login_error);
        if (error.isEmpty()) {
            next(login, TherapistActivity.class);
        }
        saved.forEach((file, values) -> {
            SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().clear();
            values.forEach((k, v) -> {
                if (v instanceof Boolean) {
                    e.putBoolean(k, (Boolean) v);
                } else {
                    e.putString(k, String.valueOf(v));
                }
            });
            e.commit();
        });
        return error;
    }

    private static View therapistDetails(OwnerActivity owner, View list) {
        tapRow(list, R.id.recycler_therapist_list, "Nok Sriwan");
        View details = fragment(owner, "fragmentTherapistDetails").getView();
        waitFor("the details", () -> text(details, R.id.thin_therapist_username).equals("nok10"));
        return details;
    }

    @Test
    public void ownerAddsEditsDeactivatesAndDeletesATherapistWhoLogsInMeanwhile() {
        OwnerActivity owner = ownerMore();
        click(owner, R.id.linear_add_therapist);
        View list = fragment(owner, "fragmentOwnerTherapist").getView();
        click(list, R.id.linear_new_therapist);
        View form = fragment(owner, "fragmentOwnerNETherapist").getView();
        click(form, R.id.edit_therapist_of);
        tapRow(form, R.id.recycler_spa_of, "Orchid Spa");
        type(form, R.id.edit_therapist_name, "Nok Sriwan");
        type(form, R.id.edit_therapist_contact, "9876501234");
        click(form, R.id.edit_therapist_country);
        tapRow(form, R.id.recycler_state, "Thailand");
        type(form, R.id.edit_therapist_username, "nok10");
        type(form, R.id.edit_therapist_password, "nok12345");
        click(form, R.id.linear_save_button);
        assertDialog(form, "Success: Therapist added successfully.");
        Map<String, String> nok = backend.store.first("users", "username", "nok10");
        assertEquals(List.of("3", "3", "TH", "Thailand", "ACT"),
                List.of(nok.get("role"), nok.get("spa_id"), nok.get("country"), nok.get("country_name"), nok.get("status")));
        click(form, R.id.linear_session_ok);

        View details = therapistDetails(owner, list);
        assertEquals(List.of("Orchid Spa", "Thailand", "9876501234"), List.of(text(details, R.id.thin_therapist_of),
                text(details, R.id.thin_therapist_country), text(details, R.id.thin_therapist_contact)));
        click(details, R.id.linear_edit_therapist);
        View edit = fragment(owner, "fragmentOwnerNETherapist").getView();
        waitFor("the saved password", () -> text(edit, R.id.edit_therapist_password).equals("nok12345"));
        type(edit, R.id.edit_therapist_contact, "9876509999");
        type(edit, R.id.edit_therapist_password, "lotus777");
        click(edit, R.id.linear_save_button);
        assertDialog(edit, "Success: Therapist profile updated successfully.");
        assertEquals(List.of("9876509999", "lotus777", "TH", "3"), List.of(nok.get("phone"), nok.get("password"), nok.get("country"), nok.get("spa_id")));
        click(edit, R.id.linear_session_ok);
        waitFor("the new contact", () -> text(details, R.id.thin_therapist_contact).equals("9876509999"));

        click(details, R.id.linear_delete_therapist);
        click(details, R.id.linear_select_active);
        assertDialog(details, "Success: Therapist deactivated successfully.");
        assertEquals("DACT", nok.get("status"));
        assertEquals("Your account is deactivated, contact your spa.", loginOnAnotherPhone("nok10", "lotus777"));
        click(details, R.id.linear_session_ok);
        waitFor("the list", () -> visibleTexts(list).contains("DEACTIVE"));

        View again = therapistDetails(owner, list);
        click(again, R.id.linear_delete_therapist);
        click(again, R.id.linear_select_active);
        assertDialog(again, "Success: Therapist activated successfully.");
        assertEquals("", loginOnAnotherPhone("nok10", "lotus777"));
        click(again, R.id.linear_session_ok);

        View last = therapistDetails(owner, list);
        click(last, R.id.linear_delete_therapist);
        click(last, R.id.linear_select_delete);
        assertDialog(last, "Success: Therapist deleted successfully.");
        assertNull(backend.store.first("users", "username", "nok10"));
    }
    /** One pricing row of the therapy form: picks the country, types duration and price. */
    private static void price(View form, int row, String country, String minutes, String rate) {
        View line = ((ViewGroup) form.findViewById(R.id.linear_new_pricing)).getChildAt(row);
        click(line, R.id.edit_country);
        tapRow(form, R.id.recycler_state, country);
        type(line, R.id.edit_duration, minutes);
        type(line, R.id.edit_price, rate);
    }

    private static List<String> rates(String therapyId) {
        List<String> out = new ArrayList<>();
        backend.store.where("therapy_rates", "therapy_id", therapyId).forEach(x -> out.add(x.get("country") + " " + x.get("duration") + " " + x.get("rate")));
        return out;
    }

    @Test
    public void ownerPricesATherapyPerCountryAndDurationThenEditsAndDeactivatesIt() {
        OwnerActivity owner = ownerMore();
        click(owner, R.id.linear_add_therapy);
        View list = fragment(owner, "fragmentOwnerTherapy").getView();
        click(list, R.id.linear_new_therapist);
        View form = fragment(owner, "fragmentOwnerNETherapy").getView();
        click(form, R.id.edit_therapy_of);
        tapRow(form, R.id.recycler_spa_of, "Lotus Spa");
        type(form, R.id.edit_therapy_name, "Balinese Massage");
        price(form, 0, "Thailand", "60", "900");
        click(form, R.id.linear_add_pricing);
        price(form, 1, "Indonesia", "90", "1400");
        click(form, R.id.linear_save_button);
        assertDialog(form, "Success: Therapy added successfully.");
        Map<String, String> therapy = backend.store.first("therapies", "name", "Balinese Massage");
        assertEquals(List.of("2", "ACTIVE"), List.of(therapy.get("spa_id"), therapy.get("status")));
        assertEquals(List.of("TH 60 900", "ID 90 1400"), rates(therapy.get("id")));
        click(form, R.id.linear_session_ok);

        tapRow(list, R.id.recycler_therapy_list, "Balinese Massage");
        View details = fragment(owner, "fragmentTherapyDetails").getView();
        waitFor("the prices", () -> visibleTexts(details).contains("1400"));
        List<String> shown = visibleTexts(details);
        assertTrue(shown.toString(), shown.containsAll(List.of("Lotus Spa", "ACTIVE", "Thailand", "60", "900", "Indonesia", "90")));
        click(details, R.id.linear_edit_manager);
        View edit = fragment(owner, "fragmentOwnerNETherapy").getView();
        ViewGroup rows = edit.findViewById(R.id.linear_new_pricing);
        waitFor("the saved prices", () -> rows.getChildCount() == 2);
        type(rows.getChildAt(0), R.id.edit_price, "950");
        click(edit, R.id.linear_add_pricing);
        price(edit, 2, "Thailand", "90", "1300");
        click(edit, R.id.linear_save_button);
        assertDialog(edit, "Success: Therapy pricing updated successfully.");
        assertEquals(List.of("TH 60 950", "ID 90 1400", "TH 90 1300"), rates(therapy.get("id")));
        click(edit, R.id.linear_session_ok);
        waitFor("the new price", () -> visibleTexts(details).contains("1300"));

        click(details, R.id.linear_delete_manager);
        click(details, R.id.linear_select_active);
        assertDialog(details, "Success.: Therapy deactivated successfully.");
        assertEquals("DEACTIVE", therapy.get("status"));
    }
}
