/*
 * Checks the active network through MyApplication.instance, which onCreate must have set; no
 * active network means offline.
 */
package com.welnenia.boys.helper

import android.content.Context
import android.net.ConnectivityManager

import com.welnenia.boys.MyApplication

object ConnectivityReceiver {
    fun isConnected(): Boolean {
        val cm = MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
