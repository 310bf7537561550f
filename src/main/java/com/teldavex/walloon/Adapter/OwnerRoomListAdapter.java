/*
 * Shows rooms in a RecyclerView, one row per list element, with the room name, the spa name and a
 * colored status. Each field is either set from the record or blanked when its value is the text
 * "null", so reused rows carry nothing over from earlier records.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OwnerRoomListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class OwnerRoomListAdapter extends RecyclerView.Adapter<OwnerRoomListAdapter.MyHolder> {

    private Activity activity;
    /**
     * Kept by reference; getItemCount reads its current size.
     */
    private ArrayList<OwnerRoomListModel.Data> ownerRoomListModel;

    public OwnerRoomListAdapter(Activity activity, ArrayList<OwnerRoomListModel.Data> ownerRoomListModel) {
        this.activity = activity;
        this.ownerRoomListModel = ownerRoomListModel;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_owner_room_list, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        OwnerRoomListModel.Data data = ownerRoomListModel.get(position);

        if(!data.getW_room_name().equals("null"))
            holder.text_room_name.setText(data.getW_room_name());
        else
            holder.text_room_name.setText("");

        // The spa name goes into the view named thin_room_of.
        if(!data.getW_spa_name().equals("null"))
            holder.thin_room_of.setText(data.getW_spa_name());
        else
            holder.thin_room_of.setText("");

        // Any status that is not the text "null" is shown, but only "ACTIVE" and "DEACTIVE" change
        // the color. Another value, such as "CLOSED", appears in whatever color the view last had.
        if(!data.getW_room_status().equals("null")){

            // "ACTIVE" gets startcolor_blue and "DEACTIVE" gets startcolor.
            if(data.getW_room_status().equals("ACTIVE"))
                holder.thin_room_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor_blue));
            else if(data.getW_room_status().equals("DEACTIVE"))
                holder.thin_room_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor));

            // Runs for every status that is not "null", whichever color branch was taken.
            holder.thin_room_status.setText(data.getW_room_status());
        }
        else
            holder.thin_room_status.setText("");
    }

    @Override
    public int getItemCount() {
        return ownerRoomListModel.size();
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        public LinearLayout linear_room_details;
        public TextView text_room_name;
        public ThineTextView thin_room_of, thin_room_status;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            linear_room_details = itemView.findViewById(R.id.linear_room_details);
            text_room_name = itemView.findViewById(R.id.text_room_name);
            thin_room_of = itemView.findViewById(R.id.thin_room_of);
            thin_room_status = itemView.findViewById(R.id.thin_room_status);

        }
    }

}
