/*
 * Runs the launcher screen. It binds to GameDataSync, and in onServiceConnected it registers
 * itself as the callback and asks for the config JSON. onReady then parses that config and chooses
 * one of four paths: a normal download, an offline launch, a redirect to a web page, or wiping the
 * cache and killing the process. onProgress and onStateChanged then drive the progress UI and hand
 * off either to openOrInstallApk or to the GTA activity. configLoaded and waitingForPermission
 * link these callbacks, and Unity banner and full-screen ads are loaded when displayAds allows.
 */
package com.belrotia.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrotia.vcromania2006.R;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.HashMap;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements GameDataSync.LauncherCallback, IUnityAdsInitializationListener, AdListener {
    /**
     * configLoaded keeps onStateChanged inactive until onReady has parsed the config. appReady
     * makes the state callback call openOrInstallApk only once, though onResume calls it again on
     * every resume after that. waitingForPermission defers the download until the notification
     * permission dialog is closed.
     */
    public boolean serviceBound = false, canPlay = false, configLoaded = false, waitingForPermission = false, appReady = false;
    public LinearLayout loadingLayout;
    public TextView statusText;
    public ProgressBar progressBar;
    public GameDataSync gameDataSync;
    /**
     * Set on each resume, and cleared at destroy, so MovieActivity can ask for an ad load when its
     * videos end.
     */
    public static MainActivity instance;
    public final Intent launchIntent = new Intent();
    public RelativeLayout bannerLayout;
    public BannerView bannerView;
    /**
     * Static and overwritten from the config in onReady, so loadAd obeys it even when
     * MovieActivity is the caller.
     */
    public static boolean displayAds = true;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            GameDataSync.LocalBinder binder = (GameDataSync.LocalBinder) service;
            gameDataSync = binder.getService();
            serviceBound = true;
            // The callback is set before fetchConfig is called, so a reply to that call has a
            // receiver here.
            gameDataSync.callback = MainActivity.this;
            gameDataSync.fetchConfig();
        }
        @Override public void onServiceDisconnected(ComponentName name) { serviceBound = false; }
    };

    /**
     * Every banner event is received and ignored.
     */
    public final BannerView.IListener bannerListener = new BannerView.IListener() {
        @Override public void onBannerLoaded(BannerView bannerView) {}
        @Override public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {}
        @Override public void onBannerClick(BannerView bannerView) {}
        @Override public void onBannerShown(BannerView bannerView) {}
        @Override public void onBannerLeftApplication(BannerView bannerView) {}
    };

    @Override
    public final void onReady(String config) {
        try {
            // Gson reads JSON numbers in an Object map as Double, which is why launcherVersion is
            // cast to double below. The booleans go through toString, so both true and "true"
            // parse as true. A missing key throws from requireNonNull, or from unboxing null for
            // launcherVersion, and that ends in the catch below.
            HashMap<String, Object> info = new Gson().fromJson(config, new TypeToken<HashMap<String, Object>>(){}.getType());
            canPlay = Boolean.parseBoolean(Objects.requireNonNull(info.get("canPlay")).toString());
            displayAds = Boolean.parseBoolean(Objects.requireNonNull(info.get("displayAds")).toString());
            boolean launcherUpdated = Boolean.parseBoolean(Objects.requireNonNull(info.get("isUpdate")).toString());
            // 1.75 is the launcher version this build was made for
            if((double) info.get("launcherVersion") == 1.75) {
                if(canPlay) {
                    // If a download is already running, only the loader is shown. If it has
                    // already finished, nothing starts here, because the replayed state below
                    // handles ON_DOWNLOADED.
                    if(gameDataSync.state.contains("DOWNLOAD_PROGRESS")) loadingLayout.setVisibility(View.VISIBLE);
                    else if(!gameDataSync.state.contains("ON_DOWNLOADED")) {
                        if(launcherUpdated) {
                            loadingLayout.setVisibility(View.GONE);
                            if (gameDataSync != null) {
                                gameDataSync.offlineMode = false;
                                startLaunch();
                            }
                        }
                        else startLaunch();
                    }
                }
                else {
                    // When the config says the game can't be played, a web page is opened with the
                    // device's ANDROID_ID as a query parameter, then the process ends. If the view
                    // intent fails, the activity only finishes.
                    try {
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        launchIntent.setData(Uri.parse("https://launcher.example/api/notPlayable?g=vcromania2006&device_uuid="+ Settings.Secure.getString(gameDataSync.getContentResolver(), Settings.Secure.ANDROID_ID)));
                        startActivity(launchIntent);
                        finish();
                        Process.killProcess(Process.myPid());
                    } catch (Exception e) { finish(); }
                }
            }
            else if(1.75 > (double) info.get("launcherVersion")) {
                GameDataSync.deleteRecursively(gameDataSync.getApplicationContext().getCacheDir());
                Process.killProcess(Process.myPid());
            }
            else {
                loadingLayout.setVisibility(View.GONE);
                if (gameDataSync != null) {
                    gameDataSync.offlineMode = true;
                    startLaunch();
                }
            }
            // State changes that arrived before the config was parsed were ignored, so the current
            // state is replayed once configLoaded is true. The kill branches never reach this
            // line.
            configLoaded = true;
            onStateChanged(gameDataSync.state);
            if(displayAds) {
                // A 320x50 banner is loaded and added to bannerLayout.
                bannerView = new BannerView(this, "Banner_Android", new UnityBannerSize(320, 50));
                bannerView.setListener(bannerListener);
                bannerView.load();
                bannerLayout.addView(bannerView);
            }
        } catch (Exception e) {
            // Any parse or lookup failure in the block above clears the cache directory and kills
            // the process.
            GameDataSync.deleteRecursively(gameDataSync.getApplicationContext().getCacheDir());
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public final void onStateChanged(String state) {
        if(configLoaded) {
            if(state.contains("DOWNLOAD_PROGRESS")) loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(state.contains("IDLE"));
            if(state.contains("APP_READY")) {
                loadingLayout.setVisibility(View.GONE);
                // This guard limits the call from here to one; onResume repeats it separately.
                if(!appReady) {
                    appReady = true;
                    gameDataSync.openOrInstallApk();
                }
            }
            if(state.contains("PREPARE")) {
                statusText.setText("0%");
                progressBar.setIndeterminate(true);
            }
            if(state.contains("ON_DOWNLOADED")) {
                loadingLayout.setVisibility(View.GONE);
                if(canPlay) {
                    try {
                        // Once the download is done and play is allowed, the GTA activity is
                        // started with no transition and this screen finishes. A failure to start
                        // is ignored.
                        Intent intent = new Intent(getApplicationContext(), GTA.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    @Override
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public final void onProgress(int percent) {
        // The bar animates to the value, and the text mirrors it; for example, 42 shows "42%".
        progressBar.setProgress(percent, true);
        statusText.setText(percent + "%");
    }

    /**
     * Both initialization callbacks are empty, and loadAd does not wait for either of them.
     */
    @Override public final void onInitializationComplete() {}
    @Override public final void onInitializationFailed(UnityAds.UnityAdsInitializationError e, String s) {}

    public final IUnityAdsLoadListener adLoadListener = new IUnityAdsLoadListener() {
        // A loaded ad is shown at once under the same placement id.
        @Override public void onUnityAdsAdLoaded(String s) { UnityAds.show(MainActivity.this, s, new UnityAdsShowOptions(), adShowListener); }
        @Override public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError e, String msg) {}
    };

    public final IUnityAdsShowListener adShowListener = new IUnityAdsShowListener() {
        @Override public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError e, String msg) {}
        @Override public void onUnityAdsShowStart(String s) {}
        @Override public void onUnityAdsShowClick(String s) {}
        @Override public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState s1) {}
    };

    /**
     * Picks the rewarded or interstitial placement with equal odds; does nothing while displayAds
     * is false.
     */
    public final void loadAd() { if(displayAds) UnityAds.load(Math.random() < 0.5 ? "Rewarded_Android" : "Interstitial_Android", adLoadListener); }

    public final void startLaunch() {
        // On Android 13 and later, without notification permission, the download is deferred to
        // onResume. Otherwise the indeterminate loader is shown, the download starts and an ad is
        // loaded.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The download continues in onResume once the permission dialog is closed
            waitingForPermission = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1234);
        }
        else {
            if (gameDataSync != null) {
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                gameDataSync.startDownload();
            }
            loadAd();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        loadingLayout = findViewById(R.id.linear2);
        statusText = findViewById(R.id.status_text);
        progressBar = findViewById(R.id.progressbar1);
        bannerLayout = findViewById(R.id.bannerLayout);
        // canPlay is reset and the loader hidden until onReady decides what to show.
        UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", false, this);
        canPlay = false;
        loadingLayout.setVisibility(View.GONE);
        Intent data = getIntent();
        if(Intent.ACTION_VIEW.equals(data.getAction())) {
            Uri realData = data.getData();
            // A view intent with scheme vcromania2006 and host refetch wipes the cache directory
            // before the service is bound, and so before the config is fetched.
            if (realData != null && "vcromania2006".equals(realData.getScheme()) && "refetch".equals(realData.getHost())) GameDataSync.deleteRecursively(getApplicationContext().getCacheDir());
        }
        if(!serviceBound) bindService(new Intent(this, GameDataSync.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points here, so a newer instance keeps
        // its own.
        if (instance == this) instance = null;
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Once a permission request has been made, the deferred download runs on the next resume
        // whether or not the permission was granted.
        instance = this;
        if(waitingForPermission) {
            if (gameDataSync != null) {
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                gameDataSync.startDownload();
            }
            loadAd();
            waitingForPermission = false;
        }
        if(appReady && gameDataSync != null) gameDataSync.openOrInstallApk();
    }
}
