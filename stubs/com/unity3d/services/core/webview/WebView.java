package com.unity3d.services.core.webview;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/** Unity Ads stand-in: the ad web view, which keeps the insets it is given. */
public class WebView {
    public WindowInsetsCompat insets;

    public static WindowInsetsCompat a(WebView webView, View view, WindowInsetsCompat insets) {
        webView.insets = insets;
        return insets;
    }
}
