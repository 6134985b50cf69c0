package app.youtube.api;

import cj.f_2;
import cj.t_2;

import app.youtube.channels.ChannelResponse;

import youtube.PlaylistPage;

import youtube2.VideoListResponse;

import app.youtube.channelvideos.SearchResponse;

import app.youtube.search.VideoSearchResponse;

/**
 * Every query pins a fields= list, so responses carry only those parts; a model class that reads
 * any other field gets nothing until the list here grows with it.
 */
public interface YoutubeApi {

    /**
     * Channel uploads, newest first. searchChannelVideosPage uses the same path plus pageToken, so
     * a change to one path must be made to both.
     */
    @f_2("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    aj.b_2<SearchResponse> searchChannelVideos
            (
                    @t_2("channelId") String channelId,
                    @t_2("key") String key,
                    @t_2("regionCode") String regionCode,
                    @t_2("maxResults") int maxResults
            );

    @f_2("channels?fields=items(id,kind,snippet/title)&part=snippet")
    aj.b_2<ChannelResponse> getChannel
            (
                    @t_2("id") String id,
                    @t_2("key") String key
            );

    @f_2("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    aj.b_2<SearchResponse> searchChannelVideosPage
            (
                    @t_2("channelId") String channelId,
                    @t_2("key") String key,
                    @t_2("regionCode") String regionCode,
                    @t_2("pageToken") String pageToken,
                    @t_2("maxResults") int maxResults
            );

    /**
     * Playlist items carry the video id under contentDetails, while search results carry it under
     * id/videoId.
     */
    @f_2("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    aj.b_2<PlaylistPage> getPlaylistItemsPage
            (
                    @t_2("playlistId") String id,
                    @t_2("key") String key,
                    @t_2("regionCode") String regionCode,
                    @t_2("pageToken") String pageToken,
                    @t_2("maxResults") int maxResults
            );

    @f_2("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    aj.b_2<PlaylistPage> getPlaylistItems
            (
                    @t_2("playlistId") String id,
                    @t_2("key") String key,
                    @t_2("regionCode") String regionCode,
                    @t_2("maxResults") int maxResults
            );

    @f_2("playlists?fields=items(id,kind,snippet/title)&part=snippet")
    aj.b_2<ChannelResponse> getPlaylist(
            @t_2("id") String id,
            @t_2("key") String key
    );

    /**
     * This is the only call that returns title, duration, view count and thumbnails; the list and
     * search calls return only video ids and a next page token.
     */
    @f_2("videos?fields=items(id,snippet(publishedAt,channelId,title,channelTitle,thumbnails(maxres,standard,high)),contentDetails/duration,statistics/viewCount)&part=snippet,contentDetails,statistics")
    aj.b_2<VideoListResponse> getVideo(
            @t_2("id") String id,
            @t_2("key") String key
    );

    /**
     * Unlike the channel search, there is no order=date, so results come in the API's default
     * order.
     */
    @f_2("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    aj.b_2<VideoSearchResponse> searchVideosPage
            (
                    @t_2("q") String query,
                    @t_2("key") String key,
                    @t_2("regionCode") String regionCode,
                    @t_2("pageToken") String pageToken,
                    @t_2("maxResults") int maxResults
            );

    @f_2("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    aj.b_2<VideoSearchResponse> searchVideos
            (
                    @t_2("q") String query,
                    @t_2("key") String key,
                    @t_2("regionCode") String regionCode,
                    @t_2("maxResults") int maxResults
            );
}
