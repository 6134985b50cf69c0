package y9;

// Stand-in for Google Play services' combined task listener (obfuscated y9.m: t canceled, z failed, g succeeded) (SDK not served by any registry): only what the app's files call.
public interface m_2 {
    void t();

    void z(Exception exception);

    void g(Object result);
}
