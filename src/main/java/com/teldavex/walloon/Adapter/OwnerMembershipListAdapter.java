/*
 * Shows membership records as RecyclerView rows, each inflated from one layout and bound to the
 * list element at its position. A bind blanks all five text views first, then fills each one only
 * when its value is not the text "null", so a reused row never shows the previous record's data.
 * The status view is filled only for "ACTIVE" or "DEACTIVE", each in its own color. The
 * constructor keeps the given list itself, so the row count tracks that list's current size.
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
import com.teldavex.walloon.Model.OwnerMembershipListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OwnerMembershipListAdapter extends RecyclerView.Adapter<OwnerMembershipListAdapter.MyHolder> {

    /**
     * Used only to resolve the status colors while binding.
     */
    private Activity activity;
    private ArrayList<OwnerMembershipListModel.Data> ownerMembershipListModel;

    public OwnerMembershipListAdapter(Activity activity, ArrayList<OwnerMembershipListModel.Data> ownerMembershipListModel) {
        this.activity = activity;
        this.ownerMembershipListModel = ownerMembershipListModel;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_owner_membership_list, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        OwnerMembershipListModel.Data data = ownerMembershipListModel.get(position);

        // Rows are reused, so every field starts blank and any value skipped below stays empty
        // instead of keeping an older row's text.
        holder.text_package_name.setText("");
        holder.thin_spa_name.setText("");
        holder.thin_price.setText("");
        holder.thin_no_therapy.setText("");
        holder.thin_status.setText("");

        // The check is against the four-letter text "null"; such a value leaves the field blank
        // from the reset above.
        if(!data.getW_membership_name().equals("null"))
            holder.text_package_name.setText(data.getW_membership_name());

        if(!data.getW_spa_name().equals("null"))
            holder.thin_spa_name.setText(data.getW_spa_name());

        if(!data.getW_membership_price().equals("null"))
            holder.thin_price.setText(data.getW_membership_price());

        if(!data.getW_membership_package().equals("null"))
            holder.thin_no_therapy.setText(data.getW_membership_package());

        // Any other status, such as "PENDING", leaves the view blank; color and text are changed
        // together, only in these two branches.
        if(!data.getW_membership_status().equals("null")){
            if(data.getW_membership_status().equals("ACTIVE")){
                holder.thin_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor_blue));
                holder.thin_status.setText(data.getW_membership_status());
            }else if(data.getW_membership_status().equals("DEACTIVE")){
                holder.thin_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor));
                holder.thin_status.setText(data.getW_membership_status());
            }
        }

    }

    @Override
    public int getItemCount() {
        return ownerMembershipListModel.size();
    }

    /**
     * Looks up the five text views once per inflated row, so each bind only sets text and color.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        public TextView text_package_name;
        public ThineTextView thin_spa_name, thin_price, thin_no_therapy, thin_status;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            text_package_name = itemView.findViewById(R.id.text_package_name);
            thin_spa_name = itemView.findViewById(R.id.thin_spa_name);
            thin_price = itemView.findViewById(R.id.thin_price);
            thin_no_therapy = itemView.findViewById(R.id.thin_no_therapy);
            thin_status = itemView.findViewById(R.id.thin_status);

        }
    }

}
