/*
 * Keeps its own Matrix and the running zoom factor, and pushes the matrix to the image after every
 * change. onTouchEvent feeds each event to the scale detector first; onScale then multiplies the
 * zoom about the pinch focus. The last finger position is tracked so that one-finger moves pan by
 * the difference, but only while zoomed in.
 */
package ample.kisaanhelpline.Util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x) and pans with one.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /**
     * Accumulates every scale and translation. It starts as identity, so the image first shows at
     * its own size from the top-left corner.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The product of all applied factors, held between 1 and 4 by onScale.
     */
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With MATRIX the view draws through setImageMatrix instead of fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so that scale times factor stays in range: at scale 3 a
                // pinch factor of 2 becomes min(2, 4/3) = 1.33, giving 4, and at scale 1 a factor
                // of 0.8 becomes max(1, 0.8) = 1.
                float factor = Math.max(MIN_SCALE / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Scaling about the focus keeps the point between the fingers fixed on screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event before the switch, so isInProgress below already reflects
        // it.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning during a pinch or at 1x; the last position still updates so the next
                // move's delta starts from here.
                if (!scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the other becomes the reference (index 1 if index
                // 0 lifted, else 0), so the next move does not jump by the gap between the
                // fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
