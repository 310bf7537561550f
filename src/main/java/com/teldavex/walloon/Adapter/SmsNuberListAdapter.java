/*
 * Lists guest numbers as checkable rows, each showing a name and phone with a checkbox that
 * mirrors the item's selected flag. A tap on the checkbox, or on the row (which forwards to it),
 * writes the new state into the item. It then calls onItemCheck or onItemUncheck so the host can
 * keep its own set of picked items in step. Keeping the flag on the item lets reused rows show the
 * right state.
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
import com.teldavex.walloon.Model.SmsNumberListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class SmsNuberListAdapter extends RecyclerView.Adapter<SmsNuberListAdapter.MyHolder> {
    private Activity activity;
    private ArrayList<SmsNumberListModel.Data> datas;
    private OnItemCheckListener onItemCheckListener;

    /**
     * Exactly one method runs per tap: onItemCheck when the box ends up checked, onItemUncheck
     * when it ends up cleared.
     */
    public interface OnItemCheckListener {
        void onItemCheck(SmsNumberListModel.Data item);

        void onItemUncheck(SmsNumberListModel.Data item);
    }

    public SmsNuberListAdapter(Activity activity, ArrayList<SmsNumberListModel.Data> datas, OnItemCheckListener onItemCheckListener) {
        this.activity = activity;
        this.datas = datas;
        this.onItemCheckListener = onItemCheckListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sms_number_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        final SmsNumberListModel.Data data = datas.get(position);

        holder.thin_guest_name.setText(data.getW_guest_name());
        holder.thin_guest_phone.setText(data.getW_guest_phone());
        // The state is set before this bind's listeners are attached, and setChecked does not
        // count as a click, so rebinding never calls the host.
        holder.check_select.setChecked(data.isSelected());

        // THE CHECKBOX TOGGLES ITSELF, A ROW CLICK TOGGLES THE CHECKBOX
        holder.check_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox toggles before onClick, so isChecked() already holds the new value.
                // For example, a checked row tapped once stores false and calls onItemUncheck.
                data.setSelected(holder.check_select.isChecked());
                if (holder.check_select.isChecked()) {
                    onItemCheckListener.onItemCheck(data);
                } else {
                    onItemCheckListener.onItemUncheck(data);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding to the checkbox keeps one code path for both tap targets.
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
