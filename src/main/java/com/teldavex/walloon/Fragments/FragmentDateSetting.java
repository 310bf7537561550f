/*
 * Lets the user choose a date range, either one of eight presets (today, yesterday, seven days,
 * last month, this month, thirty days, this year, all time) or a custom start and end picked in a
 * date dialog, and passes it on as unpadded year-month-day strings. onCreateView seeds both ends
 * with today, fills the preset labels through setDateToBox, then wires every row and radio button
 * in clickEvents. A preset saves at once through storeDateinPreference; a custom pick only changes
 * startDate and endDate until the save bar is tapped. storeDateinPreference writes the range to
 * the SPA_DATE_STORE preferences and calls back either the expenses fragment or the host activity,
 * both found in onAttach. It then removes this fragment by the tag "fragmentDateSetting", so the
 * fragment must be added under that tag.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.R;

import java.util.Calendar;

/**
 * Presets and custom picks all end in storeDateinPreference, which is the single place where the
 * range leaves this fragment.
 */
public class FragmentDateSetting extends Fragment
{
    private Activity activity;
    private Handler handler;
    /**
     * Current range as "year-month-day" with a 1-based month and no zero padding, for example
     * "-3-5" after the year for day 5 of month index 2. storeDateinPreference writes these two
     * values and forwards them.
     */
    private String startDate,endDate;
    /**
     * Last date chosen in the custom picker, with a 0-based month. It seeds the next picker
     * dialog, so start and end share it.
     */
    private int myDay,myMonth,myYear;
    /**
     * calendar is fixed at the moment the view is created and gives the end day of the seven-day,
     * thirty-day and all-time presets. Handlers shift calendarClick by an offset, read it, then
     * shift it back. calendarCal drives the labels, and its year decides leap years in
     * calDayInMonth.
     */
    private Calendar calendar,calendarClick,calendarCal;
    /**
     * Preference file "SPA_DATE_STORE" holds start_date, end_date and selectDateType. The editor
     * is created once in onCreateView and reused for every save.
     */
    private SharedPreferences sharedPreferencesSTOREDATE;
    private SharedPreferences.Editor editor;
    private FragmentManager fragmentManager;
    /**
     * openedTab keeps the string "null" unless the arguments name a tab other than
     * "fragmentViewExpenses", and it is forwarded to the activity listener. selectDateType is the
     * preset tag (TODAY, YESTERDAY, SEVEN, LASTMONTH, MONTH, THIRTY, YEAR, TILL or CUSTOM) that
     * each handler sets before saving.
     */
    private String openedTab="null",selectDateType="";
    private FragmentDateSetting fragmentDateSetting;
    /**
     * Host activity cast in onAttach; it is told about the range when the fragment was not opened
     * from the expenses tab.
     */
    public onDateSettingListener dateSettingListener;
    /**
     * Fragment tagged "fragmentViewExpenses", cast in onAttach; it is told about the range when
     * the arguments say that tab opened this screen.
     */
    public onDateSettinfForExpenses dateSettinfForExpenses;
    private LinearLayout linear_start_date,linear_end_date,linear_close,linear_toolbar_save;
    private RadioButton radio_today,radio_yesterday,radio_seven,radio_month,radio_thirty,radio_year,radio_till,radio_last_month;
    private ThineTextView thin_start_date,thin_end_date,thin_last_month_date;
    private LinearLayout linear_today,linear_yesterday,linear_seven,linear_last_month,linear_month,linear_thirty,linear_year,linear_till;
    private ThineTextView thin_today_date,thin_yesterday_date,thin_seven_date,thin_month_date,thin_thirty_date,thin_year_date,thin_till_date;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Builds the view and its state, then seeds the custom range with today before any handler
        // can run, so saving without a pick stores today for both ends.
        View view = inflater.inflate(R.layout.fragment_date_setting, container, false);
        activity=getActivity();
        handler=new Handler();
        // The editor is taken once here; storeDateinPreference skips everything while it is null,
        // so saving only works after this method has run.
        sharedPreferencesSTOREDATE=activity.getSharedPreferences("SPA_DATE_STORE",Context.MODE_PRIVATE);
        editor=sharedPreferencesSTOREDATE.edit();
        // When arguments are present they must carry "openedTab", since getString's result is
        // compared with equals. The expenses tab leaves openedTab at "null", because
        // storeDateinPreference routes that case by re-reading the arguments instead.
        if(getArguments()!=null)
            if(!getArguments().getString("openedTab").equals("fragmentViewExpenses"))
            {
                openedTab=getArguments().getString("openedTab");
                Log.d("FromDate",openedTab);
            }

        linear_close=view.findViewById(R.id.linear_close);
        linear_toolbar_save=view.findViewById(R.id.linear_toolbar_save);
        linear_start_date=view.findViewById(R.id.linear_start_date);
        linear_end_date=view.findViewById(R.id.linear_end_date);
        thin_start_date=view.findViewById(R.id.thin_start_date);
        thin_end_date=view.findViewById(R.id.thin_end_date);
        linear_today=view.findViewById(R.id.linear_today);
        linear_yesterday=view.findViewById(R.id.linear_yesterday);
        linear_seven=view.findViewById(R.id.linear_seven);
        linear_last_month=view.findViewById(R.id.linear_last_month);
        linear_month=view.findViewById(R.id.linear_month);
        linear_thirty=view.findViewById(R.id.linear_thirty);
        linear_year=view.findViewById(R.id.linear_year);
        linear_till=view.findViewById(R.id.linear_till);
        thin_today_date=view.findViewById(R.id.thin_today_date);
        thin_yesterday_date=view.findViewById(R.id.thin_yesterday_date);
        thin_seven_date=view.findViewById(R.id.thin_seven_date);
        thin_last_month_date=view.findViewById(R.id.thin_last_month_date);
        thin_month_date=view.findViewById(R.id.thin_month_date);
        thin_thirty_date=view.findViewById(R.id.thin_thirty_date);
        thin_year_date=view.findViewById(R.id.thin_year_date);
        thin_till_date=view.findViewById(R.id.thin_till_date);
        radio_today=view.findViewById(R.id.radio_today);
        radio_yesterday=view.findViewById(R.id.radio_yesterday);
        radio_seven=view.findViewById(R.id.radio_seven);
        radio_last_month=view.findViewById(R.id.radio_last_month);
        radio_month=view.findViewById(R.id.radio_month);
        radio_thirty=view.findViewById(R.id.radio_thirty);
        radio_year=view.findViewById(R.id.radio_year);
        radio_till=view.findViewById(R.id.radio_till);

        fragmentDateSetting=new FragmentDateSetting();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Asks the activity's fragment manager to pop every back-stack entry, including the
        // oldest. The pop is queued and runs asynchronously.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        calendar=Calendar.getInstance();
        calendarClick=Calendar.getInstance();
        // Calendar.MONTH is 0-based, so myMonth goes through getMonthName for display and
        // getMonthNumber for the stored string.
        myDay=calendar.get(Calendar.DAY_OF_MONTH);
        myMonth=calendar.get(Calendar.MONTH);
        myYear=calendar.get(Calendar.YEAR);
        // The screen shows "day MonthName year", while the stored strings are "year-month-day"
        // with month index plus one. For day 5 of month index 2, the screen shows "5 March" and
        // the stored string ends in "-3-5".
        thin_start_date.setText(String.valueOf(myDay+" "+getMonthName(myMonth)+" "+String.valueOf(myYear)));
        thin_end_date.setText(String.valueOf(myDay+" "+getMonthName(myMonth)+" "+String.valueOf(myYear)));
        startDate=String.valueOf(myYear+"-"+getMonthNumber(myMonth)+"-"+String.valueOf(myDay));
        endDate=String.valueOf(myYear+"-"+getMonthNumber(myMonth)+"-"+String.valueOf(myDay));
        Log.d("MYDATECOM",startDate+" "+endDate);

        // Labels must be filled before the handlers are wired. Both rely on the view fields bound
        // above.
        setDateToBox();
        clickEvents();

        return view;
    }
    /**
     * Fills each preset label from one Calendar by shifting it, reading day and month, and
     * shifting it back by the same amount, so the later labels start again from today. Day shifts
     * undo exactly; the year and all-time labels read whatever the calendar holds after the month
     * step.
     */
    public void setDateToBox()
    {
        calendarCal=Calendar.getInstance();

        thin_today_date.setText(String.valueOf(calendarCal.get(Calendar.DAY_OF_MONTH)+" "+getMonthName(calendarCal.get(Calendar.MONTH))));

        // Adding -1 to DAY_OF_MONTH rolls into the previous month or year when needed, so on the
        // first of a month yesterday shows the last day of the previous month.
        calendarCal.add(Calendar.DAY_OF_MONTH, -1);
        thin_yesterday_date.setText(String.valueOf(calendarCal.get(Calendar.DAY_OF_MONTH)+" "+getMonthName(calendarCal.get(Calendar.MONTH))));
        calendarCal.add(Calendar.DAY_OF_MONTH, +1);


        // The seven-day label shows only its start day; for example, on day 10 it shows day 3 of
        // the same month.
        calendarCal.add(Calendar.DAY_OF_MONTH, -7);
        thin_seven_date.setText(String.valueOf(calendarCal.get(Calendar.DAY_OF_MONTH)+" "+getMonthName(calendarCal.get(Calendar.MONTH))));
        calendarCal.add(Calendar.DAY_OF_MONTH, +7);

        thin_month_date.setText(getMonthName(calendarCal.get(Calendar.MONTH)));
        // The last-month label shows only a month name. The -1 rolls back across the year
        // boundary, so month index 0 becomes index 11.
        calendarCal.add(Calendar.MONTH, -1);
        thin_last_month_date.setText(getMonthName(calendarCal.get(Calendar.MONTH)));
        calendarCal.add(Calendar.MONTH, +1);


        // This label pairs the start day, thirty days back, with today's day read from the fixed
        // calendar field, separated by a comma.
        calendarCal.add(Calendar.DAY_OF_MONTH, -30);
        thin_thirty_date.setText(String.valueOf(calendarCal.get(Calendar.DAY_OF_MONTH)+" "+
                getMonthName(calendarCal.get(Calendar.MONTH))+", "+calendar.get(Calendar.DAY_OF_MONTH)+" "+getMonthName(calendar.get(Calendar.MONTH))));
        calendarCal.add(Calendar.DAY_OF_MONTH, +30);

        thin_year_date.setText(String.valueOf(calendarCal.get(Calendar.YEAR)));

        // The all-time label joins a literal day, the current month name and a literal year into
        // one string.
        thin_till_date.setText(String.valueOf("1 "+getMonthName(calendarCal.get(Calendar.MONTH))+" 2000"));
    }
    /**
     * Returns the number of days in a 0-based month index. Index 1 uses the Gregorian leap rule on
     * calendarCal's year, and every index not listed, including anything above 11 or below 0,
     * falls through to 31.
     */
    public int calDayInMonth(int month)
    {
        if(month==0)
            return 31;
        else if(month==1)
        {
            // A year divisible by 400 is a leap year, as is a year divisible by 4 but not by 100.
            // So a year divisible by 100 but not by 400 gets 28 days.
            if((calendarCal.get(Calendar.YEAR)%400==0)||(calendarCal.get(Calendar.YEAR)%4==0&&calendarCal.get(Calendar.YEAR)%100!=0))
                return 29;
            else
                return 28;
        }
        else if(month==2)
            return 31;
        else if(month==3)
            return 30;
        else if(month==4)
            return 31;
        else if(month==5)
            return 30;
        else if(month==6)
            return 31;
        else if(month==7)
            return 31;
        else if(month==8)
            return 30;
        else if(month==9)
            return 31;
        else if(month==10)
            return 30;
        else
            return 31;
    }
    /**
     * Each preset has two listeners, one on its row and one on its radio button, and both build
     * the same range. Every preset saves at once and checks only its own radio. The two custom
     * boxes only open a picker, and the save bar commits the result.
     */
    public void clickEvents()
    {
        linear_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing without saving removes the fragment registered as "fragmentDateSetting"
                // and leaves the stored preferences untouched.
                Fragment fragment =getFragmentManager().findFragmentByTag("fragmentDateSetting");
                // Start a new FragmentTransaction
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).
                        remove(fragment).commit();
            }
        });
        linear_toolbar_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The first tap turns the bar off, so repeated taps cannot save twice.
                // storeDateinPreference turns it back on after the commit.
                if(linear_toolbar_save.isClickable())
                {
                    linear_toolbar_save.setEnabled(false);
                    linear_toolbar_save.setClickable(false);
                    storeDateinPreference(startDate,endDate);
                }
            }
        });
        linear_start_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="CUSTOM";
                // Opens the picker on the last chosen custom date; 0 makes the callback write the
                // start box and startDate.
                getAndsetDate(myDay,myMonth,myYear,0);
                uncheckAll();
                // Only the start box shows and arms the save bar; picking an end date alone leaves
                // the bar in whatever state it already had.
                linear_toolbar_save.setVisibility(View.VISIBLE);
                linear_toolbar_save.setClickable(true);
            }
        });
        linear_end_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="CUSTOM";
                // 1 makes the picker callback write the end box and endDate instead of the start.
                getAndsetDate(myDay,myMonth,myYear,1);
                uncheckAll();
            }
        });
        linear_today.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="TODAY";
                // Today gives the same string for both ends, for example "-3-5" after the year on
                // day 5 of month index 2.
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                endDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                storeDateinPreference(startDate,endDate);
                Log.d("MYDATECOM",startDate+" "+endDate);
                radio_today.setChecked(true);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        linear_yesterday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="YESTERDAY";
                // Shifting back one day, reading both ends and shifting forward one day leaves
                // calendarClick on its original day. The two day shifts cancel exactly.
                calendarClick.add(Calendar.DAY_OF_MONTH,-1);
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                endDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                calendarClick.add(Calendar.DAY_OF_MONTH,+1);
                storeDateinPreference(startDate,endDate);
                Log.d("MYDATECOM",startDate+" "+endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(true);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        linear_seven.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="SEVEN";
                //last seven days
                calendarClick.add(Calendar.DAY_OF_MONTH,-7);
                // A seven-day step back gives an eight-day span counting today: on day 10 the
                // start is day 3. The end comes from the fixed calendar field.
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                endDate=String.valueOf(calendar.get(Calendar.YEAR)+"-"+getMonthNumber(calendar.get(Calendar.MONTH))+"-"+calendar.get(Calendar.DAY_OF_MONTH));
                calendarClick.add(Calendar.DAY_OF_MONTH,+7);
                storeDateinPreference(startDate,endDate);
                Log.d("MYDATECOM",startDate+" "+endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(true);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        linear_last_month.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="LASTMONTH";
                // The range runs from day 1 to the last day of the previous month. Rolling back
                // from month index 0 gives index 11 of the prior year, and calDayInMonth supplies
                // the end day.
                calendarClick.add(Calendar.MONTH,-1);
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-1");
                // The end day comes from calDayInMonth on the shifted month index. For index 3
                // that is 30; for index 1 it is 28 or 29, depending on calendarCal's year.
                endDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calDayInMonth(calendarClick.get(Calendar.MONTH)));
                Log.d("MYDATECOM",startDate+" "+endDate);
                calendarClick.add(Calendar.MONTH,+1);
                storeDateinPreference(startDate,endDate);
                Log.d("MYDATECOM",startDate+" "+endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(true);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        linear_month.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="MONTH";
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-1");
                // This month runs from day 1 up to today's day, not to the month's last day.
                endDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                Log.d("MYDATECOM",startDate+" "+endDate);
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(true);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        linear_thirty.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="THIRTY";
                //last thirty days
                calendarClick.add(Calendar.DAY_OF_MONTH,-29);
                // Going back 29 days makes a thirty-day span that includes today. For example, on
                // day 30 of a month the start is day 1.
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                // The end is read from the fixed calendar field instead of calendarClick, so it
                // stays on the day the screen was opened.
                endDate=String.valueOf(calendar.get(Calendar.YEAR)+"-"+getMonthNumber(calendar.get(Calendar.MONTH))+"-"+calendar.get(Calendar.DAY_OF_MONTH));
                calendarClick.add(Calendar.DAY_OF_MONTH,+29);
                Log.d("MYDATECOM",startDate+" "+endDate);
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(true);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        linear_year.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="YEAR";
                // getMonthNumber(0) is "1", so the year range starts on day 1 of the current
                // year's first month and ends today.
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(0)+"-1");
                endDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                Log.d("MYDATECOM",startDate+" "+endDate);
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(true);radio_till.setChecked(false);
            }
        });
        linear_till.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="TILL";
                // The start is a literal year with month "1" and day "1". The end is the day the
                // screen was opened.
                startDate=String.valueOf("2000"+"-"+getMonthNumber(0)+"-1");
                endDate=String.valueOf(calendar.get(Calendar.YEAR)+"-"+getMonthNumber(calendar.get(Calendar.MONTH))+"-"+calendar.get(Calendar.DAY_OF_MONTH));
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(true);
            }
        });

        // The radio listeners repeat the matching row listeners, so tapping a radio directly saves
        // the same range as tapping its row.
        radio_today.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="TODAY";
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                endDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                Log.d("MYDATECOM",startDate+" "+endDate);
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(true);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        // Same one-day shift and restore as the yesterday row.
        radio_yesterday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="YESTERDAY";
                calendarClick.add(Calendar.DAY_OF_MONTH,-1);
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                endDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                calendarClick.add(Calendar.DAY_OF_MONTH,+1);
                Log.d("MYDATECOM",startDate+" "+endDate);
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(true);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        // Same seven-day range as the seven row, ending on the fixed calendar's day.
        radio_seven.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="SEVEN";
                calendarClick.add(Calendar.DAY_OF_MONTH,-7);
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                endDate=String.valueOf(calendar.get(Calendar.YEAR)+"-"+getMonthNumber(calendar.get(Calendar.MONTH))+"-"+calendar.get(Calendar.DAY_OF_MONTH));
                calendarClick.add(Calendar.DAY_OF_MONTH,+7);
                Log.d("MYDATECOM",startDate+" "+endDate);
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(true);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        // Same previous-month range as the last-month row, with its end day from calDayInMonth.
        radio_last_month.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="LASTMONTH";
                calendarClick.add(Calendar.MONTH,-1);
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-1");
                endDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calDayInMonth(calendarClick.get(Calendar.MONTH)));
                calendarClick.add(Calendar.MONTH,+1);
                storeDateinPreference(startDate,endDate);
                Log.d("MYDATECOM",startDate+" "+endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(true);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        // Same month-to-date range as the month row.
        radio_month.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="MONTH";
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-1");
                endDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                Log.d("MYDATECOM",startDate+" "+endDate);
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(true);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        // Same 29-day step back as the thirty row.
        radio_thirty.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="THIRTY";
                calendarClick.add(Calendar.DAY_OF_MONTH,-29);
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                endDate=String.valueOf(calendar.get(Calendar.YEAR)+"-"+getMonthNumber(calendar.get(Calendar.MONTH))+"-"+calendar.get(Calendar.DAY_OF_MONTH));
                calendarClick.add(Calendar.DAY_OF_MONTH,+29);
                Log.d("MYDATECOM",startDate+" "+endDate);
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(true);radio_year.setChecked(false);radio_till.setChecked(false);
            }
        });
        // Same year-to-date range as the year row.
        radio_year.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="YEAR";
                startDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(0)+"-1");
                endDate=String.valueOf(calendarClick.get(Calendar.YEAR)+"-"+getMonthNumber(calendarClick.get(Calendar.MONTH))+"-"+calendarClick.get(Calendar.DAY_OF_MONTH));
                Log.d("MYDATECOM",startDate+" "+endDate);
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(true);radio_till.setChecked(false);
            }
        });
        // Same fixed-start, open-day-end range as the till row.
        radio_till.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDateType="TILL";
                startDate=String.valueOf("2000"+"-"+getMonthNumber(0)+"-1");
                endDate=String.valueOf(calendar.get(Calendar.YEAR)+"-"+getMonthNumber(calendar.get(Calendar.MONTH))+"-"+calendar.get(Calendar.DAY_OF_MONTH));
                storeDateinPreference(startDate,endDate);
                radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);radio_last_month.setChecked(false);
                radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(true);
            }
        });
    }
    /**
     * Called when a custom box is tapped, so no preset appears chosen while a custom range is
     * being edited.
     */
    public void uncheckAll()
    {
        radio_today.setChecked(false);radio_yesterday.setChecked(false);radio_seven.setChecked(false);
        radio_month.setChecked(false);radio_thirty.setChecked(false);radio_year.setChecked(false);radio_till.setChecked(false);
    }
    /**
     * Opens a date picker on the given 0-based month. The callback overwrites myDay, myMonth and
     * myYear, then updates either the start or the end, depending on startEnd. Nothing is saved
     * here; the save bar commits later.
     */
    public void getAndsetDate(final int day, final int month, final int year, final int startEnd)
    {
        // From API 21 the platform dialog is used; below that the wdullaer material picker is
        // used, and both report 0-based months.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            //Use the platform DatePickerDialog
            DatePickerDialog.OnDateSetListener listener =new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The inner year, month and dayOfMonth parameters hide the outer ones, so
                    // these fields take the dialog's values, not the values passed in.
                    myDay=dayOfMonth;
                    myMonth=month;
                    myYear=year;
                    // 0 updates the start box and startDate; any other value updates the end.
                    if(startEnd==0) {
                        thin_start_date.setText(String.valueOf(myDay + " " + getMonthName(myMonth) + " " + String.valueOf(myYear)));
                        startDate=String.valueOf(myYear+"-"+getMonthNumber(myMonth)+"-"+String.valueOf(myDay));
                    }
                    else {
                        thin_end_date.setText(String.valueOf(myDay + " " + getMonthName(myMonth) + " " + String.valueOf(myYear)));
                        endDate=String.valueOf(myYear+"-"+getMonthNumber(myMonth)+"-"+String.valueOf(myDay));
                    }
                }
            };
            // The platform constructor takes year, month and day in that order, while this method
            // takes them as day, month and year.
            DatePickerDialog datePickerDialog =new DatePickerDialog(activity,listener, year, month, day);
            if(!datePickerDialog.isShowing())
                datePickerDialog.show();

        }
        else
            {
            //Use the material picker library on older versions
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialogMaterial=com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                        new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener()
                        {
                            @Override
                            public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog, int year, int month, int day)
                            {

                                myDay=day;
                                myMonth=month;
                                myYear=year;
                                if(startEnd==0) {
                                    thin_start_date.setText(String.valueOf(myDay + " " + getMonthName(myMonth) + " " + String.valueOf(myYear)));
                                    startDate=String.valueOf(myYear+"-"+getMonthNumber(myMonth)+"-"+String.valueOf(myDay));
                                }
                                else {
                                    thin_end_date.setText(String.valueOf(myDay + " " + getMonthName(myMonth) + " " + String.valueOf(myYear)));
                                    endDate=String.valueOf(myYear+"-"+getMonthNumber(myMonth)+"-"+String.valueOf(myDay));
                                }
                            }
                        }, myYear, myMonth, myDay);
                // The library dialog is set to its VERSION_2 style and then shown through the
                // activity's framework fragment manager.
                datePickerDialogMaterial.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);
                if(!datePickerDialogMaterial.isVisible())
                    datePickerDialogMaterial.show(activity.getFragmentManager(), "datePickerDialogMaterial");
            }
    }
    /**
     * Persists the range with the current selectDateType, notifies exactly one listener, then
     * removes this fragment. The parameters hide the fields of the same names, but callers pass
     * those fields.
     */
    public void storeDateinPreference(String startDate,String endDate)
    {
        if(editor!=null)
        {
            editor.putString("start_date", startDate);
            editor.putString("end_date", endDate);
            editor.putString("selectDateType", selectDateType);
            // commit writes synchronously, so the stored values are in place before either
            // listener runs.
            editor.commit();
            Log.d("LISTINGDATESETTING FRAG", startDate + " " + endDate);
            // Arguments naming "fragmentViewExpenses" route to the expenses fragment with that tab
            // name. Anything else, including having no arguments, routes to the activity with
            // openedTab, which may be the string "null".
            if(getArguments()!=null && getArguments().getString("openedTab").equals("fragmentViewExpenses")) {
                if (dateSettinfForExpenses != null)
                    dateSettinfForExpenses.selectedDateSettingForExepenses(startDate, endDate, "fragmentViewExpenses",selectDateType);
            }
            else
            {
                if(dateSettingListener!=null)
                    dateSettingListener.selectedDateSetting(startDate,endDate,openedTab,selectDateType);
            }

            // Removing by tag requires the fragment to have been added as "fragmentDateSetting";
            // otherwise the lookup returns null.
            Fragment fragment =getFragmentManager().findFragmentByTag("fragmentDateSetting");
            // Start a new FragmentTransaction
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show,R.anim.animation_hide).
                    remove(fragment).commit();
            // The save bar is re-enabled after removal so the guard in its listener lets the next
            // tap through.
            if(linear_toolbar_save!=null)
                linear_toolbar_save.setEnabled(true);
            if(linear_toolbar_save!=null)
                linear_toolbar_save.setClickable(true);
        }
    }
    //Create Interface
    public interface onDateSettingListener
    {
        /**
         * The host activity receives the range, the opening tab name and the preset tag.
         */
        void selectedDateSetting(String startDate,String endDate,String openedTab,String selectedDate);
    }
    /**
     * The expenses fragment receives the same four values, with the tab name always
     * "fragmentViewExpenses".
     */
    public interface onDateSettinfForExpenses
    {
        void selectedDateSettingForExepenses(String startDate,String endDate,String openedTab,String selectedDate);
    }
    //OnAttach
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Looks up the expenses fragment by tag. If it is absent, the cast below yields null and
        // the expenses callback is skipped in storeDateinPreference.
        Fragment fragment =getFragmentManager().findFragmentByTag("fragmentViewExpenses");
        try
        {
            // The activity cast runs first; if it throws, the expenses cast is never reached and
            // both listeners stay unset, so a save notifies no one.
            dateSettingListener=(onDateSettingListener)getActivity();
            dateSettinfForExpenses=(onDateSettinfForExpenses)fragment;
        }
        catch (ClassCastException e)
        {
            Log.d("Exception", "From FragmentDateSetting");
        }
    }
    /**
     * Removes the fragment tagged "fragmentDateSetting" with the same animations as the close
     * button, without saving.
     */
    public void backButtonPressed()
    {
        Log.d("FrafmentViewGet", "TRUE");
        Fragment fragment =getFragmentManager().findFragmentByTag("fragmentDateSetting");
        // Start a new FragmentTransaction
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(fragment).commit();
    }
    /**
     * Maps a 0-based Calendar.MONTH to an English month name; any value that is not 0 to 10 yields
     * "December".
     */
    public String getMonthName(int month)
    {
        if(month==0)
            return "January";
        else if (month==1)
            return "February";
        else if (month==2)
            return "March";
        else if (month==3)
            return "April";
        else if (month==4)
            return "May";
        else if (month==5)
            return "June";
        else if (month==6)
            return "July";
        else if (month==7)
            return "August";
        else if (month==8)
            return "September";
        else if (month==9)
            return "October";
        else if (month==10)
            return "November";
        else
            return "December";
    }
    /**
     * Turns a 0-based month into a 1-based number string without zero padding, so index 0 gives
     * "1" and index 9 gives "10". Any value that is not 0 to 10 yields "12".
     */
    public String getMonthNumber(int month)
    {
        if(month==0)
            return "1";
        else if (month==1)
            return "2";
        else if (month==2)
            return "3";
        else if (month==3)
            return "4";
        else if (month==4)
            return "5";
        else if (month==5)
            return "6";
        else if (month==6)
            return "7";
        else if (month==7)
            return "8";
        else if (month==8)
            return "9";
        else if (month==9)
            return "10";
        else if (month==10)
            return "11";
        else
            return "12";
    }
}
