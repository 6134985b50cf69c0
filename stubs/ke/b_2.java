package ke;

// Stand-in for OneSignal's LanguageProvider (obfuscated ke.b; r the language) (SDK not served by any registry): only what the app's files call.
public interface b_2 {
    String r();
}
