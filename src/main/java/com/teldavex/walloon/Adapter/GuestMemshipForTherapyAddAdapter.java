/*
 * Lists package names, one row per GuestMemshipForTherapyAddModel.Date, using the shared
 * adapter_rooms row layout. The constructor keeps the caller's list, and getItemCount and
 * onBindViewHolder read it directly.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.GuestMemshipForTherapyAddModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class GuestMemshipForTherapyAddAdapter extends RecyclerView.Adapter<GuestMemshipForTherapyAddAdapter.MyTherapistNameHandler> {

    private Activity activity;
    private ArrayList<GuestMemshipForTherapyAddModel.Date> guestMemshipForTherapyAddModel;

    public GuestMemshipForTherapyAddAdapter(Activity activity, ArrayList<GuestMemshipForTherapyAddModel.Date> guestMemshipForTherapyAddModel) {
        this.activity = activity;
        this.guestMemshipForTherapyAddModel = guestMemshipForTherapyAddModel;
    }

    @NonNull
    @Override
    public MyTherapistNameHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the adapter_rooms layout, so the holder looks up thin_room_name even though the row
        // shows a package name.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rooms,parent,false);
        return new MyTherapistNameHandler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTherapistNameHandler holder, final int position) {
        final GuestMemshipForTherapyAddModel.Date data = guestMemshipForTherapyAddModel.get(position);
        // The package name is shown exactly as returned, with no substitution for missing values.
        holder.thin_room_name.setText(data.getW_package_name());
    }

    @Override
    public int getItemCount() {
        return guestMemshipForTherapyAddModel.size();
    }

    /**
     * Holder that looks up the single label once per inflated view, so binding does not search the
     * view tree again.
     */
    public class MyTherapistNameHandler extends RecyclerView.ViewHolder {

        ThineTextView thin_room_name;

        public MyTherapistNameHandler(@NonNull View itemView) {
            super(itemView);
            thin_room_name = itemView.findViewById(R.id.thin_room_name);

        }
    }
}
