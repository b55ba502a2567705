package com.unity3d.services.core.webview.bridge;

/** Unity Ads stand-in: one call from the ad web view to the native side. */
public class Invocation {
}
