/*
 * Reads the config JSON named by -Dconfig, serves it with BackendServer on the -Ddata folder and
 * -Dport, points the app there, binds the real GameDataSync and opens MainActivity. Host.run then
 * prints every state and status change until a screen starts, the process ends or -Dtimeout (60000
 * ms unless given) passes. Last, it lists every regular file the launch left in the app's files
 * folder, relative to that folder.
 */
package com.belrotia.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * The launcher's start under Robolectric (not a test: the plain test command leaves it out).
 * -Dconfig is the config JSON file and -Ddata the folder the backend stand-in serves on
 * 127.0.0.1:-Dport (8080 unless given); the config's urlprovider points there.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
    @Test
    public void run() throws Exception {
        String json = new String(Files.readAllBytes(new File(System.getProperty("config")).toPath()), "UTF-8");
        try (BackendServer server = new BackendServer(json, new File(System.getProperty("data")), Integer.getInteger("port", 8080))) {
            System.out.println("backend stand-in at " + server.address());
            // Must come before the activity is built, so the address is stored when the launch
            // begins.
            Host.pointAt(server.address());
            // The user answers the notification permission dialog with yes.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            GameDataSync service = Host.bindableService();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The result is ignored; the printed lines are the whole outcome.
            Host.run(service, activity, Long.getLong("timeout", 60000), System.out::println);
        }
        // The server is already closed here; the listing shows only what the launch wrote.
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        System.out.println("files folder " + files + ":");
        // Files.walk holds open directory handles, so the stream is closed by the try.
        try (Stream<Path> paths = Files.walk(files.toPath())) {
            paths.filter(Files::isRegularFile).forEach(path -> System.out.println("  " + files.toPath().relativize(path)));
        }
    }
}
