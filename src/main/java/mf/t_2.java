// Stands for okhttp3.FormBody (obfuscated name): a form body from encoded names and values.
package mf;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * An application/x-www-form-urlencoded body; the names and values are already encoded.
 */
public final class t_2 extends RequestBody {

    /**
     * The FormBody built once in the constructor; the three overrides pass every call to it, so
     * the type, length and written bytes always agree.
     */
    public final FormBody form;

    /**
     * Pairs names and values by index, so encodedValues needs at least as many items as
     * encodedNames or get throws IndexOutOfBoundsException; extra values are ignored.
     */
    public t_2(List<String> encodedNames, List<String> encodedValues) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < encodedNames.size(); i++) {
            builder.addEncoded(encodedNames.get(i), encodedValues.get(i));
        }
        this.form = builder.build();
    }

    @Override
    public MediaType contentType() {
        return form.contentType();
    }

    @Override
    public long contentLength() {
        return form.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        form.writeTo(sink);
    }
}
