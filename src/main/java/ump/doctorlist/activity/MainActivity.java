/*
 * Builds the app's home screen: a bottom navigation bar, a banner slider and a tabbed pager of
 * clinic lists for three regions. onCreate wires the navigation, starts the location service once
 * coarse-location permission is granted, and fires two Volley requests. The doctor-list response
 * fills the static lists in HomeList_Model in three languages before the region tabs are built.
 * The banner response swaps a single local slide for server images and starts a timer that
 * advances the slider. onDestroy undoes the event-bus registration, queued requests, location
 * service and timer.
 */
package ump.doctorlist.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dravetra.onpermission.OnPermission;
import com.dravetra.onpermission.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.activity.esubmission.LoginActivity;
import ump.doctorlist.adapter.SlideViewPagerAdapter;
import ump.doctorlist.fragment.PersonalCenterFragment;
import ump.doctorlist.fragment.doctorlist.HomeList_CoordinatorFragment;
import ump.doctorlist.model.HomeList_Model;
import ump.doctorlist.model.HomePageClinic;
import ump.doctorlist.util.BottomNavigationViewHelper;
import ump.doctorlist.util.LocationUtils;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;
import ump.doctorlist.util.languageutil.OnChangeLanguageEvent;

import xyz.bboylin.universialtoast.UniversalToast;

public class MainActivity extends AppCompatActivity {

    /**
     * Also used as the Volley request tag, so onDestroy can cancel every request this activity
     * queued with cancelAll(TAG).
     */
    private String TAG = MainActivity.class.getSimpleName();
    private LinearLayout homeLayout;
    private FrameLayout personalCenterLayout;
    private Context context;
    private BottomNavigationView navigation;
    private int sdk_version;
    private Resources resources;

    //home slider
    private ViewPager sliderViewPager;
    private LinearLayout sliderDotspanel;
    /**
     * Stays null until server banners are shown, which is why onDestroy checks it before
     * cancelling.
     */
    private Timer timer;

    /**
     * Switches between the home layout and the personal-center container, or leaves for another
     * activity; the home layout stays as it was when another activity is opened.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Every branch clears the stored refreshUI flag and returns false, which tells
            // BottomNavigationView not to mark the tapped item as selected.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    MainActivity.this.homeLayout.setVisibility(View.VISIBLE);
                    MainActivity.this.personalCenterLayout.setVisibility(View.GONE);
                    App.getmSPUtils().put("refreshUI", false);
                    return false;
                case R.id.navigation_doctorlist:
                    MainActivity.this.startActivity(new Intent(context, ump.doctorlist.activity.doctorlist.LoginActivity.class));
                    App.getmSPUtils().put("refreshUI", false);
                    return false;
                case R.id.navigation_dashboard:
                    MainActivity.this.startActivity(new Intent(context, LoginActivity.class));
                    App.getmSPUtils().put("refreshUI", false);
                    return false;
                // Each tap replaces whatever fragment is in the container with a new
                // PersonalCenterFragment instance, so its state is rebuilt from scratch.
                case R.id.navigation_personal_center:
                    App.getmSPUtils().put("refreshUI", false);
                    //要点击才开始加载individual center class
                    MainActivity.this.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.personalCenterLayout, PersonalCenterFragment.newInstance(),
                                    "PersonalCenterFragment")
                            .commit();
                    MainActivity.this.homeLayout.setVisibility(View.GONE);
                    MainActivity.this.personalCenterLayout.setVisibility(View.VISIBLE);
                    return false;
            }
            return false;
        }
    };

    /**
     * Delivered on the main thread by EventBus; recreate() builds a new instance, so
     * attachBaseContext runs again through MultiLanguageUtil and every string is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLanguageEvent(OnChangeLanguageEvent event) {
        Log.d("onchange", "" + event.languageType);
        recreate();
    }


    /**
     * Holds fragments and their tab titles in two lists that addFrag keeps the same length, so
     * position i in one matches position i in the other.
     */
    static class TabViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public TabViewPagerAdapter(FragmentManager manager) {
            super(manager);

        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every existing page as removed whenever
         * notifyDataSetChanged is called, so it asks getItem for the pages again.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sdk_version = Build.VERSION.SDK_INT;
        resources = this.getResources();
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        setContentView(R.layout.activity_main);
        // Needed for onChangeLanguageEvent to be called; onDestroy must unregister to balance it.
        EventBus.getDefault().register(this);

        // The location service starts only if coarse location is granted; on denial the user gets
        // a warning toast and nothing else runs.
        new OnPermission(this).grant(new Permission() {
            @Override
            public String[] permissions() {
                return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            }

            @Override
            public void onGranted(String[] permissions) {
                LocationUtils.getInstance().startLocalService();
            }

            @Override
            public void onDenied(String[] permissions) {
                UniversalToast.makeText(App.getInstance(), MainActivity.this.getString(R.string.deny_location_permission), Toast.LENGTH_SHORT).showWarning();
            }
        });

        this.context = this;
        personalCenterLayout = (FrameLayout) findViewById(R.id.personalCenterLayout);
        homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setItemIconTintList(null);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        // refreshUI is a stored flag; when true, selecting the personal-center item runs the
        // listener, whose branch writes false again, so the jump happens once per set.
        if (App.getmSPUtils().getBoolean("refreshUI", false)) {
            navigation.setSelectedItemId(R.id.navigation_personal_center);
        }
        //home set up
        setHome_list_contentView();
        // Installs a local placeholder slide right away, then replaces it when the banner request
        // succeeds.
        requestHomeBannerAPI();

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.Coordinator_Layout);

        coordinatorLayout.setVisibility(View.VISIBLE);
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appBar);
        ViewPager defaultViewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        int navBarHeight = 0;
        int resourceNavBarId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceNavBarId > 0) {
            navBarHeight = getResources().getDimensionPixelSize(resourceNavBarId);
        }

        // Both lookups fall back to 0 when the platform dimension resource is not found.
        int statusBarHeight = 0;
        int resourceStatusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceStatusBarId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceStatusBarId);
        }

        int screen_width = screenSize.x;
        int screen_height = screenSize.y;

        // The two values become layout weights: with a 1080 x 1920 screen and a 63 px status bar,
        // top_view_weight is 675.0 and tab_base_weight is 1920 - 63 - 675 = 1182.0.
        float top_view_weight = (float) (screen_width / 1.6);
        float tab_base_weight = screen_height - statusBarHeight - top_view_weight;

        LinearLayout.LayoutParams param_for_vp = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, top_view_weight);

        LinearLayout.LayoutParams param_for_al = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, tab_base_weight);

        // The app bar gets the tab_base_weight share and the tab pager gets the top_view_weight
        // share of the parent LinearLayout.
        appBar.setLayoutParams(param_for_al);
        defaultViewPager.setLayoutParams(param_for_vp);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.homelist_menu_main, menu);
        return true;
    }


    /**
     * The list request is sent only when the pager is found; the TabLayout is bound at once, and
     * its tabs appear when the adapter is set after the response.
     */
    private void setHome_list_contentView() {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        if (viewPager != null) {
            requestDoctorListAPI(viewPager);
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Fetches clinics for the three regions and stores each region three times, once per language,
     * in HomeList_Model's static lists; the tab pager is built in both the success and error
     * callbacks.
     */
    private void requestDoctorListAPI(ViewPager viewPager) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://api.clinic-service.example:7220/api/HomePage/DoctorListWithGPS", null, (response) -> {
            Log.i(TAG, "success at requestDoctorListAPI");

            try {
                JSONArray hk_data = response.getJSONArray("hk_data");
                JSONArray china_data = response.getJSONArray("china_data");
                JSONArray macau_data = response.getJSONArray("macau_data");

                // For each region the same JSON array is read three times, picking the English,
                // traditional or simplified Chinese fields.
                HomeList_Model.hk_data = getEnglishClinicList(hk_data);
                HomeList_Model.hk_data_tc = getChineseClinicList(hk_data);
                HomeList_Model.hk_data_sc = getSCClinicList(hk_data);

                HomeList_Model.china_data = getEnglishClinicList(china_data);
                HomeList_Model.china_data_tc = getChineseClinicList(china_data);
                HomeList_Model.china_data_sc = getSCClinicList(china_data);

                HomeList_Model.macau_data = getEnglishClinicList(macau_data);
                HomeList_Model.macau_data_tc = getChineseClinicList(macau_data);
                HomeList_Model.macau_data_sc = getSCClinicList(macau_data);

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "HomePageDoctorList", e);
            }
            // Runs even after a parse failure, so the tabs still appear.
            setUpDoctorListPager(viewPager);

        }, (error) -> {

            Log.e(TAG, "error at requestDoctorListAPI");
            if (error.getCause() != null) {
                Log.e(TAG, "error at requestDoctorListAPI", error.getCause());
            }

            // On network or server error every list becomes empty rather than null, so the tabs
            // are built over empty data.
            HomeList_Model.hk_data = new ArrayList<>();
            HomeList_Model.hk_data_tc = new ArrayList<>();
            HomeList_Model.hk_data_sc = new ArrayList<>();

            HomeList_Model.china_data = new ArrayList<>();
            HomeList_Model.china_data_tc = new ArrayList<>();
            HomeList_Model.china_data_sc = new ArrayList<>();

            HomeList_Model.macau_data = new ArrayList<>();
            HomeList_Model.macau_data_tc = new ArrayList<>();
            HomeList_Model.macau_data_sc = new ArrayList<>();

            setUpDoctorListPager(viewPager);
        });

        // 5000 ms socket timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        jsonObjectRequest.setTag(TAG);
        App.getHttpQueue().add(jsonObjectRequest);


    }

    /**
     * Builds a new adapter with three region fragments keyed by a region code, in the order Hong
     * Kong, China, Macau, and sets it on the pager.
     */
    private void setUpDoctorListPager(ViewPager viewPager) {
        TabViewPagerAdapter tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager());

        tabViewPagerAdapter.addFrag(HomeList_CoordinatorFragment.newInstance("HKG"), this.getString(R.string.hong_kong_region));
        tabViewPagerAdapter.addFrag(HomeList_CoordinatorFragment.newInstance("CHI"), this.getString(R.string.china_region));
        tabViewPagerAdapter.addFrag(HomeList_CoordinatorFragment.newInstance("MAC"), this.getString(R.string.macau_region));
        viewPager.setAdapter(tabViewPagerAdapter);
        tabViewPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Maps each array entry to a HomePageClinic with the English name, address and opening-hour
     * fields; code, phone numbers and gps are shared across languages. An empty array gives an
     * empty list, and a missing key throws JSONException, so no partial list is returned.
     */
    @NonNull
    private List<HomePageClinic> getEnglishClinicList(JSONArray regionData) throws JSONException {
        List<HomePageClinic> clinicList = new ArrayList<>();
        for (int i = 0; i < regionData.length(); i++) {
            JSONObject jsonObject = regionData.getJSONObject(i);
            HomePageClinic mHomePageClinic = new HomePageClinic();
            mHomePageClinic.setDoctorCode(jsonObject.getString("dr_code"));
            mHomePageClinic.setName(jsonObject.getString("dr_name_eng"));
            mHomePageClinic.setAddress(jsonObject.getString("dr_addr_eng"));
            mHomePageClinic.setOpeningDate(jsonObject.getString("openhour1_eng"));
            mHomePageClinic.setOpeningHourLeft(jsonObject.getString("openhour2_eng"));
            mHomePageClinic.setOpeningHourSeperator(jsonObject.getString("openhour3_eng"));
            mHomePageClinic.setOpeningHourRight(jsonObject.getString("openhour4_eng"));
            mHomePageClinic.setDisplayPhoneNumber(jsonObject.getString("dr_tel"));
            mHomePageClinic.setDialPhoneNumber(jsonObject.getString("apps_dial_tel"));
            mHomePageClinic.setGps(jsonObject.getString("gps"));
            clinicList.add(mHomePageClinic);
        }
        return clinicList;
    }

    @NonNull
    private List<HomePageClinic> getSCClinicList(JSONArray regionData) throws JSONException {
        List<HomePageClinic> clinicList = new ArrayList<>();
        for (int i = 0; i < regionData.length(); i++) {
            JSONObject jsonObject = regionData.getJSONObject(i);
            HomePageClinic mHomePageClinic = new HomePageClinic();
            mHomePageClinic.setDoctorCode(jsonObject.getString("dr_code"));
            mHomePageClinic.setName(jsonObject.getString("dr_name_sc"));
            mHomePageClinic.setAddress(jsonObject.getString("dr_addr_sc"));
            mHomePageClinic.setOpeningDate(jsonObject.getString("openhour1_sc"));
            mHomePageClinic.setOpeningHourLeft(jsonObject.getString("openhour2_sc"));
            mHomePageClinic.setOpeningHourSeperator(jsonObject.getString("openhour3_sc"));
            mHomePageClinic.setOpeningHourRight(jsonObject.getString("openhour4_sc"));
            mHomePageClinic.setDisplayPhoneNumber(jsonObject.getString("dr_tel"));
            mHomePageClinic.setDialPhoneNumber(jsonObject.getString("apps_dial_tel"));
            mHomePageClinic.setGps(jsonObject.getString("gps"));
            clinicList.add(mHomePageClinic);
        }
        return clinicList;
    }

    @NonNull
    private List<HomePageClinic> getChineseClinicList(JSONArray regionData) throws JSONException {
        List<HomePageClinic> clinicList = new ArrayList<>();
        for (int i = 0; i < regionData.length(); i++) {
            JSONObject jsonObject = regionData.getJSONObject(i);
            HomePageClinic mHomePageClinic = new HomePageClinic();
            mHomePageClinic.setDoctorCode(jsonObject.getString("dr_code"));
            mHomePageClinic.setName(jsonObject.getString("dr_name_chi"));
            mHomePageClinic.setAddress(jsonObject.getString("dr_addr_chi"));
            mHomePageClinic.setOpeningDate(jsonObject.getString("openhour1_chi"));
            mHomePageClinic.setOpeningHourLeft(jsonObject.getString("openhour2_chi"));
            mHomePageClinic.setOpeningHourSeperator(jsonObject.getString("openhour3_chi"));
            mHomePageClinic.setOpeningHourRight(jsonObject.getString("openhour4_chi"));
            mHomePageClinic.setDisplayPhoneNumber(jsonObject.getString("dr_tel"));
            mHomePageClinic.setDialPhoneNumber(jsonObject.getString("apps_dial_tel"));
            mHomePageClinic.setGps(jsonObject.getString("gps"));
            clinicList.add(mHomePageClinic);
        }
        return clinicList;
    }

    /**
     * Runs on the Timer's background thread, so the page change is posted to the UI thread, where
     * ViewPager must be touched.
     */
    public class SliderTimerTask extends TimerTask {
        @Override
        public void run() {

            MainActivity.this.runOnUiThread(() -> {
                // Advances one page and wraps to the start: with 3 pages, from page 2 the result
                // is (2 + 1) % 3 = 0.
                int currentPageItem = (MainActivity.this.sliderViewPager.getCurrentItem() + 1) % MainActivity.this.sliderViewPager.getAdapter().getCount();
                MainActivity.this.sliderViewPager.setCurrentItem(currentPageItem);
            });
        }
    }


    /**
     * Sets up the slider with one local image and link, then asks the server for banners and
     * replaces the adapter when they arrive; on error the local slide stays.
     */
    private void requestHomeBannerAPI() {


        this.sliderViewPager = (ViewPager) findViewById(R.id.viewPager);
        this.sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);

        Integer[] localImages = new Integer[1];
        localImages[0] = R.drawable.slide1;

        String[] ump_website = {"http://www.clinic-service.example"};

        SlideViewPagerAdapter viewPagerAdapter = new SlideViewPagerAdapter(MainActivity.this, localImages, ump_website);

        // noAds is true here, so no dots are drawn and no timer is started for the single local
        // slide.
        setUpBannerSliderViewPager(viewPagerAdapter, true);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, "https://api.clinic-service.example:7220/api/HomePage/Banners", null, (response) -> {
            Log.i(TAG, "success at requestHomeBannerAPI");
            // Arrays are sized to the response; an entry that fails to parse leaves null in its
            // image and link slots while the others are still filled.
            String[] images = new String[response.length()];
            String[] links = new String[response.length()];
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject jsonObject = response.getJSONObject(i);
                    images[i] = jsonObject.getString("image");
                    links[i] = jsonObject.getString("hyper_link");
                } catch (JSONException ex) {
                    Log.e(MainActivity.class.toString(), "Parse Slider Error", ex);
                    ex.printStackTrace();
                }
            }
            SlideViewPagerAdapter viewPagerAdapter_web = new SlideViewPagerAdapter(MainActivity.this, images, links);
            // noAds is false, so this call adds the dots and starts the auto-advance timer.
            setUpBannerSliderViewPager(viewPagerAdapter_web, false);

        }, (error) -> {

            Log.e(TAG, "error at requestHomeBannerAPI");
            if (error.getCause() != null) {
                Log.e(TAG, "error at requestHomeBannerAPI", error.getCause());
            }
        });

        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonArrayRequest.setRetryPolicy(policy);
        jsonArrayRequest.setTag(TAG);
        App.getHttpQueue().add(jsonArrayRequest);
    }

    /**
     * Sets the adapter; for server banners it also adds one dot per page to the dot panel,
     * highlights the current page's dot and starts the timer.
     */
    private void setUpBannerSliderViewPager(SlideViewPagerAdapter viewPagerAdapter, boolean noAds) {
        this.sliderViewPager.setAdapter(viewPagerAdapter);

        if (noAds) {
            return;
        }

        //normal banner no need show the round dot
        int dotscount = viewPagerAdapter.getCount();
        // With no pages there are no dots to draw, and the timer is never started.
        if (dotscount == 0) {
            return;
        }
        ImageView[] dots = new ImageView[dotscount];

        for (int i = 0; i < dotscount; i++) {

            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: 8 on the sides and 2 on top and bottom.
            params.setMargins(8, 2, 8, 2);

            this.sliderDotspanel.addView(dots[i], params);

        }

        // Page 0 is the page shown after setAdapter, so its dot starts active.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

        this.sliderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Resets every dot and then highlights only the selected one, so exactly one dot
                // is active at a time.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // First advance after 500 ms, then every 3500 ms.
        timer = new Timer();
        timer.scheduleAtFixedRate(new SliderTimerTask(), 500, 3500);
    }

    /**
     * Wraps the base context through MultiLanguageUtil so resources load in the language it
     * returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate set up: the bus registration, any pending requests tagged with
        // TAG, the location service and the banner timer.
        EventBus.getDefault().unregister(this);
        App.getHttpQueue().cancelAll(TAG);
        LocationUtils.getInstance().stopLocalService();
        if (timer != null) timer.cancel();
    }


}
