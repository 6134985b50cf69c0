// Stands for retrofit2.converter.gson.GsonConverterFactory (obfuscated name): c() is create().
package bj;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Converts bodies to and from JSON with a default Gson, by handing on to GsonConverterFactory.
 */
public final class a_2 extends Converter.Factory {

    /**
     * The content type of request bodies built from org.json values.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    private final GsonConverterFactory factory;

    /**
     * Private, so instances come only from c().
     */
    private a_2(GsonConverterFactory factory) {
        this.factory = factory;
    }

    /** A factory over a default Gson instance. */
    public static a_2 c() {
        // Each call builds a new factory with its own default Gson.
        return new a_2(GsonConverterFactory.create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // Reply bodies always go to Gson; only request bodies get the org.json special case.
        return factory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The match is on the exact class, so a subclass of JSONObject or JSONArray goes to Gson
        // instead.
        if (type == JSONArray.class || type == JSONObject.class) {
            // org.json values are sent as their JSON text, not as Gson's view of their fields.
            return value -> RequestBody.create(value.toString(), JSON);
        }
        // Every other type is serialized by Gson as JSON.
        return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
