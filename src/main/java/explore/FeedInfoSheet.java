/*
 * Shows one feed's details in a bottom sheet. The feed comes from its argument bundle, whose keys
 * match ExploreFeedFragment2.feedToBundle. onViewCreated loads the cover with Glide, sets the
 * title, wires four share buttons to one shared bundle and sets up the subscribe button. It then
 * asks the search API client for the "feed/" path of the feed and starts a FeedPrefetchTask. The
 * nested task classes hold only a weak reference to the sheet and act only while it is still
 * added. FeedSubscribeTask toggles the subscription by feed URL. If the feed is stored it is
 * deleted; otherwise a new Feed is inserted under the entry with id -1000000.
 */
package explore;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.h0_2;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.data.database.MultiHolder;
import app.dialog.AnalyticsEvents;
import app.dispatch.DispatchTask2;
import app.model.Entry;
import app.model.Feed;
import app.player.listeners.ClickHandler;
import app.player.listeners.DispatchingClickListener;
import app.player.listeners.TrackOptionClickListener;
import app.search.api.FenriraClient;
import app.feed.ui.LongClickHandler;
import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.view.ExpandableTextView;

public class FeedInfoSheet extends BottomSheetDialogFragment
{
    /**
     * Passed to setStyle as the style value; 0 equals DialogFragment.STYLE_NORMAL.
     */
    public static final int ZERO = 0;

    public boolean isRefreshing;

    public ImageView coverImage;

    public ExpandableTextView feedTitleView;

    public FrameLayout whatsappShare;

    public FrameLayout facebookShare;

    public FrameLayout twitterShare;

    public FrameLayout moreShare;

    public FloatingActionButton subscribeButton;

    /**
     * Set in onCreate only when arguments exist, yet onViewCreated reads it without a check, so
     * the sheet must be created with arguments, as newInstance does.
     */
    public Bundle feedArgs;

    @Override
    public void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);

        // Picks the dark or light bottom-sheet theme from the app's current theme setting.
        setStyle(ZERO, !AppUtils.isDarkTheme(requireContext()) ? org.fenmero.mauritania.R.style.BottomSheetDialogTheme_Light_NoTopBar : org.fenmero.mauritania.R.style.BottomSheetDialogTheme_Dark_NoTopBar);

        final Bundle arguments = this.getArguments();

        if (arguments != null)
        {
            this.feedArgs = arguments;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater,
                             final ViewGroup viewGroup, final Bundle bundle)
    {
        final View rootView = layoutInflater.inflate(org.fenmero.mauritania.R.layout.fragment_explore_feed_info, viewGroup, false);

        this.coverImage = rootView.findViewById(org.fenmero.mauritania.R.id.thumb_cover);
        this.feedTitleView = rootView.findViewById(org.fenmero.mauritania.R.id.feedTitle);
        this.whatsappShare = rootView.findViewById(org.fenmero.mauritania.R.id.share_whatsapp);
        this.facebookShare = rootView.findViewById(org.fenmero.mauritania.R.id.share_facebook);
        this.twitterShare = rootView.findViewById(org.fenmero.mauritania.R.id.share_twitter);
        this.moreShare = rootView.findViewById(org.fenmero.mauritania.R.id.social_more);
        this.subscribeButton = rootView.findViewById(org.fenmero.mauritania.R.id.fabSubscription);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle)
    {
        // All keys except "feed_id" and "is_json" default to ""; a missing "feed_id" gives null
        // and a missing "is_json" gives false.
        final String feedId = this.feedArgs.getString("feed_id");
        final String feedTitle = this.feedArgs.getString("feed_title", "");
        final String feedDesc = this.feedArgs.getString("bundle_description", "");
        final String feedUrl = this.feedArgs.getString("feed_url", "");
        final String jsonUrl = this.feedArgs.getString("rss_url", "");
        final String webUrl = this.feedArgs.getString("web_url", "");
        final String thumb = this.feedArgs.getString("thumb", "");
        final String cover = this.feedArgs.getString("cover", "");
        final boolean isJson = this.feedArgs.getBoolean("is_json");

        loadCover(cover);

        this.feedTitleView.setInterpolator(new OvershootInterpolator());
        this.feedTitleView.setOnClickListener(new ClickHandler(this));

        // When buildTitleSpan returns null, the raw title is run through a parser and the
        // resulting text is shown instead.
        final SpannableStringBuilder builder = AppUtils.buildTitleSpan(requireActivity(), feedTitle, feedDesc);

        if (builder != null)
        {
            this.feedTitleView.setText(builder);
        }

        else
        {
            final h0_2 parser = h0_2.l();
            this.feedTitleView.setText(parser.s.parse(new StringReader(feedTitle), "", parser).text());
        }

        // One bundle built from the title, web URL, thumbnail, feed URL and the app scheme string
        // is shared by all four share listeners.
        final Bundle bundle1 = AppUtils.buildShareBundle(null, feedTitle, webUrl, thumb, feedUrl, getString(org.fenmero.mauritania.R.string.scheme_kurasa));

        this.whatsappShare.setOnClickListener(new WhatsAppTwitterShareListener(this, bundle1));
        this.facebookShare.setOnClickListener(new FacebookShareDialogListener(this, bundle1));
        this.twitterShare.setOnClickListener(new TwitterWhatsAppShareListener(this, bundle1));
        this.moreShare.setOnClickListener(new TrackOptionClickListener(this,  bundle1));

        this.subscribeButton.setOnClickListener(new DispatchingClickListener(this));
        this.subscribeButton.setOnLongClickListener(new LongClickHandler(this));

        final String existingSegment = "feed/";
        // The JSON URL is used only when isJson is true and it is non-empty. For example, with
        // isJson false and feedUrl "abc", the path below becomes "feed/abc".
        final String formattedFeedUrl = isJson && !TextUtils.isEmpty(jsonUrl) ? jsonUrl : feedUrl;
        final String currentSegment = String.format("%s%s", existingSegment, formattedFeedUrl);

        // fetchFeed receives the formatted path, and DescriptionCallback is built with this sheet,
        // the title and the feed id.
        FenriraClient.getService().fetchFeed(currentSegment).B(new DescriptionCallback(this, feedTitle, feedId));
        // The prefetch task gets the same argument bundle the sheet read above.
        new FeedPrefetchTask(this, this.feedArgs).prefetch();
    }

    /**
     * An empty path is replaced by a fixed address so Glide always gets a non-empty model. Any
     * exception, such as requireContext throwing on a detached sheet, is swallowed and no image is
     * loaded.
     */
    public final void loadCover(String path)
    {
        try
        {
            final Context context = requireContext();
            // The returned resource is used both as the placeholder while loading and as the error
            // image.
            final int width = AppUtils.getPlaceholderRes(context);

            Glide.with(context)
                    .load(TextUtils.isEmpty(path) ? "https://dummy.website/dfake.jpg" : path)
                    .placeholder(width)
                    .error(width)
                    .into(this.coverImage);
        }

        catch (Exception e)
        {}
    }

    /**
     * The bundle becomes the fragment arguments, which onCreate copies into feedArgs.
     */
    public static FeedInfoSheet newInstance(Bundle bundle)
    {
        final FeedInfoSheet infoDialog = new FeedInfoSheet();
        infoDialog.setArguments(bundle);
        return infoDialog;
    }

    /**
     * Holds the sheet weakly, so a queued prefetch does not keep a dismissed sheet in memory.
     */
    public static class FeedPrefetchTask
    {
        public final WeakReference<FeedInfoSheet> sheetRef;

        public final Bundle args;

        public FeedPrefetchTask(FeedInfoSheet sheet, Bundle bundle)
        {
            this.sheetRef = new WeakReference<>(sheet);
            this.args = bundle;
        }

        public void prefetch()
        {
            try
            {
                final FeedInfoSheet sheet = this.sheetRef.get();

                // Work starts only while the sheet is still referenced and attached to its host.
                if (sheet != null && sheet.isAdded())
                {
                    // Each call creates its own single-thread executor for the dispatched task.
                    final Executor ioExecutor = Executors.newSingleThreadExecutor();

                    ioExecutor.execute(new DispatchTask2(this, sheet));
                }
            }

            catch (Exception e)
            {}
        }
    }

    /**
     * Makes the repository and DAO calls directly on the thread that calls subscribe, guarded by a
     * weak reference to the sheet.
     */
    public static class FeedSubscribeTask
    {
        public final WeakReference<FeedInfoSheet> sheetRef;

        public final Bundle args;

        public FeedSubscribeTask(FeedInfoSheet sheet, Bundle bundle)
        {
            this.sheetRef = new WeakReference<>(sheet);
            this.args = bundle;
        }

        public final void subscribe()
        {
            try
            {
                final FeedInfoSheet sheet = this.sheetRef.get();

                if (sheet != null && sheet.isAdded())
                {
                    // The application context is cast to MyApplication to reach the repository; a
                    // failed cast, like any other exception here, is swallowed.
                    final Context context = sheet.requireActivity().getApplicationContext();
                    final MultiHolder holder = ((MyApplication) context).getRepository();

                    // Keys that feedToBundle does not write fall back to their defaults. For such
                    // a bundle, the new feed gets orderBy "date", isJson 0, isFetch 1, isNotify 1,
                    // isSearch 0, isShowInHome 1 and isVisitWebsite 1.
                    final String feedTitle = this.args.getString("feed_title", "");
                    final String feedUrl = this.args.getString("feed_url", "");
                    final String webUrl = this.args.getString("web_url", "");
                    final String googleId = this.args.getString("google_blog_id", "");
                    final String thumbnail = this.args.getString("thumb", "");
                    final String orderBy = this.args.getString("is_order_by", "date");
                    final boolean isJson = this.args.getBoolean("is_json", false);
                    final boolean isFetchable = this.args.getBoolean("is_fetch", true);
                    final boolean isNotifiable = this.args.getBoolean("is_notify", true);
                    final boolean isSearchable = this.args.getBoolean("is_search", false);
                    final boolean isShowInHome = this.args.getBoolean("is_show_in_home", true);
                    final boolean isVisitWebsite = this.args.getBoolean("is_visit_websites", true);

                    // Whether the feed is stored decides the direction of the toggle: a match by
                    // feed URL unsubscribes, and no match subscribes.
                    final boolean isExisting = holder.countByName(feedUrl) > 0;

                    if (isExisting)
                    {
                        // The stored record is found by the same URL, and its own feedUrl drives
                        // the delete and the three holder calls with 0. Those calls mirror the
                        // calls with 1 after an insert.
                        final Feed feed = holder.findRecordByName(feedUrl);
                        holder.deleteByName(feed.feedUrl);
                        holder.updateText(0, feed.feedUrl);
                        holder.setStringAt(0, feed.feedUrl);
                        holder.updateValue(0, feed.feedUrl);

                        // The key is built from the deleted feed's id; for id 7 it is
                        // "is_feed_refreshed_7".
                        AppPrefs.removePref(context, "is_feed_refreshed_" + feed.id);
                    }

                    else
                    {
                        // The new feed's category comes from the entry with id -1000000. If that
                        // entry is missing, nothing is inserted and no error is raised.
                        final Entry entry = holder.getEntry(-1000000);

                        if (entry != null)
                        {
                            final Feed currentFeed = new Feed();

                            currentFeed.categoryId = entry.id;
                            currentFeed.title = feedTitle;
                            currentFeed.feedUrl = feedUrl;
                            currentFeed.siteUrl = webUrl;
                            currentFeed.googleBlogId = googleId;
                            currentFeed.orderBy = orderBy;
                            currentFeed.isJson = isJson ? 1 : 0;
                            currentFeed.isFetch = isFetchable ? 1 : 0;
                            currentFeed.isNotify = isNotifiable ? 1 : 0;
                            currentFeed.isSearch = isSearchable ? 1 : 0;
                            currentFeed.isShowInHome = isShowInHome ? 1 : 0;
                            currentFeed.isVisitWebsite = isVisitWebsite ? 1 : 0;

                            // iconUrl and hasIcon are set only for a non-empty thumbnail;
                            // otherwise they keep the values of a new Feed.
                            if (!TextUtils.isEmpty(thumbnail))
                            {
                                currentFeed.iconUrl = thumbnail;
                                currentFeed.hasIcon = 1;
                            }

                            final long feedAdded = ((AppDatabase) holder.database).feedDao().insert(currentFeed);

                            // The returned row id is cast to int, and the follow-up holder calls
                            // and the analytics event run only when the result is positive.
                            if ((int) feedAdded > 0)
                            {
                                holder.updateText(1, feedUrl);
                                holder.setStringAt(1, feedUrl);
                                holder.updateValue(1, feedUrl);

                                // The subscription event is logged with the full argument bundle.
                                AnalyticsEvents.logFeedSubscription(context, this.args);
                            }
                        }
                    }
                }
            }

            catch (Exception e)
            {}
        }
    }
}
