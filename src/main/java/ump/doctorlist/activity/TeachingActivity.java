/*
 * Shows a full-screen carousel of six instructional images in the user's chosen language, with a
 * close control that ends the screen. onCreate hides the action bar, inflates the layout and calls
 * initView. initView wires the close view and installs an image loader that treats each banner
 * item as a drawable resource id. It then picks one of three fixed image lists from the stored
 * language type before starting the banner.
 */
package ump.doctorlist.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ump.doctorlist.R;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class TeachingActivity extends AppCompatActivity  implements View.OnClickListener {
    private TextView closeTv;
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView; the bar it provides is hidden on the
        // next line.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_teaching);
        initView();
    }
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so resources resolve in the language MultiLanguageUtil holds,
        // before any view is inflated.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(base));
    }
    void initView() {
        int lan_type=MultiLanguageUtil.getInstance().getLanguageType();
        closeTv=findViewById(R.id.closeTv);
        closeTv.setOnClickListener(this);
        banner= findViewById(R.id.banner);

        // The loader casts each banner item back to Integer, so every list given to setImages must
        // hold drawable resource ids only; FIT_XY stretches each image to the banner's bounds.
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource((Integer) path);

            }
        };

        banner.setImageLoader(imageLoader);
        // Type 3 picks the tc images, 1 the en images and 2 the sc images; any other value reaches
        // start with no images set.
        if (lan_type==3){
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.set_one_tc);
            list.add(R.drawable.set_tow_tc);
            list.add(R.drawable.set_three_tc);
            list.add(R.drawable.set_four_tc);
            list.add(R.drawable.set_five_tc);
            list.add(R.drawable.set_six_tc);
            banner.setImages(list);
        }else if (lan_type==1){
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.set_one_en);
            list.add(R.drawable.set_tow_en);
            list.add(R.drawable.set_three_en);
            list.add(R.drawable.set_four_en);
            list.add(R.drawable.set_five_en);
            list.add(R.drawable.set_six_en);
            banner.setImages(list);
        }else  if (lan_type==2){
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.set_one_sc);
            list.add(R.drawable.set_tow_sc);
            list.add(R.drawable.set_three_sc);
            list.add(R.drawable.set_four_sc);
            list.add(R.drawable.set_five_sc);
            list.add(R.drawable.set_six_sc);
            banner.setImages(list);
        }
        // Called once, after both the loader and the image list are in place.
        banner.start();

    }

    @Override
    public void onClick(View v) {
        // closeTv is the only view given this listener, so any click arriving here closes the
        // screen.
        finish();
    }
}
