/*
 * Lists guests as numbered table rows with name, phone and date, and stripes the rows by position.
 * Each text field shows the literal string "null" as empty. The view type reported for a row is
 * its own position, and RecyclerView pools holders by view type, so a holder is reused only for a
 * row at the same position.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.GuestListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class GuestListAdapter extends RecyclerView.Adapter<GuestListAdapter.MyHolder> {
    private Activity activity;
    private ArrayList<GuestListModel.Data> guestListModel;
    /**
     * Holds the view type computed by the latest getItemViewType call.
     */
    private int key = 0;
    public GuestListAdapter(Activity activity, ArrayList<GuestListModel.Data> guestListModel) {
        this.activity = activity;
        this.guestListModel = guestListModel;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_guest_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        GuestListModel.Data modelData = guestListModel.get(position);

        // Odd positions get white and even positions, including the first, get the f3 color, so
        // the rows alternate starting with f3.
        if((position & 1) != 0) {
            holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            if(position == 0) {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            } else {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            }
        }
        // Row numbers are one-based, so position 0 shows 1.
        holder.thin_no.setText(String.valueOf(position + 1));
        // Only the exact string "null" is blanked; an empty string is shown as it is.
        if(!modelData.getW_guest_name().equals("null")) {
            holder.thin_name.setText(modelData.getW_guest_name());
        }else{
            holder.thin_name.setText("");
        }if(!modelData.getW_guest_phone().equals("null")) {
            holder.thin_contact.setText(modelData.getW_guest_phone());
        }else{
            holder.thin_contact.setText("");
        }if(!modelData.getW_guest_date().equals("null")) {
            holder.thin_date.setText(modelData.getW_guest_date());
        }else{
            holder.thin_date.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return guestListModel.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ThineTextView thin_no, thin_name, thin_contact, thin_date;
        public TableRow table_no_row;
        public MyHolder(View itemView) {
            super(itemView);
            table_no_row = (TableRow)itemView.findViewById(R.id.table_no_row);
            thin_no = (ThineTextView) itemView.findViewById(R.id.thin_no);
            thin_name = (ThineTextView) itemView.findViewById(R.id.thin_name);
            thin_contact = (ThineTextView) itemView.findViewById(R.id.thin_contact);
            thin_date = (ThineTextView) itemView.findViewById(R.id.thin_date);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every branch returns the position itself, so each row gets a distinct type; rows 0, 1
        // and 2 return 0, 1 and 2.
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
