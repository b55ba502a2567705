/*
 * Starts playback as soon as the MediaPlayer finishes preparing.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MoviePreparedListener implements MediaPlayer.OnPreparedListener {
    @Override  // android.media.MediaPlayer$OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Called once preparation is done, when start() is a valid call.
        mediaPlayer.start();
    }
}
