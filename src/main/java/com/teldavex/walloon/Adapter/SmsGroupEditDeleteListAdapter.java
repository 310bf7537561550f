/*
 * Lists the contacts already in a group, one row per SmsGroupEditListModel.Data showing the name
 * and phone. A tapped row's item goes to OnItemCheckListenerForDelete so the host can remove it.
 * There is no selection state: each tap is reported at once, and the adapter itself never changes
 * its list.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.SmsGroupEditListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class SmsGroupEditDeleteListAdapter extends RecyclerView.Adapter<SmsGroupEditDeleteListAdapter.MyHolder> {
    private Activity activity;
    private ArrayList<SmsGroupEditListModel.Data> datas;
    private OnItemCheckListenerForDelete onItemCheckListenerForDelete;

    /**
     * The host implements this single callback. It receives the item that was bound to the tapped
     * row.
     */
    public interface OnItemCheckListenerForDelete {
        void onItemCheckDeleteForDelete(SmsGroupEditListModel.Data item);
    }

    public SmsGroupEditDeleteListAdapter(Activity activity, ArrayList<SmsGroupEditListModel.Data> datas, OnItemCheckListenerForDelete onItemCheckListenerForDelete) {
        this.activity = activity;
        this.datas = datas;
        // Must be non-null, because the row click calls it without a check.
        this.onItemCheckListenerForDelete = onItemCheckListenerForDelete;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sms_group_edit_delete, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The item is captured as final for the click listener. Each bind replaces the listener,
        // so a recycled row always reports its current item and never the one it showed before.
        final SmsGroupEditListModel.Data data = datas.get(position);

        holder.thin_guest_name.setText(data.getW_guest_name());
        holder.thin_guest_phone.setText(data.getW_guest_phone());

        // CLICK ITEM FOR REMOVE CONTACT FROM GROUP
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCheckListenerForDelete.onItemCheckDeleteForDelete(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder
    {
        public ThineTextView thin_guest_name, thin_guest_phone;
        public MyHolder(@NonNull View item)
        {
            super(item);

            thin_guest_name = item.findViewById(R.id.thin_guest_name);
            // Both views are found once per holder, so binding only sets text.
            thin_guest_phone = item.findViewById(R.id.thin_guest_phone);
        }
    }
}
