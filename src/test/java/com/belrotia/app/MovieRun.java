/*
 * Copies the movie files named by -Dlogo and -Dtitles into files/movies under the names
 * MovieActivity reads, opens that screen and plays through it with Host.playMovies. It prints each
 * file as it starts and whether the screen finished within -Dtimeout (60000 ms unless given).
 */
package com.belrotia.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The intro movies' start under Robolectric (not a test: the plain test command leaves it out).
 * -Dlogo and -Dtitles are the movie files, copied into files/movies under the names
 * MovieActivity reads; either may be left out.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieRun {
    @Test
    public void run() throws Exception {
        File movies = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movies");
        movies.mkdirs();
        // Files.copy without options stops with an exception if the target already exists.
        if (System.getProperty("logo") != null) Files.copy(new File(System.getProperty("logo")).toPath(), new File(movies, "Logo.mpg.m4v").toPath());
        if (System.getProperty("titles") != null) Files.copy(new File(System.getProperty("titles")).toPath(), new File(movies, "GTATitles.mpg.m4v").toPath());
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
        // The time limit counts simulated looper time, so a long movie does not wait in real time.
        Host.playMovies(activity, Long.getLong("timeout", 60000), System.out::println);
    }
}
