package com.unity3d.services.banners;

/** Unity Ads stand-in: a banner's size in dp. */
public class UnityBannerSize {
    public final int width, height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
