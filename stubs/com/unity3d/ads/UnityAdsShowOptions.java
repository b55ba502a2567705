package com.unity3d.ads;

/** Unity Ads stand-in: show options, of which the app sets none. */
public class UnityAdsShowOptions {
}
