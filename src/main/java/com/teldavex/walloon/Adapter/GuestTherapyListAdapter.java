/*
 * Fills a table of guest therapy invoices, one TableRow per GuestTherapyListDetailsModel.Data.
 * Each row holds a one-based row number and seventeen data cells. A cell shows the model's value,
 * or "-" when the value is the text "null", and the status cell is also coloured by its value.
 * getItemViewType gives each position its own type, but onCreateViewHolder ignores the type and
 * always inflates adapter_om_therapy_list. The constructor keeps the caller's list by reference.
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

import com.teldavex.walloon.Model.GuestTherapyListDetailsModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class GuestTherapyListAdapter extends RecyclerView.Adapter<GuestTherapyListAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<GuestTherapyListDetailsModel.Data> guestTherapyListDetailsModel;
    /**
     * Holds the last type computed by getItemViewType. Each call overwrites it before returning
     * it.
     */
    private int key = 0;

    public GuestTherapyListAdapter(Activity activity, ArrayList<GuestTherapyListDetailsModel.Data> guestTherapyListDetailsModel) {
        this.activity = activity;
        this.guestTherapyListDetailsModel = guestTherapyListDetailsModel;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row type gets the same layout and holder.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_om_therapy_list,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final GuestTherapyListDetailsModel.Data  data = guestTherapyListDetailsModel.get(position);


        // Odd positions are white and even positions, including 0, are f3, giving alternating
        // stripes.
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

        // One-based row number: position 0 shows "1" and position 9 shows "10".
        holder.text_number_value.setText(String.valueOf(position + 1));

        // A value equal to the text "null" is shown as "-". These getters are called without a
        // null check, so they must return non-null strings.
        if(!data.getInvoice_id().equals("null"))
            holder.text_invoice_no.setText(data.getInvoice_id());
        else
            holder.text_invoice_no.setText("-");

        if(!data.getInvoice_guest().equals("null"))
            holder.text_guest_name.setText(data.getInvoice_guest());
        else
            holder.text_guest_name.setText("-");

        if(!data.getInvoice_phone().equals("null"))
            holder.text_guest_no.setText(data.getInvoice_phone());
        else
            holder.text_guest_no.setText("-");

        if(!data.getInvoice_date().equals("null"))
            holder.text_date.setText(data.getInvoice_date());
        else
            holder.text_date.setText("-");

        if(!data.getInvoice_therapist().equals("null"))
            holder.text_therapist_name.setText(data.getInvoice_therapist());
        else
            holder.text_therapist_name.setText("-");

        if(!data.getInvoice_therapy().equals("null"))
            holder.text_therapy_type.setText(data.getInvoice_therapy());
        else
            holder.text_therapy_type.setText("-");

        if(!data.getInvoice_room().equals("null"))
            holder.text_room.setText(data.getInvoice_room());
        else
            holder.text_room.setText("-");

        if(!data.getInvoice_duration().equals("null"))
            holder.text_duration.setText(data.getInvoice_duration());
        else
            holder.text_duration.setText("-");


        // BUSY and CANCEL both use startcolor and any other status uses startcolor_blue. When the
        // status is "null", only the text is set to "-" and the view keeps whatever colour it
        // already had.
        if(!data.getInvoice_status().equals("null")){
            if (data.getInvoice_status().equals("BUSY")){
                holder.text_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor));
            }
            else if (data.getInvoice_status().equals("CANCEL")){
                holder.text_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor));
            }
            else{
                holder.text_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor_blue));
            }
            holder.text_status.setText(data.getInvoice_status());
        }
        else{
            holder.text_status.setText("-");
        }


        if(!data.getInvoice_start_time().equals("null"))
            holder.text_start_time.setText(data.getInvoice_start_time());
        else
            holder.text_start_time.setText("-");

        if(!data.getInvoice_end_time().equals("null"))
            holder.text_end_time.setText(data.getInvoice_end_time());
        else
            holder.text_end_time.setText("-");

        // The presence check reads the invoice membership number, but the text shown comes from
        // getDisplay_membership_number.
        if(!data.getInvoice_membership_no().equals("null"))
            holder.text_membership_no.setText(data.getDisplay_membership_number());
        else
            holder.text_membership_no.setText("-");

        // This field and the spa name are checked for a real null before the "null" text check, so
        // either form of missing value shows "-".
        if(data.getRemain_therapy_no() != null && !data.getRemain_therapy_no().equals("null"))
            holder.text_invoice_remaining_therapy.setText(data.getRemain_therapy_no());
        else
            holder.text_invoice_remaining_therapy.setText("-");

        if(data.getInvoice_actual_spa_name()!=null && !data.getInvoice_actual_spa_name().equals("null"))
            holder.text_spa_name.setText(data.getInvoice_actual_spa_name());
        else
            holder.text_spa_name.setText("-");

        // The cash, cc and due amounts follow the same rule: the raw string is shown, or "-" for
        // "null".
        if(!data.getInvoice_cash().equals("null"))
            holder.text_cash.setText(data.getInvoice_cash());
        else
            holder.text_cash.setText("-");

        if(!data.getInvoice_cc().equals("null"))
            holder.text_cc.setText(data.getInvoice_cc());
        else
            holder.text_cc.setText("-");

        if(!data.getInvoice_due().equals("null"))
            holder.text_dua_amount.setText(data.getInvoice_due());
        else
            holder.text_dua_amount.setText("-");

    }

    @Override
    public int getItemCount() {
        return guestTherapyListDetailsModel.size();
    }

    /**
     * Holder that looks up all eighteen cells and the row once per inflated view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView text_number_value,text_invoice_no,text_guest_name,text_guest_no,text_date,text_therapist_name,text_therapy_type,text_room,
                text_duration,text_status,text_start_time,text_end_time,text_membership_no,text_invoice_remaining_therapy,text_spa_name,
                text_cash,text_cc,text_dua_amount;
        private TableRow table_no_row;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            text_number_value = itemView.findViewById(R.id.text_number_value);
            text_invoice_no = itemView.findViewById(R.id.text_invoice_no);
            text_guest_name = itemView.findViewById(R.id.text_guest_name);
            text_guest_no = itemView.findViewById(R.id.text_guest_no);
            text_date = itemView.findViewById(R.id.text_date);
            text_therapist_name = itemView.findViewById(R.id.text_therapist_name);
            text_therapy_type = itemView.findViewById(R.id.text_therapy_type);
            text_room = itemView.findViewById(R.id.text_room);
            text_duration = itemView.findViewById(R.id.text_duration);
            text_status = itemView.findViewById(R.id.text_status);
            text_start_time = itemView.findViewById(R.id.text_start_time);
            text_end_time = itemView.findViewById(R.id.text_end_time);
            text_membership_no = itemView.findViewById(R.id.text_membership_no);
            text_invoice_remaining_therapy = itemView.findViewById(R.id.text_invoice_remaining_therapy);
            text_spa_name = itemView.findViewById(R.id.text_spa_name);
            text_cash = itemView.findViewById(R.id.text_cash);
            text_cc = itemView.findViewById(R.id.text_cc);
            text_dua_amount = itemView.findViewById(R.id.text_dua_amount);
            table_no_row = itemView.findViewById(R.id.table_no_row);

        }
    }


    /**
     * Returns 0 for position 0 and the position itself otherwise; for example, 5 gives 5 and 6
     * gives 6. RecyclerView only reuses a holder for a row of the same type, so holders are not
     * shared between positions. The odd and even branches assign the same value.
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
