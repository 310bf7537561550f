/*
 * TURNS TAPS AND LONG PRESSES ON A RECYCLERVIEW'S ITEMS INTO onClick AND onLongClick CALLS WITH
 * THE ITEM'S ADAPTER POSITION. EVERY TOUCH EVENT PASSES THROUGH onInterceptTouchEvent, WHICH FEEDS
 * THE GESTURE DETECTOR. A TAP IS SEEN WHEN THE DETECTOR RETURNS TRUE THERE, WHILE A LONG PRESS IS
 * REPORTED FROM THE DETECTOR'S OWN CALLBACK. THE LISTENER NEVER CLAIMS THE EVENTS, SO SCROLLING
 * STILL WORKS.
 */
package com.teldavex.walloon.Helper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onClick(child, position);
            }
        }
        // RETURNING FALSE LEAVES THE EVENT TO THE RECYCLERVIEW, SO onTouchEvent BELOW IS NEVER
        // CALLED.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
