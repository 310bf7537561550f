/*
 * Lists managers with a round profile picture, name, phone number and the spa each one manages.
 * onCreateViewHolder inflates adapter_owner_manager_list and MyHolder caches its views.
 * onBindViewHolder loads the picture with Glide, using a fixed base path joined to the record's
 * file name, and fills the three text views. A field holding the text "null" produces empty text,
 * or a blank image for the picture.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.OwnerManagerListingModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class OwnerManagerListAdapter extends RecyclerView.Adapter<OwnerManagerListAdapter.MyHolder> {

    private Activity activity;
    private ArrayList<OwnerManagerListingModel.Data>ownerManagerListingModel;

    public class MyHolder extends RecyclerView.ViewHolder
    {
        /**
         * This field is bound to the view whose id is circle_manager_pic.
         */
        public CircleImageView circle_manager_profile;
        public ThineTextView thin_manager_name,thin_manager_contact,thin_manager_of;
        public MyHolder(View view)
        {
            super(view);
            circle_manager_profile = (CircleImageView) view.findViewById(R.id.circle_manager_pic);
            thin_manager_name = (ThineTextView) view.findViewById(R.id.thin_manager_name);
            thin_manager_contact = (ThineTextView) view.findViewById(R.id.thin_manager_contact);
            thin_manager_of = (ThineTextView) view.findViewById(R.id.thin_manager_of);
        }
    }

    public OwnerManagerListAdapter(Activity activity, ArrayList<OwnerManagerListingModel.Data>ownerManagerListingModel)
    {
        this.activity = activity;
        this.ownerManagerListingModel = ownerManagerListingModel;
    }

    @Override
    public OwnerManagerListAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.adapter_owner_manager_list, parent, false);

        return new OwnerManagerListAdapter.MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OwnerManagerListAdapter.MyHolder holder, final int position)
    {
        // This local shadows the list field. Below this line the name refers to one manager
        // record.
        final OwnerManagerListingModel.Data ownerManagerListingModel = this.ownerManagerListingModel.get(position);

        // When a picture name is present, Glide loads the image asynchronously into the circular
        // view, with the request tied to the activity.
        if(!ownerManagerListingModel.getW_manager_pic().equals("null"))
        {
            // Any exception thrown while starting the load is logged under the "EXCEPTION" tag,
            // and the text fields below are still bound.
            try
            {
                Glide.with(activity).load("http://www.spa-backend.example/app/spa_assets/profile/"+ownerManagerListingModel.getW_manager_pic()).into(holder.circle_manager_profile);
            }
            catch (Exception e)
            {
                Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM OWNERMANAGERLISTADAPTER");
            }
        }
        else
        {
            // Clearing first cancels any load still pending from an earlier record that used this
            // recycled view. The drawable is then set to null so the old picture does not stay
            // visible.
            Glide.with(activity).clear(holder.circle_manager_profile);
            holder.circle_manager_profile.setImageDrawable(null);
        }

        // Name, phone and spa each become empty text when their value is the string "null".
        if(!ownerManagerListingModel.getW_manager_name().equals("null"))
        {
            holder.thin_manager_name.setText(ownerManagerListingModel.getW_manager_name());
        }
        else
        {
            holder.thin_manager_name.setText("");
        }

        if(!ownerManagerListingModel.getW_manager_phone().equals("null"))
        {
            holder.thin_manager_contact.setText(ownerManagerListingModel.getW_manager_phone());
        }
        else
        {
            holder.thin_manager_contact.setText("");
        }

        if(!ownerManagerListingModel.getW_spa_name().equals("null"))
        {
            holder.thin_manager_of.setText(ownerManagerListingModel.getW_spa_name());
        }
        else
        {
            holder.thin_manager_of.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Reports the size of the list passed to the constructor.
        return ownerManagerListingModel.size();
    }
}
