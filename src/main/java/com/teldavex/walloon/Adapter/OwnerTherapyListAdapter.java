/*
 * Lists therapies together with the spa each belongs to and a coloured status. Rows are inflated
 * from one layout, and the holder looks up its three text views once. onBindViewHolder copies each
 * record's fields into those views, showing blank wherever a field holds the literal text "null".
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OwnerTherapyListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OwnerTherapyListAdapter extends RecyclerView.Adapter<OwnerTherapyListAdapter.MyHolder> {

    private Activity activity;
    private ArrayList<OwnerTherapyListModel.Data> ownerTherapyListModel;

    public OwnerTherapyListAdapter(Activity activity, ArrayList<OwnerTherapyListModel.Data> ownerTherapyListModel) {
        this.activity = activity;
        this.ownerTherapyListModel = ownerTherapyListModel;
    }

    @NonNull
    @Override
    public OwnerTherapyListAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_owner_therapy_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OwnerTherapyListAdapter.MyHolder holder, int position) {

        // Reads the caller's list directly, so the list has to match the count last reported by
        // getItemCount.
        OwnerTherapyListModel.Data datas = ownerTherapyListModel.get(position);

        if (!datas.getW_therapy_name().equals("null")) {
            holder.text_therapy_name.setText(datas.getW_therapy_name());
        } else {
            holder.text_therapy_name.setText("");
        }
        if (!datas.getW_spa_name().equals("null")) {
            holder.thin_therapy_of.setText(datas.getW_spa_name());
        } else {
            holder.thin_therapy_of.setText("");
        }
        // The status text is shown as sent, and only its colour depends on it. "ACTIVE" gets
        // startcolor_blue and "DEACTIVE" gets startcolor. Any other value leaves the colour the
        // row had before.
        if (!datas.getW_therapy_status().equals("null")) {
            if (datas.getW_therapy_status().equals("ACTIVE")) {
                holder.thin_therapy_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor_blue));
            } else if (datas.getW_therapy_status().equals("DEACTIVE")) {
                holder.thin_therapy_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor));
            }
            holder.thin_therapy_status.setText(datas.getW_therapy_status());
        } else {
            // Blank text keeps a recycled row from showing the previous therapy's status.
            holder.thin_therapy_status.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return ownerTherapyListModel.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView text_therapy_name;
        public ThineTextView thin_therapy_of, thin_therapy_status;

        /**
         * Caches the three views once per inflated row.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            text_therapy_name = (TextView) itemView.findViewById(R.id.text_therapy_name);
            thin_therapy_of = (ThineTextView) itemView.findViewById(R.id.thin_therapy_of);
            thin_therapy_status = (ThineTextView) itemView.findViewById(R.id.thin_therapy_status);

        }
    }
}
