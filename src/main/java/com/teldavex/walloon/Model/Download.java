/*
 * CARRIES ONE PROGRESS VALUE AS A PARCELABLE, SO IT CAN BE PUT IN AN INTENT OR BUNDLE.
 */
package com.teldavex.walloon.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Download implements Parcelable {

    private int progress;

    public Download() {
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * READS THE FIELDS IN THE SAME ORDER writeToParcel WRITES THEM. A NEW FIELD MUST BE ADDED TO
     * BOTH IN THE SAME POSITION.
     */
    private Download(Parcel in) {
        progress = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
    }

    public static final Parcelable.Creator<Download> CREATOR = new Parcelable.Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
