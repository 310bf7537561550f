/*
 * Shows guest entries as rows, one per GuestListLiveModel.Data, with a single label per row.
 * onCreateViewHolder inflates adapter_guest_list_live, and MyHolder looks up the row layout and
 * the name label once per inflated view. onBindViewHolder stripes the row background and builds
 * the label from the guest's name, an optional membership number, the phone and the master id. The
 * constructor keeps the caller's list, and getItemCount and binding read it directly, so the
 * caller must notify the adapter after changing it.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.GuestListLiveModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class GuestListLiveAdapter extends RecyclerView.Adapter<GuestListLiveAdapter.MyHolder> {

    /**
     * Used only as the context for resolving row colours during binding.
     */
    private Activity activity;
    private ArrayList<GuestListLiveModel.Data> guestListLiveModel;

    public GuestListLiveAdapter(Activity activity, ArrayList<GuestListLiveModel.Data> guestListLiveModel) {
        this.activity = activity;
        this.guestListLiveModel = guestListLiveModel;
    }

    @NonNull
    @Override
    public GuestListLiveAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_guest_list_live,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuestListLiveAdapter.MyHolder holder, int position) {
        final GuestListLiveModel.Data  data = guestListLiveModel.get(position);

        // Odd positions get white and every even position, including 0, gets f3, so rows run f3,
        // white, f3, white.
        if ((position & 1) != 0)
        {
            holder.linear_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
        else if (position == 0)
        {
            holder.linear_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
        }
        else
        {
            holder.linear_row.setBackgroundColor(ContextCompat.getColor(activity, R.color.f3));
        }

        String name = data.getW_guest_name();
        // The membership number is added only when it is not empty. Any exception while reading it
        // is swallowed and the plain name is kept. Example: name "Ann" with membership "M7"
        // becomes "Ann(M7)".
        try{
            if (!data.getW_guest_membership_no().equals("") && data.getW_guest_membership_no()!=null){
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(name);
                stringBuilder.append("(");
                stringBuilder.append( data.getW_guest_membership_no() );
                stringBuilder.append(")");
                name = stringBuilder.toString();
            }
        }catch (Exception e){
        }

        // The phone and the master id are always appended, each in brackets, after the name built
        // above. Example: "Ann(M7)" with phone "555" and id "12" becomes "Ann(M7)(555)(12)".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append( name );
        stringBuilder.append("(");
        stringBuilder.append( data.getW_guest_phone() );
        stringBuilder.append(")");
        stringBuilder.append("(");
        stringBuilder.append( data.getW_guest_master_id() );
        stringBuilder.append(")");
        name = stringBuilder.toString();

        // The label is blanked when the raw name is the text "null", even though the phone and id
        // were already built. The getter must return a non-null string here.
        if(!data.getW_guest_name().equals("null"))
            holder.thin_guest_name.setText(name);
        else
            holder.thin_guest_name.setText("");
    }

    @Override
    public int getItemCount() {
        return guestListLiveModel.size();
    }

    /**
     * Holder that caches the row layout for striping and the combined name label.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public ThineTextView thin_guest_name;
        public LinearLayout linear_row;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            linear_row = itemView.findViewById(R.id.linear_row);
            thin_guest_name = itemView.findViewById(R.id.thin_guest_name);
        }
    }
}
