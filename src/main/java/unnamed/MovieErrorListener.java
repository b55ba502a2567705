package unnamed;

import android.media.MediaPlayer;

import com.belrotia.app.MovieActivity;

public final class MovieErrorListener implements MediaPlayer.OnErrorListener {
    public final MovieActivity activity;

    public MovieErrorListener(MovieActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // android.media.MediaPlayer$OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MovieActivity movieActivity = this.activity;
        ++movieActivity.currentVideoIndex;
        if (movieActivity.currentVideoIndex < movieActivity.videoPaths.size()) {
            movieActivity.playCurrentVideo();
        } else {
            movieActivity.finishAndOpenMain();
        }
        // Returning true stops the player from also calling the completion listener, which would
        // advance the index a second time.
        return true;
    }
}
