/*
 * Lists the status text of each Change, one adapter_duration row per item.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.Change;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.MyTherapistNameHandler> {
    private Activity activity;
    /**
     * Held by reference; its size is the row count that getItemCount reads on every call.
     */
    private ArrayList<Change> changes;

    public DurationAdapter(Activity activity, ArrayList<Change> changes) {
        this.activity = activity;
        this.changes = changes;
    }

    @NonNull
    @Override
    public MyTherapistNameHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_duration, parent, false);
        return new MyTherapistNameHandler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTherapistNameHandler holder, int position) {
        Change data = changes.get(position);

        // The row text is the getStatus value of the Change at this position; no click listener is
        // set here.
        holder.text_duration.setText(data.getStatus());
    }

    @Override
    public int getItemCount() {
        return changes.size();
    }

    public class MyTherapistNameHandler extends RecyclerView.ViewHolder
    {
        ThineTextView text_duration;
        public MyTherapistNameHandler(@NonNull View item)
        {
            super(item);

            // Looked up once per inflated row, so each bind only sets the text.
            text_duration = item.findViewById(R.id.text_duration);
        }
    }
}
