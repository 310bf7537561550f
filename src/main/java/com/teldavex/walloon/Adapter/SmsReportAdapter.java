/*
 * Shows a read-only report, one row per SmsReportModel.Data. Each row copies the contact, message
 * text, status and date straight into four text views. No click handling is set, so rows only
 * display data.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.SmsReportModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class SmsReportAdapter extends RecyclerView.Adapter<SmsReportAdapter.MyHolder> {
    private Activity activity;
    private ArrayList<SmsReportModel.Data> datas;

    public SmsReportAdapter(Activity activity, ArrayList<SmsReportModel.Data> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sms_report, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Values are shown exactly as the model gives them; the status and date are not formatted
        // here.
        SmsReportModel.Data data = datas.get(position);

        holder.thin_guest_contact.setText(data.getW_guest_contact());
        holder.thin_guest_sms.setText(data.getW_guest_sms());
        holder.thin_sms_status.setText(data.getW_sms_status());
        holder.thin_sms_date.setText(data.getW_sms_date());
    }

    @Override
    public int getItemCount() {
        // The row count follows datas.size(), so an empty list shows no rows.
        return datas.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder
    {
        /**
         * All four views are found once per holder in its constructor, so binding only sets text
         * and does no view lookups.
         */
        public ThineTextView thin_guest_contact, thin_guest_sms, thin_sms_status, thin_sms_date;
        public MyHolder(@NonNull View item)
        {
            super(item);

            thin_guest_contact = item.findViewById(R.id.thin_guest_contact);
            thin_guest_sms = item.findViewById(R.id.thin_guest_sms);
            thin_sms_status = item.findViewById(R.id.thin_sms_status);
            thin_sms_date = item.findViewById(R.id.thin_sms_date);
        }
    }
}
