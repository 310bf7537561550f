/*
 * Binds a list of SMS package purchase records to table rows in a RecyclerView, shading rows by
 * whether their position is even or odd. The adapter keeps the caller's list reference, so the
 * caller changes that list in place and then notifies the adapter; getItemCount reads its size on
 * each layout pass.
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

import com.teldavex.walloon.Model.WalloonSMSPackageModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class WalloonSMSPackageAdapter extends RecyclerView.Adapter<WalloonSMSPackageAdapter.MyHolder>
{
    /**
     * The same list object the owner passes in, not a copy, so the owner's clear and refill become
     * visible after a notify call.
     */
    private ArrayList<WalloonSMSPackageModel.Data> walloonSMSPackageAdapters;
    private Activity activity;
    private int key = 0;

    public WalloonSMSPackageAdapter(ArrayList<WalloonSMSPackageModel.Data> walloonSMSPackageAdapters, Activity activity)
    {
        this.walloonSMSPackageAdapters = walloonSMSPackageAdapters;
        this.activity = activity;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; every id
        // the holder looks up must exist in this layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_walloon_membership, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position)
    {
        WalloonSMSPackageModel.Data data = walloonSMSPackageAdapters.get(position);

        // Even positions, including the first row, get the f3 background and odd positions get
        // white, e.g. rows 0, 2 and 4 are f3 and rows 1 and 3 are white. Each branch sets a colour
        // so no row keeps one from an earlier bind.
        if ((position & 1) == 0)
        {
            if (position == 0)
            {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            }
            else
            {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            }
        }
        else
        {
            holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }

        holder.text_package_name.setText(data.getPackage_name());
        // The cell with the year id shows the SMS credit value.
        holder.text_package_year.setText(data.getSms_credit());
        holder.text_amount.setText(data.getSms_amount());
        holder.text_paid_amount.setText(data.getPaid_amount());
        holder.text_payment_mode.setText(data.getPayment_mode());
        holder.text_status.setText(data.getStatus());
        holder.text_subscribe_date.setText(data.getSubscription_date());
        holder.text_expire_date.setText(data.getExpire_date());
    }

    @Override
    public int getItemCount()
    {
        return walloonSMSPackageAdapters.size();
    }

    /**
     * Returns 0 for the first row and the position itself for every other row, e.g. position 5
     * gets type 5. Each position therefore has its own view type, so a holder is only reused for
     * the same position, while onCreateViewHolder inflates one layout for all types.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (position == 0)
        {
            key = 0;
        }
        else if ((position & 1) == 0)
        {
            key = position;
        }
        else
        {
            key = position;
        }

        return key;
    }

    public class MyHolder extends RecyclerView.ViewHolder
    {
        private TableRow table_no_row;
        private TextView text_package_name;
        private TextView text_package_year;
        private TextView text_amount;
        private TextView text_paid_amount;
        private TextView text_payment_mode;
        private TextView text_status;
        private TextView text_subscribe_date;
        private TextView text_expire_date;

        /**
         * Each cell is looked up once here, so binding does no findViewById calls.
         */
        public MyHolder(View itemView)
        {
            super(itemView);

            table_no_row = itemView.findViewById(R.id.table_no_row);
            text_package_name = itemView.findViewById(R.id.text_package_name);
            text_package_year = itemView.findViewById(R.id.text_package_year);
            text_amount = itemView.findViewById(R.id.text_amount);
            text_paid_amount = itemView.findViewById(R.id.text_paid_amount);
            text_payment_mode = itemView.findViewById(R.id.text_payment_mode);
            text_status = itemView.findViewById(R.id.text_status);
            text_subscribe_date = itemView.findViewById(R.id.text_subscribe_date);
            text_expire_date = itemView.findViewById(R.id.text_expire_date);
        }
    }
}
