/*
 * Lists country names from CountryForAddTherapyModel.Data, reusing the adapter_rooms row layout
 * and its thin_room_name text view for each entry.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.CountryForAddTherapyModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class CountryForAddTherapyAdapter extends RecyclerView.Adapter<CountryForAddTherapyAdapter.MyTherapistNameHandler> {
    private Activity activity;
    /**
     * Held by reference, and the list's current size is the row count, so the owner must notify
     * the adapter after changing it.
     */
    private ArrayList<CountryForAddTherapyModel.Data> countryForAddTherapyModel;

    public CountryForAddTherapyAdapter(Activity activity, ArrayList<CountryForAddTherapyModel.Data> countryForAddTherapyModel) {
        this.activity = activity;
        this.countryForAddTherapyModel = countryForAddTherapyModel;
    }

    @NonNull
    @Override
    public MyTherapistNameHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rooms, parent, false);
        return new MyTherapistNameHandler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTherapistNameHandler holder, int position) {
        CountryForAddTherapyModel.Data  data = countryForAddTherapyModel.get(position);
        // Writes getW_country_name into the text view that adapter_rooms provides; no click
        // handling is set here.
        holder.thin_room_name.setText(       data.getW_country_name());
    }

    @Override
    public int getItemCount() {
        return countryForAddTherapyModel.size();
    }

    public class MyTherapistNameHandler extends RecyclerView.ViewHolder
    {	ThineTextView thin_room_name;
        public MyTherapistNameHandler(@NonNull View item)
        {
            super(item);
            thin_room_name = item.findViewById(R.id.thin_room_name);
        }
    }
}
