package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's error. */
public class AdError {
    public static final AdError INVALID_REQUEST = new AdError(1, "empty placement id");

    final int errorCode;
    final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
