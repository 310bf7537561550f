package com.teldavex.walloon;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.OwnerActivity;
import com.teldavex.walloon.Helper.PreferencesFile;

import org.junit.Test;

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
}
