/*
 * Lists rooms on an owner dashboard, showing each room's name, working status and time out. The
 * adapter keeps the caller's list and inflates adapter_owner_dashboard_room for each row. MyHolder
 * caches the three views that onBindViewHolder fills from the record at the given position. For
 * name and time out, both the text "null" and an empty string count as absent and produce empty
 * text.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OwnerDashboardRoomModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OwnerDashboardRoomAdapter extends RecyclerView.Adapter<OwnerDashboardRoomAdapter.MyHolder>
{
    /**
     * Supplies the Context for the status colour lookups.
     */
    private Activity activity;
    private ArrayList<OwnerDashboardRoomModel.Data> ownerDashboardRoomModel;

    public OwnerDashboardRoomAdapter(Activity activity, ArrayList<OwnerDashboardRoomModel.Data>ownerDashboardRoomModel)
    {
        this.activity = activity;
        this.ownerDashboardRoomModel = ownerDashboardRoomModel;
    }

    @Override
    public OwnerDashboardRoomAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.adapter_owner_dashboard_room, parent, false);

        return new OwnerDashboardRoomAdapter.MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OwnerDashboardRoomAdapter.MyHolder holder, final int position)
    {
        // This local shadows the list field. Below this line the name refers to a single room
        // record.
        final OwnerDashboardRoomModel.Data ownerDashboardRoomModel = this.ownerDashboardRoomModel.get(position);

        if(!ownerDashboardRoomModel.getName().equals("null") && !ownerDashboardRoomModel.getName().equals(""))
        {
            holder.text_room_name.setText(ownerDashboardRoomModel.getName());
        }
        else
        {
            holder.text_room_name.setText("");
        }

        // BUSY is coloured startcolor and FREE is coloured startcolor_blue. The text is set for
        // any status other than "null".
        if(!ownerDashboardRoomModel.getWorking_status().equals("null"))
        {
            if(ownerDashboardRoomModel.getWorking_status().equals("BUSY"))
            {
                holder.thin_room_status.setTextColor(ContextCompat.getColor(activity,R.color.startcolor));
            }
            else if(ownerDashboardRoomModel.getWorking_status().equals("FREE"))
            {
                holder.thin_room_status.setTextColor(ContextCompat.getColor(activity,R.color.startcolor_blue));
            }
            holder.thin_room_status.setText(ownerDashboardRoomModel.getWorking_status());
        }

        // An empty string here gives the same result as "null": the time view is cleared.
        if(!ownerDashboardRoomModel.getTime_out().equals("null") && !ownerDashboardRoomModel.getTime_out().equals(""))
        {
            holder.thin_room_time.setText(ownerDashboardRoomModel.getTime_out());
        }
        else
        {
            holder.thin_room_time.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return ownerDashboardRoomModel.size();
    }

    /**
     * Holds direct references to the row's views so that binding does not repeat findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder
    {
        public TextView text_room_name;
        public ThineTextView thin_room_status,thin_room_time;

        public MyHolder(View itemView)
        {
            super(itemView);
            text_room_name = (TextView) itemView.findViewById(R.id.text_room_name);
            thin_room_status = (ThineTextView) itemView.findViewById(R.id.thin_room_status);
            thin_room_time = (ThineTextView) itemView.findViewById(R.id.thin_room_time);
        }
    }
}
