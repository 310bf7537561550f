/*
 * Shows a spa name and a membership number for each list element in a RecyclerView row, with "-"
 * for any absent value. getItemCount sizes the list, and onCreateViewHolder inflates
 * adapter_used_by_member, where MyHolder finds the two labels. onBindViewHolder fills them per
 * position.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.UsedByMemberModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class UsedByMemberAdapter extends RecyclerView.Adapter<UsedByMemberAdapter.MyHolder> {

    private Activity activity;
    private ArrayList<UsedByMemberModel.Data> usedByMemberModel;

    /**
     * The no-argument constructor sets neither field; only the two-argument form supplies a list
     * to count and bind.
     */
    public UsedByMemberAdapter() {
    }

    public UsedByMemberAdapter(Activity activity, ArrayList<UsedByMemberModel.Data> usedByMemberModel) {
        this.activity = activity;
        this.usedByMemberModel = usedByMemberModel;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_used_by_member,parent,false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

        UsedByMemberModel.Data obj = usedByMemberModel.get(position);

        // Both null and the empty string fall back to "-". The literal text "null" counts as a
        // value here and is shown as is.
        if(obj.getW_member_spa_name() != null && !obj.getW_member_spa_name().equals("")) {
            holder.thin_spa_name.setText(obj.getW_member_spa_name());
        } else {
            holder.thin_spa_name.setText("-");
        }

        // Same rule as the spa name: null or empty shows "-", and anything else is shown
        // unchanged.
        if(obj.getW_display_membership_no() != null && !obj.getW_display_membership_no().equals("")) {
            holder.thin_membership_number.setText(obj.getW_display_membership_no());
        } else {
            holder.thin_membership_number.setText("-");
        }

    }

    @Override
    public int getItemCount() {
        return usedByMemberModel.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public ThineTextView thin_spa_name,thin_membership_number;

        public MyHolder(View itemView) {
            super(itemView);

            thin_spa_name = (ThineTextView)itemView.findViewById(R.id.thin_spa_name);
            thin_membership_number = (ThineTextView)itemView.findViewById(R.id.thin_membership_number);

        }
    }
}
