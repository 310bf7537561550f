/*
 * Shows a therapy's pricing rows (rate, duration and country) as a striped table. onBindViewHolder
 * picks each row's background from the parity of its position, then fills the three text fields,
 * blanking any whose value is the literal "null". getItemViewType gives every position its own
 * type value through the key field. onCreateViewHolder ignores that type and inflates the same
 * layout for every row.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OwnerTherapyPricingDetailsModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OwnerTherapyPricingDetailsAdapter extends RecyclerView.Adapter<OwnerTherapyPricingDetailsAdapter.MyHolder> {

    private Activity activity;
    private ArrayList<OwnerTherapyPricingDetailsModel.Data> ownerTherapyPricingDetailsModel;
    /**
     * Written by getItemViewType just before that method returns it, so each call overwrites the
     * value from the call before.
     */
    private int key=0;

    public OwnerTherapyPricingDetailsAdapter(Activity activity, ArrayList<OwnerTherapyPricingDetailsModel.Data> ownerTherapyPricingDetailsModel) {
        this.activity = activity;
        this.ownerTherapyPricingDetailsModel = ownerTherapyPricingDetailsModel;
    }

    @NonNull
    @Override
    public OwnerTherapyPricingDetailsAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_owner_therapy_pricing_details, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OwnerTherapyPricingDetailsAdapter.MyHolder holder, int position) {

        OwnerTherapyPricingDetailsModel.Data datas = ownerTherapyPricingDetailsModel.get(position);

        // Odd positions are white, and even ones, including row 0, are f3. Position 3 gives 3 & 1
        // = 1 and turns white; position 4 gives 0 and turns f3.
        if((position & 1)!=0){
            holder.linear_row.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
        }else {
            if(position==0){
                holder.linear_row.setBackgroundColor(ContextCompat.getColor(activity,R.color.f3));
            }else {
                holder.linear_row.setBackgroundColor(ContextCompat.getColor(activity,R.color.f3));
            }
        }


        // Each field is set on both paths, so a recycled row never keeps the previous row's price,
        // time or country.
        if (!datas.getW_therapy_rate().equals("null")){
            holder.thin_therapy_price.setText(datas.getW_therapy_rate());
        } else {
            holder.thin_therapy_price.setText("");
        }
        if (!datas.getW_therapy_duration().equals("null")){
            holder.thin_therapy_time.setText(datas.getW_therapy_duration());
        } else {
            holder.thin_therapy_time.setText("");
        }
        if (!datas.getW_therapy_country().equals("null")){
            holder.thin_therapy_country.setText(datas.getW_therapy_country());
        } else {
            holder.thin_therapy_country.setText("");
        }



    }

    @Override
    public int getItemCount() {
        return ownerTherapyPricingDetailsModel.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ThineTextView thin_therapy_price, thin_therapy_time, thin_therapy_country;
        public LinearLayout linear_row;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            linear_row = (LinearLayout) itemView.findViewById(R.id.linear_row);
            thin_therapy_price = (ThineTextView) itemView.findViewById(R.id.thin_therapy_price);
            thin_therapy_time = (ThineTextView) itemView.findViewById(R.id.thin_therapy_time);
            thin_therapy_country = (ThineTextView) itemView.findViewById(R.id.thin_therapy_country);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every branch ends with key equal to the position: position 5 returns type 5, and
        // position 0 returns 0. Rows at different positions therefore get different view types.
        if (position == 0) {
            key = 0;
        } else {
            if ((position & 1) != 0) {
                key = position;
            } else {
                key = position;
            }
        }
        return key;
    }
}
