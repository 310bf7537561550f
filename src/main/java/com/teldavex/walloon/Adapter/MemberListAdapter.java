/*
 * Shows members in a table, one TableRow per MemberListModel.Data. Each row holds a one-based
 * number, then the name, phone, username, issue date, total package and remaining therapy count.
 * Rows alternate f3 and white, and any field equal to the text "null" becomes an empty cell.
 * getItemViewType gives each position its own type, but onCreateViewHolder always inflates
 * adapter_member_list regardless of the type. The constructor keeps the caller's list by
 * reference.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.MemberListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MyHolder> {

    private Activity activity;
    private ArrayList<MemberListModel.Data> memberListModel;
    /**
     * Holds the last type computed by getItemViewType. It is overwritten on every call.
     */
    private int key = 0;

    public MemberListAdapter(Activity activity, ArrayList<MemberListModel.Data> memberListModel) {
        this.activity = activity;
        this.memberListModel = memberListModel;
    }

    @NonNull
    @Override
    public MemberListAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is not used, so every type gets the same row layout.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member_list,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberListAdapter.MyHolder holder, final int position) {

        final MemberListModel.Data data = memberListModel.get(position);

        // Odd positions are white and even positions, including 0, are f3.
        if ((position & 1) != 0)
        {
            holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
        else if (position == 0)
        {
            holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
        }
        else
        {
            holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
        }

        // One-based row number: position 4 shows "5".
        holder.thin_no.setText(String.valueOf(position + 1));

        // A field equal to the text "null" becomes an empty cell. These getters are called without
        // a null check, so they must return non-null strings.
        if(!data.getW_member_name().equals("null"))
            holder.thin_name.setText(data.getW_member_name());
        else
            holder.thin_name.setText("");

        if(!data.getW_member_phone().equals("null"))
            holder.thin_contact.setText(data.getW_member_phone());
        else
            holder.thin_contact.setText("");

        if(!data.getW_member_username().equals("null"))
            holder.thin_username.setText(data.getW_member_username());
        else
            holder.thin_username.setText("");

        if(!data.getW_member_issue_date().equals("null"))
            holder.thin_date.setText(data.getW_member_issue_date());
        else
            holder.thin_date.setText("");

        // The package total and remaining count are shown as received strings, with no arithmetic
        // between them.
        if(!data.getW_member_total_package().equals("null"))
            holder.thin_package.setText(data.getW_member_total_package());
        else
            holder.thin_package.setText("");

        if(!data.getW_member_remaining_therapy().equals("null"))
            holder.thin_remaining.setText(data.getW_member_remaining_therapy());
        else
            holder.thin_remaining.setText("");

    }

    @Override
    public int getItemCount() {
        return memberListModel.size();
    }

    /**
     * Holder with public cells, looked up once per inflated view, plus the row used for striping.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public ThineTextView thin_no, thin_name, thin_contact, thin_username, thin_date, thin_package, thin_remaining;
        public TableRow table_no_row;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            table_no_row = itemView.findViewById(R.id.table_no_row);
            thin_no = itemView.findViewById(R.id.thin_no);
            thin_name = itemView.findViewById(R.id.thin_name);
            thin_contact = itemView.findViewById(R.id.thin_contact);
            thin_username = itemView.findViewById(R.id.thin_username);
            thin_date = itemView.findViewById(R.id.thin_date);
            thin_package = itemView.findViewById(R.id.thin_package);
            thin_remaining = itemView.findViewById(R.id.thin_remaining);
        }
    }

    /**
     * Returns 0 for position 0 and the position itself otherwise; for example, 3 gives 3. Because
     * RecyclerView recycles holders only within a type, each position keeps its own holders. Both
     * non-zero branches assign the same value.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            key = 0;
        } else if ((position & 1) != 0) {
            key = position;

        } else {

            key = position;

        }
        return key;
    }
}
