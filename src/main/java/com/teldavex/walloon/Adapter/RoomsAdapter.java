/*
 * Shows the available rooms in a RecyclerView, one row per RoomsAvailableModel.Data, with only the
 * room name filled in. Rows are inflated from adapter_rooms, and MyHolder looks up their text view
 * once so it can be reused as rows scroll.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.RoomsAvailableModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class RoomsAdapter extends RecyclerView.Adapter<RoomsAdapter.MyHolder> {
    private Activity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to the list appear after the
     * RecyclerView is told to refresh.
     */
    private ArrayList<RoomsAvailableModel.Data> datas;

    public RoomsAdapter(Activity activity, ArrayList<RoomsAvailableModel.Data> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rooms, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // position always runs from 0 to getItemCount() - 1, so it always indexes an existing
        // entry of datas.
        RoomsAvailableModel.Data data = datas.get(position);

        holder.thin_room_name.setText(data.getW_room_name());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder
    {
        public ThineTextView thin_room_name;
        public MyHolder(@NonNull View item)
        {
            super(item);

            thin_room_name = item.findViewById(R.id.thin_room_name);
        }
    }
}
