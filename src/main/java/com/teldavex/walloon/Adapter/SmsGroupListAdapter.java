/*
 * Lists groups with each group's name and member text. A tap on a row's edit icon sends that
 * group's data to OnItemCheckListener. Only the edit icon is clickable, so a tap elsewhere on the
 * row does nothing here.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.SmsGroupListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class SmsGroupListAdapter extends RecyclerView.Adapter<SmsGroupListAdapter.MyHolder> {
    private Activity activity;
    private ArrayList<SmsGroupListModel.Data> datas;
    /**
     * Receives edit-icon taps. Must be non-null, because the click handler calls it without a
     * check.
     */
    private OnItemCheckListener onItemCheckListener;

    /**
     * The host implements this. It is called once per edit-icon tap, with the group whose row was
     * tapped.
     */
    public interface OnItemCheckListener {
        void onEditItemClick(SmsGroupListModel.Data data);
    }

    public SmsGroupListAdapter(Activity activity, ArrayList<SmsGroupListModel.Data> datas, OnItemCheckListener onItemCheckListener) {
        this.activity = activity;
        this.datas = datas;
        this.onItemCheckListener = onItemCheckListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sms_group_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        final SmsGroupListModel.Data data = datas.get(position);

        holder.thin_group_name.setText(data.getW_group_name());
        holder.thin_group_member.setText(data.getW_group_member());
        // Each bind sets a new listener, replacing the one from the row's previous item, so a
        // recycled row never reports the old group.
        holder.image_edit_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCheckListener.onEditItemClick(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder
    {
        public ThineTextView thin_group_name, thin_group_member;
        public ImageView image_edit_group;
        public MyHolder(@NonNull View item)
        {
            super(item);

            thin_group_name = item.findViewById(R.id.thin_group_name);
            thin_group_member = item.findViewById(R.id.thin_group_member);
            // The icon is found once in the holder; the listener on it is what changes per bind.
            image_edit_group = item.findViewById(R.id.image_edit_group);
        }
    }
}
