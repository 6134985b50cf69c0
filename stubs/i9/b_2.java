package i9;

// Stand-in for Google Play services' ObjectWrapper (obfuscated i9.b) (SDK not served by any registry): only what the app's files call.
public class b_2 <T> {
    public final T wrapped;

    public b_2(T wrapped) {
        this.wrapped = wrapped;
    }
}
