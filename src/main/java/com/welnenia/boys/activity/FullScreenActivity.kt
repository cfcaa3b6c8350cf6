/*
 * Shows the images held in Constant.image_list as a full-screen swipeable pager and starts on the
 * index passed in the "position" extra. A "current by total" counter is kept in sync as pages
 * change. Each page fades and shrinks as it slides, through ZoomOutPageTransformer. The share
 * button starts the shareImage task, which decodes the current drawable, writes it as a PNG to the
 * cache and opens a share chooser. An interstitial ad is shown on every create, and a banner is
 * shown only when a connection is reported.
 */
package com.welnenia.boys.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View

import butterknife.ButterKnife

import com.welnenia.boys.R
import com.welnenia.boys.adapter.SwipeAdapter
import com.welnenia.boys.helper.ConnectivityReceiver
import com.welnenia.boys.helper.Constant

import kotlinx.android.synthetic.main.activity_full_screen.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FullScreenActivity : BaseActivity() {
    /**
     * Zero-based index of the visible page; it starts from the intent extra, onPageSelected
     * updates it, and sharing reads it to pick the image.
     */
    var pos = 0
    private lateinit var swipeAdapter: SwipeAdapter
    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private val REQUEST_WRITE_PERMISSION = 786

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen)
        ButterKnife.bind(this)
        requestPermission()
        SplashScreen.adsClass?.showInterstitial()

        img_back?.setOnClickListener { onBackPressed() }
        lly_load?.visibility = View.GONE

        if (intent != null) {
            pos = intent.getIntExtra("position", 0)
        }
        // The counter is one-based, so with pos 0 and ten images tv_count reads "1 by 10".
        var current_pos = pos + 1;
        val count = " by ${Constant.image_list.size}";
        tv_count?.setText("${current_pos}${count}")
        swipeAdapter = SwipeAdapter(this@FullScreenActivity, Constant.image_list)
        view_pager?.adapter = swipeAdapter
        view_pager?.setPageTransformer(true, ZoomOutPageTransformer())
        view_pager?.currentItem = pos

        // Only onPageSelected changes state; the other callbacks just log.
        view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            var TAG: String? = null
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Log.e(TAG, "onPageScrolled: $position")
            }

            override fun onPageSelected(position: Int) {
                Log.e(TAG, "onPageSelected: $position")
                pos = position
                current_pos = pos + 1;
                tv_count?.setText("${current_pos}${count}")

            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.e(TAG, "onPageScrollStateChanged: $state")
            }

        })

        // A new task instance is created for every tap, because an AsyncTask can be executed only
        // once.
        img_share?.setOnClickListener { shareImage().execute() }

        // Connectivity is checked once, at creation, so the banner stays hidden for this screen if
        // the device was offline then.
        if (ConnectivityReceiver.isConnected()) {
            adView?.visibility = View.VISIBLE
            bannerAds(adView)
        } else {
            adView?.visibility = View.GONE
        }
    }

    /**
     * onPreExecute shows the loader, and onPostExecute hides it. doInBackground does not decode or
     * share on the worker thread: it posts that work to the UI thread with runOnUiThread and
     * returns null at once.
     */
    internal inner class shareImage : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            lly_load?.visibility = View.VISIBLE
            avi.show()
        }

        override fun doInBackground(vararg strings: String): String? {
            this@FullScreenActivity.runOnUiThread { shareImage(generateBitmap(this@FullScreenActivity, Constant.image_list.get(pos))) }

            return null
        }

        override fun onPostExecute(result: String?) {
            lly_load?.visibility = View.GONE
            avi.hide()
        }

        override fun onProgressUpdate(vararg text: String) {}
    }

    /**
     * Every share overwrites the same cache file, cacheDir/images/image.png. If the bitmap is
     * null, nothing is compressed and the file is left empty. An IOException is only printed, and
     * the chooser still opens for whatever file exists.
     */
    private fun shareImage(finalBitmap: Bitmap?) {
        val root = this.cacheDir

        try {
            val myDir = File(root, "images")
            myDir.mkdirs()
            val fname = "image.png"
            val out = FileOutputStream("$myDir/$fname")
            finalBitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }


        // This path must match the one written above, or the URI points at a different file.
        var myDir = File(root, "images")
        val fname = "image.png"
        val file = File(myDir, fname)

        // The file must sit under a path exposed by the provider registered with this authority;
        // otherwise getUriForFile throws IllegalArgumentException.
        val photoURI = FileProvider.getUriForFile(
            this@FullScreenActivity, "com.welnenia.girls.fileprovider", file
        )
        if (photoURI != null) {
            val share = Intent()
            share.action = Intent.ACTION_SEND
            // Without this read grant, the receiving app could not open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share.setDataAndType(photoURI, contentResolver.getType(photoURI))
            share.putExtra(Intent.EXTRA_STREAM, photoURI)
            share.putExtra(
                Intent.EXTRA_TEXT,
                getShareText(this@FullScreenActivity, "")
            )
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            // setType clears the data set by setDataAndType, so receivers get the image only
            // through EXTRA_STREAM.
            share.type = "image/png"
            startActivity(Intent.createChooser(share, "Choose an app"))
        }
    }

    /**
     * Builds a random opening phrase, then the app name, then a store link made from packageName.
     */
    fun getShareText(context: Context, photo_name: String): String {
        return getRandomStartText() + " application \"" + getString(R.string.app_name) + "\" download from the following link: \nhttps://play.google.com/store/apps/details?id=" + packageName
    }

    /**
     * Rounds a double drawn from [min, max+1) and clamps it to max. With min 0 and max 3, a draw
     * of 2.8 rounds to 3, and 3.7 rounds to 4, which is clamped to 3.
     */
    fun random(min: Int, max: Int): Int {
        var rand_num: Int = Math.round((min + Math.random() * (max - min + 1)).toFloat())
        if (rand_num >= max) rand_num = max
        return rand_num
    }

    /**
     * Any exception falls back to the first phrase.
     */
    fun getRandomStartText(): String {

        try {
            val strs = arrayOf("A beautiful", "Cool", "An Awesome", "The best")
            return strs[random(0, strs.size - 1)]
        } catch (e: Exception) {
            e.printStackTrace()

            return "A beautiful"
        }

    }

    /**
     * BitmapFactory returns null when the resource cannot be decoded.
     */
    fun generateBitmap(context: Context, resourceId: Int): Bitmap? {
        return BitmapFactory.decodeResource(context.resources, resourceId)
    }

    /**
     * Position is relative to the centre of the screen: 0 is centred, and -1 and 1 are one full
     * page to either side.
     */
    inner class ZoomOutPageTransformer : ViewPager.PageTransformer {
        private val MIN_SCALE = 0.85f
        private val MIN_ALPHA = 0.5f

        override fun transformPage(view: View, position: Float) {
            val pageWidth = view.width
            val pageHeight = view.height

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = 0f

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
                // With position 0.1, the scale is max(0.85, 0.9) = 0.9. On a 1000x2000 page, that
                // gives vertMargin 100 and horzMargin 50.
                val vertMargin = pageHeight * (1 - scaleFactor) / 2
                val horzMargin = pageWidth * (1 - scaleFactor) / 2
                if (position < 0) {
                    // The shift pulls the shrunk page back toward the centre. In the 1000x2000
                    // example at position 0.1, translationX is -50 + 50 = 0.
                    view.translationX = horzMargin - vertMargin / 2
                } else {
                    view.translationX = -horzMargin + vertMargin / 2
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // Fade the page relative to its size.
                view.alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f
            }
        }
    }

    private fun requestPermission() {
        // Runtime requests exist only from API 23; earlier versions grant manifest permissions at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_WRITE_PERMISSION)
        }
    }

    /**
     * firstOrNull yields null when grantResults is empty, which happens when the request is
     * interrupted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_WRITE_PERMISSION -> {
                val grantResult = grantResults.firstOrNull()
            }
        }
    }
}
