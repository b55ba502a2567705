/*
 * Plays the intro videos from the app's movies folder full screen, Logo first and then GTATitles,
 * through one MediaPlayer drawn on a TextureView. Completion, a playback error, a setup failure or
 * a tap each move currentVideoIndex forward. Past the last video, finishAndOpenMain asks the live
 * MainActivity to load an ad and then finishes. Playback starts when the first surface appears. A
 * destroyed surface stops and resets the player, and a new surface restarts the current video if
 * it was playing when the activity paused.
 */
package com.belrotia.app;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;

public class MovieActivity extends Activity {
    public TextureView textureView;
    public MediaPlayer mediaPlayer;
    /**
     * Recorded in onPause and read when a new surface arrives and in onResume.
     */
    public boolean wasPlaying = false;
    public final ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Stays -1 until the first surface builds the list; afterwards it indexes videoPaths and may
     * pass its end by one.
     */
    public int currentVideoIndex = -1;

    public final void playCurrentVideo() {
        // One player is reused through reset, so the listeners are attached again on every call.
        // currentVideoIndex must be within the list.
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        else mediaPlayer.reset();
        try {
            String currentPath = videoPaths.get(currentVideoIndex);
            File file = new File(currentPath);
            Uri videoUri = Uri.fromFile(file);
            mediaPlayer.setDataSource(this, videoUri);
            // With two videos, the end of video 0 plays index 1, and the end of that makes the
            // index 2, equal to the size, so the activity finishes.
            mediaPlayer.setOnCompletionListener(mp -> {
                currentVideoIndex++;
                if (currentVideoIndex < videoPaths.size()) playCurrentVideo();
                else finishAndOpenMain();
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                currentVideoIndex++;
                if (currentVideoIndex < videoPaths.size()) playCurrentVideo();
                else finishAndOpenMain();
                return true;
            });
            // If the texture isn't ready yet, the surface callback attaches the surface later.
            if (textureView.isAvailable()) mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
            mediaPlayer.setOnPreparedListener(mp -> mp.start());
            // Preparation runs in the background, and playback starts in the prepared listener.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            currentVideoIndex++;
            if (currentVideoIndex < videoPaths.size()) playCurrentVideo();
            else finishAndOpenMain();
        }
    }

    public final void finishAndOpenMain() {
        // The ad is requested only while a MainActivity instance is resumed or not yet destroyed.
        if(MainActivity.instance != null) MainActivity.instance.loadAd();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout container = new FrameLayout(this);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureView = new TextureView(this);
        textureView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(textureView);
        setContentView(container);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override public void onSurfaceTextureAvailable(@NonNull android.graphics.SurfaceTexture surface, int width, int height) {
                // A null player means this is the first surface. Missing files are skipped, and if
                // neither exists the activity finishes at once.
                if (mediaPlayer == null) {
                    videoPaths.clear();
                    File dir = new File(getFilesDir(), "movies");
                    File gta = new File(dir, "GTATitles.mpg.m4v");
                    File logo = new File(dir, "Logo.mpg.m4v");
                    if (logo.exists()) videoPaths.add(logo.getAbsolutePath());
                    if (gta.exists()) videoPaths.add(gta.getAbsolutePath());
                    if (videoPaths.isEmpty()) {
                        finishAndOpenMain();
                        return;
                    }
                    currentVideoIndex = 0;
                    playCurrentVideo();
                } else {
                    // A later surface, after the last one was destroyed, is attached to the
                    // existing player.
                    mediaPlayer.setSurface(new Surface(surface));
                    if (wasPlaying) {
                        try {
                            if (mediaPlayer != null) {
                                // the old surface's loss reset the player, so the video is set up again
                                playCurrentVideo();
                            }
                        } catch (Exception ignored) { }
                    }
                }
            }
            @Override public boolean onSurfaceTextureDestroyed(@NonNull android.graphics.SurfaceTexture surface) {
                if (mediaPlayer != null) {
                    // Returning true lets the TextureView release its SurfaceTexture.
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                return true;
            }
            @Override public void onSurfaceTextureSizeChanged(@NonNull android.graphics.SurfaceTexture surface, int width, int height) {}
            @Override public void onSurfaceTextureUpdated(@NonNull android.graphics.SurfaceTexture surface) {}
        });
        // A tap skips to the next video, or finishes after the last; it is ignored before the
        // player exists.
        textureView.setOnClickListener(v -> {
            if (mediaPlayer != null) {
                currentVideoIndex++;
                if (currentVideoIndex < videoPaths.size()) playCurrentVideo();
                else finishAndOpenMain();
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The player is released and nulled so that no later callback reuses it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Whether the video was playing is saved before pausing, so the resume path knows
            // whether to restart.
            wasPlaying = mediaPlayer.isPlaying();
            mediaPlayer.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Without a surface the player has been reset; the next surface starts the video again.
        if (mediaPlayer != null && wasPlaying && !mediaPlayer.isPlaying() && textureView.isAvailable()) mediaPlayer.start();
    }
}
