/*
 * Shows a list of state names, one row per StateModel.Data, using the adapter_state_city row
 * layout. Only the name is bound, and no click listener is set on the row.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.StateModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.MyHolder> {
    private Activity activity;
    /**
     * Held by reference, not copied, so changes the caller makes to the list are seen on the next
     * bind.
     */
    private ArrayList<StateModel.Data> datas;

    public StateAdapter(Activity activity, ArrayList<StateModel.Data> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_state_city, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        StateModel.Data data = datas.get(position);

        // getW_StateName() supplies the only text on the row, and every bind replaces it on a
        // reused row.
        holder.thin_item_name.setText(data.getW_StateName());
    }

    @Override
    public int getItemCount() {
        // Returns the size of the shared list; when the list is empty, the RecyclerView shows
        // nothing.
        return datas.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout linear_item;
        public ThineTextView thin_item_name;
        public MyHolder(@NonNull View item)
        {
            super(item);

            linear_item = item.findViewById(R.id.linear_item);
            thin_item_name = item.findViewById(R.id.thin_item_name);
        }
    }
}
