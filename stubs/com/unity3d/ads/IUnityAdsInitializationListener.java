package com.unity3d.ads;

/** Unity Ads stand-in: the listener that UnityAds.initialize answers. */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
