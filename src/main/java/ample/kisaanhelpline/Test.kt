package ample.kisaanhelpline

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

class Test : AppCompatActivity() {
    internal var mPager: ViewPager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPager = ViewPager(this)
        setContentView(mPager)

        // Called for each page on every scroll step; position is the page's offset from the
        // centred page, 0 being centred and -1 or 1 one full page away.
        mPager!!.setPageTransformer(false) { page, position ->
            val width = page.width
            if (position < -1.0f) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.alpha = 0.0f
            } else if (position <= 0f) { // [-1,0]
                // Rotate the page as it moves to the left
                page.alpha = 1f
                // Reset values set in the (0,1) branch, because the same page view moves between
                // ranges.
                page.translationX = 0f
                page.translationY = 0f
                page.scaleX = 1f
                page.scaleY = 1f
                // For example, position -0.5 gives -45 degrees; a fully left page (-1) is at -90.
                page.rotation = position * 90
            } else if (position < 1f) { // (0,1)
                // Slide the page down and shrink it slightly.
                page.alpha = 1f
                page.rotation = 0f
                // Cancels the pager's own slide so the page stays in place. At 0.5 with width 1080
                // this is -540.
                page.translationX = -width * position
                // Position 0.5 drops the page 25 px; scale is max(0.9, 0.5) = 0.9, so it never
                // shrinks below 90%.
                page.translationY = 50 * position
                page.scaleX = Math.max(0.9f, 1 - position)
                page.scaleY = Math.max(0.9f, 1 - position)

            } else if (position == 1f) {
                page.alpha = 1f
                page.translationX = -width * position
                page.translationY = 50 * position
                page.scaleX = Math.max(0.9f, 1 - position)
                page.scaleY = Math.max(0.9f, 1 - position)
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.alpha = 1f
            }
        }

    }
}
