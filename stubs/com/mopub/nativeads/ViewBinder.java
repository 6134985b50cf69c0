package com.mopub.nativeads;

// Stand-in for MoPub's native ViewBinder (SDK not served by any registry): keeps the layout and view ids it is given.
public class ViewBinder {
    public final int layoutId;

    ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
    }

    public static class Builder {
        final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * These id setters drop their ids and only layoutId is kept, though MoPub's ViewBinder
         * records each id.
         */
        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
