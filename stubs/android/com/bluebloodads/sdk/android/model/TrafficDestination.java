// Stand-in for the BlueBlood ads SDK, which isn't served: only what the app calls.
package com.bluebloodads.sdk.android.model;

public enum TrafficDestination {
    MONETIZATION
}
