package com.teldavex.walloon;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Activity.OwnerActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import walloon.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 15, 16, 25: reports, Walloon billing and bulk SMS, from the owner's More tab. */
public class SmsReportsBillingJobsTest extends AppTestBase {
    private static Store st;

    @BeforeClass
    public static void contacts() {
        st = backend.store;
        st.insert("users", "role", "4", "name", "Asha Member", "phone", "9000000011", "spa_id", "2", "is_member", "YES");
        st.insert("users", "role", "4", "name", "Bina Member", "phone", "9000000012", "spa_id", "2", "is_member", "YES");
        st.insert("users", "role", "4", "name", "Chetan Guest", "phone", "9000000013", "spa_id", "2", "is_member", "NO");
        st.insert("users", "role", "4", "name", "Orchid Guest", "phone", "9000000014", "spa_id", "3", "is_member", "NO");
    }

    @After
    public void noCredit() {
        st.all("billing").forEach(row -> st.delete("billing", row));
    }

    private static void credit(int sms) {
        st.insert("billing", "spa_id", "2", "sms_credit", String.valueOf(sms));
    }

    /** Logs in as the owner and opens a screen of the More tab. */
    private static View more(int row, String tag) {
        OwnerActivity owner = login("owner", "owner123", OwnerActivity.class);
        click(owner, R.id.linear_more_owner);
        click(fragment(owner, "fragmentOwnerMore").getView(), row);
        return fragment(owner, tag).getView();
    }

    private static View screen(View any, String tag) {
        return fragment((OwnerActivity) any.getContext(), tag).getView();
    }

    /** Taps a row of a list whose rows are read by a touch listener. */
    private static void tap(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.getChildCount() > position);
        View row = list.getChildAt(position);
        float x = row.getLeft() + 5;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void ownerSendsBulkSmsToChosenMembersWithATemplate() {
        credit(5);
        View send = more(R.id.linear_send_sms, "fragmentSendSms");
        waitFor("the credits", () -> text(send, R.id.thin_total_credits).equals("5"));
        System.out.println(visibleTexts(send));
        click(send, R.id.linear_save_button);
        View module = screen(send, "fragmentSmsModule");
        click(module, R.id.linear_custom);
        View numbers = screen(send, "fragmentSmsNumberList");
        RecyclerView list = numbers.findViewById(R.id.recycler_number_list);
        waitFor("the members", () -> list.getChildCount() == 2);
        System.out.println(visibleTexts(numbers));
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        click(numbers, R.id.linear_save_button);
        waitFor("the chosen numbers", () -> text(module, R.id.edit_contact_number).equals("9000000011,9000000012,"));
        click(module, R.id.linear_browse_template);
        tap(module.findViewById(R.id.recycler_select_template), 2);
        assertEquals("Thank you for visiting us. We look forward to seeing you again.", text(module, R.id.edit_sms));
        click(module, R.id.linear_save_button);
        assertDialog(module, "Success.: SMS sent to 2 contacts.");
        List<Map<String, String>> sent = st.where("sms_sent", "spa_id", "2");
        assertEquals(2, sent.size());
        System.out.println(sent);
    }
}
