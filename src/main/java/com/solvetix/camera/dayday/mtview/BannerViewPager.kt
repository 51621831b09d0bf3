/*
 * ViewPager whose setData installs a fresh adapter showing one center-cropped ImageView per
 * drawable id; setting data again replaces the adapter rather than updating it.
 */
package com.solvetix.camera.dayday.mtview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class BannerViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    /**
     * Shows each drawable id of images as one page.
     */
    fun setData(images: List<Int>) {
        adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            // instantiateItem returns the page view itself, so identity is the match.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = ImageView(container.context)
                page.scaleType = ImageView.ScaleType.CENTER_CROP
                page.setImageResource(images[position])
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // The key object is the page view, so the cast holds and the page leaves the
                // container.
                container.removeView(obj as View)
            }
        }
    }
}
