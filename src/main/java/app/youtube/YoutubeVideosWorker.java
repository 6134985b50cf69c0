/*
 * Pages through a channel or playlist as background work and appends the new videos to the stored
 * list of one kind. doWork reads the four input keys and the kind's stored next-page token, then
 * picks one of four API calls by is_channel and is_load_more. It gathers the video ids, fetches
 * their details with fetchDetails, skips videos the kind already has, maps each remaining one
 * through fill, inserts the rows and stores the reply's next token. fetchDetails, fill and
 * formatDuration are static, so YoutubeSearchWorker reuses them for its own rows.
 */
package app.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import aj.z_2;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.youtube.api.ApiClient;
import app.youtube.api.YoutubeApi;
import app.youtube2.SearchItem;
import app.youtube2.SearchResponse;
import fenrira.model.FeedItem;
import fenrira.model.FeedSearchResult;
import youtube.PlaylistItem;
import youtube.PlaylistPage;
import youtube2.VideoItem;
import youtube2.VideoListResponse;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Fetches one page of a YouTube channel (search with channelId) or playlist (playlistItems), reads
 * the videos' details (videos?id=) and stores them as youtube_video rows under kind_id. Input:
 * kind_id, unique_id (the channel or playlist id), is_channel and is_load_more. The first page is
 * asked without a token; a next page with the kind's stored next-page token, and not at all once
 * that token is empty (the last page was read). The new token is stored after each page.
 */
public class YoutubeVideosWorker extends Worker {

    /** Videos asked per page. */
    public static final int PAGE_SIZE = 20;

    /**
     * Each of the three parts is optional, so "PT45S", "PT3M" and "PT1H5S" all match, with a
     * missing part read as 0. Even a bare "PT" matches. A day part such as "P1DT2H" does not
     * match.
     */
    private static final Pattern DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    public YoutubeVideosWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context ctx = getApplicationContext();
        // A missing kind_id gives -1, and the token lookup, the repeat check and the stored rows
        // then all use kind -1.
        int kindId = getInputData().getInt("kind_id", -1);
        String uniqueId = getInputData().getString("unique_id");
        boolean isChannel = getInputData().getBoolean("is_channel", false);
        boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
        try {
            // The token is read on every run but used only on a load-more; a first-page run
            // ignores it and overwrites it at the end.
            String token = AppPrefs.getIndexedYoutubeNextPageToken(ctx, kindId);
            // TextUtils.isEmpty covers both null and "". An empty token on a load-more means the
            // last page was already read, so the run succeeds without any network call.
            if (isLoadMore && TextUtils.isEmpty(token)) {
                return ListenableWorker.Result.success();
            }
            YoutubeApi api = ApiClient.getYoutubeApi();
            String key = AppConfig.getApiAndroidDeveloperKey();
            // The key and region are read once and shared by whichever of the four calls is made
            // below.
            String region = AppUtils.getCountryCode(ctx);
            List<String> ids = new ArrayList<>();
            String nextToken;
            // The two reply shapes differ: search results carry the id in resourceId.videoId,
            // while playlist items carry it in contentDetails.videoId.
            if (isChannel) {
                z_2<SearchResponse> response = isLoadMore
                        ? api.searchChannelVideosPage(uniqueId, key, region, token, PAGE_SIZE).c()
                        : api.searchChannelVideos(uniqueId, key, region, PAGE_SIZE).c();
                if (!response.a() || response.b == null) {
                    return ListenableWorker.Result.failure();
                }
                // The token is taken before the items are checked, so a page with no items still
                // moves the stored token on.
                nextToken = response.b.nextPageToken;
                if (response.b.items != null) {
                    for (SearchItem item : response.b.items) {
                        if (item.resourceId != null) {
                            ids.add(item.resourceId.videoId);
                        }
                    }
                }
            } else {
                z_2<PlaylistPage> response = isLoadMore
                        ? api.getPlaylistItemsPage(uniqueId, key, region, token, PAGE_SIZE).c()
                        : api.getPlaylistItems(uniqueId, key, region, PAGE_SIZE).c();
                if (!response.a() || response.b == null) {
                    return ListenableWorker.Result.failure();
                }
                // Same rule as in the channel branch: the token is kept even when the page has no
                // usable items.
                nextToken = response.b.nextPageToken;
                if (response.b.items != null) {
                    for (PlaylistItem item : response.b.items) {
                        if (item.contentDetails != null) {
                            ids.add(item.contentDetails.videoId);
                        }
                    }
                }
            }

            VideoDao dao = ((AppDatabase) ((MyApplication) ctx).getRepository().value).videoDao();
            List<FeedSearchResult> rows = new ArrayList<>();
            // The repeat check below runs one count query for each detail returned, against the
            // rows already stored.
            for (VideoItem video : fetchDetails(ids)) {
                // A video already listed under this kind is not stored twice.
                if (dao.countByKindAndVideoId(kindId, video.id) > 0) {
                    continue;
                }
                FeedSearchResult row = new FeedSearchResult();
                fill(row, video);
                // The kind goes in velocity and the video id in website, the same two values
                // countByKindAndVideoId is called with to skip repeats.
                row.velocity = kindId;
                row.website = video.id;
                rows.add(row);
            }
            // Called even with an empty list, for example when every video on the page was already
            // stored.
            dao.insertAll(rows);
            // The token is saved only after the insert succeeds, so a failed run keeps the old
            // token and the same page is asked for again. Example: for a playlist of 45 videos,
            // the first run stores token T1 and a load-more with T1 stores T2. The load-more with
            // T2 gets the last 5 videos and no token, so "" is stored, and every later load-more
            // returns at the empty check above.
            AppPrefs.setIndexedYoutubeNextPageToken(ctx, kindId, nextToken == null ? "" : nextToken);
            return ListenableWorker.Result.success();
        } catch (Exception e) {
            return ListenableWorker.Result.failure();
        }
    }

    /**
     * The details of the videos (videos?id= with the ids joined by commas), in the order the API
     * returns them; empty for no ids or an unsuccessful reply.
     */
    public static List<VideoItem> fetchDetails(List<String> ids) throws java.io.IOException {
        // Returns early without a request, so the API is never called with an empty id list.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        z_2<VideoListResponse> response = ApiClient.getYoutubeApi()
                .getVideo(TextUtils.join(",", ids), AppConfig.getApiAndroidDeveloperKey()).c();
        // A fresh list is returned for each empty case; on success the caller gets the response's
        // own list, not a copy.
        if (!response.a() || response.b == null || response.b.items == null) {
            return new ArrayList<>();
        }
        return response.b.items;
    }

    /**
     * Copies a video's details into the columns of a video row: title, channel, date (as
     * published) and dateMillis, duration ("4:13" from "PT4M13S"), views and the largest
     * thumbnail.
     */
    public static void fill(FeedItem row, VideoItem video) {
        // When snippet is null, the title, channel, both dates and the thumbnail keep whatever
        // values the row already had.
        if (video.snippet != null) {
            row.title = video.snippet.title;
            row.channel = video.snippet.channelTitle;
            row.date = video.snippet.publishedAt;
            row.dateMillis = DateUtils2.parseDate(video.snippet.publishedAt, false);
            if (video.snippet.thumbnails != null) {
                // The first present size among maxres, standard and high wins; if none is present,
                // thumbUrl is left unchanged. Example: a video with only standard and high sizes
                // gets the standard URL.
                if (video.snippet.thumbnails.maxres != null) {
                    row.thumbUrl = video.snippet.thumbnails.maxres.url;
                } else if (video.snippet.thumbnails.standard != null) {
                    row.thumbUrl = video.snippet.thumbnails.standard.url;
                } else if (video.snippet.thumbnails.high != null) {
                    row.thumbUrl = video.snippet.thumbnails.high.url;
                }
            }
        }
        if (video.contentDetails != null) {
            row.duration = formatDuration(video.contentDetails.duration);
        }
        if (video.statistics != null) {
            row.views = video.statistics.viewCount;
        }
    }

    /** "PT1H2M3S" as "1:02:03" and "PT4M13S" as "4:13"; any other text as it is. */
    public static String formatDuration(String duration) {
        // A null duration gives a null matcher and is returned as null; text that does not match,
        // such as "P1DT2H", is returned unchanged.
        Matcher m = duration == null ? null : DURATION.matcher(duration);
        if (m == null || !m.matches()) {
            return duration;
        }
        // An absent group counts as 0. Example: "PT1H5S" gives h 1, min 0 and s 5, which formats
        // as "1:00:05", and "PT45S" formats as "0:45". A digit run too long for an int makes
        // parseInt throw.
        int h = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        int min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        int s = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        // Locale.US keeps the digits ASCII whatever the device locale. Minutes and seconds are
        // zero-padded to two places, while the leading number is not padded.
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, min, s)
                : String.format(java.util.Locale.US, "%d:%02d", min, s);
    }
}
