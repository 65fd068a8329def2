package mmpp.media;

import java.io.IOException;

/**
 * Stand-in for the LG handset sound API (mmpp.media.MediaPlayer), which only
 * the handset provides. It keeps the location and volume it is given; start()
 * plays nothing.
 */
public class MediaPlayer {
    /** Location of the sound resource. */
    String mediaLocation;
    /** Volume level. */
    String volumeLevel;

    public void setMediaLocation( String location ) throws IOException {
        mediaLocation = location;
    }

    public void setVolumeLevel( String level ) {
        volumeLevel = level;
    }

    /**
     * Plays nothing, unlike the handset's player.
     */
    public void start() {
    }
}
