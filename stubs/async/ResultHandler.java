package async;

// Stand-in for Google Play services' Continuation (obfuscated o = then) (SDK not served by any registry): only what the app's files call.
public interface ResultHandler {
    Object o(Result task);
}
