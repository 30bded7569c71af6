/*
 * Parcelable pair of title and url for one image of a post. Both are written and read as two
 * strings in the same order.
 */
package com.solrorix.fbdownloader.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FBImage implements Parcelable {

    public String title;
    public String url;

    public FBImage(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * The read order must match writeToParcel, title first; swapping the two would silently
     * exchange the values.
     */
    public FBImage(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FBImage> CREATOR = new Creator<FBImage>() {
        @Override
        public FBImage createFromParcel(Parcel in) {
            return new FBImage(in);
        }

        @Override
        public FBImage[] newArray(int size) {
            return new FBImage[size];
        }
    };
}
