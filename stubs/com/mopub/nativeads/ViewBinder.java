// Stands in for the MoPub SDK's map from ad assets to the view ids of an ad layout
package com.mopub.nativeads;

public class ViewBinder {
    public final int layoutId;
    public int mainImageId;
    public int iconImageId;
    public int titleId;
    public int textId;
    public int callToActionId;
    public int privacyInformationIconImageId;

    public ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        public final ViewBinder binder;

        public Builder(int layoutId) {
            binder = new ViewBinder(layoutId);
        }

        public Builder mainImageId(int id) {
            binder.mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            binder.iconImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            binder.textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            binder.privacyInformationIconImageId = id;
            return this;
        }

        /**
         * Returns the binder the setters keep changing, so later setter calls alter it; MoPub's
         * build() makes a new ViewBinder each time.
         */
        public ViewBinder build() {
            return binder;
        }
    }
}
