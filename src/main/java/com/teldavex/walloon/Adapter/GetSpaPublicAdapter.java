/*
 * Binds public spa records into cards that have a swipeable photo pager, a logo loaded by Glide,
 * and optional address, phone, website and city rows. Each bind builds a new photo list from the
 * four photo fields and gives the pager a new slider adapter over that list. Text fields treat
 * both an empty string and the literal "null" as missing, which hides that row or shows a dash for
 * the name. The city row's visibility is set first and decides whether the state text is filled.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Helper.CustomeImageSliderAdapter;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Model.GetSpaPublicModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GetSpaPublicAdapter extends RecyclerView.Adapter<GetSpaPublicAdapter.MyPostHandler> {
    private Activity activity;
    private ArrayList<GetSpaPublicModel.Data> getSpaPublicModel;
    /**
     * Rebuilt on every bind, so it holds the photo URLs of the row bound most recently, not those
     * of any fixed row.
     */
    private ArrayList<String> arrayList;
    /**
     * Also replaced on each bind; each pager keeps the adapter it was given.
     */
    private CustomeImageSliderAdapter customeImageSliderAdapter;
    public GetSpaPublicAdapter(Activity activity, ArrayList<GetSpaPublicModel.Data> getSpaPublicModel) {
        this.activity = activity;
        this.getSpaPublicModel = getSpaPublicModel;
    }
    @Override
    public GetSpaPublicAdapter.MyPostHandler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_get_spa_public,parent,false);
        return new MyPostHandler(view);
    }

    @Override
    public void onBindViewHolder(GetSpaPublicAdapter.MyPostHandler holder, int position) {
        GetSpaPublicModel.Data modeldata = getSpaPublicModel.get(position);

        // A new list per bind keeps each row's pager from sharing a photo list with another row.
        arrayList = new ArrayList<>();

        // Only non-empty photo fields are added. A spa with only photos 1 and 3 set gets a
        // two-page pager in that order.
        if(!modeldata.getSpa_photos1().equals("")) {
            arrayList.add(modeldata.getSpa_photos1());
        }if(!modeldata.getSpa_photos2().equals("")) {
            arrayList.add(modeldata.getSpa_photos2());
        }if(!modeldata.getSpa_photos3().equals("")) {
            arrayList.add(modeldata.getSpa_photos3());
        }if(!modeldata.getSpa_photos4().equals("")) {
            arrayList.add(modeldata.getSpa_photos4());
        }

        customeImageSliderAdapter = new CustomeImageSliderAdapter(activity,arrayList);
        holder.pager_spa_image.setAdapter(customeImageSliderAdapter);


        // The literal text "null" is checked along with the empty string, and names are trimmed
        // before display.
        if(!modeldata.getSpa_name().equals("") && !modeldata.getSpa_name().equals("null")) {
            holder.thin_spa_name.setText(modeldata.getSpa_name().trim());
        } else {
            holder.thin_spa_name.setText("-");
        }
        // Hiding a row with GONE, rather than clearing its text, also removes its space from the
        // card. Each branch sets visibility in both directions because holders are recycled and
        // may carry the previous row's state.
        if(!modeldata.getSpa_address().equals("") && !modeldata.getSpa_address().equals("null")) {
            holder.linear_spa_address.setVisibility(View.VISIBLE);
            holder.thin_address.setText(modeldata.getSpa_address().trim());
        } else {
            holder.linear_spa_address.setVisibility(View.GONE);
        }
        if(!modeldata.getSpa_contact_no().equals("") && !modeldata.getSpa_contact_no().equals("null")) {
            holder.linear_spa_number.setVisibility(View.VISIBLE);
            holder.thin_number.setText(modeldata.getSpa_contact_no().trim());
        } else {
            holder.linear_spa_number.setVisibility(View.GONE);
        }
        if(!modeldata.getSpa_website().equals("") && !modeldata.getSpa_website().equals("null")) {
            holder.linear_spa_web.setVisibility(View.VISIBLE);
            holder.thin_web.setText(modeldata.getSpa_website().trim());
        } else {
            holder.linear_spa_web.setVisibility(View.GONE);
        }
        if(!modeldata.getSpa_city().equals("") && !modeldata.getSpa_city().equals("null")) {
            holder.linear_spa_city.setVisibility(View.VISIBLE);
            holder.thin_city.setText(modeldata.getSpa_city().trim());
        } else {
            holder.linear_spa_city.setVisibility(View.GONE);
        }
        // The state text is written only when the city row was made visible above, so this block
        // must stay after the city block. With no state, the text is cleared.
        if(!modeldata.getSpa_state().equals("") && !modeldata.getSpa_state().equals("null")) {
            if(holder.linear_spa_city.getVisibility() == View.VISIBLE) {
                holder.thin_state.setText(modeldata.getSpa_state().trim());
            }
        } else {
            holder.thin_state.setText("");
        }


        // The record's logo file name is appended to a fixed thumbnail path. Any exception thrown
        // while starting the load is only logged.
        try {
            Glide.with(activity).load("http://www.spa-server.example/spa/spa_assets/spalogo/thumb/"+modeldata.getSpa_logo()).into(holder.image_spa_logo);
        }catch (Exception e) {
            Log.d("EXCEPTION","GLIDE EXCEPTION COMES FROM GETSPAPUBLICADAPTER");
        }

    }

    @Override
    public int getItemCount() {
        return getSpaPublicModel.size();
    }

    public class MyPostHandler extends RecyclerView.ViewHolder {

        private ViewPager pager_spa_image;
        private CircleImageView image_spa_logo;
        private LinearLayout linear_spa_address,linear_spa_number,linear_spa_web,linear_spa_city;
        private ThineTextView thin_spa_name,thin_address,thin_number,thin_web,thin_city,thin_state;

        public MyPostHandler(View itemView) {
            super(itemView);
            // The pager is looked up under the layout's post-image id.
            pager_spa_image = (ViewPager)itemView.findViewById(R.id.pager_post_image);
            linear_spa_address = (LinearLayout) itemView.findViewById(R.id.linear_spa_address);
            linear_spa_number = (LinearLayout) itemView.findViewById(R.id.linear_spa_number);
            linear_spa_web = (LinearLayout) itemView.findViewById(R.id.linear_spa_web);
            linear_spa_city = (LinearLayout) itemView.findViewById(R.id.linear_spa_city);
            thin_spa_name = (ThineTextView) itemView.findViewById(R.id.thin_spa_name);
            thin_address = (ThineTextView) itemView.findViewById(R.id.thin_address);
            thin_number = (ThineTextView) itemView.findViewById(R.id.thin_number);
            thin_web = (ThineTextView) itemView.findViewById(R.id.thin_web);
            thin_city = (ThineTextView) itemView.findViewById(R.id.thin_city);
            thin_state = (ThineTextView) itemView.findViewById(R.id.thin_state);
            image_spa_logo = (CircleImageView)itemView.findViewById(R.id.image_spa_logo);

        }
    }
}
