/*
 * Lists the three drawable resource ids used as images.
 */
package com.welnenia.boys.helper

import com.welnenia.boys.R

object Constant {
    val image_list = listOf(R.drawable.image1, R.drawable.image2, R.drawable.image3)
}
