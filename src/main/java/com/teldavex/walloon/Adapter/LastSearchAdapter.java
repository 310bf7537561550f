/*
 * Shows recent search terms, one row per string in last_search_list. Each row uses the
 * adapter_place_complete layout with a place label and a "Use … Location" prompt. The constructor
 * keeps the caller's list by reference, and getItemCount and onBindViewHolder read it directly.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class LastSearchAdapter extends RecyclerView.Adapter<LastSearchAdapter.MyHandler> {

    private Activity activity;
    private ArrayList<String> last_search_list;

    public LastSearchAdapter(Activity activity, ArrayList<String> last_search_list) {
        this.activity = activity;
        this.last_search_list = last_search_list;
    }

    @NonNull
    @Override
    public LastSearchAdapter.MyHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_place_complete,parent,false);
        return new MyHandler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LastSearchAdapter.MyHandler holder, int position) {
        // The same list entry feeds both labels, so an empty string gives an empty place label and
        // the prompt "Use  Location".
        holder.text_place.setText(last_search_list.get(position));
        // Example: the term "Paris" shows "Use Paris Location".
        holder.text_location.setText("Use " + last_search_list.get(position) + " Location");
    }

    @Override
    public int getItemCount() {
        return last_search_list.size();
    }

    /**
     * Holder that caches the row container and both labels for binding.
     */
    public class MyHandler extends RecyclerView.ViewHolder {

        public RelativeLayout relative_list;
        public ThineTextView text_place, text_location;

        public MyHandler(@NonNull View itemView) {
            super(itemView);

            relative_list =  itemView.findViewById(R.id.relative_list);
            text_place =  itemView.findViewById(R.id.text_place);
            text_location =  itemView.findViewById(R.id.text_location);
        }
    }
}
