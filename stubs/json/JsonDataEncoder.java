package json;

// Stand-in for Firebase encoders' JSON DataEncoder (JsonDataEncoderBuilder.build()) (SDK not served by any registry): only what the app's files call.
public class JsonDataEncoder implements encoders.DataEncoder {

    /** Writes the value as an empty JSON object: the stand-in encodes no fields. */
    public void encode(Object value, java.io.Writer writer) throws java.io.IOException {
        writer.write("{}");
        writer.flush();
    }
}
