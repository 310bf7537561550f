/*
 * Shows SMS templates, one row per SmsTemplateListModel.Data, with the template title and its
 * message text. Rows are display-only: no click listener is attached.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.SmsTemplateListModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class SmsTemplateListAdapter extends RecyclerView.Adapter<SmsTemplateListAdapter.MyHolder> {
    private Activity activity;
    private ArrayList<SmsTemplateListModel.Data> datas;

    public SmsTemplateListAdapter(Activity activity, ArrayList<SmsTemplateListModel.Data> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sms_template_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Each bind overwrites both texts, so a reused row never keeps the previous template's
        // title or message.
        SmsTemplateListModel.Data data = datas.get(position);

        holder.thin_template_title.setText(data.getW_temp_title());
        holder.thin_template_sms.setText(data.getW_temp_sms());
    }

    @Override
    public int getItemCount() {
        // The size is read on every call, so items added to datas appear once the RecyclerView is
        // notified.
        return datas.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder
    {
        /**
         * These views are looked up once from adapter_sms_template_list in the holder constructor,
         * then reused for every item the row shows.
         */
        public ThineTextView thin_template_title, thin_template_sms;
        public MyHolder(@NonNull View item)
        {
            super(item);

            thin_template_title = item.findViewById(R.id.thin_template_title);
            thin_template_sms = item.findViewById(R.id.thin_template_sms);
        }
    }
}
