/*
 * End-to-end tests of signing in and out, password reset and change, device sign-out, the owner's
 * notification list and push messages. Each test drives the app's real screens under Robolectric
 * through the AppTestBase helpers and checks the result both on screen and in the backend's store.
 * The store lives for the whole class because the backend starts once, so rows one test adds stay
 * visible to later ones. Tests therefore pick the newest session row and count unread
 * notifications from the store instead of fixing numbers.
 */
package com.teldavex.walloon;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import com.teldavex.walloon.Activity.FindSpaActivity;
import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Activity.ManagerActivity;
import com.teldavex.walloon.Activity.OwnerActivity;
import com.teldavex.walloon.Activity.SplashActivity;
import com.teldavex.walloon.Helper.ConfigFirebaseNotification;
import com.teldavex.walloon.Helper.MyFirebaseMessagingService;
import com.teldavex.walloon.Helper.PreferencesFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthJobsTest extends AppTestBase {

    /**
     * Runs before each test because ownerChangesPassword changes user 1's password in the shared
     * store; this puts it back to owner123 whatever order the tests run in.
     */
    @Before
    public void ownerPassword() {
        backend.store.first("users", "username", "owner").put("password", "owner123");
    }

    /** A wrong password shows the server's message; the right one opens the dashboard; Splash reopens it, or says so when offline. */
    @Test
    public void logInLandsOnTheDashboardAndSplashReopensIt() {
        // The login must read the push id from this preferences file, because the session is later
        // expected to carry "fcm-42".
        RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).edit().putString("regId", "fcm-42").commit();
        LoginActivity login = next(launch(SplashActivity.class, null), LoginActivity.class);
        type(login, R.id.edit_userid, "owner");
        type(login, R.id.edit_password, "wrong99");
        click(login, R.id.linear_save_button_in);
        // The server's reply lands asynchronously on the main looper, so the error bar is waited
        // for, not read right after the click.
        waitFor("the error bar", () -> shown(login, R.id.linear_login_error));
        assertEquals("Invalid user ID or password.", text(login, R.id.text_login_error));

        type(login, R.id.edit_password, "owner123");
        click(login, R.id.linear_save_button_in);
        OwnerActivity owner = next(login, OwnerActivity.class);
        // Earlier tests can leave sessions for user 1, so the newest row is taken. The wait below
        // polls this same map, so it passes only if the store updates that row in place.
        Map<String, String> session = last(backend.store.where("sessions", "user_id", "1"));
        waitFor("the FCM id", () -> "fcm-42".equals(session.get("fcm_token")));
        waitFor("the spa name", () -> text(owner, R.id.thin_toolbar_title).equals("Lotus Spa"));

        // A second launch with the login stored should skip the login screen.
        // getNextStartedActivity returns each started intent once, so every one seen is recorded.
        SplashActivity again = launch(SplashActivity.class, null);
        List<String> started = new ArrayList<>();
        waitFor("the dashboard again", () -> {
            Intent i = shadowOf(again).getNextStartedActivity();
            if (i != null && i.getComponent() != null) {
                started.add(i.getComponent().getShortClassName());
            }
            return started.contains(".Activity.OwnerActivity");
        });
        // Guards against Splash passing through the login screen on its way to the dashboard.
        assertFalse(started.toString(), started.contains(".Activity.LoginActivity"));

        // Port 1 on loopback refuses connections. The Retrofit adapters read walloon.base_url each
        // time they are built, so the change takes effect on this launch.
        System.setProperty("walloon.base_url", "http://127.0.0.1:1/");
        try {
            SplashActivity offline = launch(SplashActivity.class, null);
            waitFor("the splash to give up", offline::isFinishing);
            assertEquals("Unable to verify session, please try again", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored even when an assertion fails, since later tests in the class share the
            // property.
            System.setProperty("walloon.base_url", backend.baseUrl());
        }
    }

    /** The one-time code from the server sets a new password, which then logs in. */
    @Test
    public void forgottenPasswordIsResetWithTheOneTimeCode() {
        // Role "2" is what sends this user to ManagerActivity at the end of the test.
        backend.store.insert("users", "role", "2", "spa_id", "2", "username", "mira", "password", "old123", "name", "Mira Shah");
        LoginActivity login = next(launch(SplashActivity.class, null), LoginActivity.class);
        click(login, R.id.linear_forgot_pass);
        type(login, R.id.edit_forgot_email, "mira");
        click(login, R.id.linear_save_button);
        waitFor("the OTP panel", () -> shown(login, R.id.edit_new_pass_otp));
        // The code is read straight from the store's otps table, where the reset request put it.
        type(login, R.id.edit_new_pass_otp, backend.store.first("otps", "username", "mira").get("otp"));
        type(login, R.id.edit_new_pass, "fresh456");
        type(login, R.id.edit_new_pass_confirm, "fresh456");
        click(login, R.id.linear_save_button_new);
        waitFor("the login panel", () -> shown(login, R.id.edit_userid));
        assertEquals("Password changed successfully, login with your new password.", ShadowToast.getTextOfLatestToast());
        // Using the code deletes its row, so it cannot reset the password twice.
        assertTrue(backend.store.where("otps", "username", "mira").isEmpty());

        type(login, R.id.edit_userid, "mira");
        type(login, R.id.edit_password, "fresh456");
        click(login, R.id.linear_save_button_in);
        next(login, ManagerActivity.class);
    }

    /** Signing out ends the server's session and shows the login screen. */
    @Test
    public void signOutEndsTheSession() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        Map<String, String> session = last(backend.store.where("sessions", "user_id", "1"));
        View profile = ownerProfile(owner);
        click(profile, R.id.linear_signout);
        next(owner, LoginActivity.class);
        // Signing out must delete the session row on the server, not only clear the phone's login.
        assertNull(backend.store.first("sessions", "token", session.get("token")));
    }

    /** An appointment booked from a spa's link reaches the owner's bell and notification list. */
    @Test
    public void notificationsListWhatTheServerRecorded() {
        // A view intent carrying Spa_id=3 opens that spa's public page without signing in.
        FindSpaActivity finder = launch(FindSpaActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("walloon://spa?Spa_id=3")));
        View spa = fragment(finder, "fragmentViewSpaPublic").getView();
        waitFor("the spa page", () -> text(spa, R.id.thin_spa_name).equals("Orchid Spa"));
        click(spa, R.id.linear_book_appointment);
        View form = fragment(finder, "fragmentAppointment").getView();
        type(form, R.id.edit_name, "Nina Desai");
        type(form, R.id.edit_number, "9811122233");
        click(form, R.id.linear_save_button);
        // dialog joins the dialog's title and message with ": ".
        assertEquals("Success: Your appointment request is sent to Orchid Spa.", dialog(form));

        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        // Counted from the store rather than fixed, since other tests can add unread notifications
        // for user 1.
        String unread = String.valueOf(backend.store.where("notifications", "user_id", "1", "is_new", "1").size());
        waitFor("the badge", () -> shown(owner, R.id.thin_noti_count) && text(owner, R.id.thin_noti_count).equals(unread));
        click(owner, R.id.linear_notification);
        View list = fragment(owner, "fragmentNotification").getView();
        RecyclerView rows = list.findViewById(R.id.recycler_view_for_noti);
        waitFor("the list", () -> rows.getChildCount() > 0);
        assertTrue(visibleTexts(rows.getChildAt(0)).toString(), visibleTexts(rows.getChildAt(0)).contains("Orchid Spa"));
        // Tapping a row fills the detail fields in the same fragment, read right after the tap.
        tap(rows, rows.getChildAt(0));
        assertEquals("New Appointment", text(list, R.id.thin_title));
        assertTrue(text(list, R.id.thin_des).startsWith("Nina Desai (9811122233) booked for "));
    }

    /** Owner: the password changes, the app signs out, and the new password logs in. */
    @Test
    public void ownerChangesPassword() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(ownerProfile(owner), R.id.linear_changepass);
        View form = fragment(owner, "fragmentChangePassword").getView();
        type(form, R.id.edit_old_pass, "owner123");
        type(form, R.id.edit_new_pass, "lotus789");
        type(form, R.id.edit_confirm_pass, "lotus789");
        click(form, R.id.linear_save_button);
        assertEquals("Success: Password changed successfully.", dialog(form));
        // The store is checked directly, so the change is known to have reached the server and not
        // just the screen.
        assertEquals("lotus789", backend.store.get("users", "1").get("password"));
        click(form, R.id.linear_session_ok);
        // Pressing OK after a password change signs the app out.
        next(owner, LoginActivity.class);
        login("owner", "lotus789", OwnerActivity.class);
    }

    /** Manager: the logged-in devices are listed and the other ones are signed out; this phone stays signed in. */
    @Test
    public void managerSignsOutOtherDevices() {
        // The extra session stands for a second device of this manager; logging in adds this
        // phone's session, which is why two devices are expected.
        Map<String, String> mgr = backend.store.insert("users", "role", "2", "spa_id", "2", "username", "kiran", "password", "kiran123", "name", "Kiran Rao");
        Map<String, String> other = backend.store.insert("sessions", "token", "tablet-token", "user_id", mgr.get("id"), "role", "2",
                "device_name", "Front desk tablet", "user_agent", "okhttp", "ip", "10.0.0.9", "fcm_token", "");
        ManagerActivity manager = login("kiran", "kiran123", ManagerActivity.class);
        click(manager, R.id.linear_more);
        click(fragment(manager, "fragmentManagerMore").getView(), R.id.linear_changepass);
        View form = fragment(manager, "fragmentChangePassword").getView();
        RecyclerView devices = form.findViewById(R.id.recycler_membership_list);
        waitFor("two devices", () -> devices.getChildCount() == 2);
        assertTrue(visibleTexts(devices).toString(), visibleTexts(devices).contains("Front desk tablet"));
        click(form, R.id.Linear_logout_all);
        // The title here ends in a period, hence the doubled ". " before the message.
        assertEquals("Success.: Device logged out successfully.", dialog(form));
        assertNull(backend.store.first("sessions", "token", other.get("token")));
        // Only this phone's session is left for the manager.
        assertEquals(1, backend.store.where("sessions", "user_id", mgr.get("id")).size());
        click(form, R.id.linear_session_ok);
        waitFor("only this device", () -> devices.getChildCount() == 1);
        // Gives any late reply time to land, so the checks below prove the phone is not signed out
        // afterwards.
        settle();
        assertFalse(visibleTexts(devices).toString(), visibleTexts(devices).contains("Front desk tablet"));
        assertFalse(manager.isFinishing());
        assertTrue(new PreferencesFile(manager).getLogin());
        assertEquals(1, backend.store.where("sessions", "user_id", mgr.get("id")).size());
    }

    /** Push: Firebase's new token reaches the owner's session; its message shows as the app's notification. */
    @Test
    public void pushTokenReachesTheServerAndItsMessageIsShown() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        Map<String, String> session = last(backend.store.where("sessions", "user_id", "1"));
        // The service is created under Robolectric and its callbacks are called directly, as
        // Firebase would.
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        push.onNewToken("fcm-new-77");
        // The new token must reach the session row of the signed-in owner.
        waitFor("the token on the session", () -> "fcm-new-77".equals(session.get("fcm_token")));
        // Reads the instance's private topics field by reflection to check that the app subscribed
        // to "global".
        Set<String> topics = ReflectionHelpers.getField(FirebaseMessaging.getInstance(), "topics");
        assertTrue(topics.toString(), topics.contains("global"));

        Map<String, String> data = new HashMap<>();
        data.put("title", "Spa closed Sunday");
        data.put("message", "Lotus Spa is closed for repairs.");
        data.put("timestamp", "2026-12-11 10:00:00");
        // No imageUrl is sent, so that extra is null on the broadcast.
        push.onMessageReceived(new RemoteMessage(data));
        NotificationManager notifications = owner.getSystemService(NotificationManager.class);
        waitFor("the notification", () -> shadowOf(notifications).getNotification(ConfigFirebaseNotification.NOTIFICATION_ID) != null);
        Bundle shown = shadowOf(notifications).getNotification(ConfigFirebaseNotification.NOTIFICATION_ID).extras;
        assertEquals("Spa closed Sunday", shown.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lotus Spa is closed for repairs.", shown.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Login screen mistakes: a blank password, an unknown user ID, passwords that differ, a wrong code. */
    @Test
    public void loginScreenRefusesBadInput() {
        // Each check below is asserted right after its click without waiting where the screen
        // validates locally, and waited for where the answer comes from the server.
        LoginActivity login = next(launch(SplashActivity.class, null), LoginActivity.class);
        type(login, R.id.edit_userid, "owner");
        type(login, R.id.edit_password, "   ");
        click(login, R.id.linear_save_button_in);
        // Spaces only count as blank; the error is shown at once, before any request.
        assertEquals("Provide valid user ID & password.", text(login, R.id.text_login_error));

        click(login, R.id.linear_forgot_pass);
        type(login, R.id.edit_forgot_email, "nobody");
        click(login, R.id.linear_save_button);
        waitFor("the error", () -> text(login, R.id.text_forgot_pass_error).equals("User ID not found."));
        type(login, R.id.edit_forgot_email, "owner");
        click(login, R.id.linear_save_button);
        waitFor("the OTP panel", () -> shown(login, R.id.edit_new_pass_otp));
        type(login, R.id.edit_new_pass_otp, "000000");
        type(login, R.id.edit_new_pass, "abc12345");
        type(login, R.id.edit_new_pass_confirm, "abc12346");
        click(login, R.id.linear_save_button_new);
        // The mismatch is caught on the phone, so the wrong code is not sent yet.
        assertEquals(login.getString(R.string.password_not_match), text(login, R.id.text_new_error));
        type(login, R.id.edit_new_pass_confirm, "abc12345");
        click(login, R.id.linear_save_button_new);
        // Only with matching passwords does the code reach the server, which rejects it.
        waitFor("the error", () -> text(login, R.id.text_new_error).equals("Invalid OTP."));
        // A rejected reset leaves the stored password as it was.
        assertEquals("owner123", backend.store.get("users", "1").get("password"));
    }

    /** Change password mistakes, then an expired session: the dialog's OK returns to login. */
    @Test
    public void changePasswordRefusesBadInputAndAnExpiredSessionLogsOut() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        View profile = ownerProfile(owner);
        click(profile, R.id.linear_changepass);
        View form = fragment(owner, "fragmentChangePassword").getView();
        RecyclerView devices = form.findViewById(R.id.recycler_membership_list);
        // Waits until the device list has loaded before typing into the form.
        waitFor("my signed-in devices", () -> devices.getChildCount() > 0);
        type(form, R.id.edit_old_pass, "owner123");
        type(form, R.id.edit_new_pass, "abc123");
        type(form, R.id.edit_confirm_pass, "abc124");
        click(form, R.id.linear_save_button);
        // Both length and match errors appear under their own fields with no dialog.
        assertEquals("Password do not match", text(form, R.id.text_confirm_pass));
        type(form, R.id.edit_new_pass, "abc12");
        type(form, R.id.edit_confirm_pass, "abc12");
        click(form, R.id.linear_save_button);
        assertEquals("Password must be 6 or more characters long.", text(form, R.id.text_new_pass));
        type(form, R.id.edit_old_pass, "owner999");
        type(form, R.id.edit_new_pass, "abc123");
        type(form, R.id.edit_confirm_pass, "abc123");
        click(form, R.id.linear_save_button);
        // A wrong old password is refused by the server in a dialog, and the stored password is
        // unchanged.
        assertEquals("Opps...!: Old password is not correct.", dialog(form));
        assertEquals("owner123", backend.store.get("users", "1").get("password"));

        // Deleting the newest session row makes this phone's token unknown to the server.
        backend.store.delete("sessions", last(backend.store.where("sessions", "user_id", "1")));
        // Pressing OK leads to a request with the deleted token, which the screen reports as an
        // expired session.
        click(form, R.id.linear_session_ok);
        waitFor("the expired session", () -> text(form, R.id.text_session_dialog_title).equals("Session Expire"));
        assertEquals("Session Expire: Current Session Expire, Log out.", dialog(form));
        click(form, R.id.linear_session_ok);
        next(owner, LoginActivity.class);
    }

    /**
     * Opens the owner's profile through the more menu and returns its view once the contact number
     * has arrived from the server.
     */
    private static View ownerProfile(OwnerActivity owner) {
        click(owner, R.id.linear_more_owner);
        click(fragment(owner, "fragmentOwnerMore").getView(), R.id.linear_profile_owner);
        View profile = fragment(owner, "fragmentOwnerProfile").getView();
        waitFor("the profile", () -> text(profile, R.id.thin_contact_no).length() > 0);
        return profile;
    }

    /**
     * Newest row, as the store appends rows in insertion order; an empty list throws, failing the
     * test.
     */
    private static Map<String, String> last(List<Map<String, String>> rows) {
        return rows.get(rows.size() - 1);
    }
}
