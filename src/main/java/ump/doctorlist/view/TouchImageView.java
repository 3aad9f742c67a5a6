/*
 * Decodes a base64 string into a bitmap and lets the user zoom it through an image matrix. Both
 * gesture detectors receive every touch event. Their listeners call zoom, which multiplies the
 * tracked scale and post-scales the shared matrix about the gesture point, or reset, which returns
 * both to identity. The scale field must match the matrix's total scale, because the pinch clamp
 * and the double-tap toggle both read it.
 */
package ump.doctorlist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a base64 image; pinch zooms between 1x and 4x, double tap toggles 2x and 1x.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the running scale stays between 1 and MAX_SCALE: at scale 3,
                // a pinch factor of 2 is cut to 4/3, which lands exactly on 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                zoom(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    reset();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /** Decodes the base64 image and, if fitWidth, scales it to the given width. */
    public void loadImage(String image, boolean fitWidth, int width) {
        byte[] bytes = Base64.decode(image, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null && fitWidth && width > 0) {
            // Keeps the aspect ratio with integer math: a 400x300 bitmap at width 200 gets height
            // 150, and the minimum of 1 prevents a zero height for very flat images.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
        }
        setImageBitmap(bitmap);
        // A new image starts unzoomed, dropping any matrix left from the previous one.
        reset();
    }

    private void zoom(float factor, float x, float y) {
        scale *= factor;
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
    }

    private void reset() {
        scale = 1f;
        matrix.reset();
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
