package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Kind 0 hands the work to a background executor that runs kind 1. Every other kind installs on
 * the calling thread.
 */
public final class ProfileInstallRunnable implements Runnable {
    public final int kind;
    public final Context context;

    public ProfileInstallRunnable(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        if (kind != 0) {
            // Writes the profile on the calling thread, with no diagnostics.
            ProfileInstaller.writeProfile(context);
            return;
        }
        // Kind 0 moves the install work onto a single background thread. The pool has no core
        // threads and zero keep-alive, so its thread exits after the task.
        new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>()).execute(new ProfileInstallRunnable(context, 1));
    }
}
