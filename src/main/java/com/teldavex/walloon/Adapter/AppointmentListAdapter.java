/*
 * Shows appointments as numbered rows of a striped table. onBindViewHolder colours each row by
 * position parity and writes the 1-based position as the serial number. It then copies the guest
 * name, mobile, date and time, printing "-" wherever the model holds the text "null".
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Model.AppointmentListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class AppointmentListAdapter extends RecyclerView.Adapter<AppointmentListAdapter.MyHandler> {
    private Activity activity;
    /**
     * Held by reference; getItemCount reads its current size.
     */
    private ArrayList<AppointmentListModel.Data> appointmentListModel;

    public AppointmentListAdapter(Activity activity, ArrayList<AppointmentListModel.Data> appointmentListModel) {
        this.activity = activity;
        this.appointmentListModel = appointmentListModel;
    }

    @NonNull
    @Override
    public MyHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_appointment_list, parent, false);
        return new MyHandler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHandler holder, int position) {
        AppointmentListModel.Data data = appointmentListModel.get(position);

        // The bit test picks odd positions, so 1, 3 and 5 are white while 0, 2 and 4 get colour
        // f3, giving alternating stripes.
        if ((position & 1) != 0) {
            holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
        } else {
            if(position == 0) {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            }else {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            }
        }

        // Position 0 shows "1", so the numbering follows list order rather than any id from the
        // model.
        holder.text_number_value.setText(String.valueOf((position + 1)));

        // Only the literal text "null" becomes "-", and an empty string is shown as is. Each
        // getter here must not return a null reference, because equals is called on its result;
        // the same rule holds for the three fields below.
        if(! data.getW_apt_name().equals("null")) {
            holder.text_guest_name.setText(data.getW_apt_name());
        }else {
            holder.text_guest_name.setText("-");
        }

        if(! data.getW_apt_mobile().equals("null")) {
            holder.text_guest_no.setText(data.getW_apt_mobile());
        }else {
            holder.text_guest_no.setText("-");
        }

        if(! data.getW_member_date().equals("null")) {
            holder.text_date.setText(data.getW_member_date());
        }else {
            holder.text_date.setText("-");
        }

        if(! data.getW_member_time().equals("null")) {
            holder.text_time.setText(data.getW_member_time());
        }else {
            holder.text_time.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        return appointmentListModel.size();
    }

    public class MyHandler extends RecyclerView.ViewHolder
    {
        private TableRow table_no_row;
        private TextView text_number_value;
        private TextView text_guest_name;
        private TextView text_guest_no;
        private TextView text_date;
        private TextView text_time;
        /**
         * Looks up the row and its five text views once per inflated item, so each bind only sets
         * values.
         */
        public MyHandler(@NonNull View item)
        {
            super(item);
            table_no_row = item.findViewById(R.id.table_no_row);
            text_number_value = item.findViewById(R.id.text_number_value);
            text_guest_name = item.findViewById(R.id.text_guest_name);
            text_guest_no = item.findViewById(R.id.text_guest_no);
            text_time = item.findViewById(R.id.text_time);
            text_date = item.findViewById(R.id.text_date);
        }
    }
}
