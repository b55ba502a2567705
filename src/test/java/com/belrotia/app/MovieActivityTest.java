/*
 * Checks MovieActivity's playlist under Robolectric's media player. movies() writes one-byte files
 * under the names the activity looks for in files/movies and builds the screen. Either
 * Host.playMovies plays the whole list on simulated time, or started() supplies the surface and
 * runs the looper once so the first movie is playing. The cases cover the play order, a missing or
 * absent movie, error and tap handling, pause and resume, and a surface lost while paused. The
 * first test also checks that the ad is shown after the last movie.
 */
package com.belrotia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 12, and job 11's ad at the end of the movies. */
@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {
    private final List<String> log = new ArrayList<>();

    private ActivityController<MovieActivity> movies(String... names) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movies");
        folder.mkdirs();
        // The content is never decoded: each movie prepares with the duration Host.showSurface
        // gives it.
        for (String name : names) Files.write(new File(folder, name).toPath(), new byte[] {0});
        return Robolectric.buildActivity(MovieActivity.class).setup();
    }

    /** The surface arrives and the first movie starts playing. */
    private MovieActivity started(ActivityController<MovieActivity> controller) {
        MovieActivity activity = controller.get();
        Host.showSurface(activity);
        // Runs the posted prepare and start, which take no time with the zero preparation delay.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void bothMoviesPlayLogoFirstThenMainActivityIsAskedForAnAd() throws Exception {
        // No server listens there, so the MainActivity built below needs none.
        Host.pointAt("http://127.0.0.1:1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Host.bindableService();
        MainActivity.displayAds = true;
        // MovieActivity reaches MainActivity through this static field to ask for the ad once the
        // movies end.
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops MainActivity's own ad logs, so only a show after the movies counts.
        ShadowLog.clear();

        // The titles are written first, yet Logo must play first: the order comes from the
        // activity, not from the folder.
        MovieActivity activity = movies("GTATitles.mpg.m4v", "Logo.mpg.m4v").get();
        Host.playMovies(activity, 10000, log::add);
        assertEquals(Arrays.asList("playing: Logo.mpg.m4v", "playing: GTATitles.mpg.m4v", "finished"), log);
        assertTrue(ShadowLog.getLogsForTag("UnityAds").stream().anyMatch(item -> item.msg.startsWith("shown ")));
    }

    @Test
    public void aMissingMovieIsSkipped() throws Exception {
        // With only the titles present, the logo is skipped and the titles play alone.
        Host.playMovies(movies("GTATitles.mpg.m4v").get(), 10000, log::add);
        assertEquals(Arrays.asList("playing: GTATitles.mpg.m4v", "finished"), log);
    }

    @Test
    public void withNeitherMovieTheScreenFinishesAtOnce() throws Exception {
        MovieActivity activity = started(movies());
        assertTrue(activity.isFinishing());
        // With no movies, no player is ever made.
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void anErrorAndATapEachMoveOn() throws Exception {
        MovieActivity activity = started(movies("Logo.mpg.m4v", "GTATitles.mpg.m4v"));
        assertEquals(0, activity.currentVideoIndex);
        // Error code 1, extra 0: the activity moves to index 1 and starts that movie.
        shadowOf(activity.mediaPlayer).invokeErrorListener(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.currentVideoIndex);
        assertTrue(activity.mediaPlayer.isPlaying());
        // A tap ends the screen even in the middle of a movie.
        activity.textureView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeKeepAPlayingMoviePlaying() throws Exception {
        ActivityController<MovieActivity> controller = movies("Logo.mpg.m4v");
        MovieActivity activity = started(controller);
        assertTrue(activity.mediaPlayer.isPlaying());
        controller.pause();
        // Pausing must pause the player, and resuming must start it again.
        assertFalse(activity.mediaPlayer.isPlaying());
        controller.resume();
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void aMovieWhoseSurfaceWentWhilePausedPlaysAgainWhenTheSurfaceComesBack() throws Exception {
        ActivityController<MovieActivity> controller = movies("Logo.mpg.m4v");
        MovieActivity activity = started(controller);
        controller.pause();
        // Taken off the window, the texture view gives up its surface.
        ViewGroup container = (ViewGroup) activity.textureView.getParent();
        container.removeView(activity.textureView);
        // As on a device, starting a player that holds no video throws.
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        controller.resume();
        container.addView(activity.textureView);
        // The surface comes back, and the activity must start the movie again only now.
        Host.showSurface(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mediaPlayer.isPlaying());
        // The same movie plays again; the lost surface did not move the playlist on.
        assertEquals(0, activity.currentVideoIndex);
    }
}
