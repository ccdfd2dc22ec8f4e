/*
 * Reparents the activity's root content into this RelativeLayout and adds an inflated menu view on
 * top. The menu is shown or hidden by visibility alone, with no sliding animation or touch
 * tracking. The menu is as wide as the screen minus behindOffset, its elevation comes from the
 * shadow width, and the fade degree lowers the content's alpha while the menu is open. Call
 * attachToActivity before toggling so the content is known. mode is read only when setMenu builds
 * the menu, while the offset and shadow setters also update a menu already added.
 */
package ample.kisaanhelpline.slidemenu;

import ample.kisaanhelpline.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A side menu over an activity: attachToActivity wraps the activity's content in this view, and
 * setMenu puts the menu layout beside it, hidden until toggle opens it. While it is open, the
 * content fades by the fade degree.
 */
public class SlidingMenu extends RelativeLayout {

    /**
     * Only LEFT is named; any other mode value makes setMenu align the menu to the right.
     */
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;
    private View content;
    private View behind;

    public SlidingMenu(Context context) {
        super(context);
        setId(R.id.slidingmenumain);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        if (behind != null) {
            // Example: on a 1080-pixel-wide screen an offset of 200 gives an 880-pixel menu.
            behind.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - behindOffset;
            behind.requestLayout();
        }
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        if (behind != null) {
            behind.setElevation(shadowWidth);
        }
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * Moves the activity's content into this view and puts this view in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // android.R.id.content is the activity's content frame, and its first child is the layout
        // from setContentView. This method must therefore run after setContentView, or there is no
        // child to move.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        content = parent.getChildAt(0);
        // The content must leave its old parent before addView, because a view that already has a
        // parent cannot be added to another.
        parent.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        if (behind != null) {
            removeView(behind);
        }
        // Inflating with attachToRoot false uses this view only to build layout params. The menu
        // is added below with its own params.
        behind = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams params = new LayoutParams(getResources().getDisplayMetrics().widthPixels - behindOffset, LayoutParams.MATCH_PARENT);
        params.addRule(mode == LEFT ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);
        behind.setElevation(shadowWidth);
        behind.setClickable(true);
        // The menu is added after the content, so it draws above it. It starts hidden, and being
        // clickable keeps taps on it from reaching the content underneath.
        behind.setVisibility(GONE);
        addView(behind, params);
    }

    public boolean isMenuShowing() {
        return behind != null && behind.getVisibility() == VISIBLE;
    }

    public void toggle() {
        if (behind == null) {
            return;
        }
        // Example: with fadeDegree 0.35, opening sets the content's alpha to 0.65 and closing
        // restores it to 1.
        boolean open = !isMenuShowing();
        behind.setVisibility(open ? VISIBLE : GONE);
        if (content != null) {
            content.setAlpha(open ? 1f - fadeDegree : 1f);
        }
    }
}
