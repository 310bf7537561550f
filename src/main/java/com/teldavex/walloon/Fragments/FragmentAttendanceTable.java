/*
 * Shows an attendance calendar as an overlay and lets the user close it. When the arguments'
 * "from" value is "owner", the user, center and attendance-for ids from the bundle are passed to
 * the calendar view; otherwise the calendar is set up through its no-argument call. The close
 * control removes the fragment found under the tag "fragmentAttendanceTable", so it must be added
 * under that tag.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.teldavex.walloon.Activity.OwnerActivity;
import com.teldavex.walloon.Helper.CalendarCustomView;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.R;

/**
 * fragment_attendance_table>OWNER
 **/
public class FragmentAttendanceTable extends Fragment
{
    private static final String TAG = OwnerActivity.class.getSimpleName();
    private LinearLayout linear_close;
    private Activity activity;
    private PreferencesFile preferencesFile;
    private String selectedSpaId;
    private FragmentManager fragmentManager;
    /**
     * Stay empty unless the arguments say the caller is the owner.
     */
    private String user_id = "", spa_id = "", attendance_for = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_attendance_table, container, false);
        activity = getActivity();

        // The arguments bundle and its "from" entry must both be present, otherwise this call
        // throws.
        if (getArguments().getString("from").equals("owner"))
        {
            user_id = getArguments().getString("user_id");
            spa_id = getArguments().getString("spa_id");
            attendance_for = getArguments().getString("attendance_for");
        }

        linear_close = view.findViewById(R.id.linear_close);
        preferencesFile = new PreferencesFile(activity);
        selectedSpaId = preferencesFile.getsingle_spa_id();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every back stack entry, the first one included, each time this view is created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        CalendarCustomView calendarView = view.findViewById(R.id.custom_calendar);
        if (getArguments().getString("from").equals("owner"))
        {
            calendarView.setIDsForService(user_id, spa_id, attendance_for);
        }
        else
        {
            calendarView.setIDsForService();
        }


        linear_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Looks this fragment up by tag, then removes it with the show and hide
                // animations.
                Fragment currentFragment = getFragmentManager().findFragmentByTag("fragmentAttendanceTable");
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(currentFragment).commit();
            }
        });

        return view;
    }
}
