/*
 * Lays out each therapist's appointments as blocks on a horizontal time strip, with one
 * RecyclerView row per therapist. onBindViewHolder sets the therapist name and removes the blocks
 * a recycled holder still carries. It then parses every appointment's start hour and minute and
 * hands them to createLayout. createLayout builds a coloured, clickable block whose left margin is
 * getDptoSdpHours plus getDptoSdpMin and whose width is getDptoSdp, on a scale where one sdp
 * stands for one minute and 10 AM sits at zero. Taps go to the InterfaceModelerAppointment given
 * to the three-argument constructor.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavex.walloon.Interface.InterfaceModelerAppointment;
import com.teldavex.walloon.Model.ModulerAppointmentModel;
import com.teldavex.walloon.R;

import java.util.ArrayList;

public class AdapterModulerAppointment extends RecyclerView.Adapter<AdapterModulerAppointment.MyViewHolder> {
    private Activity activity;
    /**
     * Therapist rows are held by reference, and getItemCount and onBindViewHolder read the list
     * directly, so the owner must notify the adapter after changing it.
     */
    private ArrayList<ModulerAppointmentModel.Data> modulerAppointmentModel;
    /**
     * Scratch copy of the appointments of the row being bound, shared by all rows; it is cleared
     * and refilled at the start of each onBindViewHolder and read only inside that call.
     */
    private ArrayList<ModulerAppointmentModel.Data.Data2> modulerAppointmentModelWaptdata =
            new ArrayList<>();
    /**
     * Receives taps on the blocks; only the three-argument constructor sets it, so it stays null
     * when the two-argument constructor is used.
     */
    private InterfaceModelerAppointment interfaceModelerAppointment;
    /**
     * Marks every appointment block so a rebind can remove exactly those children and keep any
     * other children of the row layout.
     */
    private static final String APT_VIEW_TAG = "apt_block";

    public AdapterModulerAppointment(Activity activity, ArrayList<ModulerAppointmentModel.Data> modulerAppointmentModel) {
        this.activity = activity;
        this.modulerAppointmentModel = modulerAppointmentModel;
    }

    public AdapterModulerAppointment(Activity activity, ArrayList<ModulerAppointmentModel.Data> modulerAppointmentModel, InterfaceModelerAppointment interfaceModelerAppointment) {
        this.activity = activity;
        this.modulerAppointmentModel = modulerAppointmentModel;
        this.interfaceModelerAppointment =interfaceModelerAppointment;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_moduler_appointment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return modulerAppointmentModel.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ModulerAppointmentModel.Data data = modulerAppointmentModel.get(position);
        // The list is emptied first, otherwise this row would also draw the previous row's
        // appointments; data.data2 must not be null, since ArrayList.addAll throws on null.
        modulerAppointmentModelWaptdata.clear();
        modulerAppointmentModelWaptdata.addAll(data.data2);

        holder.text_therapist_thname.setText(data.getW_therapist_name());

        // The loop walks backwards so removing a child does not shift the indices still to be
        // checked; without it, a recycled holder would keep the blocks of the therapist it showed
        // before.
        for (int c = holder.relative_parent_view.getChildCount() - 1; c >= 0; c--) {
            if (APT_VIEW_TAG.equals(holder.relative_parent_view.getChildAt(c).getTag())) {
                holder.relative_parent_view.removeViewAt(c);
            }
        }

        for(int i =0; i< modulerAppointmentModelWaptdata.size();i++){
            Log.d("GettingDatain",data.w_therapist_name+" - "+modulerAppointmentModelWaptdata.get(i).getStart_apt());

            String start_apt = modulerAppointmentModelWaptdata.get(i).getStart_apt();
            // The start is read as the first two characters for the hour and the last two for the
            // minute, so "02:30" gives 2 and 30; a string shorter than two characters makes
            // substring(0, 2) throw.
            String start_appt_substr_two = start_apt.substring(0, 2);
            String start_appt_substr_last_two = start_apt.substring(Math.max(start_apt.length() - 2, 0));

            /*Starting Time Type*/
            String start_time_type = modulerAppointmentModelWaptdata.get(i).getStart_time_type();

            /*Ending Time*/
            String end_apt = modulerAppointmentModelWaptdata.get(i).getEnd_apt();
            // The end is sliced like the start; it reaches the block only through the text built
            // below.
            String end_appt_substr_two = end_apt.substring(0, 2);
            String end_appt_substr_last_two = end_apt.substring(Math.max(end_apt.length() - 2, 0));

            /*Ending Time Type*/
            String end_time_type = modulerAppointmentModelWaptdata.get(i).getEnd_time_type();

            // Integer.valueOf accepts digits only, so the hour must be zero-padded: "2:30" slices
            // to "2:" and throws NumberFormatException out of onBindViewHolder.
            int start_time = Integer.valueOf(start_appt_substr_two);
            int last_first_two = Integer.valueOf(start_appt_substr_last_two);

            //End Time
            int end_time = Integer.valueOf(end_appt_substr_two);
            int last_sec_two = Integer.valueOf(end_appt_substr_last_two);

            /*Total Min*/
            int total_min = Integer.valueOf(modulerAppointmentModelWaptdata.get(i).getMin_apt());

            /*App id*/
            String app_id = modulerAppointmentModelWaptdata.get(i).getApt_id();

            /*get apt color*/
            String apt_color = modulerAppointmentModelWaptdata.get(i).getApt_color();

            /*All merge time*/
            String time = modulerAppointmentModelWaptdata.get(i).getStart_apt()+" "+modulerAppointmentModelWaptdata.get(i).getStart_time_type()+" \n"+
                          modulerAppointmentModelWaptdata.get(i).getEnd_apt()+" "+modulerAppointmentModelWaptdata.get(i).getEnd_time_type();

            // The chain only filters, since each branch passes start_time itself as hrs. Hours 10
            // and 11 draw only when the type is exactly "AM" or "PM", 12 and 1 to 9 draw with any
            // type, and other hours such as 0 or 13 draw nothing. Example: "02:30" PM lasting 60
            // minutes reaches createLayout as hrs 2, min 30, duration 60, with text "02:30 PM
            // \n03:30 PM".
            if(start_time == 10 && start_time_type.equals("AM")){
                createLayout(activity, holder.relative_parent_view, total_min, time, 10, last_first_two, start_time_type, app_id,interfaceModelerAppointment, apt_color);
            }else if(start_time == 11 && start_time_type.equals("AM")){
                createLayout(activity, holder.relative_parent_view, total_min, time, 11, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 12){
                createLayout(activity, holder.relative_parent_view, total_min, time, 12, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 1){
                createLayout(activity, holder.relative_parent_view, total_min, time, 1, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            } else if(start_time == 2){
                createLayout(activity, holder.relative_parent_view, total_min, time, 2, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 3){
                createLayout(activity, holder.relative_parent_view, total_min, time, 3, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 4){
                createLayout(activity, holder.relative_parent_view, total_min, time, 4, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 5){
                createLayout(activity, holder.relative_parent_view, total_min, time, 5, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 6){
                createLayout(activity, holder.relative_parent_view, total_min, time, 6, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 7){
                createLayout(activity, holder.relative_parent_view, total_min, time, 7, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 8){
                createLayout(activity, holder.relative_parent_view, total_min, time, 8, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 9){
                createLayout(activity, holder.relative_parent_view, total_min, time, 9, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 10 && start_time_type.equals("PM")){
                createLayout(activity, holder.relative_parent_view, total_min, time, 10, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }else if(start_time == 11 && start_time_type.equals("PM")){
                createLayout(activity, holder.relative_parent_view, total_min, time, 11, last_first_two, start_time_type,app_id, interfaceModelerAppointment, apt_color);
            }
        }
    }

    /**
     * guest_confirm receives the appointment's apt_color; it picks the drawable and text colour
     * and is passed back with app_id on a tap. Continuing the example, hrs 2 and min 30 give a
     * left margin of 240sdp + 30sdp = 270sdp in pixels, and duration 60 gives a block 60sdp wide
     * and as tall as the row.
     */
    public void createLayout(Activity activity,
                             RelativeLayout layout,
                             int duration,
                             String txt, int hrs, int min, String time_type,String app_id,
                             InterfaceModelerAppointment listener,
                             String guest_confirm){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int space = getDptoSdpHours(hrs,activity, time_type) + getDptoSdpMin(min, activity);
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setTag(APT_VIEW_TAG);
        // "1" gives the confirm-guest gradient with white text, "2" the other gradient, and any
        // other value, including an empty string, the bordered drawable; the text is black for
        // every value except "1".
        if(guest_confirm.equals("1")){
            relativeLayout.setBackground(activity.getResources().getDrawable(R.drawable.gradient_inprogress_confirm_guest));
        }else if (guest_confirm.equals("2")){
            relativeLayout.setBackground(activity.getResources().getDrawable(R.drawable.gradient_inprogress));
        }else {
            relativeLayout.setBackground(activity.getResources().getDrawable(R.drawable.borderbuttonforownertherapy));
        }
        relativeLayout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(activity);
        textView.setLayoutParams(layoutParams);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        textView.setGravity(Gravity.CENTER);
        if(guest_confirm.equals("1")) {
            textView.setTextColor(activity.getResources().getColor(R.color.white));
        }else {
            textView.setTextColor(activity.getResources().getColor(R.color.black));
        }
        textView.setText(txt);

        // 30-minute blocks get the smaller _3sdp size and every other duration gets _5sdp;
        // getDimensionPixelSize returns pixels, and setTextSize reads that number as scaled
        // pixels.
        if(duration == 30){
            int textSizeInDp = activity.getResources().getDimensionPixelSize(R.dimen._3sdp);
            textView.setTextSize(textSizeInDp);
        }else{
            int textSizeInDp = activity.getResources().getDimensionPixelSize(R.dimen._5sdp);
            textView.setTextSize(textSizeInDp);
        }
        relativeLayout.addView(textView);

        // The block joins the row first with default params, which the next lines replace with the
        // real width, full row height and left margin. With no alignment rules, RelativeLayout
        // places it at the left edge, so the margin alone sets its position.
        layout.addView(relativeLayout);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(getDptoSdp(duration, activity), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.setMargins(space,0,0,0);
        relativeLayout.setLayoutParams(layoutParams1);

        // Captures this block's app_id and colour value, so each tap reports its own appointment.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.getMoapid(app_id, guest_confirm);
            }
        });
    }

    /*Left offset of an hour on the timeline, which starts at 10 AM*/
    public int getDptoSdpHours(int hrs, Activity activity, String time_type){
        // Hours sit 60sdp apart counting from 10 AM: 11 AM is 60, 12 is 120, 1 is 180, and so on
        // up to 8 at 600. After that the offset is _600sdp plus a further step, so 10 PM is 600 +
        // 120 = 720. time_type is checked only for 10 and 11, so 1 to 9 give the same offset for
        // AM and PM, and unmatched input returns 0.
        int space =0;
        if(hrs == 10 && time_type.equals("AM")){
            space = 0;
        }else if(hrs == 11 && time_type.equals("AM")){
            space = activity.getResources().getDimensionPixelSize(R.dimen._60sdp);
        }else if(hrs == 12){
            space = activity.getResources().getDimensionPixelSize(R.dimen._120sdp);
        }else if(hrs == 1){
            space = activity.getResources().getDimensionPixelSize(R.dimen._180sdp);
        }else if(hrs == 2){
            space = activity.getResources().getDimensionPixelSize(R.dimen._240sdp);
        }else if(hrs == 3){
            space = activity.getResources().getDimensionPixelSize(R.dimen._300sdp);
        }else if(hrs == 4){
            space = activity.getResources().getDimensionPixelSize(R.dimen._360sdp);
        }else if(hrs == 5){
            space = activity.getResources().getDimensionPixelSize(R.dimen._420sdp);
        }else if(hrs == 6){
            space = activity.getResources().getDimensionPixelSize(R.dimen._480sdp);
        }else if(hrs == 7){
            space = activity.getResources().getDimensionPixelSize(R.dimen._540sdp);
        }else if(hrs == 8){
            space = activity.getResources().getDimensionPixelSize(R.dimen._600sdp);
        }else if(hrs == 9){
            space = activity.getResources().getDimensionPixelSize(R.dimen._600sdp) + activity.getResources().getDimensionPixelSize(R.dimen._60sdp);
        }else if(hrs == 10 && time_type.equals("PM")){
            space = activity.getResources().getDimensionPixelSize(R.dimen._600sdp) + activity.getResources().getDimensionPixelSize(R.dimen._120sdp);
        }else if(hrs == 11 && time_type.equals("PM")){
            space = activity.getResources().getDimensionPixelSize(R.dimen._600sdp) + activity.getResources().getDimensionPixelSize(R.dimen._180sdp);
        }
        return space;
    }

    public int getDptoSdpMin(int min, Activity activity){
        // Minutes snap to quarter hours: 15, 30 and 45 give that many sdp, while 0 and any other
        // value, such as 20, give 0, so the block starts on the hour.
        int space =0;
        if(min == 15){
            space = activity.getResources().getDimensionPixelSize(R.dimen._15sdp);
        }else if(min == 30){
            space = activity.getResources().getDimensionPixelSize(R.dimen._30sdp);
        }else if(min == 45){
            space = activity.getResources().getDimensionPixelSize(R.dimen._45sdp);
        }
        return space;
    }

    public int getDptoSdp(int duration, Activity activity){
        // Width equals the duration in sdp for 15 to 120 in steps of 15, so 60 minutes spans one
        // hour slot; any other value, such as 50 or 150, returns 0.
        int space = 0;
        if(duration == 15){
            space = activity.getResources().getDimensionPixelSize(R.dimen._15sdp);
        }else if(duration == 30){
            space = activity.getResources().getDimensionPixelSize(R.dimen._30sdp);
        }else if(duration == 45){
            space = activity.getResources().getDimensionPixelSize(R.dimen._45sdp);
        }else if(duration == 60){
            space = activity.getResources().getDimensionPixelSize(R.dimen._60sdp);
        }else if(duration == 75){
            space = activity.getResources().getDimensionPixelSize(R.dimen._75sdp);
        }else if(duration == 90){
            space = activity.getResources().getDimensionPixelSize(R.dimen._90sdp);
        }else if(duration == 105){
            space = activity.getResources().getDimensionPixelSize(R.dimen._105sdp);
        }else if(duration == 120){
            space = activity.getResources().getDimensionPixelSize(R.dimen._120sdp);
        }
        return space;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView text_therapist_thname;
        /**
         * Hosts the appointment blocks; onBindViewHolder never removes its untagged children.
         */
        private RelativeLayout relative_parent_view;
        public MyViewHolder(@NonNull View item)
        {
            super(item);

            text_therapist_thname = item.findViewById(R.id.text_therapist_thname);
            relative_parent_view = item.findViewById(R.id.relative_parent_view);
        }
    }
}
