/*
 * Parcelable description of one downloadable quality of a video: file name, url, optional source
 * url, size and quality code. The parcel carries all five fields in declaration order.
 */
package com.solrorix.fbdownloader.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One downloadable quality of a video: 1 sd, 2 medium, 3 hd.
 */
public class FBVideoResolution implements Parcelable {

    public String fileName;
    public String url;
    /**
     * Not set by the constructor, so it stays null unless assigned; writeString and readString
     * carry a null through the parcel unchanged.
     */
    public String sourceUrl;
    public long size;
    public int quality;

    public FBVideoResolution(String fileName, String url, long size, int quality) {
        this.fileName = fileName;
        this.url = url;
        this.size = size;
        this.quality = quality;
    }

    /**
     * Read order must match writeToParcel: three strings, a long, then an int. Any mismatch shifts
     * every later field.
     */
    public FBVideoResolution(Parcel in) {
        fileName = in.readString();
        url = in.readString();
        sourceUrl = in.readString();
        size = in.readLong();
        quality = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(sourceUrl);
        dest.writeLong(size);
        dest.writeInt(quality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FBVideoResolution> CREATOR = new Creator<FBVideoResolution>() {
        @Override
        public FBVideoResolution createFromParcel(Parcel in) {
            return new FBVideoResolution(in);
        }

        @Override
        public FBVideoResolution[] newArray(int size) {
            return new FBVideoResolution[size];
        }
    };
}
