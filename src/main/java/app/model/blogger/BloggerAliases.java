package app.model.blogger;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a Blogger model with Gson's reflective adapter, then copies each field into its second
 * name (the transient fields), so callers may read either.
 */
final class BloggerAliases implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                if (value instanceof BloggerPost) {
                    ((BloggerPost) value).fillAliases();
                } else if (value instanceof BloggerFeed) {
                    ((BloggerFeed) value).fillAliases();
                }
                return value;
            }
        };
    }
}
