/*
 * Renders notification entries as striped RecyclerView rows and blanks any field whose value is
 * the text "null". Each holder caches the row layout, the badge image and five text views.
 * onBindViewHolder reads the NotificationApplicationModel.Data at the position, picks the row
 * background from the position's parity, copies or clears each text field and toggles the "new"
 * badge. Every field is written in both branches, so a recycled holder never keeps text or
 * visibility from an earlier row.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.NotificationApplicationModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class NotificationApplicationAdapter extends RecyclerView.Adapter<NotificationApplicationAdapter.MyHolder> {

    private Activity activity;
    /**
     * Kept by reference; both binding and getItemCount read this same list.
     */
    private ArrayList<NotificationApplicationModel.Data> notificationApplicationModel;

    public NotificationApplicationAdapter(Activity activity, ArrayList<NotificationApplicationModel.Data> notificationApplicationModel) {
        this.activity = activity;
        this.notificationApplicationModel = notificationApplicationModel;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_notification_application, parent, false);
        return new MyHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        NotificationApplicationModel.Data item = notificationApplicationModel.get(position);

        // The lowest bit gives the parity: odd positions such as 3 (3 & 1 = 1) get white, and even
        // positions such as 0 or 4 get the f3 color, which alternates the stripes.
        if ((position & 1) != 0) {
            holder.linear_noti.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            if (position == 0) {
                holder.linear_noti.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            } else {
                holder.linear_noti.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
            }
        }

        // A field holding the literal string "null" counts as missing and is shown as empty text;
        // spa name, title, info and time-ago below follow the same rule.
        if (!item.getW_n_date().equals("null")) {
            holder.thin_date.setText(item.getW_n_date());
        } else {
            holder.thin_date.setText("");
        }

        if (!item.getW_n_spa_name().equals("null")) {
            holder.text_spa_name.setText(item.getW_n_spa_name());
        } else {
            holder.text_spa_name.setText("");
        }

        if (!item.getW_n_title().equals("null")) {
            holder.thin_title.setText(item.getW_n_title());
        } else {
            holder.thin_title.setText("");
        }

        if (!item.getW_n_info().equals("null")) {
            holder.thin_des.setText(item.getW_n_info());
        } else {
            holder.thin_des.setText("");
        }

        if (!item.getW_n_time_ago().equals("null")) {
            holder.thin_time.setText(item.getW_n_time_ago());
        } else {
            holder.thin_time.setText("");
        }

        // The badge shows only when the flag equals "1"; "0", "null" or any other text hides it.
        if (!item.getW_n_is_new().equals("1")) {
            holder.image_new.setVisibility(View.GONE);
        } else {
            holder.image_new.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return notificationApplicationModel.size();
    }

    /**
     * Views are looked up once per holder here, so each bind only sets values.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public LinearLayout linear_noti;
        public TextView text_spa_name;
        public ThineTextView thin_date, thin_time, thin_des, thin_title;
        public ImageView image_new;

        public MyHolder(View itemView) {
            super(itemView);
            linear_noti = itemView.findViewById(R.id.linear_noti);
            image_new = itemView.findViewById(R.id.image_new);
            text_spa_name = itemView.findViewById(R.id.text_spa_name);
            thin_title = itemView.findViewById(R.id.thin_title);
            thin_des = itemView.findViewById(R.id.thin_des);
            thin_date = itemView.findViewById(R.id.thin_date);
            thin_time = itemView.findViewById(R.id.thin_time);
        }
    }
}
