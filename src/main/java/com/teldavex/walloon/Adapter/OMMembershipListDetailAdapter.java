/*
 * Lists the therapy sessions of one membership as numbered rows in a RecyclerView. The holder
 * caches eight text views. onBindViewHolder copies the OMMembershipListDetailModel.Data at the
 * bound position into them: invoice date, guest, therapy, therapist, duration, room and the
 * therapist's country, with the position shown as a count starting at 1. Values are set exactly as
 * returned, so the text "null" is not replaced here.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OMMembershipListDetailModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OMMembershipListDetailAdapter extends RecyclerView.Adapter<OMMembershipListDetailAdapter.MyHolder> {

    private Activity activity;
    private ArrayList<OMMembershipListDetailModel.Data> omMembershipListDetailModels;

    public OMMembershipListDetailAdapter(Activity activity, ArrayList<OMMembershipListDetailModel.Data> omMembershipListDetailModels) {
        this.activity = activity;
        this.omMembershipListDetailModels = omMembershipListDetailModels;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_om_membership_list_detail, parent, false);
        return new MyHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        OMMembershipListDetailModel.Data item = omMembershipListDetailModels.get(position);
        // A null entry in the list is skipped rather than dereferenced, but it still takes a
        // position because getItemCount counts it.
        if (item != null) {


            // The count is position + 1, so the first row shows 1 and the row at position 4 shows
            // 5.
            holder.thin_therapy_count.setText(String.valueOf(position + 1));

            holder.thin_date.setText(item.getMembership_invoice_date());
            holder.thin_guest_name.setText(item.getMembership_guest_name());
            holder.thin_therapy_type.setText(item.getMembership_therapy_name());
            holder.thin_therapist_name.setText(item.getMembership_therapist_name());
            holder.thin_duration.setText(item.getMembership_duration());
            holder.thin_room.setText(item.getMembership_room());
            holder.thin_country.setText(item.getMembership_therapist_country());
        }
    }

    @Override
    public int getItemCount() {
        // The size includes any null entries, which bind as skipped rows.
        return omMembershipListDetailModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ThineTextView thin_therapy_count, thin_date, thin_guest_name, thin_therapy_type, thin_therapist_name, thin_duration, thin_room, thin_country;

        /**
         * The eight views are looked up once here, so each bind only sets text.
         */
        public MyHolder(View itemView) {
            super(itemView);
            thin_therapy_count = itemView.findViewById(R.id.thin_therapy_count);
            thin_date = itemView.findViewById(R.id.thin_date);
            thin_guest_name = itemView.findViewById(R.id.thin_guest_name);
            thin_therapy_type = itemView.findViewById(R.id.thin_therapy_type);
            thin_therapist_name = itemView.findViewById(R.id.thin_therapist_name);
            thin_duration = itemView.findViewById(R.id.thin_duration);
            thin_room = itemView.findViewById(R.id.thin_room);
            thin_country = itemView.findViewById(R.id.thin_country);
        }
    }
}
