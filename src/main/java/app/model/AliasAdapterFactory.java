package app.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter factory for models named with {@code @JsonAdapter(AliasAdapterFactory.class)}:
 * reads the model as Gson would, then calls its {@link Aliased#fillAliases()} so the fields its
 * callers read under other names hold the parsed values.
 */
public class AliasAdapterFactory implements TypeAdapterFactory {

    /** A model whose alias fields are filled after parsing. */
    public interface Aliased {
        void fillAliases();
    }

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
                if (value instanceof Aliased) {
                    ((Aliased) value).fillAliases();
                }
                return value;
            }
        };
    }
}
