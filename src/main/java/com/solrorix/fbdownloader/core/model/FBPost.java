/*
 * Parcelable result of parsing one post, carrying its link, title, message, a success flag, the
 * type code and lists of videos and images; it travels inside FloatParseBean. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.solrorix.fbdownloader.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A parsed post. type: 1 one video, 2 videos, 3 one image, 4 images, 5 images and videos.
 */
public class FBPost implements Parcelable {

    public String linkUrl;
    public String title;
    public String message;
    /**
     * Defaults to true; only the two-argument constructor sets it.
     */
    public boolean success = true;
    public int type;
    public ArrayList<FBVideo> videos = new ArrayList<>();
    public ArrayList<FBImage> images = new ArrayList<>();

    public FBPost() {
    }

    public FBPost(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public FBPost(Parcel in) {
        linkUrl = in.readString();
        title = in.readString();
        message = in.readString();
        // The boolean goes through the parcel as 1 or 0, matching writeToParcel.
        success = in.readInt() == 1;
        type = in.readInt();
        // Fills the lists already created by the field initializers, which run before this
        // constructor body, so each list is never null here.
        in.readTypedList(videos, FBVideo.CREATOR);
        in.readTypedList(images, FBImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(linkUrl);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(success ? 1 : 0);
        dest.writeInt(type);
        dest.writeTypedList(videos);
        dest.writeTypedList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FBPost> CREATOR = new Creator<FBPost>() {
        @Override
        public FBPost createFromParcel(Parcel in) {
            return new FBPost(in);
        }

        @Override
        public FBPost[] newArray(int size) {
            return new FBPost[size];
        }
    };
}
