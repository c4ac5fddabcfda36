// Stand-in for MoPub's MoPubErrorCode (the SDK is not served here): the type that
// onInterstitialFailed takes; the stand-in interstitial never fails.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
