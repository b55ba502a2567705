package com.unity3d.services.ads.token;

/** Unity Ads stand-in: receives a generated ad token. */
public interface INativeTokenGeneratorListener {
    void onReady(String token);
}
