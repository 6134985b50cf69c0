package app.youtube.remote;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

import app.youtube.EmbeddedYoutubePlayer;

/**
 * Drives the YouTube iframe player inside the given web view: the page loads the iframe API, and
 * {@link #remote} sends it commands through JavaScript and hears back when it is ready.
 */
public class YouTubePlayerController implements EmbeddedYoutubePlayer {

    /** The player page's base URL, so the iframe API accepts the embedding origin. */
    public static final String BASE_URL = "https://www.youtube.com";

    public final Remote remote;

    public YouTubePlayerController(WebView webView) {
        this.remote = new Remote(webView);
    }

    @Override
    public void loadVideo(String videoId, float startSeconds) {
        remote.load(videoId, startSeconds);
    }

    @Override
    public void setPlaying(boolean playing) {
        try {
            if (playing) {
                remote.play();
            } else {
                remote.pause();
            }
        } catch (RemoteException e) {
            // The player was released: later calls do nothing.
        }
    }

    @Override
    public void release() {
        remote.release();
    }

    /** The page that holds the iframe player for videoId, starting at startSeconds. */
    public static String playerPage(String videoId, float startSeconds) {
        return "<!doctype html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>html,body{margin:0;padding:0;height:100%;background:#000;overflow:hidden}"
                + "#player{position:absolute;top:0;left:0;width:100%;height:100%}</style></head>"
                + "<body><div id=\"player\"></div>"
                + "<script src=\"https://www.youtube.com/iframe_api\"></script><script>"
                + "var player;"
                + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{height:'100%',width:'100%',"
                + "videoId:'" + jsString(videoId) + "',playerVars:{autoplay:1,playsinline:1,rel:0,fs:0,start:"
                + (int) startSeconds + "},events:{"
                + "onReady:function(e){YouTubeBridge.onReady();},"
                + "onStateChange:function(e){YouTubeBridge.onStateChange(e.data);},"
                + "onError:function(e){YouTubeBridge.onError(e.data);}}});}"
                + "</script></body></html>";
    }

    /** value with quotes, backslashes and angle brackets escaped for a JavaScript string. */
    static String jsString(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("<", "\\x3c").replace(">", "\\x3e");
    }

    /**
     * The web view side of the player. Calls made after {@link #release()} throw a
     * RemoteException, as calls into a player that is gone.
     */
    public static class Remote {
        private WebView webView;
        private volatile boolean ready;
        private volatile int state = -1;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
        public Remote(WebView webView) {
            this.webView = webView;
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            webView.setWebChromeClient(new WebChromeClient());
            webView.addJavascriptInterface(this, "YouTubeBridge");
        }

        /** Loads the player page for videoId; ready turns true once the iframe API reports it. */
        public void load(String videoId, float startSeconds) {
            if (webView == null || TextUtils.isEmpty(videoId)) {
                return;
            }
            ready = false;
            webView.loadDataWithBaseURL(BASE_URL, playerPage(videoId, startSeconds), "text/html", "UTF-8", null);
        }

        /** True once the loaded player can take commands. */
        public boolean isReady() throws RemoteException {
            check();
            return ready;
        }

        /** The last state the player reported: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued. */
        public int getState() throws RemoteException {
            check();
            return state;
        }

        public void play() throws RemoteException {
            run("player.playVideo()");
        }

        public void pause() throws RemoteException {
            run("player.pauseVideo()");
        }

        /** Moves playback to seconds. */
        public void seekTo(float seconds) throws RemoteException {
            run(String.format(Locale.US, "player.seekTo(%f,true)", seconds));
        }

        /** Stops the player and destroys the web view. */
        public void release() {
            WebView view = webView;
            webView = null;
            ready = false;
            if (view != null) {
                mainHandler.post(() -> {
                    view.removeJavascriptInterface("YouTubeBridge");
                    view.loadUrl("about:blank");
                    view.destroy();
                });
            }
        }

        @JavascriptInterface
        public void onReady() {
            ready = true;
        }

        @JavascriptInterface
        public void onStateChange(int newState) {
            state = newState;
        }

        @JavascriptInterface
        public void onError(int code) {
            state = -1;
        }

        private void check() throws RemoteException {
            if (webView == null) {
                throw new RemoteException("YouTube player released");
            }
        }

        private void run(String script) throws RemoteException {
            check();
            WebView view = webView;
            String guarded = "if(window.player){" + script + ";}";
            mainHandler.post(() -> view.evaluateJavascript(guarded, null));
        }
    }
}
