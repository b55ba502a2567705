package com.unity3d.ads;

/** Unity Ads stand-in: the listener that UnityAds.load answers. */
public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
