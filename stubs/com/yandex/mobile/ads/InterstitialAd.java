// Stand-in for the Yandex Mobile Ads SDK's interstitial: loading succeeds at once, showing only logs.
package com.yandex.mobile.ads;

import android.content.Context;
import android.util.Log;

/**
 * loadAd ignores the request and calls back synchronously; the SDK loads asynchronously.
 */
public final class InterstitialAd {
    private String blockId;
    private InterstitialEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "load " + blockId);
        if (listener != null) {
            listener.onInterstitialLoaded();
        }
    }

    public void show() {
        Log.i("InterstitialAd", "show " + blockId);
    }
}
