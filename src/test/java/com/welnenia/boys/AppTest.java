/*
 * Drives the app under Robolectric along two paths: launch follows the launcher intent through
 * SplashScreen into FullScreenActivity, while open builds the viewer directly on a given page. The
 * tests check ads online and offline, the page counter, the page transformer, the permission
 * request and back button, and sharing the image on screen.
 */
package com.welnenia.boys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import com.welnenia.boys.activity.FullScreenActivity;
import com.welnenia.boys.activity.SplashScreen;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does and opens the viewer that SplashScreen starts. */
    private FullScreenActivity launch() {
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), start.getComponent().getClassName());
        // setup runs create through resume, and the splash finishes itself in onCreate.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, start).setup().get();
        assertTrue(splash.isFinishing());
        assertNotNull(SplashScreen.Companion.getAdsClass());
        // The shadow records started intents instead of launching them; this one is replayed to
        // build the viewer.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FullScreenActivity.class, next).setup().get();
    }

    private FullScreenActivity open(int position) {
        // The position extra picks the first page, so open(1) starts on the second image.
        Intent intent = new Intent(app, FullScreenActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
    }

    @Test
    public void launchShowsInterstitialAndBannerWhenOnline() {
        TextView banner = launch().findViewById(R.id.adView);
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());
    }

    @Test
    public void bannerIsGoneOffline() {
        // With no active network info, the app sees itself as offline before launching.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TextView banner = launch().findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        // Offline, the banner is hidden and never loaded, so its text stays empty.
        assertEquals("", banner.getText().toString());
    }

    @Test
    public void counterFollowsThePager() {
        FullScreenActivity viewer = open(1);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        TextView count = viewer.findViewById(R.id.tv_count);
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based: item 1 of 3 reads 2 by 3.
        assertEquals("2 by 3", count.getText().toString());
        // The page change is delivered synchronously, so the counter and getPos update without
        // idling the looper.
        pager.setCurrentItem(2);
        assertEquals("3 by 3", count.getText().toString());
        assertEquals(2, viewer.getPos());
    }

    @Test
    public void pagesZoomOutAndFade() {
        // ViewPager offers no getter for its transformer, so the private field is read.
        ViewPager.PageTransformer zoom = ReflectionHelpers.getField(open(0).findViewById(R.id.view_pager), "mPageTransformer");
        View page = new View(app);
        page.layout(0, 0, 600, 1000);
        // At offset 0.1 the page is expected at scale 0.9, 5 pixels left and two-thirds opaque.
        zoom.transformPage(page, 0.1f);
        assertEquals(0.9f, page.getScaleY(), 1e-4);
        assertEquals(-5f, page.getTranslationX(), 1e-3);
        assertEquals(0.667f, page.getAlpha(), 1e-3);
        // More than one page away on either side hides the page fully.
        zoom.transformPage(page, -1.5f);
        assertEquals(0f, page.getAlpha(), 0);
        // Alpha is reset so that the right-side case must set zero itself.
        page.setAlpha(1f);
        zoom.transformPage(page, 1.5f);
        assertEquals(0f, page.getAlpha(), 0);
    }

    @Test
    public void asksForStorageAndBackCloses() {
        FullScreenActivity viewer = open(0);
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // An empty grant result, as from a dismissed dialog, is delivered before back is pressed.
        viewer.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        viewer.findViewById(R.id.img_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void sharesTheImageOnScreen() throws InterruptedException {
        FullScreenActivity viewer = open(0);
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
        viewer.findViewById(R.id.img_share).performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.lly_load).getVisibility());
        // Polls for up to about five seconds, sleeping so background work can finish and idling
        // the main looper to run what it posts.
        for (int i = 0; i < 500 && viewer.findViewById(R.id.lly_load).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The started intent is a chooser carrying the ACTION_SEND intent as EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.welnenia.girls.fileprovider/images/image.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(" application \"Boys\" download") && text.endsWith("?id=com.welnenia.boys"));
        assertEquals("Boys", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The second page's image (green) was written for sharing.
        int pixel = BitmapFactory.decodeFile(new File(viewer.getCacheDir(), "images/image.png").getPath()).getPixel(5, 5);
        // Red near 46 and green near 125, each within 8, identify the second page.
        assertEquals(46, Color.red(pixel), 8);
        assertEquals(125, Color.green(pixel), 8);
        // Checked again because the loop may also end by its limit.
        assertEquals(View.GONE, viewer.findViewById(R.id.lly_load).getVisibility());
    }
}
