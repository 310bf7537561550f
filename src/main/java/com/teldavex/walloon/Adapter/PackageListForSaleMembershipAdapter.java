/*
 * Lists membership packages for sale, one row per package, from the caller's list. Rows come from
 * adapter_member_package. Each row shows the package's name, its number of therapies and its rate.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.PackageListForSaleMembershipModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class PackageListForSaleMembershipAdapter extends RecyclerView.Adapter<PackageListForSaleMembershipAdapter.MyTherapistNameHandler> {

    private Activity activity;
    private ArrayList<PackageListForSaleMembershipModel.Data> packageListForSaleMembershipModel;


    public PackageListForSaleMembershipAdapter(Activity activity, ArrayList<PackageListForSaleMembershipModel.Data> packageListForSaleMembershipModel) {
        this.activity = activity;
        this.packageListForSaleMembershipModel = packageListForSaleMembershipModel;
    }

    @NonNull
    @Override
    public PackageListForSaleMembershipAdapter.MyTherapistNameHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member_package,parent,false);
        return new MyTherapistNameHandler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackageListForSaleMembershipAdapter.MyTherapistNameHandler holder, int position) {
        // The three values are set as returned, without the literal "null" check that the owner
        // adapters use.
        PackageListForSaleMembershipModel.Data datas=packageListForSaleMembershipModel.get(position);
        holder.text_package_name.setText(datas.getW_package_name());
        holder.text_no_therapy.setText(datas.getW_package_therapy_no());
        // text_total_duration receives the package rate, so editing that view in the layout
        // changes where the rate appears.
        holder.text_total_duration.setText(datas.getW_package_rate());
    }

    @Override
    public int getItemCount() {
        // Row count follows the caller's list, which is held by reference rather than copied.
        return packageListForSaleMembershipModel.size();
    }

    public class MyTherapistNameHandler extends RecyclerView.ViewHolder {
        ThineTextView text_package_name,text_no_therapy,text_total_duration;
        /**
         * Looks up the three text views once per inflated row.
         */
        public MyTherapistNameHandler(@NonNull View itemView) {
            super(itemView);
            text_package_name=(ThineTextView)itemView.findViewById(R.id.text_package_name);
            text_no_therapy=(ThineTextView)itemView.findViewById(R.id.text_no_therapy);
            text_total_duration=(ThineTextView)itemView.findViewById(R.id.text_total_duration);
        }
    }
}
