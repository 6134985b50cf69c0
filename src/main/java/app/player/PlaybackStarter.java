/*
 * Runnable that carries out one of two actions on a VideoPlayerActivity, chosen by mode: 0 starts
 * playback and any other value hides the system UI. Playback uses the first source that is set. A
 * flusId goes to fetchSignedUrl and a channelTag goes to a MainThreadTask. Otherwise the stream
 * URL from streamData is played, but only if it is HLS.
 */
package app.player;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.MediaItem;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dispatch.MainThreadTask;

public final class PlaybackStarter implements Runnable {
   public final int mode;

   public final VideoPlayerActivity owner;

   public PlaybackStarter(VideoPlayerActivity owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         VideoPlayerActivity activity = this.owner;
         Objects.requireNonNull(activity);
         // A finishing activity, or an exception from isFinishing, skips playback; any exception
         // while starting playback is swallowed as well.
         play: {
            boolean finishing;
            try {
               finishing = activity.isFinishing();
            } catch (Exception e) {
               break play;
            }

            if (!finishing) {
               try {
                  if (!TextUtils.isEmpty(activity.flusId)) {
                     activity.fetchSignedUrl(activity.flusId);
                  } else if (!TextUtils.isEmpty(activity.channelTag)) {
                     String channelTag = activity.channelTag;
                     ExecutorService executor = Executors.newFixedThreadPool(3);
                     executor.execute(new MainThreadTask(activity, channelTag));
                     // shutdown lets the already submitted task run but accepts no new ones.
                     executor.shutdown();
                  } else {
                     String streamUrl = activity.getStreamUrl(activity.streamData);
                     // A URL that isHlsUrl rejects is ignored, so no media item is added.
                     if (activity.isHlsUrl(streamUrl)) {
                        MediaItem.Builder builder = new MediaItem.Builder();
                        builder.setUri(Uri.parse(streamUrl));
                        builder.setMimeType("application/x-mpegURL");
                        activity.addMediaItem(builder.build(), activity.isLive(activity.streamData));
                     }
                  }
               } catch (Exception e) {
               }
            }
         }
         break;
      default:
         this.owner.hideSystemUi();
      }
   }
}
