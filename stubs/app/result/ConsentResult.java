package app.result;

// Stand-in for the User Messaging Platform's ConsentResult (SDK not served by any registry): only what the app's files call.
public class ConsentResult {
}
