// Stands for ExoPlayer's OkHttpDataSource (extension-okhttp, which Maven Central does not serve):
// an HTTP data source whose requests go through the given OkHttp client (its interceptors add the
// stream's user agent, referer, cookie and headers).
package g6;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the range of the data spec with one request: a Range header asks for position onward
 * (length bytes when set); a response other than 2xx fails the open.
 */
public final class a_2 extends BaseDataSource {
    private final Call.Factory callFactory;
    private Response response;
    private InputStream stream;
    private Uri uri;
    private long bytesRemaining;
    private boolean opened;

    public a_2(Call.Factory callFactory) {
        super(true);
        this.callFactory = callFactory;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> header : dataSpec.httpRequestHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                range += dataSpec.position + dataSpec.length - 1;
            }
            request.header("Range", range);
        }
        RequestBody body = dataSpec.httpBody != null
                ? RequestBody.create(dataSpec.httpBody, (MediaType) null)
                : dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST ? RequestBody.create(new byte[0], (MediaType) null) : null;
        request.method(dataSpec.getHttpMethodString(), body);
        // Errors from execute pass through unchanged here; OkHttpDataSource wraps them in an
        // HttpDataSourceException.
        response = callFactory.newCall(request.build()).execute();
        ResponseBody responseBody = response.body();
        // A non-2xx code or a missing body fails with a plain IOException here, while
        // OkHttpDataSource throws its InvalidResponseCodeException, which keeps the response code
        // and headers.
        if (!response.isSuccessful() || responseBody == null) {
            int code = response.code();
            closeResponse();
            throw new IOException("HTTP " + code + " for " + uri);
        }
        stream = responseBody.byteStream();
        long contentLength = responseBody.contentLength();
        // The skip happens during open here, while OkHttpDataSource only records the bytes to skip
        // and skips them on the first read.
        if (response.code() == 200 && dataSpec.position != 0) {
            // The server ignored the Range header: skip to the position.
            long toSkip = dataSpec.position;
            while (toSkip > 0) {
                long skipped = stream.skip(toSkip);
                if (skipped <= 0) {
                    closeResponse();
                    throw new IOException("Could not skip to " + dataSpec.position);
                }
                toSkip -= skipped;
            }
            if (contentLength != -1) {
                contentLength -= dataSpec.position;
            }
        }
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesRemaining = dataSpec.length;
        } else {
            bytesRemaining = contentLength != -1 ? contentLength : C.LENGTH_UNSET;
        }
        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining);
        int read = stream.read(buffer, offset, toRead);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        if (bytesRemaining != C.LENGTH_UNSET) {
            bytesRemaining -= read;
        }
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        return response == null ? uri : Uri.parse(response.request().url().toString());
    }

    @Override
    public void close() {
        if (opened) {
            opened = false;
            transferEnded();
        }
        closeResponse();
    }

    private void closeResponse() {
        if (response != null) {
            response.close();
            response = null;
        }
        stream = null;
    }

    /** Stands for OkHttpDataSource.Factory: each data source uses the given client. */
    public static final class b_2 implements DataSource.Factory {
        private final Call.Factory callFactory;

        public b_2(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public DataSource createDataSource() {
            return new a_2(callFactory);
        }
    }
}
