package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's reward listener (passed as null here). */
public interface AppLovinAdRewardListener {
}
