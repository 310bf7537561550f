/*
 * Shows outstanding due-amount records as a numbered, striped table with amount, package, guest,
 * contact, date and payment mode. The adapter keeps the caller's list, and onCreateViewHolder
 * inflates adapter_owner_due_amount_list. MyHandler looks up the row's views once, and
 * onBindViewHolder fills them from the record at each position. A field equal to the text "null"
 * is shown as "-". Every view is rewritten on each bind, so recycled rows carry nothing over from
 * an earlier record.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Model.OwnerDueAmountListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OwnerDueAmountListAdapter extends RecyclerView.Adapter<OwnerDueAmountListAdapter.MyHandler> {

    private ArrayList<OwnerDueAmountListModel.Data>ownerDueAmountListModel;
    /**
     * Supplies the Context for the row background colour lookups.
     */
    private Activity activity;

    public class MyHandler extends RecyclerView.ViewHolder
    {
        private TableRow table_no_row;
        private TextView text_number_value,text_amount,text_package_name,text_guest_name;
        private TextView text_contact,text_date,text_paid_from;

        /**
         * findViewById is generic here, so the target type is inferred from each field and no
         * casts are needed.
         */
        public MyHandler(View view)
        {
            super(view);
            table_no_row = view.findViewById(R.id.table_no_row);
            text_number_value = view.findViewById(R.id.text_number_value);
            text_amount = view.findViewById(R.id.text_amount);
            text_package_name = view.findViewById(R.id.text_package_name);
            text_guest_name = view.findViewById(R.id.text_guest_name);
            text_contact = view.findViewById(R.id.text_contact);
            text_date = view.findViewById(R.id.text_date);
            text_paid_from = view.findViewById(R.id.text_paid_from);
        }
    }

    public OwnerDueAmountListAdapter(Activity activity, ArrayList<OwnerDueAmountListModel.Data>ownerDueAmountListModel )
    {
        this.activity = activity;
        this.ownerDueAmountListModel = ownerDueAmountListModel;
    }

    @Override
    public OwnerDueAmountListAdapter.MyHandler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.adapter_owner_due_amount_list, parent, false);

        return new OwnerDueAmountListAdapter.MyHandler(itemView);
    }

    @Override
    public void onBindViewHolder(OwnerDueAmountListAdapter.MyHandler holder, final int position)
    {
        // This local shadows the list field. Below this line the name refers to the single due
        // record.
        final OwnerDueAmountListModel.Data ownerDueAmountListModel = this.ownerDueAmountListModel.get(position);

        // Alternates the row background: odd positions are white and even positions, 0 included,
        // are f3. Rows 0 to 3 therefore show f3, white, f3, white.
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

        // Displays a 1-based number, so position 0 reads "1".
        holder.text_number_value.setText(String.valueOf(position+1));

        // equals is called on each getter's result, so these values must be non-null strings. Only
        // the text "null" is replaced by "-".
        if(!ownerDueAmountListModel.getW_due_amt().equals("null"))
        {
            holder.text_amount.setText(ownerDueAmountListModel.getW_due_amt());
        }
        else
        {
            holder.text_amount.setText("-");
        }

        if(!ownerDueAmountListModel.getW_due_pack().equals("null"))
        {
            holder.text_package_name.setText(ownerDueAmountListModel.getW_due_pack());
        }
        else
        {
            holder.text_package_name.setText("-");
        }

        if(!ownerDueAmountListModel.getW_due_guest().equals("null"))
        {
            holder.text_guest_name.setText(ownerDueAmountListModel.getW_due_guest());
        }
        else
        {
            holder.text_guest_name.setText("-");
        }

        if(!ownerDueAmountListModel.getW_due_phone().equals("null"))
        {
            holder.text_contact.setText(ownerDueAmountListModel.getW_due_phone());
        }
        else
        {
            holder.text_contact.setText("-");
        }

        if(!ownerDueAmountListModel.getW_due_date().equals("null"))
        {
            holder.text_date.setText(ownerDueAmountListModel.getW_due_date());
        }
        else
        {
            holder.text_date.setText("-");
        }

        // The payment mode string is shown as received in the paid-from column.
        if(!ownerDueAmountListModel.getW_due_mode().equals("null"))
        {
            holder.text_paid_from.setText(ownerDueAmountListModel.getW_due_mode());
        }
        else
        {
            holder.text_paid_from.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        // Counts the records in the list passed to the constructor.
        return ownerDueAmountListModel.size();
    }
}
