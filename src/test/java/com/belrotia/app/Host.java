/*
 * Drives the app under Robolectric the way a device would. pointAt writes the server address into
 * the MV_V5 preferences, and bindableService builds a real GameDataSync and registers its binder
 * so that MainActivity's later bindService connects to it; both must run before MainActivity is
 * built. run then pumps the main looper and reports every change of service state and status text
 * until an activity starts, the process is killed or the deadline passes. playMovies and
 * showSurface do the same for MovieActivity on simulated time, and zip builds the archives
 * BackendServer hands out.
 */
package com.belrotia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.Consumer;

/**
 * The host's part of a launcher run under Robolectric, as Android would do it: points the app's
 * SERVER setting at the backend stand-in, lets bindService reach the real GameDataSync, and runs
 * the main looper while the background work goes on.
 */
final class Host {
    private Host() {}

    static void pointAt(String address) {
        // commit rather than apply, so the value is stored before this returns and the activity
        // built right after sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MV_V5", Context.MODE_PRIVATE)
                .edit().putString("SERVER", address).commit();
    }

    static GameDataSync bindableService() {
        Context app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate here, before any activity asks to bind.
        GameDataSync service = Robolectric.buildService(GameDataSync.class).create().get();
        // The binding only matches an intent equal to new Intent(app, GameDataSync.class); whoever
        // binds that way gets this same instance's binder, so the caller can inspect the very
        // service the activity talks to.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, GameDataSync.class), new ComponentName(app, GameDataSync.class), service.binder);
        return service;
    }

    /**
     * Runs the main looper until an activity is started (returned), the process is ended (null)
     * or the time passes (null), printing each new state and status text.
     */
    static Intent run(GameDataSync service, MainActivity activity, long millis, Consumer<String> out) throws InterruptedException {
        // Both start as null, so the first state and the first status text are always printed.
        String state = null, status = null;
        // The deadline is on the wall clock, because the service's background work runs in real
        // time, not on the looper's clock.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // One task at a time, so that each state the service reports on the main thread shows.
            // The looper's clock follows the wall clock while nothing is due.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                // The real sleep gives background threads time to progress; advancing the looper
                // clock by the same 10 ms lets delayed posts fall due, so a task posted 1000 ms
                // ahead runs after about 100 idle rounds.
                Thread.sleep(10);
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            } else shadowOf(Looper.getMainLooper()).runOneTask();
            if (!service.state.equals(state)) out.accept("state: " + (state = service.state));
            String text = activity.statusText.getText().toString();
            if (!text.equals(status)) out.accept("status: " + (status = text));
            // getNextStartedActivity removes the intent it returns, and it is checked after every
            // task, so the first activity started ends the run.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                // Implicit intents, such as the installer's ACTION_VIEW, have no component, so the
                // whole intent is printed instead.
                out.accept("started: " + (started.getComponent() != null ? started.getComponent().getClassName() : started));
                return started;
            }
            // Checked after the started activity, so when one task both starts an activity and
            // kills the process, the intent is still returned.
            if (ShadowProcess.wasKilled(Process.myPid())) {
                out.accept("process ended");
                return null;
            }
        }
        out.accept("time limit passed");
        return null;
    }

    /**
     * Plays MovieActivity's movies as the display and Robolectric's media player would: the
     * texture's surface becomes available, each file prepares at once and plays for a second.
     * Prints each file that starts playing, until the screen finishes or the time passes.
     */
    static void playMovies(MovieActivity activity, long millis, Consumer<String> out) {
        showSurface(activity);
        String playing = null;
        // Time here is simulated in 50 ms steps with no real sleep; a limit of 10000 allows at
        // most 200 rounds.
        for (long time = 0; time < millis && !activity.isFinishing(); time += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            MediaPlayer player = activity.mediaPlayer;
            // The index is read only while the player is playing; between files the source is
            // null, so the next file is seen as new.
            String source = player != null && player.isPlaying() ? activity.videoPaths.get(activity.currentVideoIndex) : null;
            if (source != null && !source.equals(playing)) out.accept("playing: " + new File(source).getName());
            playing = source;
        }
        out.accept(activity.isFinishing() ? "finished" : "time limit passed");
    }

    /** Each file plays for a second, and the texture view gets its surface and tells its listener. */
    static void showSurface(MovieActivity activity) {
        // Every source gets a 1000 ms duration and a zero preparation delay; the provider is
        // static, so it also applies to players created later in the same run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SurfaceTexture texture = new SurfaceTexture(0);
        activity.textureView.setSurfaceTexture(texture);
        // The listener is called directly with a 1280x720 size, giving the activity the callback
        // it waits for before playing.
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1280, 720);
    }

    static String base64(String text) {
        // Config fields such as urlprovider and key_provider carry text in this UTF-8 Base64 form.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A zip of one entry, encrypted with the launcher's password when asked. */
    static void zip(File zipFile, String entry, String content, boolean encrypted) throws Exception {
        ZipParameters parameters = new ZipParameters();
        parameters.setFileNameInZip(entry);
        parameters.setEncryptFiles(encrypted);
        // The encryption method only takes effect when setEncryptFiles is true; unencrypted
        // entries ignore it and the password.
        parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        try (ZipFile zip = new ZipFile(zipFile, "yZV8dDrOO3%^VhZ0fuZ".toCharArray())) {
            // addStream adds to an existing archive at that path, so each archive is written to a
            // fresh file.
            zip.addStream(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), parameters);
        }
    }
}
