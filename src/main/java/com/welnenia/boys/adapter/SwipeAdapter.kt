/*
 * Supplies ViewPager pages from a list of drawable ids: each position gets a new ImageView that is
 * added to the container and removed again on destroy, with no view reuse.
 */
package com.welnenia.boys.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class SwipeAdapter(private val context: Context, private val list: List<Int>) : PagerAdapter() {
    override fun getCount() = list.size

    /**
     * This holds because instantiateItem returns the ImageView itself as the page key.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.setImageResource(list[position])
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
