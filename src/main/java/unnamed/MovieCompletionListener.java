package unnamed;

import android.media.MediaPlayer;

import com.belrotia.app.MovieActivity;

public final class MovieCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MovieActivity activity;

    public MovieCompletionListener(MovieActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // android.media.MediaPlayer$OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MovieActivity movieActivity = this.activity;
        // The index is advanced before the bounds check. With 3 paths, going from index 2 to 3
        // fails the check and finishes the activity.
        ++movieActivity.currentVideoIndex;
        if (movieActivity.currentVideoIndex < movieActivity.videoPaths.size()) {
            movieActivity.playCurrentVideo();
            return;
        }
        movieActivity.finishAndOpenMain();
    }
}
