/*
 * Turns fetch requests for a channel or playlist list into unique background work. loadVideos and
 * loadMore build the same input and differ only in is_load_more and in the tag, which has kindId
 * appended. enqueue packs kind_id, unique_id, is_channel and is_load_more into work data, builds a
 * YoutubeVideosWorker request with that tag and enqueues it as unique work named "name_" plus the
 * tag. workManager and repository are taken from the application when the view model is made;
 * videos is held here for the paged list.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.q_2;

import java.util.HashMap;

import app.ads2.AppExecutors;
import app.collect.WorkDataFactory;
import app.data.database.MultiHolder;
import fenrira.model.FeedSearchResult;
import work.PostRepository;
import workimpl.RepositoryProvider;

import app.youtube.YoutubeVideosWorker;

import org.fenmero.mauritania.MyApplication;

/**
 * Videos of one channel or playlist list (kindId: its video module), paged by the fragment from
 * the stored videos of that kind into {@link #videos}. Fetching runs through YoutubeVideosWorker,
 * kind_id the kind, unique_id the channel or playlist id and is_channel which of the two: a
 * refresh tagged tag_kind_video_refresh_work + kindId, the next page tagged
 * tag_kind_load_more_work + kindId, each kept unique while it runs.
 */
public class VideoListViewModel extends androidx.lifecycle.a_2 {

    public final PostRepository workManager;
    public final MultiHolder repository;
    public final AppExecutors executors = new AppExecutors();
    public final q_2<app.paging.PagedList<FeedSearchResult>> videos = new q_2<>();

    public VideoListViewModel(Application application) {
        super(application);
        this.workManager = RepositoryProvider.f(application.getApplicationContext());
        // The cast needs the application to be MyApplication; any other Application class throws
        // ClassCastException.
        this.repository = ((MyApplication) application).getRepository();
    }

    /** Fetches the first page of the channel or playlist. */
    public void loadVideos(int kindId, String uniqueId, boolean isChannel) {
        // Example: kindId 7 gives the tag tag_kind_video_refresh_work7 and the unique name
        // name_tag_kind_video_refresh_work7. Different kinds never share a name, and a refresh and
        // a load-more for kind 7 have different names too, so they can run at the same time.
        enqueue(kindId, uniqueId, isChannel, false, "tag_kind_video_refresh_work" + kindId);
    }

    /** Fetches the next page of the channel or playlist. */
    public void loadMore(int kindId, String uniqueId, boolean isChannel) {
        enqueue(kindId, uniqueId, isChannel, true, "tag_kind_load_more_work" + kindId);
    }

    private void enqueue(int kindId, String uniqueId, boolean isChannel, boolean isLoadMore, String tag) {
        HashMap<String, Object> input = new HashMap<>();
        input.put("kind_id", kindId);
        input.put("unique_id", uniqueId);
        input.put("is_channel", isChannel);
        androidx.work.c_2 data = WorkDataFactory.createInputData(input, "is_load_more", isLoadMore, input);
        androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(YoutubeVideosWorker.class);
        builder.b.e_4 = data;
        androidx.work.e_2 work = (androidx.work.e_2) ((androidx.work.e_2.a_2) builder.a(tag)).b();
        // Policy 2 (KEEP): a request while the same work runs is dropped.
        workManager.a("name_" + tag, 2, work).a();
    }
}
