package ample.kisaanhelpline.Util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers shared by the screens.
 */
public class Common {

    /**
     * Hides the soft keyboard shown for the view; a null view (nothing focused) does nothing.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The first 100 characters of a long description followed by "...", for a "see more" text; a
     * shorter one as it is.
     */
    public static String cutDesc(String desc) {
        if (desc.length() > 100) {
            return desc.substring(0, 100) + "...";
        }
        return desc;
    }
}
