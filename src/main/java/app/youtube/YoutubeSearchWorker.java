/*
 * Runs one YouTube search as background work. It reads search_query from the input, asks the
 * search API for one page of PAGE_SIZE results, collects the video ids and fetches their details
 * through YoutubeVideosWorker.fetchDetails. It then replaces the stored search rows with rows
 * filled by YoutubeVideosWorker.fill. An exception or a rejected search reply ends in failure
 * before anything is deleted. An unsuccessful details reply, however, yields an empty list, and
 * the stored rows are still cleared.
 */
package app.youtube;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.List;

import aj.z_2;
import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.youtube.api.ApiClient;
import app.youtube2.SearchItem;
import app.youtube2.SearchResponse;
import fenrira.model.SavedFeedItem;
import youtube2.VideoItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Searches YouTube for the input's search_query (the first page of videos), reads the matches'
 * details and stores them as the youtube_search rows, in place of the previous query's.
 */
public class YoutubeSearchWorker extends Worker {

    public YoutubeSearchWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context ctx = getApplicationContext();
        // getString returns null when the key is absent, and that null is passed to searchVideos
        // unchanged.
        String query = getInputData().getString("search_query");
        try {
            z_2<SearchResponse> response = ApiClient.getYoutubeApi().searchVideos(query,
                    AppConfig.getApiAndroidDeveloperKey(), AppUtils.getCountryCode(ctx),
                    YoutubeVideosWorker.PAGE_SIZE).c();
            if (!response.a() || response.b == null) {
                return ListenableWorker.Result.failure();
            }
            List<String> ids = new ArrayList<>();
            if (response.b.items != null) {
                for (SearchItem item : response.b.items) {
                    // Items without a resourceId are skipped, so there can be fewer ids than
                    // search items.
                    if (item.resourceId != null) {
                        ids.add(item.resourceId.videoId);
                    }
                }
            }
            List<SavedFeedItem> rows = new ArrayList<>();
            for (VideoItem video : YoutubeVideosWorker.fetchDetails(ids)) {
                SavedFeedItem row = new SavedFeedItem();
                YoutubeVideosWorker.fill(row, video);
                // The youtube_search DAO stores note as the videoId column.
                row.note = video.id;
                rows.add(row);
            }
            YoutubeSearchDao dao = ((AppDatabase) ((MyApplication) ctx).getRepository().value).getSearchDao();
            // The previous query's rows are removed only here, after every network call has
            // returned, so a failed search leaves the old results in place.
            dao.deleteAll();
            dao.insertAll(rows);
            return ListenableWorker.Result.success();
        } catch (Exception e) {
            return ListenableWorker.Result.failure();
        }
    }
}
