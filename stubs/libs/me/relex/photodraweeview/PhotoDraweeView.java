// Stand-in for PhotoDraweeView (me.relex.photodraweeview): Fresco's SimpleDraweeView told the loaded image's size.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the image's aspect ratio once its size is known. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        if (imageInfoWidth > 0 && imageInfoHeight > 0) setAspectRatio((float) imageInfoWidth / imageInfoHeight);
    }
}
