package cct;

// Stand-in for Google datatransport's CctTransportBackend (SDK not served by any registry): only what the app's files call.
public class CctTransportBackend {
    public static class HttpRequest {
    }

    public static class HttpResponse {
    }
}
