/*
 * Shows payment entries as RecyclerView rows with date, package, payment mode and amount labels.
 * RecyclerView sizes the list with getItemCount and inflates rows through onCreateViewHolder,
 * where MyHolder finds the four labels once. onBindViewHolder fills those labels for each
 * position.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.TransectionInfoModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class TransectionInfoAdapter extends RecyclerView.Adapter<TransectionInfoAdapter.MyHolder> {

    private Activity activity;
    /**
     * The list is kept by reference, so edits the caller makes to it show only after the adapter
     * is notified.
     */
    private ArrayList<TransectionInfoModel.Data> transectionInfoModel;

    public TransectionInfoAdapter(Activity activity, ArrayList<TransectionInfoModel.Data> transectionInfoModel) {

        this.activity = activity;
        this.transectionInfoModel = transectionInfoModel;

    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transection_info, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        TransectionInfoModel.Data obj = transectionInfoModel.get(position);

        // Each field treats the literal text "null" as missing and shows "-" in its place. Every
        // branch sets text, so a reused row never keeps a value from an earlier position.
        if (!obj.getW_due_date().equals("null")) {
            holder.thin_date.setText(obj.getW_due_date());
        } else {
            holder.thin_date.setText("-");
        }

        if (!obj.getW_due_pack().equals("null")) {
            holder.thin_package_name.setText(obj.getW_due_pack());
        } else {
            holder.thin_package_name.setText("-");
        }

        if (!obj.getW_due_mode().equals("null")) {
            holder.thin_payment_mod.setText(obj.getW_due_mode());
        } else {
            holder.thin_payment_mod.setText("-");
        }

        // The amount is shown as the string given; no number formatting or currency symbol is
        // added here.
        if (!obj.getW_due_amt().equals("null")) {
            holder.thin_payment_amount.setText(obj.getW_due_amt());
        } else {
            holder.thin_payment_amount.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        return transectionInfoModel.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public ThineTextView thin_date, thin_package_name, thin_payment_mod, thin_payment_amount;

        public MyHolder(View itemView) {
            super(itemView);

            thin_date = (ThineTextView) itemView.findViewById(R.id.thin_date);
            thin_package_name = (ThineTextView) itemView.findViewById(R.id.thin_package_name);
            thin_payment_mod = (ThineTextView) itemView.findViewById(R.id.thin_payment_mod);
            thin_payment_amount = (ThineTextView) itemView.findViewById(R.id.thin_payment_amount);

        }
    }
}
