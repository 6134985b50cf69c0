package encoding;

// Stand-in for Google datatransport's Encoding (SDK not served by any registry): only what the app's files call.
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
