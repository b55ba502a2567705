/*
 * Runs MainActivity and GameDataSync together against a BackendServer on a free local port, one
 * launch scenario per test. setUp picks the port and stores its address under SERVER before
 * anything is built. Each test then either serves a config built by config(), with archives made
 * by Host.zip in the data folder, or starts no server so the port refuses. open and launch bind
 * the service before building the activity, and Host.run pumps the looper. The assertions check
 * what ended the run: the started intent, saved preferences, unpacked files, the server's request
 * log, the cleared cache or a killed process.
 */
package com.belrotia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Process;

import backend.BackendServer;

import com.belrotia.vcromania2006.R;
import com.unity3d.services.banners.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Jobs 1 to 10: MainActivity and GameDataSync as the app joins them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Gives each test a new folder, removed afterwards, so archives from one test never reach
     * another.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file Host.pointAt writes and the app reads for DATA and MV5_UPDATE.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MV_V5", Context.MODE_PRIVATE);
    /**
     * Collects every line Host.run prints, so tests can ask whether a state such as
     * DOWNLOAD_FAILED ever showed.
     */
    private final List<String> log = new ArrayList<>();
    private File data;
    private int port;
    private String address;
    private BackendServer server;
    private GameDataSync service;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        data = temp.newFolder("data");
        // Port 0 asks the system for a free port; the socket is closed at once so BackendServer
        // can bind that port later.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
            address = "http://127.0.0.1:" + port;
        }
        Host.pointAt(address);
        // A static field, so it is set again before each test instead of keeping whatever an
        // earlier test left.
        MainActivity.displayAds = true;
    }

    @After
    public void tearDown() {
        // Only tests that started a server have one to close; its port is freed for the next test.
        if (server != null) server.close();
    }

    private String config(double version, boolean canPlay, String mv, String... directories) {
        StringBuilder list = new StringBuilder();
        for (String directory : directories) {
            // The comma goes only before the second and later entries, so no directories gives an
            // empty list.
            list.append(list.length() == 0 ? "" : ",").append("{\"directory\":\"").append(directory)
                    .append("\",\"key_provider\":\"").append(Host.base64(directory + ".zip")).append("\"}");
        }
        // Tests change fields by replacing exact substrings such as "\"displayAds\":false" or
        // "\"isUpdate\":false,", so this text must keep those spellings.
        return "{\"confirmed\":true,\"canPlay\":" + canPlay + ",\"displayAds\":false,\"isUpdate\":false,"
                + "\"launcherVersion\":" + version + ",\"mv_update\":\"" + mv + "\",\"token_\":\"\","
                + "\"urlprovider\":\"" + Host.base64(address + "/%ID%") + "\",\"download_list\":[" + list + "]}";
    }

    private Intent launch(String json, boolean permitted) throws Exception {
        return launch(json, permitted, log::add);
    }

    private Intent launch(String json, boolean permitted, Consumer<String> out) throws Exception {
        // A null json starts no server, so every request to the port is refused, as when the
        // server is down.
        if (json != null) server = new BackendServer(json, data, port);
        open(permitted);
        // 20 s covers a download, a failure and its retry; a longer wait only slows a failing
        // test.
        return Host.run(service, activity, 20000, out);
    }

    /** MainActivity started with the service bound, the notification permission granted if asked. */
    private void open(boolean permitted) {
        // Granted before the activity exists, so it never asks; the asking path has its own test.
        if (permitted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The service must be registered before setup() builds the activity, or the bind made
        // during setup reaches nothing.
        service = Host.bindableService();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsUnderIroWithLayoutMainAndBindsTheService() throws Exception {
        open(false);
        assertTrue(activity.getApplication() instanceof IRO);
        assertSame(activity.loadingLayout, activity.findViewById(R.id.linear2));
        assertSame(activity.statusText, activity.findViewById(R.id.status_text));
        assertSame(activity.progressBar, activity.findViewById(R.id.progressbar1));
        assertSame(activity.bannerLayout, activity.findViewById(R.id.bannerLayout));
        assertTrue(activity.serviceBound);
        assertSame(activity, service.callback);
        assertTrue(ShadowLog.getLogsForTag("UnityAds").stream().anyMatch(item -> item.msg.startsWith("initialized ")));
        // No server answers and no config is saved: the update download starts, and may fail at once.
        for (int wait = 0; wait < 500 && service.state.startsWith("NOT_STARTED"); wait++) Thread.sleep(10);
        assertTrue(service.offlineMode);
        // With nothing listening, the update download may already have failed by the time the
        // state is read, so either state passes.
        assertTrue(service.state, service.state.matches("IDLE_DOWNLOAD_PROGRESS_PREPARE|DOWNLOAD_FAILED"));
    }

    @Test
    public void theBannerIsLoadedWhenTheConfigSaysDisplayAds() throws Exception {
        open(true);
        // With displayAds false, onReady adds no banner.
        activity.onReady(config(1.75, true, "a1"));
        assertEquals(0, activity.bannerLayout.getChildCount());
        // The same config with displayAds true, so the banner is the only difference.
        activity.onReady(config(1.75, true, "a1").replace("\"displayAds\":false", "\"displayAds\":true"));
        BannerView banner = (BannerView) activity.bannerLayout.getChildAt(0);
        assertEquals("Banner_Android", banner.placementId);
        // The banner's size must be 320 by 50.
        assertEquals(320, banner.size.width);
        assertEquals(50, banner.size.height);
    }

    @Test
    public void configFromTheServerIsKeptAndReachesOnReady() throws Exception {
        String json = config(1.75, true, "a2");
        launch(json, true);
        // The saved DATA must be the exact text the server sent, not a re-encoded copy.
        assertEquals(json, prefs.getString("DATA", null));
        assertTrue(activity.configLoaded);
        // At least one request, because the config may be asked for more than once.
        assertTrue(server.requests.size() >= 1);
    }

    @Test
    public void savedConfigIsUsedWhenTheServerIsDown() throws Exception {
        String json = config(1.75, true, "a3");
        // The saved MV5_UPDATE matches the saved config's mv_update, and no server is started, so
        // the saved config alone must carry the launch to the game.
        prefs.edit().putString("DATA", json).putString("MV5_UPDATE", "a3").commit();
        Intent started = launch(null, true);
        assertEquals(json, service.configJson);
        assertTrue(activity.configLoaded);
        assertEquals(GTA.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void twoEntriesAreDownloadedUnzippedAndTheGameStarts() throws Exception {
        // One plain and one encrypted archive, so the password path and the plain path are both
        // unpacked.
        Host.zip(new File(data, "base.zip"), "base/readme.txt", "plain", false);
        Host.zip(new File(data, "extra.zip"), "extra/secret.txt", "hidden", true);
        Intent started = launch(config(1.75, true, "a4", "base", "extra"), true);

        File files = app.getFilesDir();
        assertEquals(GTA.class.getName(), started.getComponent().getClassName());
        assertEquals("plain", new String(Files.readAllBytes(new File(files, "base/readme.txt").toPath())));
        assertEquals("hidden", new String(Files.readAllBytes(new File(files, "extra/secret.txt").toPath())));
        // The downloaded archives must be deleted once unpacked.
        assertFalse(new File(files, "base.zip").exists());
        assertFalse(new File(files, "extra.zip").exists());
        // MV5_UPDATE takes the config's mv_update only after every entry has been unpacked.
        assertEquals("a4", prefs.getString("MV5_UPDATE", null));
        assertEquals("ON_DOWNLOADED_OFF_DOWN", service.state);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedFetchIsReportedAndRetried() throws Exception {
        // Made outside the data folder, so the server cannot serve it on the first fetch.
        File late = new File(temp.getRoot(), "late.zip");
        Host.zip(late, "late/file.txt", "late", false);
        Intent started = launch(config(1.75, true, "a5", "late"), true, line -> {
            log.add(line);
            // The file turns up a second after the failure, before the pause ends.
            if (line.equals("state: DOWNLOAD_FAILED")) CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS).execute(() -> late.renameTo(new File(data, "late.zip")));
        });
        assertTrue(log.contains("state: DOWNLOAD_FAILED"));
        assertEquals(GTA.class.getName(), started.getComponent().getClassName());
        assertTrue(new File(app.getFilesDir(), "late/file.txt").exists());
        // Exactly two requests for the archive: the failed one and a single retry.
        assertEquals(2, server.requests.stream().filter("/late.zip"::equals).count());
    }

    @Test
    public void aDamagedArchiveIsReportedAndNothingStarts() throws Exception {
        File zip = new File(data, "base.zip");
        Host.zip(zip, "base/readme.txt", "plain plain plain", false);
        byte[] bytes = Files.readAllBytes(zip.toPath());
        // ISO-8859-1 maps each byte to one char, so the index is a byte offset; adding 17 to where
        // the 15-character entry name starts flips a byte two places past the name's end in the
        // first local header.
        bytes[new String(bytes, StandardCharsets.ISO_8859_1).indexOf("base/readme.txt") + 17] ^= 0x55;
        Files.write(zip.toPath(), bytes);
        server = new BackendServer(config(1.75, true, "a10", "base"), data, port);
        open(true);
        // Only 3 s; no activity may start and the process must not be killed, so null is the
        // expected result.
        assertNull(Host.run(service, activity, 3000, log::add));
        assertEquals("DOWNLOAD_FAILED", service.state);
        // The failed unpack must leave MV5_UPDATE unset, so the next launch downloads again.
        assertNull(prefs.getString("MV5_UPDATE", null));
    }

    @Test
    public void anErrorReplyWithNoSavedConfigFetchesTheUpdate() throws Exception {
        // The update file is served from this path under the data folder; three bytes are enough
        // to check its length after the download.
        File update = new File(data, "api/vcromania2006/launcher/update");
        assertTrue(update.getParentFile().mkdirs());
        Files.write(update.toPath(), new byte[] {1, 2, 3});
        // A null config makes the server answer the config request with an error reply, and no
        // DATA is saved to fall back on.
        server = new BackendServer(null, data, port);
        open(true);
        Host.run(service, activity, 3000, log::add);
        assertTrue(log.contains("state: APP_READY_IDLE"));
        // The downloaded update is stored in the files folder under the name "VC Romania 2006",
        // with its three bytes intact.
        assertEquals(3, new File(app.getFilesDir(), "VC Romania 2006").length());
    }

    @Test
    public void aConfigWithoutItsDownloadAddressClearsTheCacheAndEndsTheProcess() throws Exception {
        File cached = new File(app.getCacheDir(), "cached");
        assertTrue(cached.createNewFile());
        // Renaming the key leaves the config with no urlprovider.
        launch(config(1.75, true, "a11", "base").replace("\"urlprovider\"", "\"url\""), true);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(cached.exists());
    }

    @Test
    public void alreadyUpToDateStartsTheGameWithoutDownloading() throws Exception {
        // Already at the config's mv_update, so nothing should be downloaded.
        prefs.edit().putString("MV5_UPDATE", "a6").commit();
        Host.zip(new File(data, "base.zip"), "base/readme.txt", "plain", false);
        Intent started = launch(config(1.75, true, "a6", "base"), true);
        assertEquals(GTA.class.getName(), started.getComponent().getClassName());
        // Only the config request reaches the server; the archive is never fetched, and nothing is
        // unpacked.
        assertEquals(1, server.requests.size());
        assertFalse(new File(app.getFilesDir(), "base").exists());
    }

    @Test
    public void updateModeFetchesTheUpdateAndHandsItToTheInstaller() throws Exception {
        File update = new File(data, "api/vcromania2006/launcher/update");
        assertTrue(update.getParentFile().mkdirs());
        Files.write(update.toPath(), new byte[] {1, 2, 3});
        // launcherVersion 1.8, above the 1.75 the other tests use, puts the launcher into update
        // mode.
        Intent installer = launch(config(1.8, true, "a7"), true);

        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The file is handed out through the app's content provider, the space in its name encoded
        // as %20.
        assertEquals("content://com.belrotia.vcromania2006.provider/files/VC%20Romania%202006", installer.getData().toString());
        assertEquals(3, new File(app.getFilesDir(), "VC Romania 2006").length());
        assertEquals("APP_READY_IDLE", service.state);
    }

    @Test
    public void notificationPermissionIsAskedForAndTheDownloadGoesOnOnceGranted() throws Exception {
        server = new BackendServer(config(1.75, true, "a8"), data, port);
        service = Host.bindableService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Permission was not granted, so after 2 s the activity is still waiting and the service
        // has not started.
        Host.run(service, activity, 2000, log::add);
        assertTrue(activity.waitingForPermission);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("NOT_STARTED_OFF_DOWN", service.state);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Pause and resume stand for the user returning from the permission dialog; resume is
        // where the granted permission is noticed.
        controller.pause().resume();
        Intent started = Host.run(service, activity, 10000, log::add);
        assertFalse(activity.waitingForPermission);
        assertEquals(GTA.class.getName(), started.getComponent().getClassName());
    }

    /** onReady's branches, each with a config handed to it as GameDataSync hands it. */
    @Test
    public void onReadyBranches() throws Exception {
        open(true);
        File cached = new File(app.getCacheDir(), "cached");

        // canPlay false opens the notPlayable page with the device's id, finishes the screen and
        // kills the process.
        activity.onReady(config(1.75, false, "a9"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getData().toString().contains("notPlayable?g=vcromania2006&device_uuid="));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Both a launcherVersion of 1.5 and a config missing isUpdate must clear the cache and end
        // the process.
        for (String json : new String[] {config(1.5, true, "a9"), config(1.75, true, "a9").replace("\"isUpdate\":false,", "")}) {
            // The kill record is cleared so each round's kill is seen afresh.
            ShadowProcess.clearKilledProcesses();
            // Clearing the cache may remove the folder itself, so it is made again before the file
            // is.
            app.getCacheDir().mkdirs();
            assertTrue(cached.createNewFile());
            activity.onReady(json);
            assertFalse(json, cached.exists());
            assertTrue(json, ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    @Test
    public void progressIsAveragedOverEveryFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service = Host.bindableService();
        service.configJson = "{}";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Progress text is only shown while the state is DOWNLOAD_PROGRESS.
        service.setState("DOWNLOAD_PROGRESS");
        // Each archive and its _zip unpack step count as separate items: (100 + 50 + 0 + 0) / 4 =
        // 37.5, shown as 37, so the fraction is dropped rather than rounded.
        service.updateProgress(100, "base.zip");
        service.updateProgress(50, "base.zip_zip");
        service.updateProgress(0, "extra.zip");
        service.updateProgress(0, "extra.zip_zip");
        assertEquals("37%", activity.statusText.getText().toString());
        assertEquals(37, activity.progressBar.getProgress());
    }

    @Test
    public void theServiceIsStickyAndRunsInTheForegroundWithItsProgressNotification() {
        ServiceController<GameDataSync> controller = Robolectric.buildService(GameDataSync.class).create();
        service = controller.get();
        // START_STICKY, so the system restarts the service if it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        // An empty download_list lets startDownload go to the foreground without fetching
        // anything.
        service.config.put("download_list", new ArrayList<>());
        service.startDownload();
        assertEquals("VC Romania 2006", shadowOf(service).getLastForegroundNotification().getChannelId());
        NotificationManager notifications = service.getSystemService(NotificationManager.class);
        service.updateProgress(40, "base.zip");
        // The progress notification uses id 1, and its progress extra follows updateProgress.
        assertEquals(40, shadowOf(notifications).getNotification(1).extras.getInt(Notification.EXTRA_PROGRESS));
        controller.destroy();
        // Destroying the service must take its progress notification away.
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void refetchLinkClearsTheCache() throws Exception {
        File cached = new File(app.getCacheDir(), "cached");
        assertTrue(cached.createNewFile());
        Host.bindableService();
        // Only create() runs, so the cache must be cleared while the refetch link is handled in
        // onCreate.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("vcromania2006://refetch"))).create();
        assertFalse(cached.exists());
    }
}
