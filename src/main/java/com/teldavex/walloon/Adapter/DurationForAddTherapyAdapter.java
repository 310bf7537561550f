/*
 * Shows a list of duration entries as single text rows, each giving the duration in minutes
 * followed by its rate when one is present. The adapter keeps the caller's list itself, so edits
 * to that list appear only after the caller notifies the adapter.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.DurationModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class DurationForAddTherapyAdapter extends RecyclerView.Adapter<DurationForAddTherapyAdapter.MyTherapistNameHandler> {
    private Activity activity;
    private ArrayList<DurationModel.Data> durationModel;

    public DurationForAddTherapyAdapter(Activity activity, ArrayList<DurationModel.Data> durationModel) {
        this.activity = activity;
        this.durationModel = durationModel;
    }
    @Override
    public MyTherapistNameHandler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the shared room-row layout, of which only the thin_room_name text view is
        // filled here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rooms,parent,false);
        return new MyTherapistNameHandler(view);
    }

    @Override
    public void onBindViewHolder(MyTherapistNameHandler holder, int position) {

        DurationModel.Data modeldata = durationModel.get(position);

        // A null or empty rate drops the rate part. For example, duration 30 with rate 500 reads
        // "30 MINUTES 500", and with no rate it reads "30 MINUTES".
        if(modeldata.getW_duration_rate() != null && !modeldata.getW_duration_rate().equals("")) {
            holder.thin_room_name.setText(modeldata.getW_duration()+" MINUTES "+modeldata.getW_duration_rate());
        } else {
            holder.thin_room_name.setText(modeldata.getW_duration()+" MINUTES");
        }
    }



    @Override
    public int getItemCount() {
        return durationModel.size();
    }

    public class MyTherapistNameHandler extends RecyclerView.ViewHolder {
        ThineTextView thin_room_name;
        public MyTherapistNameHandler(View itemView) {
            super(itemView);
            thin_room_name = (ThineTextView)itemView.findViewById(R.id.thin_room_name);
        }
    }
}
