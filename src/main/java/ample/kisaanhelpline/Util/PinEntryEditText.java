/*
 * Replaces the edit field's normal text rendering with a row of underlines, one per allowed
 * character, drawing each typed character above its own line. init turns the dp spacings into
 * pixels and takes the slot count from android:maxLength. onDraw recomputes the slot width from
 * the current view width on every pass.
 */
package ample.kisaanhelpline.Util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class PinEntryEditText extends EditText {

    float mSpace = 24; //24 dp by default, space between the lines
    float mCharSize;
    float mNumChars = 4;
    float mLineSpacing = 8; //8dp by default, height of the text from our lines

    private void init(Context context, AttributeSet attrs) {
        float multi = context.getResources().getDisplayMetrics().density;
        this.mSpace = this.mSpace * multi; //convert to pixels
        this.mLineSpacing = this.mLineSpacing * multi; //convert to pixels

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
        // Without a maxLength attribute the slot count is 5.
        this.mNumChars = a.getInt(0, 5);
        a.recycle();
    }

    /**
     * This constructor skips init, so mSpace and mLineSpacing stay at 24 and 8 raw pixels and four
     * slots are drawn.
     */
    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /* super.onDraw not called */
        float availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        // With 400 px free, four slots and a 48 px gap, each slot is (400 - 48*3) / 4 = 64 px; a
        // negative gap instead makes slots and gaps equal, 400 / 7 px each.
        if (mSpace < 0) {
            mCharSize = (availableWidth / (mNumChars * 2 - 1));
        } else {
            mCharSize = (availableWidth - (mSpace * (mNumChars - 1))) / mNumChars;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        /* Text Width */
        Editable text = getText();
        int textLength = text.length();
        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);

        for (int i = 0; i < mNumChars; i++) {
            canvas.drawLine(startX, bottom, startX + mCharSize, bottom, getPaint());

            if (getText().length() > i) {
                float middle = startX + mCharSize / 2;
                canvas.drawText(text, i, i + 1, middle - textWidths[0] / 2, bottom - mLineSpacing, getPaint());
            }

            if (mSpace < 0) {
                startX += mCharSize * 2;
            } else {
                startX += mCharSize + mSpace;
            }
        }
    }

}
