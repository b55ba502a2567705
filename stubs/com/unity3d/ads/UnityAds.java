package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Unity Ads stand-in. The ad service is not part of this project: initialize, load and show
 * answer their listeners as a working SDK does, and no ad is fetched or drawn. Each answer is
 * logged under the tag "UnityAds".
 */
public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { NOT_INITIALIZED }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static boolean initialized;

    /**
     * Completes at once and never fails, unlike the Unity Ads SDK, which initializes in the
     * background.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        initialized = true;
        Log.i("UnityAds", "initialized " + gameId);
        listener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (!initialized) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NOT_INITIALIZED, "not initialized");
            return;
        }
        Log.i("UnityAds", "loaded " + placementId);
        listener.onUnityAdsAdLoaded(placementId);
    }

    /**
     * Reports a completed show at once, loaded or not, and ignores the options.
     */
    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        Log.i("UnityAds", "shown " + placementId);
        listener.onUnityAdsShowStart(placementId);
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
