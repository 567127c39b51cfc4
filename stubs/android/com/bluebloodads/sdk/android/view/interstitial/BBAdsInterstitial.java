// Stand-in for the BlueBlood ads SDK, which isn't served: an interstitial that loads and is never
// shown. loadAd reports the load to the listener on the main looper.
package com.bluebloodads.sdk.android.view.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bluebloodads.sdk.android.model.TrafficDestination;

public class BBAdsInterstitial {

    public interface BBAdsInterstitialListener {
        void onInterstitialLoaded(BBAdsInterstitial interstitial);

        void onInterstitialLoadFailed(BBAdsInterstitial interstitial, String error);

        void onInterstitialShown(BBAdsInterstitial interstitial);

        void onInterstitialDismissed(BBAdsInterstitial interstitial);

        void onInterstitialClicked(BBAdsInterstitial interstitial);
    }

    private BBAdsInterstitialListener listener;

    public BBAdsInterstitial(String appId, TrafficDestination destination) {
    }

    public void setListener(BBAdsInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialLoaded(BBAdsInterstitial.this);
                }
            }
        });
    }
}
