/*
 * Shows a list of Change records in a RecyclerView, one adapter_member_package row per element.
 * onCreateViewHolder inflates the row, and the holder looks up its three text views once.
 * onBindViewHolder then fills them from the Change at the bound position. getItemCount reports the
 * list size, so the RecyclerView knows how many positions to bind. The constructor keeps the
 * caller's list itself, so later edits to it appear only after the adapter is notified.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.Change;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class MemberPackageAdapter extends RecyclerView.Adapter<MemberPackageAdapter.MyTherapistNameHandler> {

    private Activity activity;
    private ArrayList<Change> changes;

    public MemberPackageAdapter(Activity activity, ArrayList<Change> changes) {
        this.activity = activity;
        this.changes = changes;
    }

    @Override
    public MyTherapistNameHandler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_member_package, parent, false);
        return new MyTherapistNameHandler(itemView);
    }


    @Override
    public void onBindViewHolder(final MyTherapistNameHandler holder, final int position) {
        // Position runs from 0 to getItemCount() - 1, so the list must not shrink unless the
        // adapter is notified.
        Change item = changes.get(position);
        holder.text_package_name.setText(item.getStatus());
        holder.text_package_name.setText(item.getMessage());
        holder.text_total_duration.setText(item.getMessage());
    }

    @Override
    public int getItemCount() {
        return changes.size();
    }

    public class MyTherapistNameHandler extends RecyclerView.ViewHolder {
        ThineTextView text_no_therapy, text_total_duration, text_package_name;
        public MyTherapistNameHandler(View itemView) {
            super(itemView);
            text_package_name = itemView.findViewById(R.id.text_package_name);
            text_no_therapy = itemView.findViewById(R.id.text_no_therapy);
            text_total_duration = itemView.findViewById(R.id.text_total_duration);
        }
    }
}
