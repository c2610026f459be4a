/*
 * Keeps one interstitial object per ad platform; each setter only stores the reference, and each
 * getter returns null until its setter has been called.
 */
package com.dorroto.sdk.amberinterstitialad;

/**
 * Holds a loaded interstitial: the Facebook one or the AdMob one, whichever platform loaded it.
 */
public class Ads {
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Both slots can be set at once, since setting one never clears the other.
     */
    private com.google.android.gms.ads.InterstitialAd admobIinterstitialAd;

    public com.facebook.ads.InterstitialAd getFbInterstitialAd() {
        return fbInterstitialAd;
    }

    public void setFbInterstitialAd(com.facebook.ads.InterstitialAd fbInterstitialAd) {
        this.fbInterstitialAd = fbInterstitialAd;
    }

    public com.google.android.gms.ads.InterstitialAd getAdmobIinterstitialAd() {
        return admobIinterstitialAd;
    }

    public void setAdmobIinterstitialAd(com.google.android.gms.ads.InterstitialAd admobIinterstitialAd) {
        this.admobIinterstitialAd = admobIinterstitialAd;
    }
}
