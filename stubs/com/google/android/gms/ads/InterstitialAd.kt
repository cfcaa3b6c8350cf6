// Stand-in for the ad SDK's interstitial, which is not served here: showing it toasts a plain "Ad".
package com.google.android.gms.ads

import android.content.Context
import android.widget.Toast

class InterstitialAd(private val context: Context) {
    fun show() {
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show()
    }
}
