/*
 * Retrofit endpoint declarations for the YouTube Data API, resolved against the base URL the
 * client was built with. Every call passes the API key as a query parameter. Search and
 * playlist-item requests use the fields parameter to return only video ids and nextPageToken, so
 * full details come from getVideo. Each list call has a page variant that adds pageToken, meant to
 * be fed the token from the previous response.
 */
package app.youtube.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import app.youtube.channels.ChannelResponse;

import youtube.PlaylistPage;

import youtube2.VideoListResponse;

import app.youtube2.SearchResponse;


public interface YoutubeApi {

    /**
     * type=video limits results to videos, order=date sorts them newest first, and maxResults caps
     * the size of the page.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    aj.b_2<SearchResponse> searchChannelVideos
            (
                    @Query("channelId") String channelId,
                    @Query("key") String key,
                    @Query("regionCode") String regionCode,
                    @Query("maxResults") int maxResults
            );

    /**
     * getChannel and getPlaylist share ChannelResponse and ask only for id, kind and title.
     */
    @GET("channels?fields=items(id,kind,snippet/title)&part=snippet")
    aj.b_2<ChannelResponse> getChannel
            (
                    @Query("id") String id,
                    @Query("key") String key
            );

    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    aj.b_2<SearchResponse> searchChannelVideosPage
            (
                    @Query("channelId") String channelId,
                    @Query("key") String key,
                    @Query("regionCode") String regionCode,
                    @Query("pageToken") String pageToken,
                    @Query("maxResults") int maxResults
            );

    /**
     * Returns the video ids of the playlist in the playlist's own order, one page at a time.
     */
    @GET("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    aj.b_2<PlaylistPage> getPlaylistItemsPage
            (
                    @Query("playlistId") String id,
                    @Query("key") String key,
                    @Query("regionCode") String regionCode,
                    @Query("pageToken") String pageToken,
                    @Query("maxResults") int maxResults
            );

    @GET("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    aj.b_2<PlaylistPage> getPlaylistItems
            (
                    @Query("playlistId") String id,
                    @Query("key") String key,
                    @Query("regionCode") String regionCode,
                    @Query("maxResults") int maxResults
            );

    @GET("playlists?fields=items(id,kind,snippet/title)&part=snippet")
    aj.b_2<ChannelResponse> getPlaylist(
            @Query("id") String id,
            @Query("key") String key
    );

    /**
     * Returns the snippet, duration and view count; the id parameter may carry several
     * comma-separated ids in one request.
     */
    @GET("videos?fields=items(id,snippet(publishedAt,channelId,title,channelTitle,thumbnails(maxres,standard,high)),contentDetails/duration,statistics/viewCount)&part=snippet,contentDetails,statistics")
    aj.b_2<VideoListResponse> getVideo(
            @Query("id") String id,
            @Query("key") String key
    );

    /**
     * Keyword search: no order is set, so the API's default ordering applies.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    aj.b_2<SearchResponse> searchVideosPage
            (
                    @Query("q") String query,
                    @Query("key") String key,
                    @Query("regionCode") String regionCode,
                    @Query("pageToken") String pageToken,
                    @Query("maxResults") int maxResults
            );

    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    aj.b_2<SearchResponse> searchVideos
            (
                    @Query("q") String query,
                    @Query("key") String key,
                    @Query("regionCode") String regionCode,
                    @Query("maxResults") int maxResults
            );
}
