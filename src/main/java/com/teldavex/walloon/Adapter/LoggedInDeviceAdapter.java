/*
 * Shows one row per LoggedInDeviceModel.Data with the device name and the user agent. A value
 * equal to the text "null" becomes an empty label. One exact agent string is replaced by the app's
 * own name, and every other agent is shown as received. The constructor keeps the caller's list,
 * which binding and getItemCount read directly.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.LoggedInDeviceModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class LoggedInDeviceAdapter extends RecyclerView.Adapter<LoggedInDeviceAdapter.MyHolder> {

    private Activity activity;
    private ArrayList<LoggedInDeviceModel.Data> loggedInDeviceModel;

    public LoggedInDeviceAdapter(Activity activity, ArrayList<LoggedInDeviceModel.Data> loggedInDeviceModel) {
        this.activity = activity;
        this.loggedInDeviceModel = loggedInDeviceModel;
    }

    @NonNull
    @Override
    public LoggedInDeviceAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_logged_in_device,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoggedInDeviceAdapter.MyHolder holder, int position) {
        final LoggedInDeviceModel.Data data = loggedInDeviceModel.get(position);

        // The getter must return a non-null string. The text "null" blanks the label.
        if(!data.getW_device_name().equals("null"))
            holder.thin_device_name.setText(data.getW_device_name());
        else
            holder.thin_device_name.setText("");

        // Only an agent exactly equal to "okhttp/3.9.0" becomes "Walloon App". The comparison is
        // exact and case-sensitive, so any other agent text, including a different version, is
        // shown unchanged.
        if(!data.getW_user_agent().equals("null")){
            if (data.getW_user_agent().equals("okhttp/3.9.0")){
                holder.thin_agent.setText("Walloon App");
            }
            else {
                holder.thin_agent.setText(data.getW_user_agent());
            }
        }
        else
            holder.thin_agent.setText("");
    }

    @Override
    public int getItemCount() {
        return loggedInDeviceModel.size();
    }

    /**
     * Holder that looks up the device-name and agent labels once per inflated view.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public ThineTextView thin_device_name, thin_agent;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            thin_device_name = itemView.findViewById(R.id.thin_device_name);
            thin_agent = itemView.findViewById(R.id.thin_agent);
        }
    }
}
