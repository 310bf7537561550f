/*
 * Renders therapy invoice records as numbered, striped table rows in a RecyclerView. The
 * constructor keeps the caller's activity and list. onCreateViewHolder inflates one row layout,
 * MyViewHolder looks up its child views once, and onBindViewHolder then fills those views from the
 * record at each position. For most fields the literal text "null" means no value and is shown as
 * "-". Besides text, the binder sets colours on the row background, the status text and two
 * indicator strips, all from the record's own data.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Model.OMTherapyListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OMTherapyListAdapter extends RecyclerView.Adapter<OMTherapyListAdapter.MyViewHolder> {

    /**
     * Supplies the Context for every ContextCompat.getColor lookup in onBindViewHolder.
     */
    private Activity activity;
    /**
     * Kept by reference from the constructor. getItemCount and onBindViewHolder both read this
     * same list.
     */
    private ArrayList<OMTherapyListModel.Data>omTherapyListModels;

    /**
     * Holds the last result of getItemViewType. Only that method writes it.
     */
    private int key=0;
    /**
     * Caches a row's child views so that each bind updates fields directly instead of searching
     * the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView text_number_value,text_invoice_no,text_guest_name,text_guest_no;
        private TextView text_date,text_therapist_name,text_therapy_type;
        private TextView text_room,text_duration,text_status;
        private TextView text_start_time,text_end_time,text_membership_no;
        private TextView text_invoice_remaining_therapy;
        private TextView text_spa_name,text_cash,text_cc;
        private TextView text_dua_amount;
        /**
         * These strips only get background colours. The first marks records that have a membership
         * number, and the second marks records with no therapies remaining.
         */
        private LinearLayout  Linear_therapy_used_identify,Linear_therapy_finish_identify;
        private TableRow table_no_row;
        /**
         * Each cast assumes the view behind that id in adapter_om_therapy_list is of the declared
         * widget type.
         */
        public MyViewHolder(View view)
        {
            super(view);
            text_number_value = (TextView) view.findViewById(R.id.text_number_value);
            text_invoice_no = (TextView) view.findViewById(R.id.text_invoice_no);
            text_guest_name = (TextView) view.findViewById(R.id.text_guest_name);
            text_guest_no = (TextView) view.findViewById(R.id.text_guest_no);
            text_date = (TextView) view.findViewById(R.id.text_date);
            text_therapist_name = (TextView) view.findViewById(R.id.text_therapist_name);
            text_therapy_type = (TextView) view.findViewById(R.id.text_therapy_type);
            text_room = (TextView) view.findViewById(R.id.text_room);
            text_duration = (TextView) view.findViewById(R.id.text_duration);
            text_status = (TextView) view.findViewById(R.id.text_status);
            text_start_time = (TextView) view.findViewById(R.id.text_start_time);
            text_end_time = (TextView) view.findViewById(R.id.text_end_time);
            text_membership_no = (TextView) view.findViewById(R.id.text_membership_no);
            text_invoice_remaining_therapy = (TextView) view.findViewById(R.id.text_invoice_remaining_therapy);
            text_spa_name = (TextView) view.findViewById(R.id.text_spa_name);
            text_cash = (TextView) view.findViewById(R.id.text_cash);
            text_cc = (TextView) view.findViewById(R.id.text_cc);
            text_dua_amount = (TextView) view.findViewById(R.id.text_dua_amount);
            table_no_row = (TableRow) view.findViewById(R.id.table_no_row);
            Linear_therapy_used_identify = (LinearLayout) view.findViewById(R.id.Linear_therapy_used_identify);
            Linear_therapy_finish_identify = (LinearLayout) view.findViewById(R.id.Linear_therapy_finish_identify);
        }
    }

    public OMTherapyListAdapter(Activity activity, ArrayList<OMTherapyListModel.Data>omTherapyListModel)
     {
        this.activity = activity;
        this.omTherapyListModels = omTherapyListModel;
     }

    @Override
    public OMTherapyListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.adapter_om_therapy_list, parent, false);

        return new OMTherapyListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OMTherapyListAdapter.MyViewHolder holder, final int position)
    {
        // This local shadows the list field. Below this line the name refers to the single record
        // at position.
        final OMTherapyListModel.Data omTherapyListModels = this.omTherapyListModels.get(position);
        // Stripes the rows: odd positions are white and even positions, 0 included, use f3. For
        // example, positions 0, 1 and 2 come out f3, white, f3. Every path sets a colour, so a
        // recycled row never keeps its earlier stripe.
        int rowNum = position;
        if (rowNum % 2 != 0){
            holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
        } else {
            if(rowNum == 0){
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity,R.color.f3));
            } else {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity,R.color.f3));
            }
        }

        // Shows a 1-based row number, so position 0 displays "1".
        holder.text_number_value.setText(String.valueOf(position+1));

        // equals is called on each getter's result, so these getters must return non-null strings.
        // Only the text "null" is treated as an absent value.
        if(!omTherapyListModels.getInvoice_id().equals("null"))
        {
            holder.text_invoice_no.setText(omTherapyListModels.getInvoice_id());
        }
        else
        {
            holder.text_invoice_no.setText("-");
        }

        if(!omTherapyListModels.getInvoice_guest().equals("null"))
        {
            holder.text_guest_name.setText(omTherapyListModels.getInvoice_guest());
        }
        else
        {
            holder.text_guest_name.setText("-");
        }

        if(!omTherapyListModels.getInvoice_phone().equals("null"))
        {
            holder.text_guest_no.setText(omTherapyListModels.getInvoice_phone());
        }
        else
        {
            holder.text_guest_no.setText("-");
        }

        if(!omTherapyListModels.getInvoice_date().equals("null"))
        {
            holder.text_date.setText(omTherapyListModels.getInvoice_date());
        }
        else
        {
            holder.text_date.setText("-");
        }

        if(!omTherapyListModels.getInvoice_therapist().equals("null"))
        {
            holder.text_therapist_name.setText(omTherapyListModels.getInvoice_therapist());
        }
        else
        {
            holder.text_therapist_name.setText("-");
        }

        if(!omTherapyListModels.getInvoice_therapy().equals("null"))
        {
            holder.text_therapy_type.setText(omTherapyListModels.getInvoice_therapy());
        }
        else
        {
            holder.text_therapy_type.setText("-");
        }

        if(!omTherapyListModels.getInvoice_room().equals("null"))
        {
            holder.text_room.setText(omTherapyListModels.getInvoice_room());
        }
        else
        {
            holder.text_room.setText("-");
        }

        if(!omTherapyListModels.getInvoice_duration().equals("null"))
        {
            holder.text_duration.setText(omTherapyListModels.getInvoice_duration());
        }
        else
        {
            holder.text_duration.setText("-");
        }

        // BUSY and CANCEL both use startcolor, and any other status that is not "null" uses
        // startcolor_blue. On these paths the colour is set before the text.
        if(!omTherapyListModels.getInvoice_status().equals("null"))
        {
            if(omTherapyListModels.getInvoice_status().equals("BUSY"))
            {
                holder.text_status.setTextColor(ContextCompat.getColor(activity,R.color.startcolor));
            }
            else if(omTherapyListModels.getInvoice_status().equals("CANCEL"))
            {
                holder.text_status.setTextColor(ContextCompat.getColor(activity,R.color.startcolor));
            }
            else
            {
                holder.text_status.setTextColor(ContextCompat.getColor(activity,R.color.startcolor_blue));
            }
            holder.text_status.setText(omTherapyListModels.getInvoice_status());
        }
        else
        {
            holder.text_status.setText("-");
        }

        if(!omTherapyListModels.getInvoice_start_time().equals("null"))
        {
            holder.text_start_time.setText(omTherapyListModels.getInvoice_start_time());
        }
        else
        {
            holder.text_start_time.setText("-");
        }

        if(!omTherapyListModels.getInvoice_end_time().equals("null"))
        {
            holder.text_end_time.setText(omTherapyListModels.getInvoice_end_time());
        }
        else
        {
            holder.text_end_time.setText("-");
        }

        // The membership-number getter decides which branch runs, but the text shown comes from
        // getDisplay_membership_number. The used strip turns green when a membership exists and
        // transparent otherwise, so a recycled row is always reset.
        if(!omTherapyListModels.getInvoice_membership_no().toString().equals("null"))
        {
            holder.Linear_therapy_used_identify.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorgreen));
            holder.text_membership_no.setText(omTherapyListModels.getDisplay_membership_number());
        }
        else
        {
            holder.Linear_therapy_used_identify.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparentcolor));
            holder.text_membership_no.setText("-");
        }

        // Unlike the earlier fields, this one is also guarded against a Java null. Only the exact
        // string "0" paints the finish strip startcolor. Any other count, for example "3", leaves
        // the strip transparent.
        if(omTherapyListModels.getRemain_therapy_no() != null && !omTherapyListModels.getRemain_therapy_no().equals("null"))
        {
            if(omTherapyListModels.getRemain_therapy_no().equals("0"))
            {
                holder.Linear_therapy_finish_identify.setBackgroundColor(ContextCompat.getColor(activity, R.color.startcolor));
            }
            else
            {
                holder.Linear_therapy_finish_identify.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparentcolor));
            }
        }
        else
        {
            holder.Linear_therapy_finish_identify.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparentcolor));
        }

        // Uses the same null and "null" guard as the strip above, this time to fill the
        // remaining-count text.
        if(omTherapyListModels.getRemain_therapy_no() != null && !omTherapyListModels.getRemain_therapy_no().equals("null"))
        {
            holder.text_invoice_remaining_therapy.setText(omTherapyListModels.getRemain_therapy_no());
        }
        else
        {
            holder.text_invoice_remaining_therapy.setText("-");
        }

        // This field is guarded against both a Java null and the text "null" before it is shown.
        if(omTherapyListModels.getInvoice_actual_spa_name() != null && !omTherapyListModels.getInvoice_actual_spa_name().equals("null"))
        {
            holder.text_spa_name.setText(omTherapyListModels.getInvoice_actual_spa_name());
        }
        else
        {
            holder.text_spa_name.setText("-");
        }

        // The cash, card and due values are displayed exactly as received, with no number
        // formatting.
        if(!omTherapyListModels.getInvoice_cash().equals("null"))
        {
            holder.text_cash.setText(omTherapyListModels.getInvoice_cash());
        }
        else
        {
            holder.text_cash.setText("-");
        }

        if(!omTherapyListModels.getInvoice_cc().equals("null"))
        {
            holder.text_cc.setText(omTherapyListModels.getInvoice_cc());
        }
        else
        {
            holder.text_cc.setText("-");
        }

        if(!omTherapyListModels.getInvoice_due().equals("null"))
        {
            holder.text_dua_amount.setText(omTherapyListModels.getInvoice_due());
        }
        else
        {
            holder.text_dua_amount.setText("-");
        }
    }


    @Override
    public int getItemCount() {
        // The size is read from the constructor's list on every call, so that list must not be
        // null.
        return omTherapyListModels.size();
    }

    // Every position is reported as its own view type.
    @Override
    public int getItemViewType(int position) {
        // All three branches store the position itself in key, giving 0 for position 0 and 5 for
        // position 5. onCreateViewHolder ignores viewType and inflates the same layout for every
        // position.
        if(position == 0){
            key = 0;
        }else if((position & 1) != 0){
            key = position;
        }
        else{
            key = position;
        }
        return key;
    }

}
