/*
 * Lists the entries of a package offered for membership sale, one row per entry, from the caller's
 * list. Each row shows the entry's country field in thin_therapist. It also shows the entry's
 * therapy field, with " hrs" appended, in thin_no.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.PackageDetailsForSaleMembershipModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class PackageDetailForSaleMembershipAdapter extends RecyclerView.Adapter<PackageDetailForSaleMembershipAdapter.MyTherapistNameHandler> {

    private Activity activity;
    private ArrayList<PackageDetailsForSaleMembershipModel.Data> packageDetailsForSaleMembershipModel;

    public PackageDetailForSaleMembershipAdapter(Activity activity, ArrayList<PackageDetailsForSaleMembershipModel.Data> packageDetailsForSaleMembershipModel) {
        this.activity = activity;
        this.packageDetailsForSaleMembershipModel = packageDetailsForSaleMembershipModel;
    }

    @NonNull
    @Override
    public PackageDetailForSaleMembershipAdapter.MyTherapistNameHandler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_package_details_for_sale_membership,parent,false);
        return new MyTherapistNameHandler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackageDetailForSaleMembershipAdapter.MyTherapistNameHandler holder, int position) {
        // No "null" check is made here, so values appear exactly as the model returns them.
        PackageDetailsForSaleMembershipModel.Data datas=packageDetailsForSaleMembershipModel.get(position);
        holder.thin_therapist.setText(datas.getW_package_country());
        // String concatenation formats the value as text whatever type the getter returns; for
        // example, 2 becomes "2 hrs".
        holder.thin_no.setText(datas.getW_package_therapy()+" hrs");
    }

    @Override
    public int getItemCount() {
        return packageDetailsForSaleMembershipModel.size();
    }

    public class MyTherapistNameHandler extends RecyclerView.ViewHolder {
        ThineTextView thin_therapist,thin_no;
        /**
         * Views are looked up once per inflated row. The fields are package-private and are read
         * by onBindViewHolder.
         */
        public MyTherapistNameHandler(@NonNull View itemView) {
            super(itemView);
            thin_therapist = (ThineTextView)itemView.findViewById(R.id.thin_therapist);
            thin_no=(ThineTextView)itemView.findViewById(R.id.thin_no);
        }
    }
}
