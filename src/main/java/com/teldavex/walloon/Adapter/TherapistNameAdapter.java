/*
 * Lists therapist names in a RecyclerView, one row per list element, reusing the adapter_rooms row
 * layout and its room-name label for the text. getItemCount sizes the list from the stored list,
 * and onCreateViewHolder inflates a row and looks up its label. onBindViewHolder writes the name
 * for each position.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.TherapistNameModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class TherapistNameAdapter extends RecyclerView.Adapter<TherapistNameAdapter.MyTherapistNameHandler> {

    private Activity activity;
    private ArrayList<TherapistNameModel.Data> therapistNameModel;

    public TherapistNameAdapter(Activity activity, ArrayList<TherapistNameModel.Data> therapistNameModel) {

        this.activity=activity;
        this.therapistNameModel=therapistNameModel;

    }

    @Override
    public MyTherapistNameHandler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The rooms row layout is shared with other lists; here its thin_room_name label holds a
        // therapist name.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rooms,parent,false);


        return new MyTherapistNameHandler(view);

    }

    @Override
    public void onBindViewHolder(MyTherapistNameHandler holder, int position) {

        TherapistNameModel.Data obj = therapistNameModel.get(position);

        // The name is shown exactly as given, with no check for empty or "null" text.
        holder.thin_room_name.setText(obj.getW_therapist_name());



    }

    @Override
    public int getItemCount() {
        return therapistNameModel.size();
    }



    public class MyTherapistNameHandler extends RecyclerView.ViewHolder {

        ThineTextView thin_room_name;

        public MyTherapistNameHandler(View itemView) {
            super(itemView);

            thin_room_name = (ThineTextView) itemView.findViewById(R.id.thin_room_name);
        }
    }
}
