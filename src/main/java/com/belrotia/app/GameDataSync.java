/*
 * Runs a foreground service that fetches a launcher config, then downloads and unpacks data
 * archives one after another, reporting progress through a notification and a bound callback.
 * fetchConfig requests the config, or falls back to the copy saved under DATA. parseConfig fills
 * config, mvVersion, urlProvider and token, and onConfigReady hands the JSON to the callback.
 * startDownload then walks download_list: each FileDownloadTask is followed by an UnzipTask, whose
 * success calls downloadNext for the next entry, until the list is done and MV5_UPDATE is saved.
 * In offline mode one file is fetched under appName without unzipping, and openOrInstallApk offers
 * it to the package installer.
 */
package com.belrotia.app;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.progress.ProgressMonitor;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GameDataSync extends Service {

    /**
     * Set by the bound client; every call on it is null-checked, so events sent before a client
     * attaches are dropped.
     */
    public LauncherCallback callback;
    public final String appId = "vcromania2006";
    /**
     * Doubles as the notification channel id and title and as the file name of the offline
     * download that openOrInstallApk looks for.
     */
    public final String appName = "VC Romania 2006";

    /**
     * Entries need "directory" and "key_provider" values; startDownload and downloadNext read
     * both.
     */
    public ArrayList<HashMap<String, Object>> downloadList = new ArrayList<>();
    /**
     * Set by startFileDownload before each task starts, and read by both task classes for the
     * output path and the progress keys, so the code expects one download or unzip at a time.
     */
    public String currentFileName = "";
    public HashMap<String, Object> config = new HashMap<>();
    /**
     * fetchConfig treats a non-empty value as already loaded and skips the request.
     */
    public String configJson = "";
    public SharedPreferences prefs;
    /**
     * setState reports only changes; while the value contains "IDLE", updateProgress keeps
     * progress from the callback but still updates the notification.
     */
    public String state = "NOT_STARTED_OFF_DOWN";
    public String mvVersion = "";

    /**
     * Index of the next download_list entry; downloadNext increments it after starting an entry,
     * and reaching the list size ends the run.
     */
    public int downloadIndex;

    /**
     * Set by fetchConfig when neither a fetched nor a saved config exists.
     */
    public boolean offlineMode = false;

    public static final int NO_FLAGS = 0;

    /**
     * urlProvider is a Base64 URL template with a %ID% placeholder; token becomes part of a
     * request header value in FileDownloadTask.
     */
    public String urlProvider = "", token = "";

    public UnzipTask unzipTask;

    /**
     * Returns "" for null, empty or undecodable input rather than throwing, so URLs and headers
     * built from it get an empty piece instead of an exception.
     */
    public static String decodeBase64(String encoded) {
        if (encoded == null || encoded.isEmpty()) return "";
        try {
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first; the trailing
     * separator keeps a sibling such as /data/x/files2 from matching base /data/x/files. Example:
     * /data/x/files/../a resolves to /data/x/a and fails.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Empties directories depth first because File.delete fails on a non-empty directory; a null
     * file does nothing, and a directory whose listing returns null throws from requireNonNull.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            File[] children = file.listFiles();
            Objects.requireNonNull(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
        }

        if (file != null) {
            file.delete();
        }
    }

    /**
     * An existing file is shared through the packageName + ".provider" authority with a read
     * grant; NEW_TASK is required because the activity is started from a non-activity context. A
     * missing installer activity is ignored; a missing file starts the download instead.
     */
    public final void openOrInstallApk() {
        File apkFile = new File(getFilesDirPath(), appName);

        if (apkFile.exists()) {
            Uri uri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getApplicationContext()
                            .getPackageName() + ".provider",
                    apkFile);

            Intent installIntent =
                    new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(
                    uri, "application/vnd.android.package-archive");
            installIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                getApplicationContext().startActivity(installIntent);
            } catch (ActivityNotFoundException ignored) {
            }
        } else {
            startDownload();
        }
    }

    /**
     * onReady carries the raw config JSON, onProgress an overall percent from 0 to 100,
     * onStateChanged the new state string.
     */
    public interface LauncherCallback {
        void onReady(String configJson);

        void onProgress(int percent);

        void onStateChanged(String state);
    }

    /**
     * Maps a progress key to a Double percent: download keys are file names ending ".zip", unzip
     * keys add "_zip". Every key weighs the same in the average.
     */
    public final HashMap progressByFile = new HashMap<>();

    /**
     * Acts only when mvVersion contains "a". If the saved MV5_UPDATE equals it, the state moves to
     * ON_DOWNLOADED_OFF_DOWN before onReady fires, so the client sees the installed state first.
     */
    public final void onConfigReady(String json) {
        if (mvVersion.contains("a")) {
            try {
                String savedVersion = "no-internal";
                try {
                    savedVersion = prefs.getString("MV5_UPDATE", "");
                } catch (Exception ignored) {
                }
                boolean installed = mvVersion.equals(savedVersion);
                if (installed)
                    setState("ON_DOWNLOADED_OFF_DOWN");
            } catch (Exception ignored) {
            }
            if (callback != null)
                callback.onReady(json);
        }
    }

    /**
     * The trailing slash lets callers append a name directly, as in getFilesDirPath() +
     * currentFileName; "" is returned when there is no files directory.
     */
    public final String getFilesDirPath() {
        File dir = getApplicationContext().getFilesDir();
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath() + "/";
        }
        return "";
    }

    /**
     * Lets a client in the same process get the service instance from onBind and set callback on
     * it.
     */
    public class LocalBinder extends Binder {
        public GameDataSync getService() {
            return GameDataSync.this;
        }
    }

    public final IBinder binder = new LocalBinder();

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts at -1 so the first update always posts the notification.
     */
    public int lastPercent = -1;

    /**
     * The channel id matches the channel created in onCreate. The bar is determinate out of 100
     * and ongoing. A build failure returns null, which startDownload's requireNonNull turns into
     * an exception.
     */
    public final Notification buildProgressNotification(int progress) {
        try {
            final String channelId = appName;
            final String contentTitle = appName;
            final String contentText = Integer.toString(progress) + "%";

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            builder.setShowWhen(false);
            builder.setSilent(true);
            builder.setChannelId(channelId);
            builder.setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setLocalOnly(true);
            builder.setTicker("")
                    .setOngoing(true);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setProgress(100, progress, false);

            return builder.build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: a.zip=100, a.zip_zip=50, b.zip=0, b.zip_zip=0 gives sum 150 and count 4, so
     * 150/400*100 = 37.5, truncated to 37.
     */
    public final void updateProgress(int percent, String key) {
        progressByFile.put(key, (double) percent);

        double sum = 0;
        int count = 0;
        for (Object val : progressByFile.values()) {
            sum += (double) val;
            count++;
        }

        // The zero check keeps an empty map from dividing by zero.
        int total = (int) ((count == 0) ? 0 : ((sum / (count * 100)) * 100));

        if (!state.contains("IDLE")) {
            if (callback != null)
                callback.onProgress(total);
        }

        if (total != lastPercent) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Id 1 is the same one that startForeground, downloadNext and onDestroy use, so this
            // replaces the foreground notification.
            nm.notify(1, buildProgressNotification(total));
            lastPercent = total;
        }
    }

    /**
     * The channel must exist before any notification is posted on it. MV_V5 holds MV5_UPDATE, DATA
     * and SERVER.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public final void onCreate() {
        super.onCreate();

        final String channelId = appName;
        final String contentTitle = appName;
        final int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel channel = new NotificationChannel(
                channelId,
                contentTitle,
                importance);
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);

        downloadIndex = 0;
        prefs = getSharedPreferences("MV_V5", MODE_PRIVATE);
        lastPercent = -1;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int id) {
        // Asks the system to recreate the service after killing it; the intent itself is not read.
        return START_STICKY;
    }

    /**
     * Resets the index and enters an IDLE state, so the zero-progress seeding below is not
     * reported to the callback.
     */
    public final void startDownload() {
        downloadIndex = 0;
        setState("IDLE_DOWNLOAD_PROGRESS_PREPARE");
        if (offlineMode) {
            String key = atServer("https://launcher.example/api/vcromania2006/launcher/update");
            startFileDownload(key, appName);
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType();

            // download_list is round-tripped through JSON so Gson rebuilds it as a typed list of
            // maps.
            Object value = config.get("download_list");
            String jsonString = (value == null) ? "null" : gson.toJson(value);
            ArrayList<HashMap<String, Object>> list = gson.fromJson(jsonString, type);

            downloadList = list;
            for (HashMap<String, Object> entry : list) {
                // Seeds both keys of every entry at zero, so the average covers the whole list
                // from the start. Example: two entries give four keys, and one finished download
                // shows 25%.
                String fileName = ((String) entry.get("directory")).concat(".zip");
                updateProgress(0, fileName);
                updateProgress(0, fileName + "_zip");
            }
            downloadNext(downloadList);
        }

        // Runs in both modes, after the first download has been queued.
        Notification notification = buildProgressNotification(0);
        Objects.requireNonNull(notification);
        startForeground(1, notification);
    }

    /**
     * Extracts an archive into destDir, reports under currentFileName + "_zip", and deletes the
     * archive on success.
     */
    public class UnzipTask extends AsyncTask<String, Integer, Boolean> {
        public final String zipPath, destDir;

        public UnzipTask(String zipPath, String destDir) {
            this.zipPath = zipPath;
            this.destDir = destDir;
        }

        @Override
        public final Boolean doInBackground(String... params) {
            try {
                ZipFile zip = new ZipFile(zipPath);
                ProgressMonitor progressMonitor = zip.getProgressMonitor();
                // With run-in-thread set, extractAll returns at once, which is why the loop below
                // polls the monitor.
                zip.setRunInThread(true);
                if (zip.isEncrypted()) {
                    zip.setPassword("yZV8dDrOO3%^VhZ0fuZ".toCharArray());
                }
                zip.extractAll(destDir);
                // extraction runs on its own thread; poll until it finishes
                while (!progressMonitor.getState().equals(ProgressMonitor.State.READY)) {
                    // Repeats are harmless: updateProgress reposts the notification only when the
                    // total changes.
                    int percentDone = progressMonitor.getPercentDone();
                    publishProgress(percentDone);
                }
                // errors on the extraction thread are kept in the monitor, not thrown
                if (progressMonitor.getResult() != ProgressMonitor.Result.SUCCESS) return false;
                File zipFile = zip.getFile();
                // The result is whether the archive could be deleted, so an undeletable archive
                // counts as a failure.
                return zipFile.delete();
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public final void onProgressUpdate(Integer... values) {
            int percent = values[0];
            GameDataSync.this.updateProgress(percent, currentFileName + "_zip");
        }

        @Override
        public final void onPostExecute(Boolean result) {
            // Success continues the chain with the next entry; failure stops it, since
            // downloadNext is not called again.
            if (result)
                downloadNext(downloadList);
            else
                setState("DOWNLOAD_FAILED");
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {

        public final String url, fileName, requestUrl;
        public long downloadedBytes;
        public long totalBytes;
        public Timer timer;

        public FileDownloadTask(String url, String fileName, String requestUrl) {
            this.url = url;
            this.fileName = fileName;
            this.requestUrl = requestUrl;
            this.downloadedBytes = 0;
        }

        @Override
        public final Boolean doInBackground(Void... params) {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder()
                    .url(requestUrl).addHeader(decodeBase64("WC1BUEktS2V5"), decodeBase64(decodeBase64("WVRC") + token));
            Request request = builder.build();

            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A retry is scheduled and false is returned, so onPostExecute reports
                    // DOWNLOAD_FAILED while the new attempt is pending.
                    retryLater();
                    return false;
                }

                ResponseBody responseBody = response.body();
                InputStream inputStream = responseBody.source().inputStream();
                File baseDir = new File(getFilesDirPath());
                File outputFile = new File(baseDir, currentFileName);
                // Refuses to write when currentFileName contains path parts that lead outside the
                // files directory.
                if (!isInsideDir(baseDir, outputFile)) {
                    inputStream.close();
                    return false;
                }

                // contentLength is -1 when the length is unknown, and the timer then publishes
                // nothing.
                totalBytes = responseBody.contentLength();

                try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;

                    // Publishes every 500 ms from the timer thread; AsyncTask delivers the values
                    // on the main thread. Example: 5,000,000 of 20,000,000 bytes gives 25.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // no percentage without a known length
                            if (totalBytes > 0) publishProgress((int) (downloadedBytes * 100 / totalBytes));
                        }
                    }, 0, 500);

                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        downloadedBytes += bytesRead;
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();
                    // The inner finally closes the stream and the outer one cancels the timer on
                    // this return path too.
                    return true;

                } finally {
                    inputStream.close();
                }

            } catch (Exception e) {
                retryLater();
                return false;
            } finally {
                // Cancelled on every exit, so no progress is published after the task ends.
                if (timer != null) timer.cancel();
            }
        }

        /**
         * A failed fetch is tried again after a pause, on the main thread.
         */
        public final void retryLater() {
            // Posts to the main looper so the new task is started from the main thread after 5
            // seconds.
            new Handler(Looper.getMainLooper()).postDelayed(() -> startFileDownload(url, fileName), 5000);
        }

        @Override
        public final void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                setState("DOWNLOAD_COMPLETED");
                if (!offlineMode) {
                    String zipFilePath = getFilesDirPath() + currentFileName;
                    // Unpacks straight into the files directory, where the archive itself was
                    // written.
                    GameDataSync.this.unzipTask = new UnzipTask(zipFilePath, getFilesDirPath());
                    GameDataSync.this.unzipTask.execute();
                } else {
                    setState("APP_READY_IDLE");
                }
            } else {
                setState("DOWNLOAD_FAILED");
            }
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            int progressPercent = progress[0];
            updateProgress(progressPercent, currentFileName);
            // Only the first call reaches the callback, since setState ignores an unchanged state.
            setState("DOWNLOAD_PROGRESS");
        }
    }

    /**
     * At the end of the list, clears notification 1, cancels any leftover unzipTask, saves
     * mv_update as MV5_UPDATE for onConfigReady and fetchConfig, and sets the final state. An
     * empty list finishes at once. Otherwise starts the entry at the index and advances it.
     */
    public final void downloadNext(ArrayList<HashMap<String, Object>> list) {
        if (downloadIndex == list.size()) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) {
                try {
                    nm.cancel(1);
                } catch (SecurityException ignored) {
                }
            }
            if (unzipTask != null) {
                try {
                    unzipTask.cancel(true);
                    unzipTask = null;
                } catch (Exception ignored) {
                }
            }
            try {
                prefs.edit().putString("MV5_UPDATE", Objects.requireNonNull(config.get("mv_update")).toString()).apply();
            } catch (Exception ignored) {
            }
            setState("ON_DOWNLOADED_OFF_DOWN");
        } else {
            String key = Objects.requireNonNull(list.get(downloadIndex).get("key_provider")).toString();
            startFileDownload(key, Objects.requireNonNull(list.get(downloadIndex).get("directory")).toString());
            downloadIndex++;
        }
    }

    /**
     * Online, the key is decoded and put in place of %ID% in the decoded template; offline, the
     * key is the URL itself. The ".zip" suffix matches the keys seeded in startDownload.
     */
    public final void startFileDownload(String key, String fileName) {
        String requestUrl = offlineMode
                ? key
                : decodeBase64(urlProvider)
                .replace("%ID%", decodeBase64(key));

        currentFileName = offlineMode ? fileName : fileName + ".zip";

        new FileDownloadTask(key, fileName, requestUrl).execute();
    }

    /**
     * Requires mv_update, urlprovider and token_. Gson maps JSON numbers to Double, so a numeric
     * mv_update becomes text such as "5.0". A missing key or unreadable JSON ends the process.
     */
    public final void parseConfig() {
        try {
            config = new HashMap<>();
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            config = gson.fromJson(configJson, type);
            mvVersion = Objects.requireNonNull(config.get("mv_update")).toString();
            urlProvider = Objects.requireNonNull(config.get("urlprovider")).toString();
            token = Objects.requireNonNull(config.get("token_")).toString();
        } catch (Exception e) {
            // a config that can't be read ends the process as MainActivity.onReady does, with the
            // cache cleared so that the next start fetches it again
            deleteRecursively(getApplicationContext().getCacheDir());
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * With the SERVER setting in MV_V5 (a base address such as http://127.0.0.1:8080), the
     * address is sent to that server instead, with its path and query kept.
     */
    public final String atServer(String url) {
        String server = prefs.getString("SERVER", "");
        if (server.isEmpty()) return url;
        HttpUrl base = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /**
     * Fetches the config only once per service instance. Success saves it as DATA, a failed
     * request falls back to that copy, and a config that has already been loaded is reported at
     * once.
     */
    public final void fetchConfig() {
        if (configJson.isEmpty()) {
            // A 10 MiB HTTP cache in the cache directory, which parseConfig and the read-failure
            // path delete.
            OkHttpClient client = new OkHttpClient.Builder()
                    .cache(new Cache(getCacheDir(), 10 * 1024 * 1024))
                    .build();

            Request.Builder rBuilder = new Request.Builder();

            // device_uuid is always sent, mv only once an install has been recorded, and cert
            // last, left empty if hashing fails.
            String query = "device_uuid="
                    + Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ANDROID_ID)
                    + ((prefs.getString("MV5_UPDATE", "").isEmpty()) ? "" : ("&mv=" + prefs.getString("MV5_UPDATE", "")))
                    + "&cert=";

            // SHA-256 of the app's signing certificate
            String cert = "";
            try {
                PackageInfo info =
                        getPackageManager().getPackageInfo(
                                getPackageName(),
                                PackageManager.GET_SIGNATURES);

                MessageDigest md =
                        MessageDigest.getInstance("SHA-256");
                byte[] hash =
                        md.digest(info.signatures[0].toByteArray());
                cert = Base64.encodeToString(hash, Base64.NO_WRAP);
            } catch (Exception ignored) {
            }

            // The decoded template has "shake" replaced by appId before the query is appended;
            // atServer can then redirect the host.
            rBuilder.url(atServer(
                    decodeBase64("aHR0cHM6Ly9pcm9zdHVkaW8uZXUub3JnL2FwaS9zaGFrZS9sYXVuY2hlci9jb25maWc/")
                            .replace("shake", appId)
                            + query
                            + cert));

            client.newCall(rBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Falls back to the config saved by an earlier successful fetch.
                    String saved = prefs.getString("DATA", null);
                    if (saved != null && !saved.isEmpty()) {
                        configJson = saved;
                        parseConfig();
                        // OkHttp calls back on its own thread; the views are the main thread's.
                        new Handler(Looper.getMainLooper()).post(() -> onConfigReady(configJson));
                    } else {
                        // with no config, only the update can be fetched
                        offlineMode = true;
                        // Offline mode makes startDownload fetch the single update file.
                        new Thread(GameDataSync.this::startDownload).start();
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // an error status is a failed fetch, so its body is not taken for the config
                    if (!response.isSuccessful()) {
                        // The body is closed before handing over to onFailure, which then uses the
                        // saved config.
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    try {
                        // the body is decoded in two Base64 passes, each with a fixed prefix
                        configJson = decodeBase64(
                                "eyJjb25maX" + decodeBase64(
                                        "SnR" + response.body().string()));
                        parseConfig();
                        // Saved only after parseConfig returns; an unreadable config ends the
                        // process first, so it never replaces DATA.
                        prefs.edit().putString("DATA", configJson).apply();

                        new Handler(Looper.getMainLooper()).post(() -> onConfigReady(configJson));
                    } catch (IOException e) {
                        // Reading the body failed: clears the cache, opens the site in a browser
                        // and ends the process.
                        deleteRecursively(getApplicationContext().getCacheDir());
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://launcher.example"));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(browserIntent);
                        Process.killProcess(Process.myPid());
                    }
                }
            });
        } else {
            // An already loaded config is reported synchronously on the caller's thread.
            onConfigReady(configJson);
        }
    }

    /**
     * Equal strings are ignored, so repeated calls with one state reach the callback once.
     */
    public final void setState(String newState) {
        if (!newState.equals(state)) {
            state = newState;
            if (callback != null)
                callback.onStateChanged(state);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes notification 1 whether or not a download finished.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null)
            nm.cancel(1);
    }
}
