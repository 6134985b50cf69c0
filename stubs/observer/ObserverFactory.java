package observer;

// Stand-in for the Open Measurement SDK's content observer factory (SDK not served by any registry): only what the app's files call.
public class ObserverFactory {
}
