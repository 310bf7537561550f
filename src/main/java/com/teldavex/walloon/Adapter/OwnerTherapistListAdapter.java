/*
 * Lists a spa owner's therapists and lets the list be narrowed by name. Two references are kept:
 * the full source list and the list currently displayed. Both start as the same list, and binding
 * and the item count read only the displayed one. getFileter builds a Filter whose background step
 * picks matching records from the full list and whose publish step swaps the displayed reference
 * and redraws every row. Any bound field whose value is the literal string "null" shows as blank.
 * The photo is loaded with Glide from a fixed base path plus the record's file name.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OwnerTherapistListModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class OwnerTherapistListAdapter extends RecyclerView.Adapter<OwnerTherapistListAdapter.MyHolder> {

    private Activity activity;
    private ArrayList<OwnerTherapistListModel.Data> ownerTherpistListModel;
    /**
     * The displayed subset. publishResults replaces it wholesale with each new filter result.
     */
    private ArrayList<OwnerTherapistListModel.Data> ownerTherpistListModelFilter;

    public OwnerTherapistListAdapter(Activity activity, ArrayList<OwnerTherapistListModel.Data> ownerTherpistListModel) {
        this.activity = activity;
        this.ownerTherpistListModel = ownerTherpistListModel;
        this.ownerTherpistListModelFilter = ownerTherpistListModel;
    }

    @NonNull
    @Override
    public OwnerTherapistListAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_owner_therapist_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OwnerTherapistListAdapter.MyHolder holder, int position) {

        // Position indexes the filtered list, so it stays in step with getItemCount, which also
        // reads the filtered list.
        OwnerTherapistListModel.Data datas = ownerTherpistListModelFilter.get(position);
        // A field whose text is exactly "null" shows blank. Empty text is set explicitly so that a
        // recycled row does not keep the previous therapist's value.
        if (!datas.getW_therapist_name().equals("null")) {
            holder.thin_therapist_name.setText(datas.getW_therapist_name());
        } else {
            holder.thin_therapist_name.setText("");
        }
        if (!datas.getW_therapist_phone().equals("null")) {
            holder.thin_therapist_contact.setText(datas.getW_therapist_phone());
        } else {
            holder.thin_therapist_contact.setText("");
        }
        if (!datas.getW_therapist_country().equals("null")) {
            holder.thin_therapist_country.setText(datas.getW_therapist_country());
        } else {
            holder.thin_therapist_country.setText("");
        }
        // Status codes map to labels: "DACT" shows DEACTIVE in startcolor, and "ACT" shows ACTIVE
        // in colorgreen. Any other code that is not "null" sets neither text nor colour.
        if (!datas.getW_therapist_act_status().equals("null")) {
            if (datas.getW_therapist_act_status().equals("DACT")) {
                holder.thin_therapist_status.setText("DEACTIVE");
                holder.thin_therapist_status.setTextColor(ContextCompat.getColor(activity, R.color.startcolor));
            } else if (datas.getW_therapist_act_status().equals("ACT")) {
                holder.thin_therapist_status.setText("ACTIVE");
                holder.thin_therapist_status.setTextColor(ContextCompat.getColor(activity, R.color.colorgreen));
            }
        } else {
            holder.thin_therapist_status.setText("");
        }

        if (!datas.getW_therapist_pic().equals("null")) {
            try {
                // Glide loads the file asynchronously into the circular image. The catch only logs
                // exceptions thrown while the request is being started.
                Glide.with(activity)
                        .load("http://www.spa-app.example/app/spa_assets/profile/" + datas.getW_therapist_pic())
                        .into(holder.circle_therapist_pic);
            } catch (Exception e) {
                Log.d("EXCEPTION", "GLIDE EXCEPTION COMES FROM OwnerTherapistListAdapter");
            }
        } else {
            // Clearing cancels any load still pending for this recycled view, and removing the
            // drawable drops the picture that row showed last.
            Glide.with(activity).clear(holder.circle_therapist_pic);
            holder.circle_therapist_pic.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        return ownerTherpistListModelFilter.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ThineTextView thin_therapist_name, thin_therapist_contact, thin_therapist_country, thin_therapist_status;
        public CircleImageView circle_therapist_pic;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            thin_therapist_name = (ThineTextView) itemView.findViewById(R.id.thin_therapist_name);
            thin_therapist_contact = (ThineTextView) itemView.findViewById(R.id.thin_therapist_contact);
            thin_therapist_country = (ThineTextView) itemView.findViewById(R.id.thin_therapist_country);
            thin_therapist_status = (ThineTextView) itemView.findViewById(R.id.thin_therapist_status);
            circle_therapist_pic = (CircleImageView) itemView.findViewById(R.id.circle_therapist_pic);
        }
    }

    /**
     * Returns a new Filter on each call. As with android.widget.Filter, performFiltering runs off
     * the main thread and publishResults runs on it.
     */
    public Filter getFileter(){
        Filter filter=new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charinsline=constraint.toString();
                ArrayList<OwnerTherapistListModel.Data> FilteredList = new ArrayList<>();
                // An empty query gives back the full source list itself. Otherwise a record
                // matches on a case-insensitive substring test of the therapist name: "ann" keeps
                // "Joanna" but drops "Maria".
                if (charinsline.isEmpty()){
                    FilteredList = ownerTherpistListModel;
                }else {
                    if (charinsline.length()>0){
                        for (OwnerTherapistListModel.Data datas:ownerTherpistListModel){
                            if (datas.getW_therapist_name().toLowerCase().contains(charinsline.toLowerCase())){
                                Log.d("FilterString : ",charinsline.toString());
                                FilteredList.add(datas);
                            }else {
                                Log.d("FilterString2 : ",charinsline.toString());
                            }
                        }

                        // Debug logging only; the filter result does not depend on it.
                        if (!FilteredList.isEmpty()) {
                            Log.d("FilterString3 : ",FilteredList.get(0).getW_therapist_name());
                        }
                    }
                }
                FilterResults filterResults=new FilterResults();
                filterResults.values=FilteredList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the displayed list and redraws all rows. The full source list is
                // untouched, so a later empty query brings every therapist back.
                ownerTherpistListModelFilter = (ArrayList<OwnerTherapistListModel.Data>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }
}
