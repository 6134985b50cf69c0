package ads.wrappers;

// Stand-in for Google Play services' parcel helper (SDK not served by any registry): only what the app's files call.
public final class ParcelUtils {
    /** The class loader for maps read from parcels. */
    public static final ClassLoader classLoader = ParcelUtils.class.getClassLoader();

    /** Reads a typed parcelable written with a presence flag; null when absent. */
    public static <T extends android.os.Parcelable> T readTyped(android.os.Parcel parcel, android.os.Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /** Writes a parcelable with a presence flag. */
    public static void writeTyped(android.os.Parcel parcel, android.os.Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
