/*
 * Lets subclasses load a banner into an AdView; a null view is skipped.
 */
package com.welnenia.boys.activity

import android.app.Activity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

open class BaseActivity : Activity() {
    fun bannerAds(adView: AdView?) {
        adView?.loadAd(AdRequest.Builder().build())
    }
}
