// Stands for okhttp3.internal.connection.RealCall (obfuscated name): c() execute, N(cb) enqueue.
package qf;

import java.io.IOException;

import app.net.route.RequestExecutor;

import mf.f_2;
import mf.g0_2;
import mf.g_2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * A call under its minified member names.
 */
public class d_2 extends RequestExecutor implements f_2 {

    /**
     * The inherited call field holds this Call, and both c and N use it.
     */
    public d_2(Call call) {
        super(call);
    }

    /** Runs the request on this thread. */
    public g0_2 c() throws IOException {
        // Blocks until the response arrives, throws IOException on an I/O failure or cancellation,
        // and wraps the response in g0_2.
        return new g0_2(call.execute());
    }

    @Override
    public g0_2 execute() throws IOException {
        // The f_2 entry point; it goes through c, so both names run the same request.
        return c();
    }

    /** Runs the request on the client's dispatcher; the callback runs on its thread. */
    public void N(final g_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellations reach callback.a with this wrapper,
                // not with OkHttp's Call.
                callback.a(d_2.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every response, including 4xx and 5xx status codes, goes to callback.b; only
                // transport failures reach a.
                callback.b(d_2.this, new g0_2(response));
            }
        });
    }
}
