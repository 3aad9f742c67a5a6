/*
 * Wraps one Glide call for circular images behind a shared instance. The instance holds no state,
 * so every caller gets the same behavior.
 */
package ump.doctorlist.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideLoadUtils {
    private static final GlideLoadUtils instance = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return instance;
    }

    /** Loads url cropped to a circle, showing placeholder until (or unless) it loads. */
    public void glideLoadCircle(Context context, String url, ImageView imageView, int placeholder) {
        // Glide.with(context) ties the load to that context's lifecycle. The same resource serves
        // as placeholder and error image, so a failed load keeps showing it.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
