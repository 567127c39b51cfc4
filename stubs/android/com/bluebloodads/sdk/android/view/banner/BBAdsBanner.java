// Stand-in for the BlueBlood ads SDK, which isn't served: a plain visible box where the ad would
// be. loadAd reports a load to the listener on the main looper, so a listener set after the call
// still hears it, as the app expects.
package com.bluebloodads.sdk.android.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.bluebloodads.sdk.android.model.TrafficDestination;

public class BBAdsBanner extends TextView {

    public interface BBAdsBannerListener {
        void onBannerLoadFailed(BBAdsBanner banner, String error);

        void onBannerClicked(BBAdsBanner banner);

        void onBannerLoaded(BBAdsBanner banner);
    }

    private BBAdsBannerListener listener;

    public BBAdsBanner(Context context, String appId) {
        super(context);
        setText("Publicidad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setTrafficDestination(TrafficDestination destination) {
    }

    public void setAdSize(AdSize size) {
        setMinHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setTryAdaptative(boolean tryAdaptative, int widthDp) {
    }

    public void setListener(BBAdsBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerLoaded(BBAdsBanner.this);
                }
            }
        });
    }
}
