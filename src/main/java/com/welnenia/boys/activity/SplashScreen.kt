/*
 * Creates the shared AdsClass in a companion field, then starts FullScreenActivity and finishes,
 * so the splash leaves the back stack at once.
 */
package com.welnenia.boys.activity

import android.content.Intent
import android.os.Bundle

import com.welnenia.boys.helper.AdsClass

class SplashScreen : BaseActivity() {
    companion object {
        var adsClass: AdsClass? = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adsClass = AdsClass(applicationContext)
        startActivity(Intent(this, FullScreenActivity::class.java))
        finish()
    }
}
