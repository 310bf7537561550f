/*
 * Displays membership records as numbered table rows, striped by position and recolored by status.
 * The holder caches ten text views and the row. onBindViewHolder fills them from the
 * OMMembershipListModel.Data at that position and writes "-" wherever a value is the text "null"
 * (and, for remaining, used and issue date, also Java null). Status is applied after the stripe,
 * so CANCEL and OVER rows replace the stripe color. getItemViewType returns the position itself
 * and onCreateViewHolder ignores viewType, so RecyclerView reuses a holder only for the position
 * it was built for.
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

import com.teldavex.walloon.Model.OMMembershipListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OMMembershipListAdapter extends RecyclerView.Adapter<OMMembershipListAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<OMMembershipListModel.Data> omMembershipListModel;
    /**
     * Last value returned by getItemViewType; only written and read there.
     */
    private int key = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text_number_value, text_status, text_issue_date, text_used_therapy, text_remain_therapy, text_total_therapy, text_package, text_membership_no, text_member_name, text_member_no;
        private TableRow table_no_row;

        public MyViewHolder(View view) {
            super(view);
            text_number_value = view.findViewById(R.id.text_number_value);
            text_membership_no = view.findViewById(R.id.text_membership_no);
            text_member_name = view.findViewById(R.id.text_member_name);
            text_member_no = view.findViewById(R.id.text_member_no);
            text_package = view.findViewById(R.id.text_package);
            text_total_therapy = view.findViewById(R.id.text_total_therapy);
            text_remain_therapy = view.findViewById(R.id.text_remain_therapy);
            text_used_therapy = view.findViewById(R.id.text_used_therapy);
            text_issue_date = view.findViewById(R.id.text_issue_date);
            table_no_row = view.findViewById(R.id.table_no_row);
            text_status = view.findViewById(R.id.text_status);
        }
    }

    public OMMembershipListAdapter(Activity activity, ArrayList<OMMembershipListModel.Data> omMembershipListModel) {
        this.activity = activity;
        this.omMembershipListModel = omMembershipListModel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_om_membership_list, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OMMembershipListModel.Data item = omMembershipListModel.get(position);

        // Odd positions get white and even ones get f3; for example, position 5 (5 & 1 = 1) is
        // white and position 2 is f3. Rows with status CANCEL or OVER overwrite this later.
        if ((position & 1) != 0) {
            holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            if (position == 0) {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            } else {
                holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            }
        }

        // Row numbers start at 1: position 0 shows 1 and position 9 shows 10.
        holder.text_number_value.setText(String.valueOf(position + 1));

        // The check tests the raw membership number, but the text shown is the display number, so
        // the display value appears only when the raw one is not "null".
        if (!item.getMembership_no().equals("null")) {
            holder.text_membership_no.setText(item.getDisplay_membership_number());
        } else {
            holder.text_membership_no.setText("-");
        }

        if (!item.getMembership_name().equals("null")) {
            holder.text_member_name.setText(item.getMembership_name());
        } else {
            holder.text_member_name.setText("-");
        }

        if (!item.getMembership_contact().equals("null")) {
            holder.text_member_no.setText(item.getMembership_contact());
        } else {
            holder.text_member_no.setText("-");
        }

        if (!item.getMembership_package().equals("null")) {
            holder.text_package.setText(item.getMembership_package());
        } else {
            holder.text_package.setText("-");
        }

        if (!item.getMembership_total_therapy().equals("null")) {
            holder.text_total_therapy.setText(item.getMembership_total_therapy());
        } else {
            holder.text_total_therapy.setText("-");
        }

        // These three fields are checked for Java null before the comparison with "null", so both
        // a missing value and the literal text "null" show "-".
        if (item.getMembership_remain_therapy() != null) {
            if (!item.getMembership_remain_therapy().equals("null")) {
                holder.text_remain_therapy.setText(item.getMembership_remain_therapy());
            } else {
                holder.text_remain_therapy.setText("-");
            }
        } else {
            holder.text_remain_therapy.setText("-");
        }

        if (item.getMembership_used_therapy() != null) {
            if (!item.getMembership_used_therapy().equals("null")) {
                holder.text_used_therapy.setText(item.getMembership_used_therapy());
            } else {
                holder.text_used_therapy.setText("-");
            }
        } else {
            holder.text_used_therapy.setText("-");
        }

        if (item.getMembership_issue_date() != null) {
            if (!item.getMembership_issue_date().equals("null")) {
                holder.text_issue_date.setText(item.getMembership_issue_date());
            } else {
                holder.text_issue_date.setText("-");
            }
        } else {
            holder.text_issue_date.setText("-");
        }

        // CANCEL and OVER are treated the same way: startcolor text and a lightpink row background
        // that overrides the stripe set above. ACTIVE changes only the text color, to blue, and
        // keeps the stripe.
        if (item.getMembership_status().equals("CANCEL")) {
            holder.text_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor));
            holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightpink));
        } else if (item.getMembership_status().equals("OVER")) {
            holder.text_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor));
            holder.table_no_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightpink));
        } else if (item.getMembership_status().equals("ACTIVE")) {
            holder.text_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor_blue));
        }
        // The raw status text is shown whatever its value, including values that match none of the
        // branches above.
        holder.text_status.setText(item.getMembership_status());
    }

    @Override
    public int getItemCount() {
        return omMembershipListModel.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives 0 and every other position gives itself (both parity branches do the
        // same), so each position is its own view type. A row scrolled in at position 7 gets a
        // holder of type 7 and never a recycled holder from position 3.
        if (position == 0) {
            key = 0;
        } else {
            if ((position & 1) != 0) {
                key = position;
            } else {
                key = position;
            }
        }
        return key;
    }
}
