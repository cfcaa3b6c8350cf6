/*
 * Stores the running Application statically so code without a Context can reach it.
 */
package com.welnenia.boys

import android.app.Application

class MyApplication : Application() {
    companion object {
        lateinit var instance: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
