/*
 * Stand-in for autoimageslider, which no registry serves; written from the app's calls: a
 * ViewPager showing the adapter's pages with a row of page dots, moving on by itself every few
 * seconds once the auto cycle is started (direction 1 goes backwards, any other forwards; both
 * wrap around). The dots change colour without animation.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;
    private LinearLayout llIndicator;
    private SliderViewAdapter<?> adapter;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private int scrollTimeInSec = 2;
    private int autoCycleDirection;
    private boolean autoCycle;
    private boolean cycling;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (autoCycle && count > 1) {
                // Direction 1 steps back: with count 4 at page 0, (0 - 1 + 4) % 4 gives page 3.
                // Any other value steps forward, so the library's back-and-forth direction 2 also
                // just moves forwards here.
                int step = autoCycleDirection == 1 ? -1 : 1;
                viewPager.setCurrentItem((viewPager.getCurrentItem() + step + count) % count);
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context) {
        super(context);
        init(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        llIndicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(llIndicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                colourIndicator();
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildIndicator();
            }
        });
        buildIndicator();
    }

    /**
     * The type is ignored and the dots only change colour, whereas the library animates them with
     * the chosen type, such as a thin worm sliding between dots.
     */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
    }

    /**
     * The argument is ignored and every call installs this zoom-out transform, whereas the library
     * applies whichever animation is passed.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
        // ZOOMOUTTRANSFORMATION: pages shrink and fade as they move out.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = Math.max(0.85f, 1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(Math.max(0.5f, 1 - Math.abs(position)));
            }
        });
    }

    public void setAutoCycleDirection(int direction) {
        this.autoCycleDirection = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        this.selectedColor = color;
        colourIndicator();
    }

    public void setIndicatorUnselectedColor(int color) {
        this.unselectedColor = color;
        colourIndicator();
    }

    public void setScrollTimeInSec(int seconds) {
        this.scrollTimeInSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public void startAutoCycle() {
        cycling = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        llIndicator.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            View vDot = new View(getContext());
            vDot.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(3), 0, dp(3), 0);
            llIndicator.addView(vDot, params);
        }
        colourIndicator();
    }

    private void colourIndicator() {
        for (int i = 0; i < llIndicator.getChildCount(); i++) {
            GradientDrawable dot = (GradientDrawable) llIndicator.getChildAt(i).getBackground();
            dot.setColor(i == viewPager.getCurrentItem() ? selectedColor : unselectedColor);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
