/*
 * Small static UI helpers: they show or hide an in-layout message panel, turn a zero-based month
 * into a two-digit string, and use Glide to load a drawable chosen by name into an ImageView.
 */
package com.teldavex.walloon.Helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class CustomGlide {

    // SHOW THE SESSION / MESSAGE DIALOG WITH ITS TITLE AND MESSAGE
    public static void sessionDialogVisible(RelativeLayout relativeLayout, TextView textTitle, String title, ThineTextView thinMessage, String message) {
        textTitle.setText(title);
        thinMessage.setText(message);
        // Text is set before the panel is made visible, so the panel never shows stale text.
        relativeLayout.setVisibility(View.VISIBLE);
    }

    // HIDE THE SESSION / MESSAGE DIALOG
    public static void sessionDialogGone(RelativeLayout relativeLayout) {
        relativeLayout.setVisibility(View.GONE);
    }

    // CALENDAR MONTH (0-11) TO MONTH NUMBER ("01"-"12")
    public static String getMonthNumber(int month) {
        // Maps a zero-based month to text, so 0 gives "01" and 8 gives "09". Any value other than
        // 0 to 10, including 11, reaches the last branch and gives "12".
        if (month == 0) {
            return "01";
        } else if (month == 1) {
            return "02";
        } else if (month == 2) {
            return "03";
        } else if (month == 3) {
            return "04";
        } else if (month == 4) {
            return "05";
        } else if (month == 5) {
            return "06";
        } else if (month == 6) {
            return "07";
        } else if (month == 7) {
            return "08";
        } else if (month == 8) {
            return "09";
        } else if (month == 9) {
            return "10";
        } else if (month == 10) {
            return "11";
        } else {
            return "12";
        }
    }

    // LOAD A DRAWABLE BY ITS NAME INTO THE IMAGEVIEW
    public static void glideimageViewDrawable(Activity activity, String drawableName, ImageView imageView) {
        // getIdentifier looks the name up among this package's drawables and returns 0 when
        // nothing matches. That id is passed to Glide as it is.
        int image = activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
        Glide.with(activity).load(image).into(imageView);
    }
}
