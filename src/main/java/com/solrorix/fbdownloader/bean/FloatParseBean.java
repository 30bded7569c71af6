/*
 * Parcelable carrier that moves a clipboard parse result inside an Intent extra. writeToParcel
 * writes type, url and post in that order, and the Parcel constructor reads them back in the same
 * order through CREATOR; any change to one side must be made to the other.
 */
package com.solrorix.fbdownloader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrorix.fbdownloader.core.model.FBPost;

/**
 * A clipboard parse result handed to MainActivity: type 1 carries the url to open, type 2 the post.
 */
public class FloatParseBean implements Parcelable {

    public int type;
    public String url;
    public FBPost post;

    public FloatParseBean(int type, String url, FBPost post) {
        this.type = type;
        this.url = url;
        this.post = post;
    }

    public FloatParseBean(Parcel in) {
        type = in.readInt();
        url = in.readString();
        // post is read with FBPost's class loader so its own CREATOR is found; a null post written
        // by writeParcelable reads back as null.
        post = in.readParcelable(FBPost.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeParcelable(post, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FloatParseBean> CREATOR = new Creator<FloatParseBean>() {
        @Override
        public FloatParseBean createFromParcel(Parcel in) {
            return new FloatParseBean(in);
        }

        @Override
        public FloatParseBean[] newArray(int size) {
            return new FloatParseBean[size];
        }
    };
}
