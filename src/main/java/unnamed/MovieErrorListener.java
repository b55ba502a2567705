/*
 * On a playback error it skips to the next video in the MovieActivity, or finishes to the main
 * screen after the last one, in the same way as MovieCompletionListener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.belrotia.app.MovieActivity;

public final class MovieErrorListener implements MediaPlayer.OnErrorListener {
    public final MovieActivity activity;

    public MovieErrorListener(MovieActivity activity) {
        this.activity = activity;
    }

    @Override  // android.media.MediaPlayer$OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        ++activity.currentVideoIndex;
        if (activity.currentVideoIndex < activity.videoPaths.size()) {
            activity.playCurrentVideo();
        } else {
            activity.finishAndOpenMain();
        }
        // True marks the error as handled, so MediaPlayer does not also call the completion
        // listener, which would move the index forward a second time.
        return true;
    }
}
