// Stands for jsoup's org.jsoup.helper.HttpConnection (obfuscated name): a its request settings
// (k ignoreContentType, h ignoreHttpErrors), e userAgent, d timeout, b() get().
package bg;

import dg.f_2;

import org.jsoup.Jsoup;

import java.io.IOException;

/**
 * A jsoup connection under its minified member names.
 */
public class d_2 {

    public final String url;

    /** The request settings. */
    public final Settings a = new Settings();

    private String userAgent;
    /**
     * 30000 ms unless d() sets another timeout.
     */
    private int timeout = 30000;

    public d_2(String url) {
        this.url = url;
    }

    /** Sets the User-Agent header. */
    public d_2 e(String userAgent) {
        // Returns this so settings can be chained before b().
        this.userAgent = userAgent;
        return this;
    }

    /** Sets the timeout in milliseconds. */
    public d_2 d(int millis) {
        this.timeout = millis;
        return this;
    }

    /** Runs the request as a GET and parses the reply as HTML. */
    public f_2 b() throws IOException {
        // Settings are read here, when the request runs, so changes made to a.k and a.h before b()
        // still apply.
        org.jsoup.Connection connection = Jsoup.connect(url)
                .timeout(timeout)
                .ignoreContentType(a.k)
                .ignoreHttpErrors(a.h);
        // Left unset on the connection when e() was never called.
        if (userAgent != null) {
            connection.userAgent(userAgent);
        }
        // get() throws on network failure, and on an error status unless a.h is set. The parsed
        // document is wrapped in f_2.
        return new f_2(connection.get());
    }

    /** k: accept any content type; h: parse error replies instead of throwing. */
    public static final class Settings {
        public boolean k;
        public boolean h;
    }
}
