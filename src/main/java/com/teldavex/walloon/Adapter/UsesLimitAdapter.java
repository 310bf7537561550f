/*
 * Fills a RecyclerView with limitsize rows, each showing its own zero-based position, so no data
 * list is needed.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.R;

public class UsesLimitAdapter extends RecyclerView.Adapter<UsesLimitAdapter.MyHolder> {
    private Activity activity;
    /**
     * Returned by getItemCount as the row count; for example, 3 gives rows showing 0, 1 and 2.
     */
    int limitsize;

    public UsesLimitAdapter(Activity activity, int limitsize) {
        this.activity = activity;
        this.limitsize = limitsize;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_uses_limit, parent, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        // Any exception while setting the text is logged under the ExceptionFromAdapter tag, and
        // the row keeps whatever text it had before.
        try {
            holder.text_size.setText(String.valueOf(position));

        } catch (Exception e) {
            Log.d("ExceptionFromAdapter", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return limitsize;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView text_size;

        public MyHolder(View itemView) {
            super(itemView);
            text_size = (TextView) itemView.findViewById(R.id.text_size);
        }
    }
}
