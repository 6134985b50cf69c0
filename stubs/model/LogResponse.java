package model;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for the Google datatransport (cct) log response: only the server's
 * "nextRequestWaitMillis" is read.
 */
public abstract class LogResponse {

    /** Reads the response JSON; a missing value gives 0. */
    public static LogResponse fromJson(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        long wait = 0;
        try {
            json.beginObject();
            while (json.hasNext()) {
                String name = json.nextName();
                if ("nextRequestWaitMillis".equals(name)) {
                    wait = json.peek() == JsonToken.STRING ? Long.parseLong(json.nextString()) : json.nextLong();
                } else {
                    json.skipValue();
                }
            }
            json.endObject();
        } finally {
            json.close();
        }
        // A response without nextRequestWaitMillis gives a wait of 0 here, while the cct
        // LogResponse throws an IOException.
        return new LogResponseValue(wait);
    }
}
