package com.google.android.gms.internal.ads;

// Stand-in for the Google Mobile Ads SDK's parcelable message (zzagm): reads nothing (SDK not served by any registry): only what the app's files call.
public class zzagm implements android.os.Parcelable {
    public zzagm(android.os.Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing here, unlike the SDK's class.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
    }
}
