/*
 * Shows therapy invoice entries in a RecyclerView, one row per list element, with a row number and
 * date, guest, therapy, duration and room labels. RecyclerView calls getItemCount to size the list
 * and onCreateViewHolder to inflate a row, where MyHolder looks up its labels once. It then calls
 * onBindViewHolder to fill a reused row for a given position.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.TherapistDashboardModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class TherapistDashboardTherapyAdapter extends RecyclerView.Adapter<TherapistDashboardTherapyAdapter.MyHolder> {
    private Activity activity;
    /**
     * The list is kept by reference, so later changes the caller makes to it appear only after the
     * adapter is notified.
     */
    private ArrayList<TherapistDashboardModel.Data> therapistDashboardModel;

    public TherapistDashboardTherapyAdapter(Activity activity, ArrayList<TherapistDashboardModel.Data> therapistDashboardModel) {
        this.activity = activity;
        this.therapistDashboardModel = therapistDashboardModel;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_therapist_dashboard_therapy,parent,false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

        TherapistDashboardModel.Data obj = therapistDashboardModel.get(position);

        // Rows are numbered from 1, so position 0 shows "1" and position 4 shows "5".
        holder.thin_count.setText(String.valueOf(position+1));

        // The literal text "null" marks a missing value. The label is then cleared, so a reused
        // holder never keeps text from the row it showed before.
        if(!obj.getInvoice_date().equals("null")) {
            holder.thin_date.setText(obj.getInvoice_date());
        } else { holder.thin_date.setText(""); }

        if(!obj.getInvoice_guest().equals("null")) {
            holder.thin_guest_name.setText(obj.getInvoice_guest());
        } else { holder.thin_guest_name.setText(""); }
        if(!obj.getInvoice_therapy().equals("null")) {
            holder.thin_therapy.setText(obj.getInvoice_therapy());
        } else { holder.thin_therapy.setText(""); }
        if(!obj.getInvoice_duration().equals("null")) {
            // Duration gets a unit suffix, so "60" shows as "60 MINUTES".
            holder.thin_duration.setText(obj.getInvoice_duration() + " MINUTES");
        } else { holder.thin_duration.setText(""); }
        if(!obj.getInvoice_room().equals("null")) {
            holder.thin_room.setText(obj.getInvoice_room());
        } else { holder.thin_room.setText(""); }

    }

    @Override
    public int getItemCount() {
        return therapistDashboardModel.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ThineTextView thin_count,thin_date,thin_guest_name,thin_therapy,thin_duration,thin_room;

        public MyHolder(View itemView) {
            super(itemView);

            // Each view is found once per holder, so binding does no lookups; a view of another
            // type under one of these ids makes the cast throw.
            thin_count = (ThineTextView)itemView.findViewById(R.id.thin_count);
            thin_date = (ThineTextView)itemView.findViewById(R.id.thin_date);
            thin_guest_name = (ThineTextView)itemView.findViewById(R.id.thin_guest_name);
            thin_therapy = (ThineTextView)itemView.findViewById(R.id.thin_therapy);
            thin_duration = (ThineTextView)itemView.findViewById(R.id.thin_duration);
            thin_room = (ThineTextView)itemView.findViewById(R.id.thin_room);

        }
    }
}
