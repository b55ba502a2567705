package com.unity3d.services.banners;

/** Unity Ads stand-in: why a banner failed to load. */
public class BannerErrorInfo {
}
