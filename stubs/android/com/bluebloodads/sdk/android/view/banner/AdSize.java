// Stand-in for the BlueBlood ads SDK, which isn't served: only what the app calls.
package com.bluebloodads.sdk.android.view.banner;

public enum AdSize {
    BANNER_300x250(250);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
