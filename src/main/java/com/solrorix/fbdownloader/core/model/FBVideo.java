/*
 * Parcelable video of a post, holding its url, title and a list of FBVideoResolution qualities.
 * These are written and read in that field order.
 */
package com.solrorix.fbdownloader.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A video of a post; title holds the page's thumbnail meta content.
 */
public class FBVideo implements Parcelable {

    public String url;
    public String title;
    public ArrayList<FBVideoResolution> resolutions = new ArrayList<>();

    public FBVideo() {
    }

    public FBVideo(Parcel in) {
        url = in.readString();
        title = in.readString();
        // readTypedList fills the list made by the field initializer, using FBVideoResolution's
        // CREATOR for each element. writeTypedList writes the count first, so an empty list
        // round-trips as empty.
        in.readTypedList(resolutions, FBVideoResolution.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeTypedList(resolutions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FBVideo> CREATOR = new Creator<FBVideo>() {
        @Override
        public FBVideo createFromParcel(Parcel in) {
            return new FBVideo(in);
        }

        @Override
        public FBVideo[] newArray(int size) {
            return new FBVideo[size];
        }
    };
}
