/*
 * Moves a MovieActivity to its next video when one finishes, and leaves for the main screen after
 * the last one, by reading and changing the activity's index and path list.
 */
package unnamed;

import android.media.MediaPlayer;

import com.belrotia.app.MovieActivity;

public final class MovieCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MovieActivity activity;

    public MovieCompletionListener(MovieActivity activity) {
        this.activity = activity;
    }

    @Override  // android.media.MediaPlayer$OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The index is raised before the check: with 3 paths, finishing index 2 makes it 3, which
        // is not below 3, so the activity finishes.
        ++activity.currentVideoIndex;
        if (activity.currentVideoIndex < activity.videoPaths.size()) {
            activity.playCurrentVideo();
            return;
        }
        activity.finishAndOpenMain();
    }
}
