/*
 * Bottom-sheet fragment that shows the details of one media item, all driven by the args Bundle.
 * onCreate takes the fragment arguments, onCreateView stores the views in fields, and
 * onViewCreated fills them from Bundle strings and from the JSON under x_stream_data.
 * getStreamData parses that JSON again on every call. The play and EPG buttons both use
 * ActionClickListener, which calls back into getPageUrl and args. onSaveInstanceState and
 * onViewStateRestored carry args across recreation under key_bundle. The last step of
 * onViewCreated hands a RatingFetcher to a background thread.
 */
package app.detail;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.h0_2;

import app.ads2.AppUtils;
import app.ads2.HttpClientFactory;
import app.data.query.NullChecks;
import app.feed.ui.LongClickHandler;
import app.net.route.RequestExecutor;
import app.network.tls.TlsConstants;
import app.player.listeners.DispatchingClickListener;
import app.player.listeners.TrackOptionClickListener;
import app.schema.VideoObject;
import app.tasks.DispatchTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import config.RemoteConfig;

import explore.FacebookShareDialogListener;
import explore.TwitterWhatsAppShareListener;
import explore.WhatsAppTwitterShareListener;

import app.htmlnodes.HtmlElement;


import http.Headers;
import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import http.HttpUrl;
import http.ResponseBody;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import locale.ConfigLocales;

import app.collect.MapUtils;

import media.MediaDetails;
import media.MediaItem;
import media.Subtitle;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.view.ExpandableTextView;

public abstract class VideoContextSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public ImageView videoThumb;
    public TextView tSubtitles;
    public LinearLayout subHolder;
    public FrameLayout share_twitter;
    public FrameLayout share_whatsapp;
    public LinearLayout twitterContainer;
    public FrameLayout epg_btn;
    public LinearLayout epgContainer;
    public FrameLayout social_more;
    public FrameLayout share_facebook;
    public FrameLayout btnPlayContainer;
    /**
     * Everything the sheet shows comes from this Bundle: onCreate sets it from getArguments, it is
     * saved and restored under key_bundle, and getStreamData, getPageUrl and ActionClickListener
     * read it.
     */
    public Bundle args;
    public TextView rating;
    public ExpandableTextView videoPostTitle;
    public FloatingActionButton fabFavorite;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ImageView splashLogo ;
        FrameLayout frameLayout4 ;
        ExpandableTextView expandableTextView ;
        TextView textView ;
        TextView textView2 ;
        LinearLayout tagsContainer ;
        FrameLayout btnClipActions ;
        FrameLayout btnNearbyPlaces ;
        LinearLayout epgContainer2 ;
        // The view is inflated without being attached to the parent. Each view goes into a field
        // because onViewCreated and the listeners read it from there, so an id missing from the
        // layout shows up later as a null field.
        View view = layoutInflater.inflate(R.layout.fragment_video_context, viewGroup, false);
        splashLogo = (ImageView)view.findViewById(R.id.videoThumb);
        videoThumb = splashLogo;
        frameLayout4 = view.findViewById(R.id.btnPlayContainer);
        btnPlayContainer = frameLayout4;
        expandableTextView = (ExpandableTextView)view.findViewById(R.id.videoPostTitle);
        videoPostTitle = expandableTextView;
        textView = (TextView)view.findViewById(R.id.rating);
        rating = textView;
        textView2 = (TextView)view.findViewById(R.id.tSubtitles);
        tSubtitles = textView2;
        tagsContainer = (LinearLayout)view.findViewById(R.id.subHolder);
        subHolder = tagsContainer;
        btnClipActions = (FrameLayout)view.findViewById(R.id.share_whatsapp);
        share_whatsapp = btnClipActions;
        btnNearbyPlaces = (FrameLayout)view.findViewById(R.id.share_facebook);
        share_facebook = btnNearbyPlaces;
        epgContainer2 = (LinearLayout)view.findViewById(R.id.twitterContainer);
        twitterContainer = epgContainer2;
        share_twitter = (FrameLayout)view.findViewById(R.id.share_twitter);
        social_more = (FrameLayout)view.findViewById(R.id.social_more);
        epgContainer = (LinearLayout)view.findViewById(R.id.epgContainer);
        epg_btn = (FrameLayout)view.findViewById(R.id.epg_btn);
        fabFavorite = (FloatingActionButton)view.findViewById(R.id.fabFavorite);
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            // Replaces args with the copy saved by onSaveInstanceState. A non-null bundle without
            // key_bundle sets args to null, and getStreamData then returns null.
            args = bundle.getBundle("key_bundle");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Each read below has an empty-string default, so a missing title, content or thumb never
        // gives null.
        Bundle args = this.args;
        // Fallback lookup id for RatingFetcher when the stream data has no dbId.
        String imdbId = "";
        String title = args.getString("title", "");
        String postContentHtml = this.args.getString("content", "");
        String contentUri = this.args.getString("thumb", "");
        try {
            // The placeholder resource also serves as the error image. An empty thumb is replaced
            // by a fixed address so a request still runs. Any failure, such as requireContext
            // throwing on a detached fragment, is ignored.
            int size = AppUtils.getPlaceholderRes(requireContext());
            contentUri = TextUtils.isEmpty(contentUri) ? "https://dummy.website/dfake.jpg" : contentUri;
            ((RequestBuilder) ((RequestBuilder) Glide.with(requireContext()).load(contentUri).placeholder(size)).error(size)).into(videoThumb);
        } catch (Exception e) {
        }
        videoPostTitle.setInterpolator(new OvershootInterpolator());
        videoPostTitle.setOnClickListener(new DispatchingClickListener(this));
        // buildTitleSpan combines the title with the HTML content. When it returns null, the raw
        // title is run through the parser and only the resulting text() is set.
        SpannableStringBuilder ssb = AppUtils.buildTitleSpan(requireActivity(), title, postContentHtml);
        if (ssb != null) {
            videoPostTitle.setText(ssb);
        } else {
            h0_2 parser = h0_2.l();
            videoPostTitle.setText(parser.s.parse(new StringReader(title), "", parser).text());
        }

        // getPageUrl never returns null, so the play button is hidden only when there is no
        // trailer.
        btnPlayContainer.setVisibility(!TextUtils.isEmpty(getPageUrl()) ? View.VISIBLE : View.GONE);

        btnPlayContainer.setOnClickListener(new ActionClickListener(this, 0));
        ArrayList subtitles = new ArrayList();
        MediaDetails streamData2 = getStreamData();
        // A missing or empty subtitle list skips straight to hiding subHolder.
        if (streamData2 != null && streamData2.xSubtitle != null && !streamData2.xSubtitle.isEmpty()) {
            ArrayList subtitleItems = new ArrayList();

            for (Subtitle info : streamData2.xSubtitle) {
                String language = info.subLanguageCode;
                String displayLanguage = null;

                // The code is turned into a language name in the first configured locale. Locale
                // echoes codes it does not know (for "xx" the name is "xx"), so an echo counts as
                // no translation. A null code makes the Locale constructor throw, which also
                // leaves the name null.
                try {
                    displayLanguage = new Locale(language).getDisplayLanguage(ConfigLocales.fromConfiguration(this.getResources().getConfiguration()).get(0));
                    if (displayLanguage.equalsIgnoreCase(language)) {
                        displayLanguage = null;
                    }
                } catch (Exception e) {
                }
                // The entries are copies, so the stream data's own Subtitle objects stay
                // unchanged. The entry's own subLanguage is the fallback when there is no
                // translated name.
                Subtitle copy = new Subtitle();
                copy.subLanguageCode = language;
                copy.subLanguage = TextUtils.isEmpty(displayLanguage) ? info.subLanguage : displayLanguage;
                copy.subUrl = info.subUrl;
                subtitleItems.add(copy);
            }

            // Empty names sort first, then the rest follow the default Collator; for example
            // French, English becomes English, French.
            Collections.sort(subtitleItems, LanguageComparator.INSTANCE);

            for (Subtitle subtitle : (ArrayList<Subtitle>) subtitleItems) {
                // Entries without a name or URL are dropped only after sorting, so they never
                // appear. Repeated names are all kept, for example "English, English".
                if (!TextUtils.isEmpty(subtitle.subLanguage) && !TextUtils.isEmpty(subtitle.subUrl)) {
                    subtitles.add(subtitle.subLanguage);
                }
            }
        }
        subHolder.setVisibility(subtitles.isEmpty() ? View.GONE : View.VISIBLE);

        if (!subtitles.isEmpty()) {
            tSubtitles.setText(TextUtils.join(", ", subtitles));
        }

        Bundle shareArgs = AppUtils.buildShareBundle(args.getString("post_id", null), title, args.getString("b_url"),
                args.getString("thumbFull"), args.getString("b_url"), getString(R.string.scheme_my_app));

        // All four share buttons get this same bundle. In it, post_id may be null and b_url fills
        // two parameters.
        share_whatsapp.setOnClickListener(new WhatsAppTwitterShareListener(this, shareArgs));

        share_facebook.setOnClickListener(new TrackOptionClickListener(this, shareArgs));

        share_twitter.setOnClickListener(new TwitterWhatsAppShareListener(this, shareArgs));

        social_more.setOnClickListener(new FacebookShareDialogListener(this, shareArgs));

        fabFavorite.setOnLongClickListener(new LongClickHandler(this));
        MediaDetails liveMode = getStreamData();

        String ratingText;
        // The rating is trimmed. With no stream data or an empty rating, the badge is hidden.
        if (liveMode != null && !TextUtils.isEmpty(liveMode.rating)) {
            ratingText = liveMode.rating.trim();
        } else {
            ratingText = "";
        }

        if (!TextUtils.isEmpty(ratingText)) {
            boolean isFloat = false;
            try {
                // The pattern allows an optional sign followed by digits and dots. "7.5" and "-1"
                // pass, while "7/10" fails and hides the badge.
                isFloat = Pattern.compile("^[-\\+]?[.\\d]*$").matcher(ratingText).matches();
            } catch (Exception e) {

            }
            if (isFloat || TextUtils.isDigitsOnly(ratingText)) {
                float parsedRating;
                try {
                    // Strings the pattern accepts but parseFloat rejects, such as "1.2.3" or ".",
                    // end up here and hide the badge.
                    parsedRating = Float.parseFloat(ratingText);
                } catch (NumberFormatException e) {
                    parsedRating = 0.0f;
                    rating.setVisibility(View.GONE);
                }
                // Only a positive value is shown. "7.5" shows 7.5 through badge_rating, while "0"
                // or "-2" parse but change nothing here.
                if (parsedRating > 0.0f) {
                    rating.setVisibility(View.VISIBLE);
                    rating.setText(getString(R.string.badge_rating, String.valueOf(parsedRating)));
                }
            } else {
                rating.setVisibility(View.GONE);
            }
        } else {
            rating.setVisibility(View.GONE);
        }
        liveMode = getStreamData();

        String epgUrl = liveMode != null && !TextUtils.isEmpty(liveMode.epgUrl) ? liveMode.epgUrl.trim() : "";
        // With an EPG URL, the twitter row gives way to the EPG row, whose button opens the web
        // dialog through action 1. Without one, epg_btn gets no listener.
        if (!TextUtils.isEmpty(epgUrl)) {
            twitterContainer.setVisibility(View.GONE);
            epgContainer.setVisibility(View.VISIBLE);
            epg_btn.setOnClickListener(new ActionClickListener(this, 1));
        } else {
            twitterContainer.setVisibility(View.VISIBLE);
            epgContainer.setVisibility(View.GONE);
        }
        liveMode = getStreamData();
        // The lookup id is dbId when present, otherwise the empty imdbId.
        RatingFetcher fetcher = new RatingFetcher(this, liveMode != null && !TextUtils.isEmpty(liveMode.dbId) ? liveMode.dbId : imdbId);
        // Load the rating in the background while the sheet is still attached.
        try {
            VideoContextSheet sheet = fetcher.sheetRef.get();
            // The work is skipped if the sheet is detached or being removed. shutdown only refuses
            // new tasks, so the submitted DispatchTask still runs and the pool's threads end after
            // it.
            if (sheet != null && sheet.isAdded() && !sheet.isRemoving()) {
                ExecutorService executor = Executors.newFixedThreadPool(3);
                executor.execute(new DispatchTask(fetcher, sheet));
                executor.shutdown();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = 0;
        // The theme follows AppUtils.isDarkTheme. Style 0 is STYLE_NORMAL, so only the theme
        // changes.
        if (AppUtils.isDarkTheme(requireContext())) {
            i = R.style.BottomSheetDialogTheme_Dark_NoTopBar;
        } else {
            i = R.style.BottomSheetDialogTheme_Light_NoTopBar;
        }
        setStyle(0, i);
        Bundle arguments = this.getArguments();
        // Arguments replace args only when present; otherwise args keeps its current value.
        if (arguments != null) {
            args = arguments;
        }
    }

    /**
     * Decodes the JSON in x_stream_data with a new Gson and returns its xData. Null args, a
     * missing key, bad JSON or an absent xData all give null, so each caller null-checks the
     * result.
     */
    public final MediaDetails getStreamData() {
        try {
            String string = args.getString("x_stream_data");
            MediaItem item = new Gson().fromJson(string, MediaItem.class);
            if (!(item == null || item.xData == null)) {
                return item.xData;
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * Returns the trailer, or "" when the stream data or trailer is missing or empty.
     * ActionClickListener opens it after normalizing.
     */
    public final String getPageUrl() {
        MediaDetails streamData = getStreamData(); 
        if (streamData != null) {
            String trailer = streamData.trailer; 
            if (!(trailer == null || trailer.isEmpty())) {
                return streamData.trailer;
            }
        }

        return "";
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Pairs with onViewStateRestored: the whole args Bundle is saved under key_bundle.
        bundle.putBundle("key_bundle", this.args);
    }

    /**
     * Holds the lookup id and a weak reference to the sheet, so a background job does not keep a
     * closed sheet reachable. fetchRating uses only its argument and never touches the sheet.
     */
    public static class RatingFetcher {
        public final String imdbId;
        public final WeakReference<VideoContextSheet> sheetRef;

        /**
         * Formats the remote-config imdb_url template with the id as its single argument and
         * fetches that page. It then decodes the first ld+json script mentioning aggregateRating
         * into a VideoObject. Any exception, a non-success status or no matching script returns
         * null.
         */
        public final VideoObject fetchRating(String str) {
            try {
                HttpClient client = HttpClientFactory.createClientWithTimeouts(true, 5L, 5L);
                client.requestQueue.setMaxRequests(1);
                String url = String.format(RemoteConfig.getInstance().getString("imdb_url"), str);
                Map map = new LinkedHashMap<>();
                Headers.Builder headersBuilder = new Headers.Builder();
                HttpUrl httpUrl = HttpUrl.parse(url);
                // An address that does not parse makes this throw, and the outer catch turns that
                // into null.
                Objects.requireNonNull(httpUrl);
                NullChecks.requireParam(httpUrl, "url");
                Headers headers = headersBuilder.build();
                byte[] defaultBytes = TlsConstants.DEFAULT_BYTES;
                NullChecks.requireParam(map, "$this$toImmutableMap");
                Map tags;
                // Nothing is ever added to the map, so the shared empty map is used here every
                // time.
                if (map.isEmpty()) {
                    tags = MapUtils.EMPTY;
                } else {
                    tags = Collections.unmodifiableMap(new LinkedHashMap<>(map));
                    NullChecks.requireValue(tags, "Collections.unmodifiableMap(LinkedHashMap(this))");
                }
                HttpResponse response = ((RequestExecutor) client.newCall(new HttpRequest(httpUrl, "GET", headers, null, tags))).execute();
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body;
                    Objects.requireNonNull(responseBody);
                    String html = responseBody.readText();
                    h0_2 parser = h0_2.l();
                    // Scripts whose type contains ld+json are scanned in document order, and the
                    // first one whose data mentions aggregateRating is used.
                    for (HtmlElement element : parser.s.parse(new StringReader(html), "", parser).select("script[type*=ld+json]")) {
                        if (element != null && element.data().contains("aggregateRating")) {
                            return new Gson().fromJson(element.data(), VideoObject.class);
                        }
                    }
                }
            } catch (Exception unused) {
            }
            return null;
        }

        public RatingFetcher(VideoContextSheet videoContextSheet, String str) {
            this.sheetRef = new WeakReference<>(videoContextSheet);
            this.imdbId = str;
        }
    }
}
