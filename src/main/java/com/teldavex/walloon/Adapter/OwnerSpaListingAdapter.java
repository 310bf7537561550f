/*
 * Shows a list of spa records in a RecyclerView. Each row is inflated from one layout, and the
 * holder looks up its four text views once. onBindViewHolder then copies the name, address, city
 * and state of the record at that position into those views. The adapter keeps the caller's list
 * reference, so a caller that changes the list must notify the adapter itself.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OwnerSpaListingModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OwnerSpaListingAdapter extends RecyclerView.Adapter<OwnerSpaListingAdapter.MyHolder> {

    public Activity activity;
    public ArrayList<OwnerSpaListingModel.Data> ownerSpaListingModel;

    /**
     * Row count and row contents follow whatever the stored list holds at the moment each row is
     * bound.
     */
    public OwnerSpaListingAdapter(Activity activity, ArrayList<OwnerSpaListingModel.Data> ownerSpaListingModel) {
        this.activity = activity;
        this.ownerSpaListingModel = ownerSpaListingModel;
    }

    @NonNull
    @Override
    public OwnerSpaListingAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_owner_spa_listing, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OwnerSpaListingAdapter.MyHolder holder,final int position) {

        // Values are set exactly as returned. Unlike the other owner adapters here, there is no
        // check for the literal text "null".
        OwnerSpaListingModel.Data datas = ownerSpaListingModel.get(position);
        holder.text_spa_name.setText(datas.getSpa_name());
        holder.thin_spa_address.setText(datas.getSpa_address());
        holder.thin_spa_city.setText(datas.getSpa_city());
        holder.thin_spa_state.setText(datas.getSpa_state());

    }

    @Override
    public int getItemCount() {
        return ownerSpaListingModel.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public ThineTextView thin_spa_address, thin_spa_city, thin_spa_state;
        public TextView text_spa_name;

        /**
         * Looks up the views once per inflated row, so each later bind only sets text.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            text_spa_name = (TextView) itemView.findViewById(R.id.text_spa_name);
            thin_spa_address = (ThineTextView) itemView.findViewById(R.id.thin_spa_address);
            thin_spa_city = (ThineTextView) itemView.findViewById(R.id.thin_spa_city);
            thin_spa_state = (ThineTextView) itemView.findViewById(R.id.thin_spa_state);
        }
    }
}
