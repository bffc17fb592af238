package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's playback listener (passed as null here). */
public interface AppLovinAdVideoPlaybackListener {
}
