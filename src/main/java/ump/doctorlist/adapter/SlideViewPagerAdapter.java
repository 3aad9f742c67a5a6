/*
 * ViewPager adapter for a slideshow whose pages are either bundled drawable ids or Base64-encoded
 * images, each paired by position with an optional link. The constructor used decides the mode:
 * exactly one of the image arrays is set, and the base64Images null check picks the branch in both
 * getCount and instantiateItem. Each page is inflated, loaded through Glide, given a click handler
 * that opens its link, and added to the pager. destroyItem later removes that same view.
 */
package ump.doctorlist.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;

import ump.doctorlist.R;
import ump.doctorlist.image.GlideApp;
import ump.doctorlist.util.Base64;

public class SlideViewPagerAdapter extends PagerAdapter {

    public static final String TAG = SlideViewPagerAdapter.class.toString();

    /**
     * Scheme prefixes; a link starting with neither gets the HTTP one added before it is opened.
     */
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Only one of these two arrays is set, depending on the constructor; hyperLinks is read in
     * both modes, so it must not be null.
     */
    private Integer[] internalImages;
    private String[] base64Images;
    private String[] hyperLinks;

    public SlideViewPagerAdapter(Context context, Integer[] internalImages, String[] hyperLinks){
        this.context = context;
        this.internalImages= internalImages;
        this.hyperLinks=hyperLinks;
    }

    public SlideViewPagerAdapter(Context context, String[] base64Images, String[] hyperLinks){
        this.context = context;
        this.base64Images= base64Images;
        this.hyperLinks=hyperLinks;
    }

    @Override
    public int getCount() {
        // In Base64 mode the count comes from hyperLinks, so it has to be at least as long as the
        // page count for every position to index both arrays.
        return base64Images==null?internalImages.length:hyperLinks.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The page view is inflated without a parent, and the pager adds it at the end of this
        // method.
        View view = layoutInflater.inflate(R.layout.slideview_custom_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        if(base64Images==null) {
            GlideApp.with(context).load(internalImages[position]).into(imageView);
        }else {
            // If decoding throws, the image view is left without an image, but the page still gets
            // its click handler and is added.
            byte[] data = new byte[0];
            try {
                // The decoded bytes are passed to Glide with the memory cache skipped, and slide1
                // shows until the load finishes.
                data = Base64.decode(base64Images[position]);
                GlideApp.with(context)
                        .load(data)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.slide1)
                        .into(imageView);
            } catch (IOException e) {
                Log.e(TAG, "Unable to decode base64 Image: ", e);
                e.printStackTrace();
            }
        }

        // The position is captured per page; a null link makes the tap do nothing.
        view.setOnClickListener( v -> {

            if (null != hyperLinks[position]) {
                String urlStr = hyperLinks[position];
                openBrowser(context, urlStr);
            }
        });


        ViewPager vp = (ViewPager) container;
        // The view added here is also the object returned, which lets isViewFromObject match by
        // identity and lets destroyItem remove it.
        vp.addView(view, 0);
        return view;
    }

    /*Destroy the item from the Container too */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    private static void openBrowser(final Context context, String url) {
        // startsWith is exact, so a link already starting with either prefix is kept unchanged and
        // any other value gets the HTTP prefix in front.
        if(!url.startsWith(HTTP) && !url.startsWith(HTTPS)){
            url = HTTP + url;
        }
        Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
