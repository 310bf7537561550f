/*
 * Shows spa name and address rows, each with a radio button, and on binding marks every shown
 * element as selected both in the model and on screen. getItemCount sizes the list, and
 * onCreateViewHolder inflates adapter_valid_in, where MyHolder finds the views. onBindViewHolder
 * fills a row for each position.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.ValidInModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class ValidInAdapter extends RecyclerView.Adapter<ValidInAdapter.MyHolder> {
    private Activity activity;
    /**
     * Kept by reference, so binding writes the selection flag straight into the caller's elements.
     */
    private ArrayList<ValidInModel.Data> validInModels;


    public ValidInAdapter(Activity activity, ArrayList<ValidInModel.Data> validInModels) {
        this.activity = activity;
        this.validInModels = validInModels;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_valid_in, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        ValidInModel.Data obj = validInModels.get(position);

        // Null, the empty string and the literal text "null" all show "-"; the address check below
        // follows the same rule.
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

        // The flag is written only when a row is bound, so elements never scrolled into view keep
        // their earlier rad_check value. The radio is checked on every bind, so its state never
        // reflects what the flag held before.
        obj.setRad_check("1");
        holder.radio_check.setChecked(true);
    }

    @Override
    public int getItemCount() {
        return validInModels.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout linear_list;
        private ThineTextView thin_spa_name,thin_spa_add;
        private RadioButton radio_check;

        public MyHolder(View itemView) {
            super(itemView);
            linear_list = (LinearLayout) itemView.findViewById(R.id.linear_list);
            thin_spa_name =itemView.findViewById(R.id.thin_spa_name);
            thin_spa_add =itemView.findViewById(R.id.thin_spa_add);
            radio_check =itemView.findViewById(R.id.radio_check);
        }
    }
}
