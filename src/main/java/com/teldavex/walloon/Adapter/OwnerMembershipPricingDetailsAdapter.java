/*
 * Shows per-country pricing rows in a RecyclerView with a striped background: odd positions are
 * white, and even positions, including 0, use the f3 color. Each row's country value goes into the
 * view named thin_price and its no-therapy value into thin_no_therapy. Each is blanked when the
 * value is the text "null". getItemViewType returns the position itself, so every row reports its
 * own view type, while onCreateViewHolder ignores the type and inflates one layout for all of
 * them.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OwnerMembershipPricingDetailsModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OwnerMembershipPricingDetailsAdapter extends RecyclerView.Adapter<OwnerMembershipPricingDetailsAdapter.MyHolder> {

    private Activity activity;
    /**
     * Written only by getItemViewType; it holds the last type that method returned.
     */
    private int key=0;
    private ArrayList<OwnerMembershipPricingDetailsModel.Country> ownerMembershipPricingDetailsModel;

    public OwnerMembershipPricingDetailsAdapter(Activity activity, ArrayList<OwnerMembershipPricingDetailsModel.Country> ownerMembershipPricingDetailsModel) {
        this.activity = activity;
        this.ownerMembershipPricingDetailsModel = ownerMembershipPricingDetailsModel;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_owner_membership_pricing_details, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        OwnerMembershipPricingDetailsModel.Country data = ownerMembershipPricingDetailsModel.get(position);

        // Tests the lowest bit: position 3 gives 3 & 1 = 1 and turns white, while position 4 gives
        // 0 and gets the f3 color, as does position 0.
        if ((position & 1) != 0) {
            holder.linear_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        } else if(position==0) {
            holder.linear_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));;
        }else{
            holder.linear_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));;
        }

        // Logs the country and the list size on every bind.
        Log.d("chikiiiiii", data.getMembership_country());
        Log.d("chikiiiiii", String.valueOf(ownerMembershipPricingDetailsModel.size()));

        // The else branch clears text left on a reused row by its previous record.
        if(!data.getMembership_country().equals("null"))
            holder.thin_price.setText(data.getMembership_country());
        else
            holder.thin_price.setText("");

        if(!data.getMembership_no_therapy().equals("null"))
            holder.thin_no_therapy.setText(data.getMembership_no_therapy());
        else
            holder.thin_no_therapy.setText("");

    }

    @Override
    public int getItemCount() {
        return ownerMembershipPricingDetailsModel.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every branch returns the position: 0 gives 0, 5 gives 5 and 6 gives 6. RecyclerView
        // reuses a holder only for a matching view type, so each holder serves only the position
        // it was made for.
        if (position == 0) {
            key = 0;
        } else if ((position & 1) != 0) {
            key = position;
        } else {
            key = position;
        }

        return key;
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        public LinearLayout linear_row;
        public ThineTextView thin_price, thin_no_therapy;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            linear_row = itemView.findViewById(R.id.linear_row);
            thin_price = itemView.findViewById(R.id.thin_price);
            thin_no_therapy = itemView.findViewById(R.id.thin_no_therapy);

        }
    }

}
