/*
 * Stand-in for AndroidSwipeableCardStack, which no registry serves; written from the app's calls:
 * the app only names the type (a field, and possibly a layout tag), so it is a plain layout.
 */
package com.wenchao.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CardStack extends RelativeLayout {

    public CardStack(Context context) {
        super(context);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
