/*
 * Wraps one interstitial ad built from a context and shows it on request.
 */
package com.welnenia.boys.helper

import android.content.Context

import com.google.android.gms.ads.InterstitialAd

class AdsClass(context: Context) {
    private val interstitialAd = InterstitialAd(context)

    fun showInterstitial() {
        interstitialAd.show()
    }
}
