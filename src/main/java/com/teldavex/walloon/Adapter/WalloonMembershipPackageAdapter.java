/*
 * Shows membership package subscriptions as table rows in a RecyclerView, with alternating row
 * backgrounds and eight text columns per row. getItemCount sizes the list, getItemViewType gives
 * each position its own view type, and onCreateViewHolder inflates the same row layout whatever
 * the type. onBindViewHolder then colours and fills the row. The key field holds the last view
 * type returned.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Model.WalloonMembershipPackageModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class WalloonMembershipPackageAdapter extends RecyclerView.Adapter<WalloonMembershipPackageAdapter.MyHolder> {
    private ArrayList<WalloonMembershipPackageModel.Data> walloonMembershipPackageModel;
    /**
     * Used as the Context for ContextCompat colour lookups during binding, so it must be set
     * before any row is bound.
     */
    private Activity activity;
    /**
     * Written by getItemViewType and returned from it, so it holds the last position that method
     * was asked about.
     */
    private int key = 0;
    public WalloonMembershipPackageAdapter(ArrayList<WalloonMembershipPackageModel.Data> walloonMembershipPackageModel, Activity activity) {
        this.walloonMembershipPackageModel = walloonMembershipPackageModel;
        this.activity = activity;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_walloon_membership, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        WalloonMembershipPackageModel.Data obj = walloonMembershipPackageModel.get(position);

        // Alternate row backgrounds: odd rows white, even rows f3
        if ((position & 1) != 0) {
        holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            // Position 0 and every other even position get the same f3 background. For example,
            // position 3 (3 & 1 = 1) is white and position 4 is f3.
            if (position == 0) {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            } else {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            }
        }

        // All eight values are shown exactly as given, with no check for null, empty or "null"
        // text.
        holder.text_package_name.setText(obj.getPackage_name());
        holder.text_package_year.setText(obj.getPackage_years());
        holder.text_amount.setText(obj.getPackage_amount());
        holder.text_paid_amount.setText(obj.getPaid_amount());
        holder.text_payment_mode.setText(obj.getPayment_mode());
        holder.text_status.setText(obj.getStatus());
        holder.text_subscribe_date.setText(obj.getSubscription_date());
        holder.text_expire_date.setText(obj.getExpire_date());
    }

    @Override
    public int getItemCount() {
        return walloonMembershipPackageModel.size();
    }

    @Override
    public int getItemViewType( int key) {
        if (key == 0){
           this. key = 0; }else if ((key & 1)!=0){
        this.key=key; }else {
            this.key =key;
        }
     return this.key;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView  text_package_name,text_package_year,text_amount,
                text_paid_amount,text_payment_mode,text_status,
                text_subscribe_date, text_expire_date;
        private TableRow table_no_row;

        public MyHolder(View itemView) {
            super(itemView);
            // The row root must be a TableRow, because its background colour is reset on every
            // bind.
            table_no_row = (TableRow) itemView.findViewById(R.id.table_no_row);
            text_package_name = (TextView) itemView.findViewById(R.id.text_package_name);
            text_package_year = (TextView) itemView.findViewById(R.id.text_package_year);
            text_amount = (TextView) itemView.findViewById(R.id.text_amount);
            text_paid_amount = (TextView) itemView.findViewById(R.id.text_paid_amount);
            text_payment_mode = (TextView) itemView.findViewById(R.id.text_payment_mode);
            text_status = (TextView) itemView.findViewById(R.id.text_status);
            text_subscribe_date = (TextView) itemView.findViewById(R.id.text_subscribe_date);
            text_expire_date = (TextView) itemView.findViewById(R.id.text_expire_date);

        }
    }
}
