/*
 * Lists membership packages tied to a due amount and shows only each package's name. It reuses the
 * adapter_rooms row layout, so the name goes into that layout's thin_room_name view.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.PackageListForDueAmountModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class PackageListForDueAmountAdapter extends RecyclerView.Adapter<PackageListForDueAmountAdapter.MyTherapistNameHandler> {

    private Activity activity;
    private ArrayList<PackageListForDueAmountModel.Data> packageListForDueAmountModel;

    public PackageListForDueAmountAdapter(Activity activity, ArrayList<PackageListForDueAmountModel.Data> packageListForDueAmountModel) {
        this.activity = activity;
        this.packageListForDueAmountModel = packageListForDueAmountModel;
    }

    @NonNull
    @Override
    public PackageListForDueAmountAdapter.MyTherapistNameHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the room list, with no distinction between view types.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rooms,parent,false);
        return new MyTherapistNameHandler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackageListForDueAmountAdapter.MyTherapistNameHandler holder, int position) {
        // Reads the caller's list at the given position. The list is held by reference, so changes
        // to it appear only after the owner notifies the adapter.
        PackageListForDueAmountModel.Data datas=packageListForDueAmountModel.get(position);
        holder.thin_room_name.setText(datas.getW_member_pack_name());
    }

    @Override
    public int getItemCount() {
        return packageListForDueAmountModel.size();
    }

    public class MyTherapistNameHandler extends RecyclerView.ViewHolder {
        ThineTextView thin_room_name;
        /**
         * Each row needs only this one view.
         */
        public MyTherapistNameHandler(@NonNull View itemView) {
            super(itemView);
            thin_room_name = (ThineTextView)itemView.findViewById(R.id.thin_room_name);
        }
    }
}
