/*
 * Shows a spa name and address for each membership detail element, using the same adapter_valid_in
 * row layout with its radio button removed. getItemCount sizes the list, and onCreateViewHolder
 * inflates a row where MyHolder finds the labels and radio. onBindViewHolder fills the text and
 * hides the radio for each position.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OMMembershipListDetailModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class ValidInMemberCodeAdapter extends RecyclerView.Adapter<ValidInMemberCodeAdapter.MyHolder> {

    private Activity activity;
    private ArrayList<OMMembershipListDetailModel.Only> data;


    public ValidInMemberCodeAdapter(Activity activity, ArrayList<OMMembershipListDetailModel.Only> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_valid_in,parent,false);

        return  new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        OMMembershipListDetailModel.Only obj = data.get(position);

        // Null, the empty string and the literal text "null" all show "-"; the address uses the
        // same rule.
        if (obj.getName() ==null ||  obj.getName().equals("")|| obj.getName().equals("null")){
            holder.thin_spa_name.setText("-");
        }else {
            holder.thin_spa_name.setText(obj.getName());
        }

        if (obj.getAddress() ==null || obj.getAddress().equals("") || obj.getAddress().equals("null")){
            holder.thin_spa_add.setText("-");
        }else {
            holder.thin_spa_add.setText(obj.getAddress());
        }

        // GONE rather than INVISIBLE, so the hidden radio takes no space in the row. It is set on
        // every bind, so recycled rows stay hidden too.
        holder.radio_check.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        public ThineTextView thin_spa_name,thin_spa_add;
        public RadioButton radio_check;
        public MyHolder(View itemView) {
            super(itemView);

            thin_spa_name =itemView.findViewById(R.id.thin_spa_name);
            thin_spa_add =itemView.findViewById(R.id.thin_spa_add);
            radio_check =itemView.findViewById(R.id.radio_check);
        }
    }
}
