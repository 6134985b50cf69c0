/*
 * Creates the app's SQLite schema from fixed SQL, opens the file through the builder's open-helper
 * factory, and builds each DAO lazily on its getter's first call. createOpenHelper hands
 * RoomOpenHelper a delegate whose hooks run createAllTables, dropAllTables and the builder's
 * callbacks. onOpen stores the database and starts the invalidation tracker before any callback
 * can query it. TABLES is shared by the tracker, the destructive drop and clearAllTables, so every
 * table created in CREATE_STATEMENTS must be listed there too. The DAO getters use volatile fields
 * and one shared lock on this.
 */
package org.fenmero.mauritania.db;

import app.explore.CategoryDao;
import app.explore.EntrySearchDao;
import app.explore.ExploreEntryDao;
import app.explore.ExploreFeedDao;
import app.explore.ExploreSearchDao;
import app.explore.FeedDao2;
import app.explore.FeedDao3;
import app.explore.FeedDao;
import app.explore.FeedItemDao;
import app.muv.dao.CachedItemDao;
import app.muv.dao.PostCacheDao;
import app.muv.dao.PostRecentStore;
import app.posts.db.ModuleDao;
import app.posts.db.PostDao;
import app.posts.db.PostMetaDao;
import app.posts.db.PostPageDao;
import app.posts.db.PostRecentQueries;
import app.recent.ChannelDao2;
import app.recent.ChannelDao;
import app.recent.MubModuleDao;
import app.recent.MuvModuleDao;
import app.recent.PostRelatedDao;
import app.source.SourceItemDao;
import app.video.dao.CachedPostDao;
import app.video.dao.VideoDownloadDao;
import app.video.dao.VideoEntryDao;
import app.video.dao.VideoModuleDao;
import app.video.dao.VideoPostDao;
import app.youtube.VideoDao;
import app.youtube.YoutubeSearchDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The implementation Room generates for {@link AppDatabase}: creates the tables that the DAOs
 * read and write, runs the builder's callbacks, and hands out one instance of each DAO.
 * Room.databaseBuilder finds it by name (the database class name plus "_Impl").
 */
public final class AppDatabase_Impl extends AppDatabase {
    /** Schema version; a change without a migration recreates the database. */
    public static final int VERSION = 1;

    /** Every table, in creation order. */
    private static final String[] TABLES = {"explore_search", "explore_entries", "category", "explore_feeds", "entry_search", "explore_country_locale", "explore_country_feed", "feed", "topics", "mub_post_related", "mub_post_search", "mub_post", "mub_post_saved", "mub_post_recent", "video_post_search", "video_post", "video_post_saved", "video_post_recent", "video_post_related", "muv_post_related", "muv_post_search", "muv_post", "muv_post_saved", "muv_post_recent", "post_related", "muv_module", "video_module", "recent_watched", "mub_module", "youtube_video", "youtube_search", "entry"};

    /**
     * Every statement can be rerun safely because of IF NOT EXISTS, and the indexes and triggers
     * come after the tables they name. Tables keyed by postId (the _saved, _recent, _search and
     * _related ones, and post_related) hold one row per post, while mub_post, video_post and
     * muv_post use an autoincrement id, so one postId can appear once per module id. In entry,
     * feedId, dateMillis, isUnread, isBookmarked and timeStamp are NOT NULL, so a row with any of
     * them null fails to insert. video_module gets a unique uniqueId index but no keep trigger.
     */
    private static final String[] CREATE_STATEMENTS = {
        "CREATE TABLE IF NOT EXISTS `explore_search` (`title` TEXT, `description` TEXT, `feedUrl` TEXT, `rssUrl` TEXT, `webUrl` TEXT, `googleBlogId` TEXT, `iconUrl` TEXT, `coverUrl` TEXT, `orderBy` TEXT, `maxResults` INTEGER, `isJson` INTEGER, `isFetch` INTEGER, `isNotify` INTEGER, `isSearch` INTEGER, `isShowInHome` INTEGER, `isVisitWebsite` INTEGER, `isExisting` INTEGER, `score` REAL, `timestamp` INTEGER, `id` TEXT NOT NULL, `localeId` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `explore_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `excerpt` TEXT)",
        "CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `isExpanded` INTEGER, `orderNum` INTEGER)",
        "CREATE TABLE IF NOT EXISTS `explore_feeds` (`title` TEXT, `description` TEXT, `feedUrl` TEXT, `rssUrl` TEXT, `webUrl` TEXT, `googleBlogId` TEXT, `iconUrl` TEXT, `coverUrl` TEXT, `orderBy` TEXT, `maxResults` INTEGER, `isJson` INTEGER, `isFetch` INTEGER, `isNotify` INTEGER, `isSearch` INTEGER, `isShowInHome` INTEGER, `isVisitWebsite` INTEGER, `isExisting` INTEGER, `score` REAL, `timestamp` INTEGER, `id` TEXT NOT NULL, `topicId` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `entry_search` (`feedId` INTEGER, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `excerpt` TEXT, `isUnread` INTEGER, `isBookmarked` INTEGER, `feedTitle` TEXT, `isShowInHome` INTEGER, `isVisitWebsite` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` INTEGER)",
        "CREATE TABLE IF NOT EXISTS `explore_country_locale` (`localeId` TEXT NOT NULL, `countryId` TEXT, `localeName` TEXT, `timestamp` INTEGER, PRIMARY KEY(`localeId`))",
        "CREATE TABLE IF NOT EXISTS `explore_country_feed` (`title` TEXT, `description` TEXT, `feedUrl` TEXT, `rssUrl` TEXT, `webUrl` TEXT, `googleBlogId` TEXT, `iconUrl` TEXT, `coverUrl` TEXT, `orderBy` TEXT, `maxResults` INTEGER, `isJson` INTEGER, `isFetch` INTEGER, `isNotify` INTEGER, `isSearch` INTEGER, `isShowInHome` INTEGER, `isVisitWebsite` INTEGER, `isExisting` INTEGER, `score` REAL, `timestamp` INTEGER, `id` TEXT NOT NULL, `localeId` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `feed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` INTEGER, `title` TEXT, `feedUrl` TEXT, `siteUrl` TEXT, `googleBlogId` TEXT, `orderBy` TEXT, `iconUrl` TEXT, `maxResults` INTEGER, `hasIcon` INTEGER, `isJson` INTEGER, `isFetch` INTEGER, `isNotify` INTEGER, `isSearch` INTEGER, `isShowInHome` INTEGER, `isVisitWebsite` INTEGER)",
        "CREATE TABLE IF NOT EXISTS `topics` (`topicId` TEXT NOT NULL, `localeId` TEXT, `topicName` TEXT, `iconUrl` TEXT, `isCountry` INTEGER, `timestamp` INTEGER, PRIMARY KEY(`topicId`))",
        "CREATE TABLE IF NOT EXISTS `mub_post_related` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `mub_post_search` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `mub_post` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` TEXT, `mubModuleId` INTEGER)",
        "CREATE TABLE IF NOT EXISTS `mub_post_saved` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `mub_post_recent` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `video_post_search` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `video_post` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` TEXT, `videoModuleId` INTEGER)",
        "CREATE TABLE IF NOT EXISTS `video_post_saved` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `video_post_recent` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `video_post_related` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `muv_post_related` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `muv_post_search` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `muv_post` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` TEXT, `muvModuleId` INTEGER)",
        "CREATE TABLE IF NOT EXISTS `muv_post_saved` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `muv_post_recent` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `post_related` (`title` TEXT, `date` TEXT, `dateMillis` INTEGER, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `isWeb` INTEGER, `isIFrame` INTEGER, `timestamp` INTEGER, `postId` TEXT NOT NULL, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `muv_module` (`uniqueId` TEXT, `title` TEXT, `url` TEXT, `orderBy` TEXT, `orderNum` INTEGER, `isChannel` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `video_module` (`uniqueId` TEXT, `title` TEXT, `url` TEXT, `orderBy` TEXT, `orderNum` INTEGER, `isChannel` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subModuleId` TEXT)",
        "CREATE TABLE IF NOT EXISTS `recent_watched` (`postId` TEXT NOT NULL, `startWindow` INTEGER, `startPosition` INTEGER, `timestamp` INTEGER, PRIMARY KEY(`postId`))",
        "CREATE TABLE IF NOT EXISTS `mub_module` (`uniqueId` TEXT, `title` TEXT, `url` TEXT, `orderBy` TEXT, `orderNum` INTEGER, `isChannel` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isLinear` INTEGER)",
        "CREATE TABLE IF NOT EXISTS `youtube_video` (`title` TEXT, `channel` TEXT, `date` TEXT, `dateMillis` INTEGER, `duration` TEXT, `views` TEXT, `thumbUrl` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kindId` INTEGER, `videoId` TEXT)",
        "CREATE TABLE IF NOT EXISTS `youtube_search` (`title` TEXT, `channel` TEXT, `date` TEXT, `dateMillis` INTEGER, `duration` TEXT, `views` TEXT, `thumbUrl` TEXT, `videoId` TEXT NOT NULL, PRIMARY KEY(`videoId`))",
        "CREATE TABLE IF NOT EXISTS `entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedId` INTEGER NOT NULL, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `excerpt` TEXT, `isUnread` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL)",
        // The seed runs on every open (TaskRunnable case 15) through INSERT OR REPLACE: these keys
        // make a seeded module, feed or category replace its earlier copy instead of adding a
        // second row (a category is known by its title: adding one checks the title).
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_mub_module_uniqueId` ON `mub_module` (`uniqueId`)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_muv_module_uniqueId` ON `muv_module` (`uniqueId`)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_video_module_uniqueId` ON `video_module` (`uniqueId`)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_feed_feedUrl` ON `feed` (`feedUrl`)",
        "CREATE UNIQUE INDEX IF NOT EXISTS `index_category_title` ON `category` (`title`)",
        // A row without an id whose key is stored already is skipped, so a re-seed keeps the
        // first row and its id (entries and posts refer to it); an insert with the row's own id
        // still replaces it.
        "CREATE TRIGGER IF NOT EXISTS `keep_mub_module` BEFORE INSERT ON `mub_module` WHEN EXISTS (SELECT 1 FROM `mub_module` WHERE `uniqueId` = NEW.`uniqueId` AND `id` IS NOT NEW.`id`) BEGIN SELECT RAISE(IGNORE); END",
        "CREATE TRIGGER IF NOT EXISTS `keep_muv_module` BEFORE INSERT ON `muv_module` WHEN EXISTS (SELECT 1 FROM `muv_module` WHERE `uniqueId` = NEW.`uniqueId` AND `id` IS NOT NEW.`id`) BEGIN SELECT RAISE(IGNORE); END",
        "CREATE TRIGGER IF NOT EXISTS `keep_feed` BEFORE INSERT ON `feed` WHEN EXISTS (SELECT 1 FROM `feed` WHERE `feedUrl` = NEW.`feedUrl` AND `id` IS NOT NEW.`id`) BEGIN SELECT RAISE(IGNORE); END",
        "CREATE TRIGGER IF NOT EXISTS `keep_category` BEFORE INSERT ON `category` WHEN EXISTS (SELECT 1 FROM `category` WHERE `title` = NEW.`title` AND `id` IS NOT NEW.`id`) BEGIN SELECT RAISE(IGNORE); END",
    };

    /**
     * Filled once by getSettingsDao. Volatile, so the getter's unlocked read sees a fully built
     * FeedDaoImpl rather than a half-constructed one.
     */
    private volatile app.explore.FeedDaoImpl _settingsDao;

    /**
     * The app.explore.PostDaoImpl that getCacheDao returns; null until the first call.
     */
    private volatile app.explore.PostDaoImpl _cacheDao;

    /**
     * The app.recent.MubModuleDaoImpl behind getPlaylistDao.
     */
    private volatile app.recent.MubModuleDaoImpl _playlistDao;

    /**
     * The app.posts.db.PostDaoImpl behind getFeedCacheDao.
     */
    private volatile app.posts.db.PostDaoImpl _feedCacheDao;

    /**
     * The app.posts.db.PostRecentDaoImpl that getFeedItemDao returns as a ModuleDao.
     */
    private volatile app.posts.db.PostRecentDaoImpl _feedItemDao;

    /**
     * The app.posts.db.RelatedPostDaoImpl that getBookmarkDao returns as PostRecentQueries.
     */
    private volatile app.posts.db.RelatedPostDaoImpl _bookmarkDao;

    /**
     * The app.posts.db.SavedPostDaoImpl that getHistoryDao returns as a PostMetaDao.
     */
    private volatile app.posts.db.SavedPostDaoImpl _historyDao;

    /**
     * The app.posts.db.PostSearchDaoImpl that getModuleDao returns as a PostPageDao.
     */
    private volatile app.posts.db.PostSearchDaoImpl _moduleDao;

    /**
     * The app.recent.MuvModuleDaoImpl behind getVideoDao.
     */
    private volatile app.recent.MuvModuleDaoImpl _videoDao;

    /**
     * The app.muv.dao.PostDaoImpl behind getChannelDao.
     */
    private volatile app.muv.dao.PostDaoImpl _channelDao;

    /**
     * The app.muv.dao.PostRecentDaoImpl that getChannelItemDao returns as app.muv.dao.ModuleDao.
     */
    private volatile app.muv.dao.PostRecentDaoImpl _channelItemDao;

    /**
     * The app.muv.dao.RelatedPostDaoImpl that getAlertDao returns as a PostRecentStore.
     */
    private volatile app.muv.dao.RelatedPostDaoImpl _alertDao;

    /**
     * The app.muv.dao.SavedPostDaoImpl that getAlertItemDao returns as a CachedItemDao.
     */
    private volatile app.muv.dao.SavedPostDaoImpl _alertItemDao;

    /**
     * The app.muv.dao.PostSearchDaoImpl that getAlertStateDao returns as a PostCacheDao.
     */
    private volatile app.muv.dao.PostSearchDaoImpl _alertStateDao;

    /**
     * The app.recent.PostRelatedDaoImpl behind getCategoryDao.
     */
    private volatile app.recent.PostRelatedDaoImpl _categoryDao;

    /**
     * The app.recent.RecentWatchedDao that getCategoryItemDao returns as ChannelDao2.
     */
    private volatile app.recent.RecentWatchedDao _categoryItemDao;

    /**
     * The app.recent.VideoModuleDaoImpl that getTagDao returns as a ChannelDao.
     */
    private volatile app.recent.VideoModuleDaoImpl _tagDao;

    /**
     * The app.video.dao.VideoPostDaoImpl behind getVideoPostDao.
     */
    private volatile app.video.dao.VideoPostDaoImpl _videoPostDao;

    /**
     * The app.video.dao.VideoPostRecentDaoImpl that getNoteItemDao returns as a VideoModuleDao.
     */
    private volatile app.video.dao.VideoPostRecentDaoImpl _noteItemDao;

    /**
     * The app.video.dao.VideoPostRelatedDaoImpl that getReminderDao returns as a CachedPostDao.
     */
    private volatile app.video.dao.VideoPostRelatedDaoImpl _reminderDao;

    /**
     * The app.video.dao.VideoPostSavedDaoImpl that getReminderItemDao returns as a
     * VideoDownloadDao.
     */
    private volatile app.video.dao.VideoPostSavedDaoImpl _reminderItemDao;

    /**
     * The app.video.dao.VideoPostSearchDaoImpl that getScheduleDao returns as a VideoEntryDao.
     */
    private volatile app.video.dao.VideoPostSearchDaoImpl _scheduleDao;

    /**
     * The app.youtube.YoutubeSearchDaoImpl behind getSearchDao.
     */
    private volatile app.youtube.YoutubeSearchDaoImpl _searchDao;

    /**
     * The app.youtube.VideoDaoImpl behind getSearchItemDao.
     */
    private volatile app.youtube.VideoDaoImpl _searchItemDao;

    /**
     * The app.explore.CategoryDaoImpl behind getSourceDao.
     */
    private volatile app.explore.CategoryDaoImpl _sourceDao;

    /**
     * The app.explore.EntrySearchDaoImpl behind getDownloadDao.
     */
    private volatile app.explore.EntrySearchDaoImpl _downloadDao;

    /**
     * The app.explore.ExploreFeedDaoImpl that getQueueDao returns as FeedDao2.
     */
    private volatile app.explore.ExploreFeedDaoImpl _queueDao;

    /**
     * The app.explore.ExploreCountryLocaleDaoImpl that getStatsDao returns as a FeedItemDao.
     */
    private volatile app.explore.ExploreCountryLocaleDaoImpl _statsDao;

    /**
     * The app.explore.ExploreEntryDaoImpl shared by getUserDao and getSourceItemDao, so both
     * return one object.
     */
    private volatile app.explore.ExploreEntryDaoImpl _userDao;

    /**
     * The app.explore.ExploreFeedDaoImpl2 behind getProfileDao, a different class from the one in
     * _queueDao.
     */
    private volatile app.explore.ExploreFeedDaoImpl2 _profileDao;

    /**
     * The app.explore.ExploreSearchDaoImpl behind getTokenDao.
     */
    private volatile app.explore.ExploreSearchDaoImpl _tokenDao;

    /**
     * The app.explore.TopicDaoImpl that getLogDao returns as FeedDao3.
     */
    private volatile app.explore.TopicDaoImpl _logDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares VERSION with the file's version and calls the delegate's hooks:
        // createAllTables and onCreate for a new file, migrations or dropAllTables for an older
        // one, and onOpen on every open. The two trailing strings are the identity hashes it
        // stores in a new file and compares on each open.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The triggers behave as follows. With a mub_module row of id 3 and uniqueId "a",
                // inserting id NULL with "a" finds row 3 (3 IS NOT NULL) and is ignored, and
                // inserting id 5 with "a" is ignored the same way. A row whose uniqueId is NULL
                // matches nothing, because NULL = NULL is not true, and the unique index lets
                // several NULL keys coexist. With no trigger, an INSERT OR REPLACE with id NULL on
                // a stored video_module uniqueId deletes the old row and stores the new one under
                // a fresh id.
                for (String sql : CREATE_STATEMENTS) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // SQLite drops each table's indexes and triggers along with it, so TABLES needs no
                // entries for them; the callbacks hear of the destructive migration only after
                // every table is gone.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // mCallbacks may be null, so every hook checks it before looping.
                if (mCallbacks != null) {
                    for (androidx.room.RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after createAllTables on a brand-new file, so the callbacks can already
                // write rows here.
                if (mCallbacks != null) {
                    for (androidx.room.RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stored before the callbacks run, so a callback that queries through a DAO finds
                // the open database; the invalidation tracker is set up on it first for the same
                // reason.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (androidx.room.RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes only Room's own FTS sync triggers before a migration. This schema has no
                // FTS tables, and the keep_ triggers do not carry that name, so they stay.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing needs rebuilding after a migration, because the schema has no FTS tables or
            // views.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports every schema as valid, so a migrated database is accepted without its
                // tables being compared with CREATE_STATEMENTS.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "fenmero-app-database-v1", "fenmero-app-database-v1");
        // The file name comes from the builder's configuration; a null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        // The factory comes from the builder, so the helper type is chosen there; the file is
        // opened on the first getWritableDatabase or getReadableDatabase.
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker watches exactly the tables named in TABLES; a table left out there would
        // never notify the queries that observe it.
        return new InvalidationTracker(this, TABLES);
    }

    /** Deletes every row of every table, in one transaction. */
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        assertNotMainThread();
        final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // The order is free here: no table declares a foreign key, so deletes in one table
            // never block another's.
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws; setTransactionSuccessful has then not been reached,
            // so every delete rolls back.
            endTransaction();
            // A full WAL checkpoint moves the committed deletes into the main file before VACUUM
            // rewrites it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when this call was nested in an
            // outer transaction that endTransaction did not close.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: after the first call the unlocked read serves every caller, and the
     * lock on this lets only one thread build the FeedDaoImpl. Every getter below locks the same
     * object, so threads building different DAOs briefly wait for each other.
     */
    @Override
    public FeedDao getSettingsDao() {
        if (_settingsDao != null) {
            return _settingsDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have built it while this one
            // waited; without this check two instances could be made and one lost.
            if (_settingsDao == null) {
                _settingsDao = new app.explore.FeedDaoImpl(this);
            }
            return _settingsDao;
        }
    }

    /**
     * Builds app.recent.MubModuleDaoImpl on the first call and returns that same object as a
     * MubModuleDao afterwards.
     */
    @Override
    public MubModuleDao getPlaylistDao() {
        if (_playlistDao != null) {
            return _playlistDao;
        }
        synchronized (this) {
            if (_playlistDao == null) {
                _playlistDao = new app.recent.MubModuleDaoImpl(this);
            }
            return _playlistDao;
        }
    }

    /**
     * Returns the single app.posts.db.PostDaoImpl as a PostDao, created under the shared lock on
     * first use.
     */
    @Override
    public PostDao getFeedCacheDao() {
        if (_feedCacheDao != null) {
            return _feedCacheDao;
        }
        synchronized (this) {
            if (_feedCacheDao == null) {
                _feedCacheDao = new app.posts.db.PostDaoImpl(this);
            }
            return _feedCacheDao;
        }
    }

    /**
     * Returns app.posts.db.PostRecentDaoImpl typed as a ModuleDao; the one instance lives as long
     * as this database object.
     */
    @Override
    public ModuleDao getFeedItemDao() {
        if (_feedItemDao != null) {
            return _feedItemDao;
        }
        synchronized (this) {
            if (_feedItemDao == null) {
                _feedItemDao = new app.posts.db.PostRecentDaoImpl(this);
            }
            return _feedItemDao;
        }
    }

    /**
     * Returns app.posts.db.RelatedPostDaoImpl typed as PostRecentQueries, built once.
     */
    @Override
    public PostRecentQueries getBookmarkDao() {
        if (_bookmarkDao != null) {
            return _bookmarkDao;
        }
        synchronized (this) {
            if (_bookmarkDao == null) {
                _bookmarkDao = new app.posts.db.RelatedPostDaoImpl(this);
            }
            return _bookmarkDao;
        }
    }

    /**
     * Returns app.posts.db.SavedPostDaoImpl typed as a PostMetaDao, built once.
     */
    @Override
    public PostMetaDao getHistoryDao() {
        if (_historyDao != null) {
            return _historyDao;
        }
        synchronized (this) {
            if (_historyDao == null) {
                _historyDao = new app.posts.db.SavedPostDaoImpl(this);
            }
            return _historyDao;
        }
    }

    /**
     * Returns app.posts.db.PostSearchDaoImpl typed as a PostPageDao, built once.
     */
    @Override
    public PostPageDao getModuleDao() {
        if (_moduleDao != null) {
            return _moduleDao;
        }
        synchronized (this) {
            if (_moduleDao == null) {
                _moduleDao = new app.posts.db.PostSearchDaoImpl(this);
            }
            return _moduleDao;
        }
    }

    /**
     * Returns app.recent.MuvModuleDaoImpl typed as a MuvModuleDao, created on first use.
     */
    @Override
    public MuvModuleDao getVideoDao() {
        if (_videoDao != null) {
            return _videoDao;
        }
        synchronized (this) {
            if (_videoDao == null) {
                _videoDao = new app.recent.MuvModuleDaoImpl(this);
            }
            return _videoDao;
        }
    }

    /**
     * Returns the single app.muv.dao.PostDaoImpl as app.muv.dao.PostDao, which differs from the
     * app.posts.db.PostDao that getFeedCacheDao returns.
     */
    @Override
    public app.muv.dao.PostDao getChannelDao() {
        if (_channelDao != null) {
            return _channelDao;
        }
        synchronized (this) {
            if (_channelDao == null) {
                _channelDao = new app.muv.dao.PostDaoImpl(this);
            }
            return _channelDao;
        }
    }

    /**
     * Returns app.muv.dao.PostRecentDaoImpl typed as app.muv.dao.ModuleDao, built once.
     */
    @Override
    public app.muv.dao.ModuleDao getChannelItemDao() {
        if (_channelItemDao != null) {
            return _channelItemDao;
        }
        synchronized (this) {
            if (_channelItemDao == null) {
                _channelItemDao = new app.muv.dao.PostRecentDaoImpl(this);
            }
            return _channelItemDao;
        }
    }

    /**
     * Returns app.muv.dao.RelatedPostDaoImpl typed as a PostRecentStore, built once.
     */
    @Override
    public PostRecentStore getAlertDao() {
        if (_alertDao != null) {
            return _alertDao;
        }
        synchronized (this) {
            if (_alertDao == null) {
                _alertDao = new app.muv.dao.RelatedPostDaoImpl(this);
            }
            return _alertDao;
        }
    }

    /**
     * Returns app.muv.dao.SavedPostDaoImpl typed as a CachedItemDao, built once.
     */
    @Override
    public CachedItemDao getAlertItemDao() {
        if (_alertItemDao != null) {
            return _alertItemDao;
        }
        synchronized (this) {
            if (_alertItemDao == null) {
                _alertItemDao = new app.muv.dao.SavedPostDaoImpl(this);
            }
            return _alertItemDao;
        }
    }

    /**
     * Returns app.muv.dao.PostSearchDaoImpl typed as a PostCacheDao, built once.
     */
    @Override
    public PostCacheDao getAlertStateDao() {
        if (_alertStateDao != null) {
            return _alertStateDao;
        }
        synchronized (this) {
            if (_alertStateDao == null) {
                _alertStateDao = new app.muv.dao.PostSearchDaoImpl(this);
            }
            return _alertStateDao;
        }
    }

    /**
     * Returns app.recent.PostRelatedDaoImpl typed as a PostRelatedDao, built once.
     */
    @Override
    public PostRelatedDao getCategoryDao() {
        if (_categoryDao != null) {
            return _categoryDao;
        }
        synchronized (this) {
            if (_categoryDao == null) {
                _categoryDao = new app.recent.PostRelatedDaoImpl(this);
            }
            return _categoryDao;
        }
    }

    /**
     * Returns app.recent.RecentWatchedDao typed as ChannelDao2, built once.
     */
    @Override
    public ChannelDao2 getCategoryItemDao() {
        if (_categoryItemDao != null) {
            return _categoryItemDao;
        }
        synchronized (this) {
            if (_categoryItemDao == null) {
                _categoryItemDao = new app.recent.RecentWatchedDao(this);
            }
            return _categoryItemDao;
        }
    }

    /**
     * Returns app.recent.VideoModuleDaoImpl typed as a ChannelDao, built once.
     */
    @Override
    public ChannelDao getTagDao() {
        if (_tagDao != null) {
            return _tagDao;
        }
        synchronized (this) {
            if (_tagDao == null) {
                _tagDao = new app.recent.VideoModuleDaoImpl(this);
            }
            return _tagDao;
        }
    }

    /**
     * Returns app.video.dao.VideoPostDaoImpl typed as a VideoPostDao, built once.
     */
    @Override
    public VideoPostDao getVideoPostDao() {
        if (_videoPostDao != null) {
            return _videoPostDao;
        }
        synchronized (this) {
            if (_videoPostDao == null) {
                _videoPostDao = new app.video.dao.VideoPostDaoImpl(this);
            }
            return _videoPostDao;
        }
    }

    /**
     * Returns app.video.dao.VideoPostRecentDaoImpl typed as a VideoModuleDao, built once.
     */
    @Override
    public VideoModuleDao getNoteItemDao() {
        if (_noteItemDao != null) {
            return _noteItemDao;
        }
        synchronized (this) {
            if (_noteItemDao == null) {
                _noteItemDao = new app.video.dao.VideoPostRecentDaoImpl(this);
            }
            return _noteItemDao;
        }
    }

    /**
     * Returns app.video.dao.VideoPostRelatedDaoImpl typed as a CachedPostDao, built once.
     */
    @Override
    public CachedPostDao getReminderDao() {
        if (_reminderDao != null) {
            return _reminderDao;
        }
        synchronized (this) {
            if (_reminderDao == null) {
                _reminderDao = new app.video.dao.VideoPostRelatedDaoImpl(this);
            }
            return _reminderDao;
        }
    }

    /**
     * Returns app.video.dao.VideoPostSavedDaoImpl typed as a VideoDownloadDao, built once.
     */
    @Override
    public VideoDownloadDao getReminderItemDao() {
        if (_reminderItemDao != null) {
            return _reminderItemDao;
        }
        synchronized (this) {
            if (_reminderItemDao == null) {
                _reminderItemDao = new app.video.dao.VideoPostSavedDaoImpl(this);
            }
            return _reminderItemDao;
        }
    }

    /**
     * Returns app.video.dao.VideoPostSearchDaoImpl typed as a VideoEntryDao, built once.
     */
    @Override
    public VideoEntryDao getScheduleDao() {
        if (_scheduleDao != null) {
            return _scheduleDao;
        }
        synchronized (this) {
            if (_scheduleDao == null) {
                _scheduleDao = new app.video.dao.VideoPostSearchDaoImpl(this);
            }
            return _scheduleDao;
        }
    }

    /**
     * Returns app.youtube.YoutubeSearchDaoImpl typed as a YoutubeSearchDao, built once.
     */
    @Override
    public YoutubeSearchDao getSearchDao() {
        if (_searchDao != null) {
            return _searchDao;
        }
        synchronized (this) {
            if (_searchDao == null) {
                _searchDao = new app.youtube.YoutubeSearchDaoImpl(this);
            }
            return _searchDao;
        }
    }

    /**
     * Returns app.youtube.VideoDaoImpl typed as a VideoDao, built once.
     */
    @Override
    public VideoDao getSearchItemDao() {
        if (_searchItemDao != null) {
            return _searchItemDao;
        }
        synchronized (this) {
            if (_searchItemDao == null) {
                _searchItemDao = new app.youtube.VideoDaoImpl(this);
            }
            return _searchItemDao;
        }
    }

    /**
     * Returns app.explore.CategoryDaoImpl typed as a CategoryDao, built once.
     */
    @Override
    public CategoryDao getSourceDao() {
        if (_sourceDao != null) {
            return _sourceDao;
        }
        synchronized (this) {
            if (_sourceDao == null) {
                _sourceDao = new app.explore.CategoryDaoImpl(this);
            }
            return _sourceDao;
        }
    }

    @Override
    public SourceItemDao getSourceItemDao() {
        // The explore-entries DAO under its second name: the same instance as getUserDao().
        getUserDao();
        // getUserDao has just set the volatile field if it was null, so this read is never null.
        return _userDao;
    }

    /**
     * Returns app.explore.PostDaoImpl typed as app.explore.PostDao, separate from the two other
     * PostDao types above.
     */
    @Override
    public app.explore.PostDao getCacheDao() {
        if (_cacheDao != null) {
            return _cacheDao;
        }
        synchronized (this) {
            if (_cacheDao == null) {
                _cacheDao = new app.explore.PostDaoImpl(this);
            }
            return _cacheDao;
        }
    }

    /**
     * Returns app.explore.EntrySearchDaoImpl typed as an EntrySearchDao, built once.
     */
    @Override
    public EntrySearchDao getDownloadDao() {
        if (_downloadDao != null) {
            return _downloadDao;
        }
        synchronized (this) {
            if (_downloadDao == null) {
                _downloadDao = new app.explore.EntrySearchDaoImpl(this);
            }
            return _downloadDao;
        }
    }

    /**
     * Returns app.explore.ExploreFeedDaoImpl typed as FeedDao2, built once.
     */
    @Override
    public FeedDao2 getQueueDao() {
        if (_queueDao != null) {
            return _queueDao;
        }
        synchronized (this) {
            if (_queueDao == null) {
                _queueDao = new app.explore.ExploreFeedDaoImpl(this);
            }
            return _queueDao;
        }
    }

    /**
     * Returns app.explore.ExploreCountryLocaleDaoImpl typed as a FeedItemDao, built once.
     */
    @Override
    public FeedItemDao getStatsDao() {
        if (_statsDao != null) {
            return _statsDao;
        }
        synchronized (this) {
            if (_statsDao == null) {
                _statsDao = new app.explore.ExploreCountryLocaleDaoImpl(this);
            }
            return _statsDao;
        }
    }

    /**
     * Builds the app.explore.ExploreEntryDaoImpl that getSourceItemDao also returns, so one object
     * serves both interfaces.
     */
    @Override
    public ExploreEntryDao getUserDao() {
        if (_userDao != null) {
            return _userDao;
        }
        synchronized (this) {
            if (_userDao == null) {
                _userDao = new app.explore.ExploreEntryDaoImpl(this);
            }
            return _userDao;
        }
    }

    /**
     * Returns app.explore.ExploreFeedDaoImpl2 typed as an ExploreFeedDao, built once.
     */
    @Override
    public ExploreFeedDao getProfileDao() {
        if (_profileDao != null) {
            return _profileDao;
        }
        synchronized (this) {
            if (_profileDao == null) {
                _profileDao = new app.explore.ExploreFeedDaoImpl2(this);
            }
            return _profileDao;
        }
    }

    /**
     * Returns app.explore.ExploreSearchDaoImpl typed as an ExploreSearchDao, built once.
     */
    @Override
    public ExploreSearchDao getTokenDao() {
        if (_tokenDao != null) {
            return _tokenDao;
        }
        synchronized (this) {
            if (_tokenDao == null) {
                _tokenDao = new app.explore.ExploreSearchDaoImpl(this);
            }
            return _tokenDao;
        }
    }

    /**
     * Returns app.explore.TopicDaoImpl typed as FeedDao3, built once; like every getter here, the
     * first call takes the lock on this.
     */
    @Override
    public FeedDao3 getLogDao() {
        if (_logDao != null) {
            return _logDao;
        }
        synchronized (this) {
            if (_logDao == null) {
                _logDao = new app.explore.TopicDaoImpl(this);
            }
            return _logDao;
        }
    }
}
