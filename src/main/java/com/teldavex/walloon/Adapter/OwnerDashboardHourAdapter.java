/*
 * Shows therapist rows on an owner dashboard: name, working status, work hours, time out,
 * attendance, shift and a presence indicator. MyHolder caches the row views after
 * onCreateViewHolder inflates adapter_owner_dashboard_hour. onBindViewHolder then maps the record
 * at each position onto those views. The text "null" marks an absent value and most such fields
 * show empty text. Attendance, shift and the indicator are read only when the attendance id is
 * non-null and is neither "null" nor "0". Otherwise the row shows "-" and the unchecked drawable.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OwnerDashboardHoursModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OwnerDashboardHourAdapter extends RecyclerView.Adapter<OwnerDashboardHourAdapter.MyHolder>
{
    /**
     * Provides the colours and drawables used while binding.
     */
    private Activity activity;
    private ArrayList<OwnerDashboardHoursModel.Data>ownerDashboardHoursModel;

    public class MyHolder extends RecyclerView.ViewHolder
    {
        public TextView text_therapist_name,text_job_shift,text_apearence;
        public ThineTextView thin_therapist_status,thin_therapist_hours,thin_therapist_time;
        public LinearLayout linear_att_presenter;

        public MyHolder(View itemView)
        {
            super(itemView);
            text_therapist_name = (TextView) itemView.findViewById(R.id.text_therapist_name);
            text_job_shift = (TextView) itemView.findViewById(R.id.text_job_shift);
            text_apearence = (TextView) itemView.findViewById(R.id.text_apearence);
            thin_therapist_status = (ThineTextView) itemView.findViewById(R.id.thin_therapist_status);
            thin_therapist_hours = (ThineTextView) itemView.findViewById(R.id.thin_therapist_hours);
            thin_therapist_time = (ThineTextView) itemView.findViewById(R.id.thin_therapist_time);
            linear_att_presenter = (LinearLayout) itemView.findViewById(R.id.linear_att_presenter) ;
        }
    }

    public OwnerDashboardHourAdapter(Activity activity, ArrayList<OwnerDashboardHoursModel.Data>ownerDashboardHoursModel)
    {
        this.activity = activity;
        this.ownerDashboardHoursModel = ownerDashboardHoursModel;
    }

    @Override
    public OwnerDashboardHourAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.adapter_owner_dashboard_hour, parent, false);

        return new OwnerDashboardHourAdapter.MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OwnerDashboardHourAdapter.MyHolder holder, final int position)
    {
        // This local shadows the list field. Below this line the name refers to one therapist
        // record.
        final OwnerDashboardHoursModel.Data ownerDashboardHoursModel = this.ownerDashboardHoursModel.get(position);

        if(!ownerDashboardHoursModel.getName().equals("null"))
        {
            holder.text_therapist_name.setText(ownerDashboardHoursModel.getName());
        }
        else
        {
            holder.text_therapist_name.setText("");
        }

        // BUSY is coloured startcolor and FREE is coloured startcolor_blue. The status text is set
        // for any value other than "null".
        if(!ownerDashboardHoursModel.getWorking_status().equals("null"))
        {
            if(ownerDashboardHoursModel.getWorking_status().equals("BUSY"))
            {
                holder.thin_therapist_status.setTextColor(ContextCompat.getColor(activity,R.color.startcolor));
            }
            else if(ownerDashboardHoursModel.getWorking_status().equals("FREE"))
            {
                holder.thin_therapist_status.setTextColor(ContextCompat.getColor(activity,R.color.startcolor_blue));
            }
            holder.thin_therapist_status.setText(ownerDashboardHoursModel.getWorking_status());
        }

        if(!ownerDashboardHoursModel.getWork_hours().equals("null"))
        {
            holder.thin_therapist_hours.setText(ownerDashboardHoursModel.getWork_hours());
        }
        else
        {
            holder.thin_therapist_hours.setText("");
        }

        if(!ownerDashboardHoursModel.getTime_out().equals("null"))
        {
            holder.thin_therapist_time.setText(ownerDashboardHoursModel.getTime_out());
        }
        else
        {
            holder.thin_therapist_time.setText("");
        }

        // An attendance id of "0" is treated the same as a missing one. For example, id "0" falls
        // to the else branch, which shows "-" for both texts and the unchecked indicator.
        if(ownerDashboardHoursModel.getAttendance_auto_id() != null && !ownerDashboardHoursModel.getAttendance_auto_id().equals("null") && !ownerDashboardHoursModel.getAttendance_auto_id().equals("0"))
        {
            if(ownerDashboardHoursModel.getAttendance_present_status() != null && !ownerDashboardHoursModel.getAttendance_present_status().equals("null"))
            {
                // Only "1" means present. Any other value that is not "null", such as "0",
                // displays "Absent".
                if(ownerDashboardHoursModel.getAttendance_present_status().equals("1"))
                {
                    holder.text_apearence.setText("Present");
                }
                else
                {
                    holder.text_apearence.setText("Absent");
                }
            }
            else
            {
                holder.text_apearence.setText("-");
            }

            if(ownerDashboardHoursModel.getAttendance_shift() != null && !ownerDashboardHoursModel.getAttendance_shift().equals("null"))
            {
                // Only "1" maps to Morning, and every other value that is not "null" displays
                // Afternoon.
                if(ownerDashboardHoursModel.getAttendance_shift().equals("1"))
                {
                    holder.text_job_shift.setText("Morning");
                }
                else
                {
                    holder.text_job_shift.setText("Afternoon");
                }
            } else
            {
                holder.text_job_shift.setText("-");
            }

            if(!ownerDashboardHoursModel.getAttendance_auto_id().equals("0"))
            {
                // Calling equals on the constant means a Java null present status selects the
                // unchecked drawable instead of throwing.
                if ("1".equals(ownerDashboardHoursModel.getAttendance_present_status()))
                {
                    holder.linear_att_presenter.setBackground(activity.getResources().getDrawable(R.drawable.radio_gradiant_check));
                }
                else
                {
                    holder.linear_att_presenter.setBackground(activity.getResources().getDrawable(R.drawable.radio_gradiant_uncheck));
                }

            }
        }
        else
        {
            // Resets all three attendance views so a recycled row shows no attendance left over
            // from an earlier record.
            holder.text_apearence.setText("-");
            holder.text_job_shift.setText("-");
            holder.linear_att_presenter.setBackground(activity.getResources().getDrawable(R.drawable.radio_gradiant_uncheck));
        }

    }

    @Override
    public int getItemCount() {
        // Reports the size of the list passed to the constructor.
        return ownerDashboardHoursModel.size();
    }

}
