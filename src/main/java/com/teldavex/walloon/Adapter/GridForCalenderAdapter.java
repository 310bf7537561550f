/*
 * Fills a calendar grid, one cell per date in the list, with the day number. For dates in the
 * reference month, each cell also shows attendance status and shift from a matching record. A
 * cell's record is found by counting how many earlier cells fall in the reference month, so
 * records are read in order as one per in-month day. Cells outside that month get another border
 * and blank status, and the cell for the reference day is highlighted. A view passed back by the
 * grid is reused instead of inflated.
 */
package com.teldavex.walloon.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teldavex.walloon.Model.AttendanceTableModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GridForCalenderAdapter extends ArrayAdapter
{
    private static final String TAG = GridForCalenderAdapter.class.getSimpleName();
    private List<Date> monthlyDates;
    /**
     * Supplies the month shown and the day to highlight; only its day, month and year fields are
     * read.
     */
    private Calendar currentDate;
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<AttendanceTableModel.Data> attendanceTableModel;

    public GridForCalenderAdapter(Context context, List<Date> monthlyDates, Calendar currentDate) {
        // getView inflates its own cells, and the count and items come from monthlyDates rather
        // than the superclass's list.
        super(context, R.layout.adapter_attendance_table);
        this.context = context;
        this.monthlyDates = monthlyDates;
        this.currentDate = currentDate;
        mInflater = LayoutInflater.from(context);
    }
    public GridForCalenderAdapter(Context context, List<Date> monthlyDates, Calendar currentDate, ArrayList<AttendanceTableModel.Data> attendanceTableModel) {
        super(context, R.layout.adapter_attendance_table);
        this.context = context;
        this.monthlyDates = monthlyDates;
        this.currentDate = currentDate;
        this.attendanceTableModel= attendanceTableModel;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Date mDate = monthlyDates.get(position);
        AttendanceTableModel.Data modeldata = null;
        // With no attendance list, modeldata stays null and current-month cells show dashes.
        if(attendanceTableModel != null && attendanceTableModel.size()>0){

            modeldata = attendanceTableModel.get(recordIndexFor(position));
        }
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(mDate);
        final int day = dateCal.get(Calendar.DAY_OF_MONTH);
        final int month = dateCal.get(Calendar.MONTH) + 1;
        final int year = dateCal.get(Calendar.YEAR);
        int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
        int currentMonth = currentDate.get(Calendar.MONTH) + 1;
        int currentYear = currentDate.get(Calendar.YEAR);
        View view1;
        if(view == null) {
            view1 = mInflater.inflate(R.layout.adapter_attendance_table,parent,false);
        } else {
            view1 = view;
        }
        TextView daytext = (TextView) view1.findViewById(R.id.calendar_date_id);
        daytext.setText(String.valueOf(day));
        TextView text_presence_text = (TextView) view1.findViewById(R.id.text_presence_text);
        TextView text_shift_text = (TextView) view1.findViewById(R.id.text_shift_text);

        if ((month == currentMonth) && year==currentYear)
        {
            String presence = "-";
            String shift = "-";
            // An auto id of "0" counts as no stored attendance, so both fields keep their dash.
            if(modeldata != null && !modeldata.getAttendance_auto_id().equals("0")) {
                // Status "1" reads Present and "0" reads Absent. Shift "1" reads Morning and "2"
                // reads Afternoon. Any other code leaves a dash.
                if (modeldata != null && modeldata.getAttendance_present_status().equals("1")) {
                    presence = "Present";
                } else if (modeldata != null && modeldata.getAttendance_present_status().equals("0")) {
                    presence = "Absent";
                }
                if (modeldata != null && modeldata.getAttendance_shift().equals("1")) {
                    shift = "Morning";
                } else if (modeldata != null && modeldata.getAttendance_shift().equals("2")) {
                    shift = "Afternoon";
                }
            }
            text_presence_text.setText(presence);
            text_shift_text.setText(shift);
            view1.setBackground(context.getResources().getDrawable(R.drawable.borderfortable));
            daytext.setTextColor(context.getResources().getColor(R.color.black));
        }
        else
        {
            view1.setBackground(context.getResources().getDrawable(R.drawable.borderbuttonforownertherapy));
            text_presence_text.setText("");
            text_shift_text.setText("");
        }

        // Matches on day and month only. It runs after the month styling so its background and
        // white text take precedence.
        if (day == currentDay && month == currentMonth)
        {
            view1.setBackground(context.getResources().getDrawable(R.drawable.gradient_inprogress_confirm_guest));
            daytext.setTextColor(context.getResources().getColor(R.color.white));
            text_presence_text.setTextColor(context.getResources().getColor(R.color.white));
            text_shift_text.setTextColor(context.getResources().getColor(R.color.white));
        }

        Calendar cal = Calendar.getInstance();

        // When position 41 is bound and records exist, each record's date and id, its index and
        // the list size are logged.
        if(position==41 && attendanceTableModel != null) {
            for (int i=0; i<attendanceTableModel.size();i++) {
                Log.d("comesdatafromdate",attendanceTableModel.get(i).getAttendance_date());
                Log.d("comesdatafromid",attendanceTableModel.get(i).getAttendance_auto_id());
                Log.d("comesdatafromi",String.valueOf(i));
                Log.d("comesdatafrom",String.valueOf(attendanceTableModel.size()));

            }
        }
        return view1;

    }
    /**
     * Returns the number of earlier cells that fall in the reference month. For example, if the
     * grid opens with 3 days of the previous month, position 5 has 2 earlier in-month cells
     * (positions 3 and 4) and reads record 2.
     */
    private int recordIndexFor(int position) {
        Calendar cal = Calendar.getInstance();
        int index = 0;
        for (int i = 0; i < position; i++) {
            cal.setTime(monthlyDates.get(i));
            if (cal.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) {
                index++;
            }
        }
        // The modulo keeps the index inside the list. With 28 records, an in-month cell that has
        // 29 earlier in-month cells reads record 1.
        return index % attendanceTableModel.size();
    }
    @Override
    public int getCount() {
        return monthlyDates.size();
    }
    @Override
    public Object getItem(int position) {
        return monthlyDates.get(position);
    }
    @Override
    public int getPosition(Object item) {
        return monthlyDates.indexOf(item);
    }
}
