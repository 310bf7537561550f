/*
 * Shows a list of report types, each with a progress bar and download status text. Rows come from
 * adapter_report_type. Binding copies four things from each ReportsTypeModel: the type name, the
 * completion value into the progress bar, the completion count text and the download status text.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.ReportsTypeModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class ReportTypeAdapter extends RecyclerView.Adapter<ReportTypeAdapter.MyHolder> {

    private Activity activity;
    /**
     * Holds the caller's list by reference, so progress changes made to these models show only
     * after the owner notifies the adapter.
     */
    private ArrayList<ReportsTypeModel> datas;

    public ReportTypeAdapter(Activity activity, ArrayList<ReportsTypeModel> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_report_type,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        ReportsTypeModel reportsTypeModel=datas.get(position);
        holder.thin_type_text.setText(reportsTypeModel.getType());
        // The value is read against the progress bar's maximum, which comes from the layout or
        // defaults to 100. With that default, 40 fills the bar to 40 percent.
        holder.progress_therapy.setProgress(reportsTypeModel.getProgressComplet());
        holder.thin_download_per.setText(reportsTypeModel.getCompleteCount());
        holder.thin_donload_status.setText(reportsTypeModel.getIsdownloadtext());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ThineTextView thin_type_text, thin_download_per, thin_donload_status;
        public ProgressBar progress_therapy;
        /**
         * Caches the four views once per inflated row.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            thin_type_text = (ThineTextView) itemView.findViewById(R.id.thin_type_text);
            thin_download_per = (ThineTextView) itemView.findViewById(R.id.thin_download_per);
            thin_donload_status = (ThineTextView) itemView.findViewById(R.id.thin_donload_status);
            progress_therapy = (ProgressBar) itemView.findViewById(R.id.progress_therapy);

        }
    }
}
