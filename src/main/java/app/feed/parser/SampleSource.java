/*
 * Exposes a playback format that can be set, and a position in microseconds.
 */
package app.feed.parser;

import player.PlaybackConfig;

public interface SampleSource {


    void setFormat(PlaybackConfig format);


    PlaybackConfig getFormat();


    long getPositionUs();
}
