// Stand-in for youth banner 1.x ImageLoader: the app fills each page's ImageView from its path.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
