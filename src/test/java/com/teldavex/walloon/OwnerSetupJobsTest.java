package com.teldavex.walloon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.OwnerActivity;
import com.teldavex.walloon.Helper.PreferencesFile;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OwnerSetupJobsTest extends AppTestBase {

    /** Taps a list row as a finger would: the lists take taps through RecyclerTouchListener. */
    private static void tapRow(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        waitFor("row " + position, () -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OwnerActivity ownerMore() {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_more_owner);
        fragment(owner, "fragmentOwnerMore");
        return owner;
    }

    @Test
    public void switchTheActiveSpa() {
        OwnerActivity owner = ownerMore();
        assertEquals("Lotus Spa", text(owner, R.id.thin_toolbar_title));
        click(owner, R.id.linear_toolbar_title);
        Fragment list = fragment(owner, "fragmentSpaListing");
        System.out.println("LIST " + visibleTexts(list.getView()));
        tapRow(list.getView(), R.id.recycler_spa_list, 1);
        waitFor("the toolbar", () -> text(owner, R.id.thin_toolbar_title).equals("Orchid Spa"));
        assertEquals("3", new PreferencesFile(owner).getsingle_spa_id());
        System.out.println("MORE " + visibleTexts(owner.getSupportFragmentManager().findFragmentByTag("fragmentOwnerMore").getView()));
    }

    @Test
    public void ownerViewsAndEditsHisProfileAndPhoto() throws Exception {
        OwnerActivity owner = ownerMore();
        click(owner, R.id.linear_profile_owner);
        View profile = fragment(owner, "fragmentOwnerProfile").getView();
        waitFor("the profile", () -> text(profile, R.id.thin_contact_no).equals("9876543210"));
        assertEquals("Gujarat", text(profile, R.id.thin_state));
        click(profile, R.id.linear_edit_contact);
        View edit = fragment(owner, "fragmentOwnerEditProfile").getView();
        type(edit, R.id.edit_contact_no, "9898989898");
        type(edit, R.id.edit_email, "ravi.patel@gmail.com");
        click(edit, R.id.edit_state);
        tapRow(edit, R.id.recycler_state, 1);
        click(edit, R.id.edit_city);
        RecyclerView cities = edit.findViewById(R.id.recycler_city);
        waitFor("Maharashtra's cities", () -> cities.getChildCount() == 3);
        tapRow(edit, R.id.recycler_city, 1);
        type(edit, R.id.edit_zip_code, "411001");
        click(edit, R.id.linear_save_button);
        waitFor("the profile to show the new city", () -> text(profile, R.id.thin_city).equals("Pune"));
        Map<String, String> me = backend.store.get("users", "1");
        assertEquals("9898989898|ravi.patel@gmail.com|27|2702|411001",
                String.join("|", me.get("phone"), me.get("email"), me.get("state"), me.get("city"), me.get("pin")));

        java.io.File photo = new java.io.File(owner.getCacheDir(), "me.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        click(profile, R.id.linear_upload);
        click(profile, R.id.linear_select_gallery);
        Intent pick = shadowOf(owner).getNextStartedActivityForResult().intent;
        shadowOf(owner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the photo's name stored", () -> me.get("pic").startsWith("gallery_"));
        waitFor("the app to take the new photo", () -> new PreferencesFile(owner).getprofile_pic().equals(me.get("pic")));
    }
}
