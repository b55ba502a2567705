package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

/**
 * Unity Ads stand-in: a banner is a plain View of the requested size that shows nothing; load
 * answers the listener as a loaded banner does.
 */
public class BannerView extends View {
    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerClick(BannerView bannerView);

        void onBannerShown(BannerView bannerView);

        void onBannerLeftApplication(BannerView bannerView);
    }

    public final String placementId;
    public final UnityBannerSize size;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Reports a loaded banner at once and fetches nothing, where the SDK loads an ad in the
     * background.
     */
    public void load() {
        if (listener != null) listener.onBannerLoaded(this);
    }
}
