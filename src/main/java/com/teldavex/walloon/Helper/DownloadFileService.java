/*
 * Downloads a PDF from the server, saves it under a Walloon folder in external storage and reports
 * progress through local broadcasts. The start intent's serviceType chooses the request and the
 * file name. It is a single membership invoice, a single therapy invoice, or, for any other value,
 * a sale report for a date range. A worker thread streams the body to disk, broadcasts each new
 * percentage, and stops the service for that start id when it finishes or fails.
 */
package com.teldavex.walloon.Helper;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teldavex.walloon.Interface.DownloadLinksApi;
import com.teldavex.walloon.Model.Download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class DownloadFileService extends Service {

    public static final String MESSAGE_PROGRESS = "message_progress";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent has no extras to build a request from, so this start ends at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String spa_id = intent.getStringExtra("spa_id");
        String sDate = intent.getStringExtra("sDate");
        String eDate = intent.getStringExtra("eDate");
        String dType = intent.getStringExtra("dType");
        String serviceType = intent.getStringExtra("serviceType");
        String invoice_id = intent.getStringExtra("invoice_id");

        DownloadLinksApi downloadLinksApi = CustomRetrofitAdapter.CustomRestAdapter(this).create(DownloadLinksApi.class);
        final Call<ResponseBody> call;
        final String fileName;
        // Any serviceType other than the two invoice values, including null, falls through to the
        // sale report. The file name then joins both dates as SALE-REPORT-<sDate>-TO-<eDate>.
        if ("SINGLE MEMBERSHIP".equals(serviceType)) {
            call = downloadLinksApi.SINGLE_MEMBERSHIP_INVOICE(spa_id, invoice_id);
            fileName = "MEMBERSHIP-INVOICE-" + invoice_id;
        } else if ("SINGLE THERAPY".equals(serviceType)) {
            call = downloadLinksApi.SINGLE_THERAPY_INVOICE(spa_id, invoice_id);
            fileName = "THERAPY-INVOICE-" + invoice_id;
        } else {
            call = downloadLinksApi.salereportPDF(spa_id, sDate, eDate, dType);
            fileName = "SALE-REPORT-" + sDate + "-TO-" + eDate;
        }

        // THE SERVICE RUNS ON THE MAIN THREAD: READ AND WRITE THE FILE IN A THREAD
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<ResponseBody> response = call.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        downloadFile(response.body(), fileName);
                    } else {
                        Log.d("DownloadFileService", "DOWNLOAD FAILED " + response.code());
                    }
                } catch (Exception e) {
                    Log.d("EXCEPTION", "COMES FROM DownloadFileService");
                }
                // This runs after success, an error code or an exception alike. Passing startId
                // stops the service only if no newer start has arrived since.
                stopSelf(startId);
            }
        }).start();

        return START_NOT_STICKY;
    }

    // WRITE THE PDF TO Walloon/<fileName>.pdf, SENDING THE PROGRESS
    private void downloadFile(ResponseBody body, String fileName) throws Exception {
        // contentLength() is -1 when the size is unknown. In that case no partial progress is
        // sent, only the final 100.
        long fileSize = body.contentLength();
        InputStream input = new BufferedInputStream(body.byteStream(), 8192);

        //make directory if not exist
        File directory = new File(Environment.getExternalStorageDirectory(), "Walloon");
        if (!directory.exists() || !directory.isDirectory()) {
            directory.mkdirs();
        }
        File pdfFile = new File(directory, fileName + ".pdf");
        OutputStream output = new FileOutputStream(pdfFile);

        byte[] data = new byte[1024 * 4];
        long total = 0;
        int lastProgress = -1;
        int count;
        while ((count = input.read(data)) != -1) {
            total += count;
            output.write(data, 0, count);
            if (fileSize > 0) {
                // 100 IS SENT ONLY ONCE THE FILE IS CLOSED
                int progress = (int) Math.min(99, (total * 100) / fileSize);
                // Only changes are broadcast, so a file read in thousands of 4 KB chunks sends at
                // most one message per percent.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    sendProgress(progress, null);
                }
            }
        }
        output.flush();
        output.close();
        input.close();

        // Only this last message carries fileOpen, which tells the receiver the saved file's name
        // without .pdf.
        sendProgress(100, fileName);
    }

    private void sendProgress(int progress, String fileName) {
        Download download = new Download();
        download.setProgress(progress);
        // Receivers register for the MESSAGE_PROGRESS action, and the Download object travels as
        // an extra under "download".
        Intent intent = new Intent(MESSAGE_PROGRESS);
        intent.putExtra("download", download);
        if (fileName != null) {
            intent.putExtra("fileOpen", fileName);
        }
        LocalBroadcastManager.getInstance(DownloadFileService.this).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
