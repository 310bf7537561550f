/*
 * Lists expense records in a table, one TableRow per ManageExpensesModel.Data. Each row shows a
 * one-based number, then the type, date, amount and description. Rows alternate between f3 and
 * white backgrounds. A field equal to the text "null" becomes an empty cell rather than "-". The
 * constructor keeps the caller's list, and getItemCount and onBindViewHolder read it directly.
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

import com.teldavex.walloon.Model.ManageExpensesModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class ManageExpensesAdapter extends RecyclerView.Adapter<ManageExpensesAdapter.MyHolder> {

    private Activity activity;
    private ArrayList<ManageExpensesModel.Data> manageExpensesModel;

    public ManageExpensesAdapter(Activity activity, ArrayList<ManageExpensesModel.Data> manageExpensesModel) {
        this.activity = activity;
        this.manageExpensesModel = manageExpensesModel;
    }

    @NonNull
    @Override
    public ManageExpensesAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_manage_expenses,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ManageExpensesAdapter.MyHolder holder, int position) {
        final ManageExpensesModel.Data data = manageExpensesModel.get(position);

        // Odd positions get white and even positions, including 0, get f3, so the first row is f3.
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

        // One-based numbering from the position: position 0 shows "1".
        holder.text_number_value.setText(String.valueOf(position + 1));

        // A field equal to the text "null" becomes an empty cell. These getters are called without
        // a null check, so they must return non-null strings.
        if(!data.getW_exp_type().equals("null"))
            holder.thin_type.setText(data.getW_exp_type());
        else
            holder.thin_type.setText("");

        if(!data.getW_exp_date().equals("null"))
            holder.thin_date.setText(data.getW_exp_date());
        else
            holder.thin_date.setText("");

        // The amount is shown as the received string, with no number formatting or currency added.
        if(!data.getW_exp_amount().equals("null"))
            holder.thin_amount.setText(data.getW_exp_amount());
        else
            holder.thin_amount.setText("");

        if(!data.getW_exp_info().equals("null"))
            holder.thin_des.setText(data.getW_exp_info());
        else
            holder.thin_des.setText("");

    }

    @Override
    public int getItemCount() {
        return manageExpensesModel.size();
    }

    /**
     * Holder that caches the number cell, the four data cells and the row used for striping.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView text_number_value,thin_type,thin_date,thin_amount, thin_des;
        private TableRow table_no_row;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            text_number_value = itemView.findViewById(R.id.text_number_value);
            thin_type = itemView.findViewById(R.id.thin_type);
            thin_date = itemView.findViewById(R.id.thin_date);
            thin_amount = itemView.findViewById(R.id.thin_amount);
            thin_des = itemView.findViewById(R.id.thin_des);
            table_no_row = itemView.findViewById(R.id.table_no_row);
        }
    }
}
