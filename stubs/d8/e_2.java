package d8;

// Stand-in for the Google Mobile Ads SDK's AdRequest (obfuscated d8.e, builder e.a) (SDK not served by any registry): carries nothing.
public class e_2 {
    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
