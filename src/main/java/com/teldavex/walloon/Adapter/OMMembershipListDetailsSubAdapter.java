/*
 * Shows a per-country breakdown of remaining therapies: each adapter_om_membership_list_subdetail
 * row pairs a therapist country with the remaining count for that country. onCreateViewHolder
 * inflates the row, and the holder caches its two text views. onBindViewHolder reads the
 * OMMembershipListDetailModel.Country at the position and sets both texts as returned, with no
 * substitution for missing values.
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

public class OMMembershipListDetailsSubAdapter extends RecyclerView.Adapter<OMMembershipListDetailsSubAdapter.MySubHolder> {

    private Activity activity;
    private ArrayList<OMMembershipListDetailModel.Country> countries;

    public OMMembershipListDetailsSubAdapter(Activity activity, ArrayList<OMMembershipListDetailModel.Country> countries) {
        this.activity = activity;
        this.countries = countries;
    }

    @Override
    public MySubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_om_membership_list_subdetail, parent, false);
        return new MySubHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MySubHolder holder, final int position) {
        OMMembershipListDetailModel.Country item = countries.get(position);
        holder.thin_country_name.setText(item.getTherapist_country());
        holder.thin_no_therapy.setText(item.getRemaing_therapy_country_wise());
    }

    @Override
    public int getItemCount() {
        // One row per Country entry; an empty list shows no rows.
        return countries.size();
    }

    public class MySubHolder extends RecyclerView.ViewHolder {
        public ThineTextView thin_country_name, thin_no_therapy;

        /**
         * Both views are found once here, so binding does no lookups.
         */
        public MySubHolder(View itemView) {
            super(itemView);
            thin_country_name = itemView.findViewById(R.id.thin_country_name);
            thin_no_therapy = itemView.findViewById(R.id.thin_no_therapy);
        }
    }
}
