/*
 * Compound calendar view that inflates its own layout, shows a month title and fills a grid with
 * 42 consecutive dates, then sends the current date to the attendance service and rebuilds the
 * grid adapter with the reply. The shared calendar field holds the current month; the back and
 * next buttons shift it by one month and rerun setUpCalendarAdapter, which requests again through
 * getAttendance. One of the setIDsForService overloads must be called after construction, since it
 * sets the IDs sent to the server, draws the first month and attaches the click listeners; until
 * then no adapter is set and the buttons do nothing.
 */
package com.teldavex.walloon.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavex.walloon.Adapter.GridForCalenderAdapter;
import com.teldavex.walloon.Interface.ModularAppointmentsApi;
import com.teldavex.walloon.Model.AttendanceTableModel;
import com.teldavex.walloon.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarCustomView extends LinearLayout {
    // special formatted for "Month YYYY."
    private SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);

    // use instance of Calendar with English locale config.
    private Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

    /**
     * Kept for inflating the layout, reading preferences, building the Retrofit client and showing
     * toasts.
     */
    private Context context;

    // calendar component
    private LinearLayout linear_back, linear_next;
    private GridView calendarGridView;
    private TextView text_title_date;

    private PreferencesFile preferencesFile;

    private String user_id = "";
    private String spa_id = "";
    /**
     * After the no-argument setIDsForService this keeps its previous value, empty at first, unless
     * the stored role type is "2" or "3".
     */
    private String attendance_for = "";
    private String date = "";

    /**
     * Replaced with a new list on each month change; the response callback fills or clears
     * whichever list the field holds when the reply arrives.
     */
    private ArrayList<AttendanceTableModel.Data> attendanceTableModels;

    /**
     * Recreated on every response rather than updated in place.
     */
    private GridForCalenderAdapter mAdapter;

    // for six rows and seven columns
    private static final int MAX_CALENDAR_COLUMN = 42;

    public CalendarCustomView(Context context) {
        super(context);
        this.context = context;
        initializeUILayout();
    }

    // Constructor which is used for set it in XML file
    public CalendarCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initializeUILayout();
    }

    public CalendarCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initializeUILayout();
    }

    /**
     * Inflating with this as root attaches the layout's children to this LinearLayout and returns
     * this view, so the lookups below search the freshly added children.
     */
    private void initializeUILayout() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_calender_view, this);

        attendanceTableModels = new ArrayList<>();

        linear_back = (LinearLayout) view.findViewById(R.id.linear_back);
        linear_next = (LinearLayout) view.findViewById(R.id.linear_next);

        text_title_date = (TextView) view.findViewById(R.id.text_title_date);
        calendarGridView = (GridView) view.findViewById(R.id.calendar_grid);
    }

    /**
     * Reads the user and spa IDs from stored preferences and maps role type "2" to attendance type
     * "1" and "3" to "2"; any other role leaves attendance_for unchanged.
     */
    public void setIDsForService() {
        preferencesFile = new PreferencesFile(context);
        user_id = preferencesFile.getr_user_id();
        spa_id = preferencesFile.getsingle_spa_id();
        if (preferencesFile.getr_roll_type().equals("2")) {
            attendance_for = "1";
        } else if (preferencesFile.getr_roll_type().equals("3")) {
            attendance_for = "2";
        }

        // The first month is drawn only after the IDs are set, so the first request carries them;
        // calling again replaces the listeners instead of adding more.
        setUpCalendarAdapter();
        setPreviousButtonClickEvent();
        setNextButtonClickEvent();
        setGridCellClickEvents();
    }

    /**
     * Same flow as above, but with caller-supplied IDs instead of stored preferences.
     */
    public void setIDsForService(String user_id, String spa_id, String attendance_for) {
        this.user_id = user_id;
        this.spa_id = spa_id;
        this.attendance_for = attendance_for;

        setUpCalendarAdapter();
        setPreviousButtonClickEvent();
        setNextButtonClickEvent();
        setGridCellClickEvents();
    }

    private void setPreviousButtonClickEvent() {
        linear_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shifts the shared calendar field itself, so the month change persists; the
                // rebuild reads the field afresh.
                calendar.add(Calendar.MONTH, -1);
                setUpCalendarAdapter();
            }
        });
    }

    private void setNextButtonClickEvent() {
        linear_next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, 1);
                setUpCalendarAdapter();
            }
        });
    }

    private void setGridCellClickEvents() {
        calendarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void setUpCalendarAdapter() {
        attendanceTableModels = new ArrayList<>();
        List<Date> dayValueInCells = new ArrayList<Date>();
        // Works on a clone so that walking to the grid's first and later days leaves the field on
        // its current day.
        Calendar mCal = (Calendar) calendar.clone();

        // Day-month-year with no zero padding, taken before the clone is moved, e.g. day 5 of
        // month index 0 gives "5-1-" followed by the year.
        date = String.valueOf(mCal.get(Calendar.DAY_OF_MONTH)) + "-" + getMonthNumber(mCal.get(Calendar.MONTH)) + "-" + String.valueOf(mCal.get(Calendar.YEAR));

        // showing dates month year
        text_title_date.setText(getMonthName(mCal.get(Calendar.MONTH)) + " - " + String.valueOf(mCal.get(Calendar.YEAR)));

        // setting the starting date of grid
        mCal.set(Calendar.DAY_OF_MONTH, 1);

        // Moving back to the first day of the week containing the 1st.
        mCal.add(Calendar.DAY_OF_MONTH, -(mCal.get(Calendar.DAY_OF_WEEK) - 1));

        // filling calendar gridview.
        while (dayValueInCells.size() < MAX_CALENDAR_COLUMN) {
            // Example: if the 1st falls on a Wednesday (DAY_OF_WEEK 4), the start moved back 3
            // days to Sunday, so cells 0 to 2 show the previous month's last days, the month
            // follows, and the cells up to 42 run into the next month.
            dayValueInCells.add(mCal.getTime());
            mCal.add(Calendar.DAY_OF_MONTH, 1);
        }

        formatter.format(calendar.getTime());

        // The dates appear only once the request answers, since the adapter is created inside the
        // callback.
        getAttendance(spa_id, date, user_id, attendance_for, dayValueInCells);
    }

    public void getAttendance(String spa_id, String date, String user_id, String attendance_for, List<Date> dayValueInCells) {
        CustomRetrofitAdapter.CustomRestAdapter(context)
                .create(ModularAppointmentsApi.class)
                .getAttendance(spa_id, date, this.user_id, attendance_for)
                .enqueue(new Callback<AttendanceTableModel>() {
                    @Override
                    public void onResponse(Call<AttendanceTableModel> call, Response<AttendanceTableModel> response) {
                        // Success needs an HTTP success and both the session and status flags
                        // equal to the string "true"; every other outcome still rebuilds the grid
                        // for the same dates with the attendance list cleared, and shows either
                        // the server's message or a generic one.
                        if (response.isSuccessful()) {
                            if (response.body().getSession_W().equals("true")) {
                                if (response.body().getStatus_W().equals("true")) {
                                    attendanceTableModels.clear();
                                    attendanceTableModels.addAll(response.body().data);
                                    mAdapter = new GridForCalenderAdapter(context, dayValueInCells, calendar, attendanceTableModels);
                                    calendarGridView.setAdapter(mAdapter);
                                } else {
                                    Toast.makeText(context, response.body().getMessage_W(), Toast.LENGTH_LONG).show();
                                    attendanceTableModels.clear();
                                    mAdapter = new GridForCalenderAdapter(context, dayValueInCells, calendar, attendanceTableModels);
                                    calendarGridView.setAdapter(mAdapter);
                                }
                            } else {
                                mAdapter = new GridForCalenderAdapter(context, dayValueInCells, calendar, attendanceTableModels);
                                attendanceTableModels.clear();
                                calendarGridView.setAdapter(mAdapter);
                                Toast.makeText(context, response.body().getMessage_W(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mAdapter = new GridForCalenderAdapter(context, dayValueInCells, calendar, attendanceTableModels);
                            attendanceTableModels.clear();
                            calendarGridView.setAdapter(mAdapter);
                            Toast.makeText(context, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AttendanceTableModel> call, Throwable t) {
                        mAdapter = new GridForCalenderAdapter(context, dayValueInCells, calendar, attendanceTableModels);
                        attendanceTableModels.clear();
                        calendarGridView.setAdapter(mAdapter);
                        Toast.makeText(context, "Something Went Wrong. Try After Some Time.", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Maps a 0-based Calendar.MONTH value to its English name; any value other than 0 to 10 falls
     * through to December.
     */
    public String getMonthName(int month) {
        if (month == 0) {
            return "January";
        } else if (month == 1) {
            return "February";
        } else if (month == 2) {
            return "March";
        } else if (month == 3) {
            return "April";
        } else if (month == 4) {
            return "May";
        } else if (month == 5) {
            return "June";
        } else if (month == 6) {
            return "July";
        } else if (month == 7) {
            return "August";
        } else if (month == 8) {
            return "September";
        } else if (month == 9) {
            return "October";
        } else if (month == 10) {
            return "November";
        } else {
            return "December";
        }
    }

    /**
     * Converts a 0-based month to its 1-based number as text, e.g. 2 gives "3"; anything outside 0
     * to 10 yields "12".
     */
    public String getMonthNumber(int month) {
        if (month == 0) {
            return "1";
        } else if (month == 1) {
            return "2";
        } else if (month == 2) {
            return "3";
        } else if (month == 3) {
            return "4";
        } else if (month == 4) {
            return "5";
        } else if (month == 5) {
            return "6";
        } else if (month == 6) {
            return "7";
        } else if (month == 7) {
            return "8";
        } else if (month == 8) {
            return "9";
        } else if (month == 9) {
            return "10";
        } else if (month == 10) {
            return "11";
        } else {
            return "12";
        }
    }
}
