/*
 * Shows a reports screen where the user picks a start and end date and taps one of nine fixed
 * report rows. A tap asks a Retrofit API for that report's PDF link. The PDF is then downloaded
 * into the public "Walloon" directory by an AsyncTask, and a later tap on the same row opens it in
 * a PDF viewer. All row state lives in one list shared by the adapter, the click handler, the
 * Retrofit callbacks and the download task. Each stage replaces the row's model through
 * updateItem. startDate and endDate are read when getLink sends its call, so the dates must be
 * chosen before the row is tapped.
 */
package com.teldavex.walloon.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Adapter.ReportTypeAdapter;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.PreferencesFile;
import com.teldavex.walloon.Helper.RecyclerTouchListener;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.DownloadLinksApi;
import com.teldavex.walloon.Model.ReportsCreatLinksModel;
import com.teldavex.walloon.Model.ReportsTypeModel;
import com.teldavex.walloon.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every request, callback and download addresses its row by list index, captured when it starts.
 * The order built in setDataForRecycler therefore has to stay fixed while any request or download
 * is running, or updates would land on a different row.
 */
public class FragmentReports extends Fragment {

    /**
     * Cached in onCreateView and used as the Context for toasts, the adapter, the dialogs, the
     * FileProvider and the Retrofit builder.
     */
    private Activity activity;
    /**
     * Read once here for the spa id and name; the download task reads the spa name from it again
     * when naming the file.
     */
    private PreferencesFile preferencesFile;
    /**
     * spa_id is the first argument of every report call in getLink.
     */
    private String spa_id, spa_name;
    private LinearLayout linear_close;
    /**
     * The host activity's support fragment manager; the close button uses it to remove this
     * fragment.
     */
    private FragmentManager fragmentManager;
    private Handler handler;
    /**
     * Scratch reference that is reassigned whenever a row model is built or replaced. It holds the
     * last model created, not any particular row.
     */
    private ReportsTypeModel reportsTypeModelDemo;
    //recycler for report type
    private ArrayList<ReportsTypeModel> reportsTypeModel;
    private RecyclerView recycler_report_type;
    private LinearLayoutManager typelayoutManager;
    private ReportTypeAdapter reportTypeAdapter;
    //for date
    private int myDay, myMonth, myYear;
    private LinearLayout linear_start_date, linear_end_date;
    private ThineTextView thin_start_date, thin_end_date;
    /**
     * Used only to seed today's day, month and year when the view is created.
     */
    private Calendar calendar;
    /**
     * startDate and endDate are sent to the API as year-month-day with no zero padding, built by
     * getMonthNumber. For example, day 5 of month index 2 gives "Y-3-5".
     */
    private String selectDateType = "", startDate, endDate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment returns the view and the framework attaches
        // it.
        View v = inflater.inflate(R.layout.fragment_reports, container, false);
        this.activity = getActivity();
        preferencesFile = new PreferencesFile(activity);
        // The id is read once, so a change in preferences is not seen until the view is created
        // again.
        spa_id = preferencesFile.getsingle_spa_id();
        spa_name = preferencesFile.getsingle_spa_name();

        linear_close = (LinearLayout) v.findViewById(R.id.linear_close);
        handler = new Handler();

        linear_start_date = v.findViewById(R.id.linear_start_date);
        linear_end_date = v.findViewById(R.id.linear_end_date);
        thin_start_date = v.findViewById(R.id.thin_start_date);
        thin_end_date = v.findViewById(R.id.thin_end_date);

        // Seeds both date labels and both API dates with today, so a report can be requested
        // without ever opening a picker.
        calendar = Calendar.getInstance();
        myDay = calendar.get(Calendar.DAY_OF_MONTH);
        myMonth = calendar.get(Calendar.MONTH);
        // The month is zero-based as Calendar returns it, which is the form getMonthName,
        // getMonthNumber and both pickers expect.
        myYear = calendar.get(Calendar.YEAR);
        //set current date to view
        thin_start_date.setText(String.valueOf(myDay) + " " + getMonthName(myMonth) + " " + String.valueOf(myYear));
        // The start and end labels show the same day, in the form "5 March Y" for day 5 of month
        // index 2.
        thin_end_date.setText(String.valueOf(myDay) + " " + getMonthName(myMonth) + " " + String.valueOf(myYear));
        //set current date to the variables used in the api call
        startDate = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
        // Both ends of the range start on the same day, so a request made before any picking
        // covers today only.
        endDate = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);


        //initialize recycler and arraylist
        reportsTypeModel = new ArrayList<>();
        recycler_report_type = (RecyclerView) v.findViewById(R.id.recycler_report_type);
        // The adapter receives this same list instance, so a set() on the list followed by
        // notifyItemChanged is enough to redraw a row.
        reportTypeAdapter = new ReportTypeAdapter(activity, reportsTypeModel);
        typelayoutManager = new LinearLayoutManager(activity);
        recycler_report_type.setLayoutManager(typelayoutManager);
        recycler_report_type.setItemAnimator(new DefaultItemAnimator());
        recycler_report_type.setAdapter(reportTypeAdapter);

        // The touch listener hands back the adapter position, which indexes straight into
        // reportsTypeModel.
        recycler_report_type.addOnItemTouchListener(new RecyclerTouchListener(activity, recycler_report_type, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A row that is downloaded and has a stored file name is opened. A row that is in
                // neither state, nor queued, starts a new request. A queued row ignores the tap.
                // In the shown code the downloaded flag becomes true only in onPostExecute, which
                // also stores the file name.
                if (reportsTypeModel.get(position).isIsdownload() && !reportsTypeModel.get(position).getFileStoredLocation().equals("")) {
                    // Stays null if building the intent throws, and the null check further down
                    // then skips startActivity.
                    Intent target = null;
                    try {
                        Log.d("EXCEPTIONyyyy", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT if");
                        // The external storage root plus "/Walloon/" is the same directory the
                        // download task writes to through
                        // getExternalStoragePublicDirectory("Walloon"). The stored location holds
                        // just the file name, for example "<spa name>-<date>.pdf".
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Walloon/" + reportsTypeModel.get(position).getFileStoredLocation());
                        Log.d("maropath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Walloon/" + reportsTypeModel.get(position).getFileStoredLocation());
                        target = new Intent(Intent.ACTION_VIEW);
                        // The authority, package name plus ".provider", must match a FileProvider
                        // registered for the app. Otherwise getUriForFile throws
                        // IllegalArgumentException, which the generic catch below turns into the
                        // same toast.
                        Uri uri = FileProvider.getUriForFile(activity, getActivity().getPackageName() + ".provider", file);
                        // The MIME type is fixed to PDF because every download is saved with a
                        // ".pdf" name.
                        target.setDataAndType(uri, "application/pdf");
                        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // The read grant lets the chosen viewer open the content URI, since it
                        // cannot read the raw file path.
                        target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Wrapping the intent in a chooser lets the user pick which installed app
                        // views the PDF.
                        target = Intent.createChooser(target, "Open File");

                    } catch (ActivityNotFoundException e) {
                        // Every failure while building the intent gives the same message, even
                        // when the real cause was the file or the provider.
                        Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                        Log.d("EXCEPTION", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT");
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                        Log.d("EXCEPTION", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT");
                    }
                    // Launching is kept apart from building so that a launch failure, such as no
                    // app handling the chooser, is caught on its own.
                    if (target != null) {
                        try {
                            startActivity(target);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT");
                        } catch (NullPointerException e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT");
                        } catch (IllegalStateException e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT");
                        } catch (Exception e) {
                            Toast.makeText(activity, "No Application Available to View PDF", Toast.LENGTH_LONG).show();
                            Log.d("EXCEPTION", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT");
                        }
                    }

                } else if (!reportsTypeModel.get(position).isIsinQue()) {
                    // Starts the asynchronous request for this row's type. Its callbacks later
                    // overwrite the waiting text set on the next line.
                    getLink(position, reportsTypeModel.get(position).getType());
                    // The row shows "Checking for file link" with isInQue false. Only a successful
                    // link response sets isInQue true.
                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "Please Wait", "Checking for file link", false, false);

                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Kept so the close button can remove this fragment with a transaction.
        fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry on the host's back stack, including the first, each time this view is
        // created.
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Fills the list only after the adapter is attached, so notifyDataSetChanged inside it
        // draws the nine rows.
        setDataForRecycler();
        // Listeners are attached last, after every view they touch has been found.
        clickEvent();
        return v;
    }

    //this method make api call for specific report type
    public void getLink(final int position, String type) {

        // A new service is built from CustomRetrofitAdapter on each call, and the branch chosen
        // below decides which endpoint it hits.
        DownloadLinksApi apiService =
                CustomRetrofitAdapter.CustomRestAdapter(activity).create(DownloadLinksApi.class);

        // The two therapy rows share one endpoint and differ only by reportCode: "1" for the plain
        // report and "2" for the canceled one.
        if (type.equals("THERAPY REPORT") || type.equals("CANCELED THERAPY REPORT")) {
            // The empty string is only the starting value; both labels that reach this branch
            // replace it.
            String reportCode = "";

            if (type.equals("THERAPY REPORT")) {
                reportCode = "1";
            } else if (type.equals("CANCELED THERAPY REPORT")) {
                reportCode = "2";
            }
            // Sends spa_id, the current startDate and endDate, and the code. A date picked after
            // this point does not affect the request.
            Call<ReportsCreatLinksModel> call = apiService.THERAPY_AND_CANCEL_REPORT_PDF(spa_id, startDate, endDate, reportCode);
            // Each callback in this method has the same three outcomes. A usable link starts a
            // download, a non-"true" status reports no data, and a missing body, false session or
            // failed call gives a generic error. In the two error cases the row is reset.
            call.enqueue(new Callback<ReportsCreatLinksModel>() {
                @Override
                public void onResponse(Call<ReportsCreatLinksModel> call, Response<ReportsCreatLinksModel> response) {

                    // The session flag must be the exact string "true". A null body skips straight
                    // to the "Something Went Wrong" branch.
                    if (response.body() != null && response.body().getSession_W().equals("true")) {
                        // With a valid session but a status other than "true", the server has no
                        // report for the chosen range, so the user sees "Report Not Available For
                        // Selected Date."
                        if (response.body().getStatus_W().equals("true")) {

                            // A link counts as missing when it is null, the literal text "null" or
                            // empty. Each of these is treated like a false status.
                            if (response.body().getFile_url() != null && !response.body().getFile_url().equals("null") && !response.body().getFile_url().equals("")) {
                                try {
                                    Log.d("EXCEPTIONyyyy", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT else");
                                    // The URL and the row position, as a string, are the task's
                                    // two parameters. doInBackground parses the position back to
                                    // index the row for progress.
                                    new DownloadFileFromURL().execute(response.body().getFile_url(), String.valueOf(position));

                                    // Setting isInQue true makes onClick ignore this row until
                                    // onPostExecute clears or completes it.
                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "Please Wait", "Download in Que", false, true);


                                    // Logs the server message for the row that just started
                                    // downloading.
                                    Log.d("downloadinrow", response.body().getMessage_W());
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            } else {
                                try {
                                    // Resets the row to the text and flags that setDataForRecycler
                                    // gave it, so a new tap can start another request.
                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                    Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            }

                        } else {
                            try {
                                // The same reset is used whether the status was false or the link
                                // was missing, so the user cannot tell these cases apart.
                                updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            }
                        }


                    } else {
                        try {
                            // Reached when the body is null or the session flag is not "true", for
                            // example on an HTTP error response.
                            updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                            Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();

                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportsCreatLinksModel> call, Throwable t) {
                    try {
                        // Network or conversion failures reset the row in the same way as a bad
                        // response.
                        updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                        Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    }
                }
            });
        } else if (type.equals("MEMBERSHIP REPORT") || type.equals("CANCELED MEMBERSHIP REPORT") || type.equals("DUE AMOUNT REPORT")) {

            // Membership, canceled membership and due amount share one endpoint, selected by codes
            // "1", "2" and "3" in that order.
            String reportCode = "";

            if (type.equals("MEMBERSHIP REPORT")) {
                reportCode = "1";
            } else if (type.equals("CANCELED MEMBERSHIP REPORT")) {
                reportCode = "2";
            } else if (type.equals("DUE AMOUNT REPORT")) {
                reportCode = "3";
            }

            // Same arguments as the therapy call. The codes match the therapy ones for "1" and
            // "2", but go to a different endpoint.
            Call<ReportsCreatLinksModel> call = apiService.MEMBERSHIP_AND_CANCEL_REPORT_PDF(spa_id, startDate, endDate, reportCode);
            call.enqueue(new Callback<ReportsCreatLinksModel>() {
                @Override
                public void onResponse(Call<ReportsCreatLinksModel> call, Response<ReportsCreatLinksModel> response) {

                    if (response.body() != null && response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {

                            if (response.body().getFile_url() != null && !response.body().getFile_url().equals("null") && !response.body().getFile_url().equals("")) {
                                try {
                                    Log.d("EXCEPTIONyyyy", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT else");
                                    new DownloadFileFromURL().execute(response.body().getFile_url(), String.valueOf(position));

                                    // As in the therapy branch, the row stays queued until the
                                    // download task reports back.
                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "Please Wait", "Download in Que", false, true);

                                    Log.d("downloadinrow", response.body().getMessage_W());
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            } else {
                                try {
                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                    Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            }

                        } else {
                            try {
                                updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            }
                        }


                    } else {
                        try {
                            // Generic error for a missing body or a session other than "true".
                            updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                            Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();

                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportsCreatLinksModel> call, Throwable t) {
                    try {
                        // Failure handling matches the therapy branch: the row is reset and a
                        // toast is shown.
                        updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                        Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    }
                }
            });


        } else if (type.equals("EXPENSES REPORT")) {

            // The expenses endpoint takes no report code, only the spa id and the date range.
            Call<ReportsCreatLinksModel> call = apiService.EXPENCE_REPORT_PDF(spa_id, startDate, endDate);
            call.enqueue(new Callback<ReportsCreatLinksModel>() {
                @Override
                public void onResponse(Call<ReportsCreatLinksModel> call, Response<ReportsCreatLinksModel> response) {

                    if (response.body() != null && response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {

                            if (response.body().getFile_url() != null && !response.body().getFile_url().equals("null") && !response.body().getFile_url().equals("")) {
                                try {
                                    Log.d("EXCEPTIONyyyy", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT else");
                                    new DownloadFileFromURL().execute(response.body().getFile_url(), String.valueOf(position));

                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "Please Wait", "Download in Que", false, true);

                                    Log.d("downloadinrow", response.body().getMessage_W());
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            } else {
                                try {
                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                    Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            }

                        } else {
                            try {
                                updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            }
                        }


                    } else {
                        try {
                            updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                            Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();

                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportsCreatLinksModel> call, Throwable t) {
                    try {
                        updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                        Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    }
                }
            });

        } else if (type.equals("MOBILE NUMBER REPORT")) {

            // The mobile number report takes only the spa id and the date range. Its response
            // handling is identical to the other branches.
            Call<ReportsCreatLinksModel> call = apiService.MOBILE_REPORT_PDF(spa_id, startDate, endDate);
            call.enqueue(new Callback<ReportsCreatLinksModel>() {
                @Override
                public void onResponse(Call<ReportsCreatLinksModel> call, Response<ReportsCreatLinksModel> response) {

                    if (response.body() != null && response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {

                            if (response.body().getFile_url() != null && !response.body().getFile_url().equals("null") && !response.body().getFile_url().equals("")) {
                                try {
                                    Log.d("EXCEPTIONyyyy", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT else");
                                    new DownloadFileFromURL().execute(response.body().getFile_url(), String.valueOf(position));

                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "Please Wait", "Download in Que", false, true);

                                    Log.d("downloadinrow", response.body().getMessage_W());
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            } else {
                                try {
                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                    Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            }

                        } else {
                            try {
                                updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            }
                        }


                    } else {
                        try {
                            updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                            Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();

                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportsCreatLinksModel> call, Throwable t) {
                    try {
                        updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                        Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    }
                }
            });
        } else if (type.equals("THERAPIST LIST REPORT")) {

            // The therapist list report is also sent with the date range, although the label names
            // a list.
            Call<ReportsCreatLinksModel> call = apiService.THERAPIST_LIST_REPORT_PDF(spa_id, startDate, endDate);
            call.enqueue(new Callback<ReportsCreatLinksModel>() {
                @Override
                public void onResponse(Call<ReportsCreatLinksModel> call, Response<ReportsCreatLinksModel> response) {

                    if (response.body() != null && response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {

                            if (response.body().getFile_url() != null && !response.body().getFile_url().equals("null") && !response.body().getFile_url().equals("")) {
                                try {
                                    Log.d("EXCEPTIONyyyy", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT else");
                                    new DownloadFileFromURL().execute(response.body().getFile_url(), String.valueOf(position));

                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "Please Wait", "Download in Que", false, true);

                                    Log.d("downloadinrow", response.body().getMessage_W());
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            } else {
                                try {
                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                    Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            }

                        } else {
                            try {
                                updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            }
                        }


                    } else {
                        try {
                            updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                            Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();

                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportsCreatLinksModel> call, Throwable t) {
                    try {
                        updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                        Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    }
                }
            });
        } else if (type.equals("MANAGER LIST REPORT")) {

            // The last recognised label. A type that matches none of these strings sends nothing
            // and leaves the row on the caller's waiting text. All nine labels created in
            // setDataForRecycler match a branch.
            Call<ReportsCreatLinksModel> call = apiService.MANAGER_LIST_REPORT_PDF(spa_id, startDate, endDate);
            call.enqueue(new Callback<ReportsCreatLinksModel>() {
                @Override
                public void onResponse(Call<ReportsCreatLinksModel> call, Response<ReportsCreatLinksModel> response) {

                    if (response.body() != null && response.body().getSession_W().equals("true")) {
                        if (response.body().getStatus_W().equals("true")) {

                            if (response.body().getFile_url() != null && !response.body().getFile_url().equals("null") && !response.body().getFile_url().equals("")) {
                                try {
                                    Log.d("EXCEPTIONyyyy", "COMES FROM FRAGMENT REOPRT IN RECYCLER CLICK EVENT else");
                                    new DownloadFileFromURL().execute(response.body().getFile_url(), String.valueOf(position));

                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "Please Wait", "Download in Que", false, true);

                                    Log.d("downloadinrow", response.body().getMessage_W());
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            } else {
                                try {
                                    updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                    Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (IllegalStateException e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                } catch (Exception e) {
                                    Log.d("EXCEPTION", "COMES FROM FragmentReports");
                                }
                            }

                        } else {
                            try {
                                updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                                Toast.makeText(activity, "Report Not Available For Selected Date.", Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (IllegalStateException e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            } catch (Exception e) {
                                Log.d("EXCEPTION", "COMES FROM FragmentReports");
                            }
                        }


                    } else {
                        try {
                            updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                            Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();

                        } catch (NullPointerException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (IllegalStateException e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        } catch (Exception e) {
                            Log.d("EXCEPTION", "COMES FROM FragmentReports");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportsCreatLinksModel> call, Throwable t) {
                    try {
                        updateItem(position, reportsTypeModel.get(position).getType(), 0, "", "Click to download report", false, false);
                        Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (IllegalStateException e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    } catch (Exception e) {
                        Log.d("EXCEPTION", "COMES FROM FragmentReports");
                    }
                }
            });

        }


    }

    /**
     * Wires the close button and the two date rows; onCreateView must call it after the views are
     * found.
     */
    public void clickEvent() {
        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on this fragment having been added under the tag "fragmentReports" in the
                // manager returned by getFragmentManager.
                Fragment f = getFragmentManager().findFragmentByTag("fragmentReports");
                // The custom animations apply to the removal, which is committed asynchronously.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.animation_show, R.anim.animation_hide).remove(f).commit();
            }
        });

        linear_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDateType = "CUSTOM";
                // Opens the start picker (startEnd 0) seeded from the last date picked for either
                // end, not from the start date alone.
                getAndsetDate(myDay, myMonth, myYear, 0);
            }
        });

        linear_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDateType = "CUSTOM";
                // startEnd 1 selects the end label and endDate inside getAndsetDate. Any value
                // other than 0 has the same effect.
                getAndsetDate(myDay, myMonth, myYear, 1);
            }
        });
    }

    //get date from datepicker
    public void getAndsetDate(int mDay, int mMonth, int mYear, int startEnd) {

        // API 21 and above use the platform dialog; older versions use the material date picker
        // library. Both listeners apply the result the same way.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // listener for the platform date picker dialog
            android.app.DatePickerDialog.OnDateSetListener listener = new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The shared day, month and year become the picked date, so whichever picker
                    // opens next starts from it.
                    myDay = dayOfMonth;
                    myMonth = month;
                    myYear = year;
                    // 0 updates the start label and startDate; every other value updates the end
                    // pair.
                    if (startEnd == 0) {
                        // The month arrives zero-based from the picker. Day 5 of month index 2
                        // shows as "5 March Y" and is sent as "Y-3-5".
                        thin_start_date.setText(String.valueOf(myDay + " " + getMonthName(myMonth) + " " + myYear));
                        // Only the API string for this end changes; the other end keeps its
                        // earlier value.
                        startDate = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
                    } else {
                        thin_end_date.setText(String.valueOf(myDay + " " + getMonthName(myMonth) + " " + myYear));
                        endDate = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
                    }

                }
            };

            // Create a new instance of DatePickerDialog and show it
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(activity, listener, mYear, mMonth, mDay);
            // The platform dialog is seeded from the method parameters, which the shown callers
            // fill from the shared fields.
            datePickerDialog.show();

        } else {
            // This path seeds the dialog from the fields rather than the parameters. For the shown
            // callers the two hold the same values.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
                    myDay = dayOfMonth;
                    myMonth = month;
                    myYear = year;
                    if (startEnd == 0) {
                        thin_start_date.setText(String.valueOf(myDay + " " + getMonthName(myMonth) + " " + myYear));
                        startDate = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
                    } else {
                        thin_end_date.setText(String.valueOf(myDay + " " + getMonthName(myMonth) + " " + myYear));
                        endDate = String.valueOf(myYear) + "-" + getMonthNumber(myMonth) + "-" + String.valueOf(myDay);
                    }
                }
            }, myYear, myMonth, myDay);
            // Selects the library's second visual style for the pre-Lollipop picker.
            datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
            // Shown through the host activity's framework fragment manager under a fixed tag.
            datePickerDialog.show(activity.getFragmentManager(), "datePickerDialogMaterial");
        }
    }

    //this method add data in recycler view
    public void setDataForRecycler() {
        // The order here fixes positions 0 to 8. Each label must equal one of the strings compared
        // in getLink exactly, or a tap sends no request. Every row starts at progress 0 with an
        // empty title, not downloaded and not queued.
        reportsTypeModelDemo = new ReportsTypeModel("THERAPY REPORT", 0, "", "Click to download report", false, false);
        reportsTypeModel.add(reportsTypeModelDemo);

        reportsTypeModelDemo = new ReportsTypeModel("CANCELED THERAPY REPORT", 0, "", "Click to download report", false, false);
        reportsTypeModel.add(reportsTypeModelDemo);

        reportsTypeModelDemo = new ReportsTypeModel("MEMBERSHIP REPORT", 0, "", "Click to download report", false, false);
        reportsTypeModel.add(reportsTypeModelDemo);

        reportsTypeModelDemo = new ReportsTypeModel("CANCELED MEMBERSHIP REPORT", 0, "", "Click to download report", false, false);
        reportsTypeModel.add(reportsTypeModelDemo);

        reportsTypeModelDemo = new ReportsTypeModel("DUE AMOUNT REPORT", 0, "", "Click to download report", false, false);
        reportsTypeModel.add(reportsTypeModelDemo);

        reportsTypeModelDemo = new ReportsTypeModel("EXPENSES REPORT", 0, "", "Click to download report", false, false);
        reportsTypeModel.add(reportsTypeModelDemo);

        reportsTypeModelDemo = new ReportsTypeModel("MOBILE NUMBER REPORT", 0, "", "Click to download report", false, false);
        reportsTypeModel.add(reportsTypeModelDemo);

        reportsTypeModelDemo = new ReportsTypeModel("THERAPIST LIST REPORT", 0, "", "Click to download report", false, false);
        reportsTypeModel.add(reportsTypeModelDemo);

        reportsTypeModelDemo = new ReportsTypeModel("MANAGER LIST REPORT", 0, "", "Click to download report", false, false);
        reportsTypeModel.add(reportsTypeModelDemo);

        // One full refresh after all nine rows are added.
        reportTypeAdapter.notifyDataSetChanged();
    }

    //this method update data for onject in list and notify adapter for upadte view.
    public void updateItem(int position, String type, int progress, String title, String message, boolean isdowmload, boolean isInQue) {
        // The whole model is replaced rather than changed in place, so every field, including the
        // stored location, comes only from the arguments. This six-argument form sets no location.
        try {
            reportsTypeModelDemo = new ReportsTypeModel(type, progress, title, message, isdowmload, isInQue);
            // set() keeps the list size and order, so positions captured by pending requests stay
            // valid.
            reportsTypeModel.set(position, reportsTypeModelDemo);
            // Redraws only this row, which keeps frequent progress updates cheap.
            reportTypeAdapter.notifyItemChanged(position);
        } catch (NullPointerException e) {
            // Exceptions are logged and swallowed. An out-of-range position or a bad list leaves
            // every row untouched.
            Log.d("EXCEPTION", "COMES FROM FragmentReports");
        } catch (IndexOutOfBoundsException e) {
            Log.d("EXCEPTION", "COMES FROM FragmentReports");
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM FragmentReports");
        }

    }

    /**
     * Same replacement as above, plus the stored file name. onPostExecute calls it after a
     * download finishes so that onClick can find the file.
     */
    public void updateItem(int position, String type, int progress, String title, String message, boolean isdowmload, boolean isInQue, String fileStoredLocation) {
        try {
            // The location passed here is just the file name; onClick joins it to the "Walloon"
            // directory path.
            reportsTypeModelDemo = new ReportsTypeModel(type, progress, title, message, isdowmload, isInQue, fileStoredLocation);
            reportsTypeModel.set(position, reportsTypeModelDemo);
            reportTypeAdapter.notifyItemChanged(position);
        } catch (NullPointerException e) {
            Log.d("EXCEPTION", "COMES FROM FragmentReports");
        } catch (IndexOutOfBoundsException e) {
            Log.d("EXCEPTION", "COMES FROM FragmentReports");
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM FragmentReports");
        }

    }

    /**
     * Maps a zero-based month to its English name. For example, 2 gives "March".
     */
    public String getMonthName(int month) {
        // The default covers 11 and also any value outside 0 to 10, negatives included, so all of
        // them print as December.
        String monthName = "December";
        if (month == 0) {
            monthName = "January";
        } else if (month == 1) {
            monthName = "February";
        } else if (month == 2) {
            monthName = "March";
        } else if (month == 3) {
            monthName = "April";
        } else if (month == 4) {
            monthName = "May";
        } else if (month == 5) {
            monthName = "June";
        } else if (month == 6) {
            monthName = "July";
        } else if (month == 7) {
            monthName = "August";
        } else if (month == 8) {
            monthName = "September";
        } else if (month == 9) {
            monthName = "October";
        } else if (month == 10) {
            monthName = "November";
        }
        return monthName;
    }

    /**
     * Converts a zero-based month to a one-based number without zero padding. For example, 0 gives
     * "1" and 9 gives "10".
     */
    public String getMonthNumber(int month) {
        // As with getMonthName, 11 and every out-of-range value give "12".
        String monthNumber = "12";
        if (month == 0) {
            monthNumber = "1";
        } else if (month == 1) {
            monthNumber = "2";
        } else if (month == 2) {
            monthNumber = "3";
        } else if (month == 3) {
            monthNumber = "4";
        } else if (month == 4) {
            monthNumber = "5";
        } else if (month == 5) {
            monthNumber = "6";
        } else if (month == 6) {
            monthNumber = "7";
        } else if (month == 7) {
            monthNumber = "8";
        } else if (month == 8) {
            monthNumber = "9";
        } else if (month == 9) {
            monthNumber = "10";
        } else if (month == 10) {
            monthNumber = "11";
        }
        return monthNumber;
    }

    /**
     * Returns false in every case; the fragment does no back handling of its own.
     */
    public boolean BackPressed() {
        return false;
    }

    //async task for downloading report
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        // initial position of report in recyclerview
        int prePosition;
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute after
         * doInBackground returns, so the value is visible there.
         */
        String fileName;

        /**
         * Nothing happens before the background work; the row was already marked queued by the
         * caller.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            // Holds the byte count of each read, with -1 marking the end of the stream.
            int count;
            // Any exception in the whole download returns "failed", which onPostExecute treats as
            // an error.
            try {
                // Parameter 0 is the report URL returned by the API.
                URL url = new URL(f_url[0]);
                // Parameter 1 is the row position that getLink passed as a string. It is parsed
                // back here so progress and the final result reach the right row.
                prePosition = Integer.parseInt(f_url[1]);
                // This connection supplies the content length; the bytes are read through the
                // separate stream that url.openStream opens below.
                URLConnection connection = url.openConnection();
                connection.connect();

                // Get file length
                int lenghtOfFile = connection.getContentLength();

                // Input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                //get current date for report file name
                Date c = Calendar.getInstance().getTime();
                // Both branches below overwrite this name.
                fileName = "INVOICE";
                // The name is the spa name from preferences plus Date.toString() of the start
                // time, or "INVOICE-" plus that time when the preference is null or the text
                // "null". Names differ for downloads started in different seconds.
                if (preferencesFile.getsingle_spa_name() != null && !preferencesFile.getsingle_spa_name().equals("null")) {
                    fileName = preferencesFile.getsingle_spa_name() + "-" + c;
                } else {
                    fileName = "INVOICE-" + c;
                }

                //make directory if not exist
                File file = new File(Environment.getExternalStoragePublicDirectory("Walloon").toString());
                // Creates the "Walloon" directory when it is missing or when the path is not a
                // directory.
                if (!file.exists() || !file.isDirectory()) {
                    // mkdir creates only the last path level.
                    file.mkdir();
                }
                //write file in storage
                File pdfFile = new File(Environment.getExternalStoragePublicDirectory("Walloon"), fileName + ".pdf");
                // Output stream to write file
                OutputStream output = new FileOutputStream(pdfFile);

                // Each read copies at most 1024 bytes from the 8 KB buffered stream.
                byte data[] = new byte[1024];

                // total is a long so that total * 100 cannot overflow an int. For a 30 MB file it
                // reaches about 3,000,000,000.
                long total = 0;

                // Reads until the stream returns -1. Progress is published for every chunk before
                // that chunk is written.
                while ((count = input.read(data)) != -1) {
                    // The percentage is total * 100 / length in integer maths. For example, 512
                    // bytes of 2048 gives 25.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                // The input is closed after the output, once all bytes are written.
                input.close();

            } catch (Exception e) {
                // Logs the message only; the failure reaches the user through onPostExecute.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // Any non-null result means failure in onPostExecute.
                return "failed";
            }

            // null is the success signal, which onPostExecute turns into the completed state.
            return null;
        }

        /**
         * Updating progress bar
         * */
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread for each published percentage. A value of 25 sets progress 25
            // and title "25%", and keeps isInQue true so taps stay ignored.
            try {
                // setting progress percentage
                updateItem(prePosition, reportsTypeModel.get(prePosition).getType(), Integer.parseInt(progress[0]), String.valueOf(Integer.parseInt(progress[0])) + "%", "Downloading...", false, true);
            } catch (NullPointerException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentReports");
            } catch (IllegalStateException e) {
                Log.d("EXCEPTION", "COMES FROM FragmentReports");
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FragmentReports");
            }
        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // The parameter holds doInBackground's result: "failed" on error, null on success.
            try {
                // On failure the row goes back to its initial state and a generic toast is shown,
                // so the user can tap to try again.
                if (file_url != null) {
                    updateItem(prePosition, reportsTypeModel.get(prePosition).getType(), 0, "", "Click to download report", false, false);
                    Toast.makeText(activity, "Something Went Wrong. Try After Some Time", Toast.LENGTH_LONG).show();
                } else {
                    // Marks the row complete at 100 and downloaded, and stores fileName plus
                    // ".pdf". This is the pair onClick checks before opening the file.
                    updateItem(prePosition, reportsTypeModel.get(prePosition).getType(), 100, "Complete", "Click to open downloaded file", true, true, fileName + ".pdf");
                }
            } catch (IndexOutOfBoundsException e) {
                // An index error here, for example when the list no longer has this position, is
                // logged and the row is left as it was.
                Log.d("EXCEPTION", "COMES FROM FRAGMENT REPORT IN onPostExcecute");
            } catch (Exception e) {
                Log.d("EXCEPTION", "COMES FROM FRAGMENT REPORT IN onPostExcecute");
            }
        }

    }


}
