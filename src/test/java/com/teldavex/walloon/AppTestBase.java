package com.teldavex.walloon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;

import com.teldavex.walloon.Activity.FindSpaActivity;
import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Activity.SplashActivity;
import com.teldavex.walloon.Fragments.SearchCityFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import walloon.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's own screens under Robolectric against the backend stand-in on loopback, as a user would:
 * start SplashActivity, type, click, wait for the server's reply on the main looper, read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * One server for all tests of a class. Its store keeps changes from one test to the next.
     */
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the system pick a free port.
        backend = Backend.start(0);
        // Screens started after this send their requests to this address. The offline test points
        // it elsewhere for a while.
        System.setProperty("walloon.base_url", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock deadline, because the looper's clock is moved by this loop itself and can't
        // bound the wait.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Moves the looper's clock 100 ms each round, so posted delays fire. The sleep below
            // gives server and worker threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work and replies land for a while, for checks that something does not happen. */
    protected static void settle() {
        // 20 rounds: 2 s of looper time and at least 400 ms of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts an activity as the system would, and makes it visible. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return c.setup().get();
    }

    /** Waits until the activity starts another one of the given class, and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-slot array, because the lambda can't assign a local variable.
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to be started", () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            // Started intents form a queue. Ones for other classes, or with no component, are
            // taken off and dropped.
            while (i != null && (i.getComponent() == null || !type.getName().equals(i.getComponent().getClassName()))) {
                i = shadowOf(from).getNextStartedActivity();
            }
            started[0] = i;
            return i != null;
        });
        return launch(type, started[0]);
    }

    /** From the launcher: logs in with the given credentials and lands on the dashboard class given. */
    protected static <T extends Activity> T login(String user, String password, Class<T> dashboard) {
        LoginActivity login = next(launch(SplashActivity.class, null), LoginActivity.class);
        type(login, R.id.edit_userid, user);
        type(login, R.id.edit_password, password);
        click(login, R.id.linear_save_button_in);
        return next(login, dashboard);
    }

    protected static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        assertNotNull("no field " + a.getResources().getResourceEntryName(id), e);
        e.setText(text);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        // Runs the work the click posted. Server replies still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View v) {
        return v != null && v.isShown();
    }

    protected static boolean shown(Activity a, int id) {
        return shown(a.findViewById(id));
    }

    /** The fragment shown under the tag the code adds it with, once it is there. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(FragmentActivity a, String tag) {
        waitFor("fragment " + tag, () -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return (F) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The texts a user sees under a view, in order. */
    protected static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with everything under it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // An EditText is a TextView, so a filled field gives its text. The hint branch is reached
        // only for an empty field.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
            out.add("[" + ((EditText) v).getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps a list row as a finger would: the lists take taps through RecyclerTouchListener. */
    protected static void tap(RecyclerView list, View row) {
        press(list, row, 0);
    }

    /** Touches a list row as a finger would, held down for the given time (a long press: 1000 ms). */
    protected static void press(RecyclerView list, View row, long millis) {
        // The row's centre in list coordinates. For example, a row with top 200 and height 100 is
        // touched at y 250.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sent to the list rather than the row, so the list's touch listener sees the gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the looper's clock past the long-press timeout turns the touch into a long
        // press.
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        // Same down time as the DOWN event, so both belong to one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list's row at the position on screen, once it is drawn. */
    protected static void tapRow(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Counts rows drawn on screen, not adapter items. A position past the last drawn row waits
        // until the timeout.
        waitFor("row " + position, () -> list.getChildCount() > position);
        tap(list, list.getChildAt(position));
    }

    /**
     * The list row showing the text, once the rows on screen are drawn from the list's current data; null until then
     * (a row drawn before a reload is laid out has no adapter position: a touch on it is dropped or reaches another row).
     */
    protected static View rowShowing(RecyclerView list, String text) {
        // While an adapter update is pending, the rows on screen still show old data, so none is
        // returned.
        for (int i = 0; i < list.getChildCount() && !list.hasPendingAdapterUpdates(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(text) && list.getChildAdapterPosition(row) != RecyclerView.NO_POSITION) {
                return row;
            }
        }
        return null;
    }

    /** Taps the list row showing the text, as soon as it is drawn from the list's current data. */
    protected static void tapRow(RecyclerView list, String text) {
        View[] row = new View[1];
        // The row is assigned inside the condition, so the row found is the one tapped.
        waitFor("a row with " + text, () -> (row[0] = rowShowing(list, text)) != null);
        tap(list, row[0]);
    }

    /** The public finder attaches its toolbar's and banners' click listeners in an AsyncTask's onPostExecute: wait for them. */
    protected static void waitForTaps(FindSpaActivity finder) {
        // The city bar's listener is taken as the sign for all listeners set in that same
        // onPostExecute.
        waitFor("the finder to take taps", () -> finder.findViewById(R.id.linear_cityname).hasOnClickListeners());
    }

    /** In the public finder, opens the city search and, once its place client is connected, types; answers the predictions. */
    protected static RecyclerView searchCity(FindSpaActivity finder, String typed) {
        waitForTaps(finder);
        click(finder, R.id.linear_cityname);
        Fragment search = fragment(finder, "searchCityFragment");
        waitFor("the place client", () -> {
            try {
                // The fragment's googleApiClient is private, so it is read by reflection.
                java.lang.reflect.Field client = SearchCityFragment.class.getDeclaredField("googleApiClient");
                client.setAccessible(true);
                return ((GoogleApiClient) client.get(search)).isConnected();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        type(search.getView(), R.id.edit_search, typed);
        RecyclerView places = search.getView().findViewById(R.id.recycler_View);
        // Predictions come back asynchronously. One drawn row is enough.
        waitFor("the predictions", () -> places.getChildCount() > 0);
        return places;
    }

    /** Waits for the session dialog of a screen and answers its title and message. */
    /** The GPS is on and its last fix is in Ahmedabad, for the app's CurrentLocationService to read. */
    protected static void gpsFixInAhmedabad(Activity a) {
        ShadowLocationManager gps = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.0225);
        here.setLongitude(72.5714);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    protected static String dialog(View root) {
        // The session dialog is a view inside the screen's layout, so it is looked up under root.
        waitFor("the dialog", () -> shown(root.findViewById(R.id.relative_session_dialog)));
        // Returned as "title: message", the form the tests compare against.
        return text(root, R.id.text_session_dialog_title) + ": " + text(root, R.id.thin_session_dialog_message);
    }

    protected static void assertDialog(View root, String expected) {
        assertEquals(expected, dialog(root));
    }
}
