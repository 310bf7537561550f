/*
 * Shows one settings row per spa, with a logo, a name and five switches, and sends every switch
 * change to the server. Binding detaches the switch listeners, sets each switch from its status
 * text, then attaches new listeners. A listener passes the spa id, "ON" or "OFF", and a type code
 * from "1" to "5" to setNotificationSetting. It flips the switch back instead when the id is null,
 * empty or the text "null", or when a request is still pending. The pending state is a single
 * isServiceRunning flag shared by every row and switch; it is set before each request and cleared
 * in each callback branch.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldavex.walloon.Helper.CustomRetrofitAdapter;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.SmsModul;
import com.teldavex.walloon.Model.OwnerSettingModel;
import com.teldavex.walloon.Model.StatusSessionModel;
import com.teldavex.walloon.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OwnerSettingAdapter extends RecyclerView.Adapter<OwnerSettingAdapter.MyHolder> {

    /**
     * Used for Glide loads, the Retrofit adapter and the toasts.
     */
    private Activity activity;
    private ArrayList<OwnerSettingModel.Data> ownerSettingModels;

    public OwnerSettingAdapter(Activity activity, ArrayList<OwnerSettingModel.Data> ownerSettingModels) {
        this.activity = activity;
        this.ownerSettingModels = ownerSettingModels;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_spa_list_setting, parent, false);

        return new MyHolder(view);
    }

      /**
       * Adapter-wide, not per row: while any one request is in flight, a toggle of any switch in
       * any row is reverted instead of sent.
       */
      private boolean isServiceRunning = false;
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        // Declared final so the listener classes created below can capture it; each listener reads
        // this row's spa id when it fires.
        final OwnerSettingModel.Data data = ownerSettingModels.get(position);

        // A logo that is null or the text "null" loads nothing; the try, which wraps only the
        // Glide call, is the body of the inner if.
        if(data.getSpa_logo() !=null){
            if(!data.getSpa_logo().equals("null"))
            try {
              // The logo value is appended to a fixed thumbnail path to form the image URL.
              Glide.with(activity).load("http://www.spa-admin.example/service/spa_assets/spalogo/thumb/" + data.getSpa_logo()).into(holder.circle_spa_pic);
            } catch (Exception e) {
                Log.d("EXCEPTION","COMES FROM OWNERSETTINGADAPTER");
            }
        }

        if(data.getSpa_name()!=null) {
            if (!data.getSpa_name().equals("null"))
                holder.thin_spa_name.setText(data.getSpa_name());
        }

        // drop listeners of a recycled row so restoring the switch states sends no updates
        holder.switch_notification.setOnCheckedChangeListener(null);
        holder.switch_sms.setOnCheckedChangeListener(null);
        holder.switch_notification_public_view.setOnCheckedChangeListener(null);
        holder.switch_membership_sharing.setOnCheckedChangeListener(null);
        holder.switch_membership_sharing_list.setOnCheckedChangeListener(null);

        // Exactly "ON" turns the switch on, and any other text, such as "OFF", turns it off; null
        // or "null" leaves the switch where it was.
        if(data.getW_button_status() != null) {
            if (!data.getW_button_status().equals("null")) {
                if(data.getW_button_status().equals("ON")){
                    holder.switch_notification.setChecked(true);
                }else{
                    holder.switch_notification.setChecked(false);
                }
            }
        }
        if(data.getW_button_sms_status() != null) {
            if (!data.getW_button_sms_status().equals("null")) {
                if(data.getW_button_sms_status().equals("ON")){
                    holder.switch_sms.setChecked(true);
                }else{
                    holder.switch_sms.setChecked(false);
                }
            }
        }
        if(data.getW_button_public_status() != null) {
            if (!data.getW_button_public_status().equals("null")) {
                if(data.getW_button_public_status().equals("ON")){
                    holder.switch_notification_public_view.setChecked(true);
                }else{
                    holder.switch_notification_public_view.setChecked(false);
                }
            }
        }

        if(data.getW_button_sharing_status() != null) {
            if (!data.getW_button_sharing_status().equals("null")) {
                if(data.getW_button_sharing_status().equals("ON")) {
                    holder.switch_membership_sharing.setChecked(true);
                }else{
                    holder.switch_membership_sharing.setChecked(false);
                }
            }
        }

        // The sharing list switch follows the same "ON" rule; its listener below uses type code
        // "5".
        if(data.getW_button_sharing_display_status() != null) {
            if (!data.getW_button_sharing_display_status().equals("null")) {
                if(data.getW_button_sharing_display_status().equals("ON")) {
                    holder.switch_membership_sharing_list.setChecked(true);
                }else{
                    holder.switch_membership_sharing_list.setChecked(false);
                }
            }
        }

        // Attached only after the states are set. Type "1" tags this switch, and the other four
        // listeners use "2" to "5" in the same pattern.
        holder.switch_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // An id that is null, empty or the text "null" cannot be sent, so the switch
                    // is put back to off.
                    if(data.getSpa_id() !=null && !data.getSpa_id().equals("") && !data.getSpa_id().equals("null")){
                        // A pending request from any switch blocks this one, and the switch is
                        // flipped back. CompoundButton does not notify a listener again while it
                        // is already broadcasting, so calling setChecked from inside the listener
                        // does not loop.
                        if(!isServiceRunning) {
                            setNotificationSetting(data.getSpa_id(), "ON", "1");
                        }else{
                            holder.switch_notification.setChecked(false);
                        }
                    }else{
                        holder.switch_notification.setChecked(false);
                    }
                }else{
                    // Unchecking mirrors the branch above with "OFF", and every refusal puts the
                    // switch back to on, the state it had before the tap.
                    if(data.getSpa_id() !=null && !data.getSpa_id().equals("") && !data.getSpa_id().equals("null")){
                        if(!isServiceRunning) {
                            setNotificationSetting(data.getSpa_id(), "OFF", "1");
                        }else{
                            holder.switch_notification.setChecked(true);
                        }
                    }else{
                        holder.switch_notification.setChecked(true);
                    }
                }
            }
        });
        // Same flow with type code "2".
        holder.switch_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(data.getSpa_id() !=null && !data.getSpa_id().equals("") && !data.getSpa_id().equals("null")){
                        // Example: a request from row 0 is pending and row 2's SMS switch is
                        // checked. isChecked is true and the flag is true, so the switch is set
                        // back to off and nothing is sent.
                        if(!isServiceRunning) {
                            setNotificationSetting(data.getSpa_id(), "ON", "2");
                        }else{
                            holder.switch_sms.setChecked(false);
                        }
                    }else{
                        holder.switch_sms.setChecked(false);
                    }
                }else{
                    if(data.getSpa_id() !=null && !data.getSpa_id().equals("") && !data.getSpa_id().equals("null")){
                        if(!isServiceRunning) {
                            setNotificationSetting(data.getSpa_id(), "OFF", "2");
                        }else{
                            holder.switch_sms.setChecked(true);
                        }
                    }else{
                        holder.switch_sms.setChecked(true);
                    }
                }
            }
        });
        // Same flow with type code "3".
        holder.switch_notification_public_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(data.getSpa_id() !=null && !data.getSpa_id().equals("") && !data.getSpa_id().equals("null")){
                        if(!isServiceRunning) {
                            setNotificationSetting(data.getSpa_id(), "ON", "3");
                        }else{
                            holder.switch_notification_public_view.setChecked(false);
                        }
                    }else{
                        holder.switch_notification_public_view.setChecked(false);
                    }
                }else{
                    if(data.getSpa_id() !=null && !data.getSpa_id().equals("") && !data.getSpa_id().equals("null")){
                        if(!isServiceRunning) {
                            setNotificationSetting(data.getSpa_id(), "OFF", "3");
                        }else{
                            holder.switch_notification_public_view.setChecked(true);
                        }
                    }else{
                        holder.switch_notification_public_view.setChecked(true);
                    }
                }
            }
        });

        // Same flow with type code "4".
        holder.switch_membership_sharing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(data.getSpa_id() !=null && !data.getSpa_id().equals("") && !data.getSpa_id().equals("null")){
                        if(!isServiceRunning) {
                            setNotificationSetting(data.getSpa_id(), "ON", "4");
                        }else{
                            holder.switch_membership_sharing.setChecked(false);
                        }
                    }else{
                        holder.switch_membership_sharing.setChecked(false);
                    }
                }else{
                    if(data.getSpa_id() !=null && !data.getSpa_id().equals("") && !data.getSpa_id().equals("null")){
                        if(!isServiceRunning) {
                            setNotificationSetting(data.getSpa_id(), "OFF", "4");
                        }else{
                            holder.switch_membership_sharing.setChecked(true);
                        }
                    }else{
                        holder.switch_membership_sharing.setChecked(true);
                    }
                }
            }
        });

        // Type code "5"; the checks and reverts match the other four listeners.
        holder.switch_membership_sharing_list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (data.getSpa_id() != null && !data.getSpa_id().equals("") && !data.getSpa_id().equals("null")) {
                            if(!isServiceRunning) {
                                setNotificationSetting(data.getSpa_id(), "ON", "5");
                            }else{
                                holder.switch_membership_sharing_list.setChecked(false);
                            }
                        } else {
                            holder.switch_membership_sharing_list.setChecked(false);
                        }
                    } else {
                        if (data.getSpa_id() != null && !data.getSpa_id().equals("") && !data.getSpa_id().equals("null")) {
                            if(!isServiceRunning) {
                                setNotificationSetting(data.getSpa_id(), "OFF", "5");
                            }else{
                                holder.switch_membership_sharing_list.setChecked(true);
                            }
                        } else {
                            holder.switch_membership_sharing_list.setChecked(true);
                        }
                    }
                }
        });

    }

    @Override
    public int getItemCount() {
        return ownerSettingModels.size();
    }

    /**
     * Caches the logo, name and switch views of one inflated row, looked up once.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        public CircleImageView circle_spa_pic;
        public ThineTextView thin_spa_name;
        public SwitchCompat switch_notification, switch_sms, switch_notification_public_view, switch_membership_sharing, switch_membership_sharing_list;

        public LinearLayout linear_switch_sms, linear_switch_notification, linear_switch_public_view, linear_membership_sharing, linear_membership_sharing_list;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            circle_spa_pic = itemView.findViewById(R.id.circle_spa_pic);
            thin_spa_name = itemView.findViewById(R.id.thin_spa_name);
            switch_notification = itemView.findViewById(R.id.switch_notification);
            switch_sms = itemView.findViewById(R.id.switch_sms);
            switch_notification_public_view = itemView.findViewById(R.id.switch_notification_public_view);
            switch_membership_sharing = itemView.findViewById(R.id.switch_membership_sharing);
            switch_membership_sharing_list = itemView.findViewById(R.id.switch_membership_sharing_list);
            linear_switch_sms = itemView.findViewById(R.id.linear_switch_sms);
            linear_switch_notification = itemView.findViewById(R.id.linear_switch_notification);
            linear_switch_public_view = itemView.findViewById(R.id.linear_switch_public_view);
            linear_membership_sharing = itemView.findViewById(R.id.linear_membership_sharing);
            linear_membership_sharing_list = itemView.findViewById(R.id.linear_membership_sharing_list);
        }
    }

    /**
     * Sends one setting change and returns at once; the result arrives later in the Retrofit
     * callback. The first argument receives the spa id from the listeners, status is "ON" or
     * "OFF", and type is the switch code from "1" to "5". Without a host activity nothing is sent
     * and the flag keeps its value.
     */
    public void setNotificationSetting(final String userId, final String status, final String type){

    // Logs the type code of each request.
    Log.d("SETTINGLOGSFOR", type);

        Activity hostActivity = activity;
        if (hostActivity != null) {
            // Set before the call is queued, so the listeners revert any toggle made during the
            // round trip.
            isServiceRunning = true;
            // A new service proxy is built from the host activity for each request.
            SmsModul api = CustomRetrofitAdapter.CustomRestAdapter(hostActivity).create(SmsModul.class);
            Call<StatusSessionModel> resp = api.therapistOwnerSetingAdd(userId, status, type);
            // enqueue runs the request in the background, and on Android Retrofit delivers these
            // callbacks on the main thread, where the toasts are shown.
            resp.enqueue(new Callback<StatusSessionModel>() {
                @Override
                public void onResponse(Call<StatusSessionModel> call, Response<StatusSessionModel> response) {
                    // Every branch below, success or not, clears the flag, so the next toggle can
                    // be sent.
                    if(response.isSuccessful()){
                        // Both fields are compared with the text "true", session first and then
                        // status; the server's own message is shown only when both match.
                        if(response.body().getSession_w().equals("true")){
                            if(response.body().getStatus_W().equals("true")){
                                Toast.makeText(activity, response.body().getMessage_W(), Toast.LENGTH_LONG).show();
                                isServiceRunning = false;
                            }else{
                                // The call reached the server, but the status field was not
                                // "true".
                                Toast.makeText(activity, "Something Went Wrong, Try Again", Toast.LENGTH_LONG).show();
                                isServiceRunning = false;
                            }
                        }else{
                            // The session field was not "true", so the request counts as failed
                            // without looking at status.
                            Toast.makeText(activity, "Something Went Wrong, Try Again", Toast.LENGTH_LONG).show();
                            isServiceRunning = false;
                        }
                    }else{
                        // An HTTP error status lands here, with the same generic toast.
                        Toast.makeText(activity, "Something Went Wrong, Try Again", Toast.LENGTH_LONG).show();
                        isServiceRunning = false;
                    }
                }
                // Network or conversion failures land here, and the flag is cleared as in
                // onResponse.
                @Override
                public void onFailure(Call<StatusSessionModel> call, Throwable t) {
                    Toast.makeText(activity, "Something Went Wrong, Try Again", Toast.LENGTH_LONG).show();
                    isServiceRunning = false;
                }
            });
        }
    }

}
