package org.fenmero.mauritania.db;

import app.recent.ChannelDao;
import app.recent.ChannelDao2;
import app.recent.MubModuleDao;
import app.recent.MuvModuleDao;
import app.recent.PostRelatedDao;

import android.content.Context;

import app.posts.db.ModuleDao;
import app.posts.db.PostDao;
import app.posts.db.PostMetaDao;
import app.posts.db.PostPageDao;
import app.posts.db.PostRecentQueries;

import app.model.Feed;

import app.feed.model.PostStats;
import app.feed.model.PostSummary;

import app.muv.dao.CachedItemDao;
import app.muv.dao.PostCacheDao;
import app.muv.dao.PostRecentStore;

import app.video.dao.CachedPostDao;
import app.video.dao.VideoDownloadDao;
import app.video.dao.VideoEntryDao;
import app.video.dao.VideoModuleDao;
import app.video.dao.VideoPostDao;

import app.youtube.VideoDao;
import app.youtube.YoutubeSearchDao;

import app.explore.CategoryDao;
import app.explore.EntrySearchDao;
import app.explore.ExploreEntryDao;
import app.explore.ExploreFeedDao;
import app.explore.ExploreSearchDao;
import app.explore.FeedDao;
import app.explore.FeedDao2;
import app.explore.FeedDao3;
import app.explore.FeedItemDao;

import app.source.SourceItemDao;

import app.dispatch.AppDatabase2;
import app.dispatch.DatabaseFactory;
import app.dispatch.MainThreadTask;
import app.dispatch.TaskRunnable;

import app.html.ContentParser;

import app.sqlite.SqlDatabase;

import app.ads2.AppExecutors;
import app.ads2.AppUtils;

import app.data.database.DatabaseWriteTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * One database per process. Obtain it through getInstance rather than buildDatabase, so only one
 * instance and one set of callbacks exist.
 */
public abstract class AppDatabase extends AppDatabase2 {
    public static AppDatabase INSTANCE;

    public abstract FeedDao getSettingsDao();

    public abstract MubModuleDao getPlaylistDao();

    public abstract PostDao getFeedCacheDao();

    public abstract ModuleDao getFeedItemDao();

    public abstract PostRecentQueries getBookmarkDao();

    public abstract PostMetaDao getHistoryDao();

    public abstract PostPageDao getModuleDao();

    public abstract MuvModuleDao getVideoDao();

    public abstract app.muv.dao.PostDao getChannelDao();

    public abstract app.muv.dao.ModuleDao getChannelItemDao();

    public abstract PostRecentStore getAlertDao();

    public abstract CachedItemDao getAlertItemDao();

    public abstract PostCacheDao getAlertStateDao();

    public abstract PostRelatedDao getCategoryDao();

    public abstract ChannelDao2 getCategoryItemDao();

    public abstract ChannelDao getTagDao();

    public abstract VideoPostDao getVideoPostDao();

    public abstract VideoModuleDao getNoteItemDao();

    public abstract CachedPostDao getReminderDao();

    public abstract VideoDownloadDao getReminderItemDao();

    public abstract VideoEntryDao getScheduleDao();

    public abstract YoutubeSearchDao getSearchDao();

    public abstract VideoDao getSearchItemDao();

    public abstract CategoryDao getSourceDao();

    public abstract SourceItemDao getSourceItemDao();

    public abstract app.explore.PostDao getCacheDao();

    public abstract EntrySearchDao getDownloadDao();

    public abstract FeedDao2 getQueueDao();

    public abstract FeedItemDao getStatsDao();

    public abstract ExploreEntryDao getUserDao();

    public abstract ExploreFeedDao getProfileDao();

    public abstract ExploreSearchDao getTokenDao();

    public abstract FeedDao3 getLogDao();

    // The DAOs under the names other classes call them by; each returns the getter's DAO.

    /** The DAO of categories: getSourceDao(). */
    public CategoryDao categoryDao() {
        return getSourceDao();
    }

    /** The DAO of related videos (ClickTargetTwo): getReminderDao(). */
    public CachedPostDao clickTargetTwoDao() {
        return getReminderDao();
    }

    /** The DAO of related videos: getReminderDao(). */
    public CachedPostDao relatedVideoDao() {
        return getReminderDao();
    }

    /** The DAO of muv search results (CommentEntry): getAlertStateDao(). */
    public PostCacheDao commentEntryDao() {
        return getAlertStateDao();
    }

    /** The DAO of muv search results: getAlertStateDao(). */
    public PostCacheDao muvPostSearchDao() {
        return getAlertStateDao();
    }

    /** The DAO of the video posts saved as favourites: getReminderItemDao(). */
    public VideoDownloadDao videoFavoriteDao() {
        return getReminderItemDao();
    }

    /** The DAO of cached posts (muv search results), cleared at start: getAlertStateDao(). */
    public PostCacheDao cacheDao() {
        return getAlertStateDao();
    }

    /** The DAO of explore entries: getUserDao(). */
    public ExploreEntryDao exploreEntryDao() {
        return getUserDao();
    }

    /** The DAO of explore search feeds (VideoItem): getTokenDao(). */
    public ExploreSearchDao exploreFeedDao() {
        return getTokenDao();
    }

    /** The DAO of subscribed feeds: getSettingsDao(). */
    public FeedDao feedDao() {
        return getSettingsDao();
    }

    /** The DAO of mub search results (FooterItem): getModuleDao(). */
    public PostPageDao footerItemDao() {
        return getModuleDao();
    }

    /** The DAO of mub search results: getModuleDao(). */
    public PostPageDao mubPostSearchDao() {
        return getModuleDao();
    }

    /** The DAO of mub related posts (SubtitleItem): getBookmarkDao(). */
    public PostRecentQueries getSubtitleDao() {
        return getBookmarkDao();
    }

    /** The DAO of mub related posts: getBookmarkDao(). */
    public PostRecentQueries subtitleItemDao() {
        return getBookmarkDao();
    }

    /** The DAO of mub modules: getPlaylistDao(). */
    public MubModuleDao mubModuleDao() {
        return getPlaylistDao();
    }

    /** The DAO of muv modules: getVideoDao(). */
    public MuvModuleDao muvModuleDao() {
        return getVideoDao();
    }

    /** The DAO of muv posts (NumberedEntry): getChannelDao(). */
    public app.muv.dao.PostDao muvPostDao() {
        return getChannelDao();
    }

    /** The DAO of muv posts: getChannelDao(). */
    public app.muv.dao.PostDao numberedEntryDao() {
        return getChannelDao();
    }

    /** The DAO of related posts (PostText): getCategoryDao(). */
    public PostRelatedDao postTextDao() {
        return getCategoryDao();
    }

    /** The DAO of mub posts (ScoredItem): getFeedCacheDao(). */
    public PostDao scoredItemDao() {
        return getFeedCacheDao();
    }

    /** The DAO of video modules (PostSummary): getTagDao(). */
    public ChannelDao tagDao() {
        return getTagDao();
    }

    /** The DAO of muv related posts (TagEntry): getAlertDao(). */
    public PostRecentStore tagEntryDao() {
        return getAlertDao();
    }

    /** The DAO of explore topics: getLogDao(). */
    public FeedDao3 topicDao() {
        return getLogDao();
    }

    /** The DAO of video search results (VideoEntity): getScheduleDao(). */
    public VideoEntryDao videoEntityDao() {
        return getScheduleDao();
    }

    /** The DAO of video search results: getScheduleDao(). */
    public VideoEntryDao videoSearchDao() {
        return getScheduleDao();
    }

    /** The DAO of video modules (PostSummary, table video_module): getTagDao(). */
    public ChannelDao videoModuleDao() {
        return getTagDao();
    }

    /** The DAO of video posts: getVideoPostDao(). */
    public VideoPostDao videoPostDao() {
        return getVideoPostDao();
    }

    /** The DAO of video posts, as the data reset calls it: getVideoPostDao(). */
    public VideoPostDao getSubscriptionDao() {
        return getVideoPostDao();
    }

    /** The DAO of subscribed feeds, as the explore workers call it: getSettingsDao(). */
    public FeedDao settingsDao() {
        return getSettingsDao();
    }

    /** The DAO of explore entries, as the explore workers call it: getSourceItemDao(). */
    public SourceItemDao sourceItemDao() {
        return getSourceItemDao();
    }

    /** The DAO of explore topic feeds (ImageItem): getProfileDao(). */
    public ExploreFeedDao imageItemDao() {
        return getProfileDao();
    }

    /** The DAO of stored YouTube channel and playlist videos (FeedSearchResult): getSearchItemDao(). */
    public VideoDao videoDao() {
        return getSearchItemDao();
    }

    /**
     * Seeds the database from four bundled JSON assets. All parsing finishes before the
     * transaction opens, so a parse failure writes nothing. Any exception is swallowed, and the
     * database is then left unseeded with no error reported.
     */
    public static void populateDatabase(Context context, AppDatabase appDatabase) {
        try {
            List<Feed> parseCategoryItems = ContentParser.parseCategoryItems(context, appDatabase, AppUtils.readAsset(context, "module_feeds.json"));
            List<PostSummary> parseSubModules = ContentParser.parseSubModules(context, appDatabase, AppUtils.readAsset(context, "module_video.json"));
            List<PostStats> parseMubSources = ContentParser.parseMubSources(context, AppUtils.readAsset(context, "module_mub.json"));
            DatabaseWriteTask databaseWriteTask = new DatabaseWriteTask(appDatabase, parseCategoryItems, parseSubModules, parseMubSources, ContentParser.parseMuvSources(context, AppUtils.readAsset(context, "module_muv.json")));
            // Checked before the transaction opens. If it throws, the catch below swallows it and
            // nothing is written.
            appDatabase.assertNotMainThread();
            appDatabase.beginTransaction();
            try {
                databaseWriteTask.run();
                // Without this mark, endTransaction rolls back every write the task made.
                appDatabase.setTransactionSuccessful();
            } finally {
                appDatabase.endTransaction();
            }
        } catch (Exception unused) {
        }
    }

    public static AppDatabase buildDatabase(Context context, AppExecutors appExecutors) {
        // The file name is fixed. Changing it opens a new, empty database and leaves the old file
        // unused.
        AppDatabase2.Builder builder = DatabaseFactory.databaseBuilder(context, AppDatabase.class, "my_app_x9.db");
        // Schema changes without a migration recreate the database instead of failing, and so do
        // downgrades. Either way stored rows are lost and onCreate runs again.
        builder.requireMigration = false;
        builder.allowDestructiveMigrationOnDowngrade = true;
        AppDatabase2.Callback callback = new AppDatabase2.Callback() {
            @Override
            public final void onCreate(SqlDatabase db) {
                Executor executor = appExecutors.diskIo;
                executor.execute(new MainThreadTask(context, appExecutors));
            }

            @Override
            public final void onOpen(SqlDatabase db) {
                appExecutors.diskIo.execute(new TaskRunnable(context));
            }
        };
        // The builder creates the callback list lazily, so it can still be null here.
        if (builder.callbacks == null) {
            builder.callbacks = new ArrayList<>();
        }
        builder.callbacks.add(callback);
        return (AppDatabase) builder.build();
    }

    /**
     * Double-checked: only the first caller builds. Its executors are kept, and arguments from
     * later calls are ignored. The application context is used so the singleton never holds an
     * activity.
     */
    public static AppDatabase getInstance(Context context, AppExecutors appExecutors) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context.getApplicationContext(), appExecutors);
                }
            }
        }
        return INSTANCE;
    }
}
