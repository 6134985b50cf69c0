/*
 * Turns the paged list's boundary events into fetch requests on VideoListViewModel for one kind
 * and channel id. a calls loadMore and b calls loadVideos, both passing isChannel as true, which
 * is the only difference from PlaylistBoundaryCallback.
 */
package app.viewmodel;

/**
 * Fetches the channel's videos for the list: the first page when nothing is stored for its kind,
 * the next page once the end of the stored videos is shown.
 */
public class ChannelBoundaryCallback extends app.paging.PagedList.BoundaryCallback {
    public final VideoListViewModel viewModel;
    public final int kindId;
    public final String uniqueId;

    public ChannelBoundaryCallback(VideoListViewModel viewModel, int kindId, String uniqueId) {
        this.viewModel = viewModel;
        this.kindId = kindId;
        this.uniqueId = uniqueId;
    }

    @Override
    public void a(Object itemAtEnd) {
        // The same kindId and uniqueId go to both calls, so a next-page fetch always targets the
        // list this callback was made for.
        viewModel.loadMore(kindId, uniqueId, true);
    }

    @Override
    public void b() {
        viewModel.loadVideos(kindId, uniqueId, true);
    }
}
