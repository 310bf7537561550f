/*
 * Lists guest contacts as checkable rows so the caller can pick which ones to add. Each row shows
 * a name and phone, and its checkbox mirrors the item's selected flag. A tap on the checkbox, or
 * anywhere on the row, flips that flag and reports the change through OnItemCheckListenerForAdd.
 * The selection lives on the data items rather than on the recycled views, so it survives
 * scrolling.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.SmsGroupEditListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class SmsGroupEditAddListAdapter extends RecyclerView.Adapter<SmsGroupEditAddListAdapter.MyHolder> {
    private Activity activity;
    private ArrayList<SmsGroupEditListModel.Data> datas;
    private OnItemCheckListenerForAdd onItemCheckListenerForAdd;

    /**
     * The host implements this pair. Exactly one of the two methods runs per tap, and it receives
     * the item whose state just changed.
     */
    public interface OnItemCheckListenerForAdd {
        void onItemCheckForAdd(SmsGroupEditListModel.Data item);

        void onItemUncheckForAdd(SmsGroupEditListModel.Data item);
    }

    public SmsGroupEditAddListAdapter(Activity activity, ArrayList<SmsGroupEditListModel.Data> datas, OnItemCheckListenerForAdd onItemCheckListenerForAdd) {
        this.activity = activity;
        this.datas = datas;
        this.onItemCheckListenerForAdd = onItemCheckListenerForAdd;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sms_number_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        final SmsGroupEditListModel.Data data = datas.get(position);

        holder.thin_guest_name.setText(data.getW_guest_name());
        holder.thin_guest_phone.setText(data.getW_guest_phone());
        // The check must be restored from the item because holders are reused. setChecked does not
        // fire the click listener, so binding never reports a change to the host.
        holder.check_select.setChecked(data.isSelected());

        // THE CHECKBOX TOGGLES ITSELF, A ROW CLICK TOGGLES THE CHECKBOX
        holder.check_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself by the time onClick runs, so isChecked()
                // holds the new state. For example, an unchecked row tapped once reads true here
                // and calls onItemCheckForAdd.
                data.setSelected(holder.check_select.isChecked());
                if (holder.check_select.isChecked()) {
                    onItemCheckListenerForAdd.onItemCheckForAdd(data);
                } else {
                    onItemCheckListenerForAdd.onItemUncheckForAdd(data);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick sends a row tap through the checkbox's own toggle and listener, so
                // both kinds of tap update the item and notify the host in the same way.
                holder.check_select.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder
    {
        public CheckBox check_select;
        public ThineTextView thin_guest_name, thin_guest_phone;
        public MyHolder(@NonNull View item)
        {
            super(item);

            check_select = item.findViewById(R.id.check_select);
            thin_guest_name = item.findViewById(R.id.thin_guest_name);
            thin_guest_phone = item.findViewById(R.id.thin_guest_phone);
        }
    }
}
