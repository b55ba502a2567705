package com.unity3d.ads.adplayer;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/** Unity Ads stand-in: the container of the ad web view, which keeps the insets it is given. */
public class AndroidWebViewContainer {
    public WindowInsetsCompat insets;

    public static WindowInsetsCompat b(AndroidWebViewContainer container, View view, WindowInsetsCompat insets) {
        container.insets = insets;
        return insets;
    }
}
