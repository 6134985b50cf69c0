package pd;

// Stand-in for the Open Measurement SDK's AdSession (obfuscated pd.i; e its state publisher) (SDK not served by any registry): only what the app's files call.
public class i_2 {
    public vd.a_2 e;
}
