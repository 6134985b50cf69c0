/*
 * Parcelable creator that rebuilds zzagm objects from a Parcel; newArray returns an array of the
 * requested length with null slots.
 */
package ads.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzagm;

public final class MessageParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zzagm(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzagm[i];
    }
}
