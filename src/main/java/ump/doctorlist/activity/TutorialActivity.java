/*
 * Runs a six-page swipeable tutorial whose pages show language-specific images, with a button on
 * the last page that records the tutorial as seen and opens the main screen. onCreate attaches a
 * SectionsPagerAdapter to the ViewPager, and the adapter creates a PlaceholderFragment per page,
 * passing a 1-based section number in its arguments. Each fragment reads that number and the
 * language type to choose its image and whether its button fades in. The button writes
 * SHOW_TUTORIAL as false into the private preferences file named by TAG, through the static
 * preference fields, then starts MainActivity and finishes the host.
 */
package ump.doctorlist.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import ump.doctorlist.R;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class TutorialActivity extends Activity {
    /**
     * Supplies the six tutorial pages; built in onCreate and set on mViewPager.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    /**
     * Serves as the log tag (DisclaimerActivity logs with it) and as the name of the
     * SharedPreferences file.
     */
    public static final String TAG = "UMP";
    /**
     * Preference key that the last page's button sets to false.
     */
    public static final String SHOW_TUTORIAL = "SHOW_TUTORIAL";
    /**
     * Assigned only inside the start button's click handler; until a click happens, myPreference
     * and editor are null.
     */
    public static SharedPreferences myPreference ;
    public static SharedPreferences.Editor editor=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Uses the platform FragmentManager, matching the android.app.Fragment pages and the v13
        // FragmentPagerAdapter.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_tutorial items show.
        getMenuInflater().inflate(R.menu.menu_tutorial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item opens SettingActivity and consumes the event; any other item goes
            // to the platform handler.
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps each page fragment in fm once made, so getItem runs only when
         * a page's fragment does not exist yet.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions are 0-based and section numbers 1-based: position 0 becomes section 1 and
         * position 5 becomes section 6.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position + 1);
        }

        /**
         * Must stay in step with cases 1 to 6 in onCreateView and with getPageTitle; a seventh
         * page would get section 7, which no case handles, leaving its image unset.
         */
        @Override
        public int getCount() {
            // Show 6 total pages.
            return 6;
        }

        /**
         * Gives titles for positions 0 to 5; any other position yields null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
                case 3:
                    return "SECTION 4";
                case 4:
                    return "SECTION 5";
                case 5:
                    return "SECTION 6";
            }
            return null;
        }

    }


    /**
     * One tutorial page; its image and button state depend only on the section number argument and
     * the current language type.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Key for the section number in the arguments Bundle, which the platform restores when it
         * recreates the fragment, unlike constructor parameters.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        private Resources resources;

        /**
         * The platform needs a public no-argument constructor to recreate fragments; pages should
         * be created through newInstance so the section number is set.
         */
        public PlaceholderFragment() {
        }


        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
            ImageView tutoImageView = (ImageView) rootView.findViewById(R.id.tutorial_imageView);
            Button startToUseBtn= (Button) rootView.findViewById(R.id.start_to_use_btn);
            // commit writes the flag synchronously, so it is stored before MainActivity starts;
            // finishing the host then takes the tutorial off the back stack.
            startToUseBtn.setOnClickListener((v)->{
                myPreference =  getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
                editor = myPreference.edit();
                editor.putBoolean(TutorialActivity.SHOW_TUTORIAL, false);
                editor.commit();

                Intent switchActivityIntent = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(switchActivityIntent);
                getActivity().finish();
            });

            // View.setAlpha, used below, exists from API 11 (HONEYCOMB); below that, the image and
            // button keep whatever the layout defines.
            int sysVersion = Build.VERSION.SDK_INT;
            resources = getResources();

            if (sysVersion >= Build.VERSION_CODES.HONEYCOMB) {
                int lan_type=MultiLanguageUtil.getInstance().getLanguageType();
                // 1 = English, 3 = Traditional Chinese, 2 = Simplified Chinese
                if (lan_type==1){
                    // Sections 1 to 5 set the page image and make the button fully transparent;
                    // section 6 sets the last image, labels the button and fades it in.
                    switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
                        case 1:
                            tutoImageView.setImageResource(R.drawable.set_one_en);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 2:
                            tutoImageView.setImageResource(R.drawable.set_tow_en);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 3:
                            tutoImageView.setImageResource(R.drawable.set_three_en);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 4:
                            tutoImageView.setImageResource(R.drawable.set_four_en);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 5:
                            tutoImageView.setImageResource(R.drawable.set_five_en);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 6:
                            tutoImageView.setImageResource(R.drawable.set_six_en);
                            startToUseBtn.setText(R.string.start_use_app);
                            // Fades from alpha 0 to 1 over 2500 ms; setFillAfter keeps the final
                            // opaque state after the animation ends instead of snapping back.
                            Animation animation=new AlphaAnimation(0.0f,1.0f);
                            animation.setDuration(2500);
                            animation.setFillAfter(true);
                            startToUseBtn.startAnimation(animation);
                            // Makes the button visible whatever visibility the layout gave it.
                            startToUseBtn.setVisibility(View.VISIBLE);
                            break;
                    }
                }else if (lan_type==3){
                    // Same section mapping as the English branch, using the tc images.
                    switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
                        case 1:
                            tutoImageView.setImageResource(R.drawable.set_one_tc);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 2:
                            tutoImageView.setImageResource(R.drawable.set_tow_tc);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 3:
                            tutoImageView.setImageResource(R.drawable.set_three_tc);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 4:
                            tutoImageView.setImageResource(R.drawable.set_four_tc);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 5:
                            tutoImageView.setImageResource(R.drawable.set_five_tc);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 6:
                            tutoImageView.setImageResource(R.drawable.set_six_tc);
                            startToUseBtn.setText(R.string.start_use_app);
                            Animation animation=new AlphaAnimation(0.0f,1.0f);
                            animation.setDuration(2500);
                            animation.setFillAfter(true);
                            startToUseBtn.startAnimation(animation);
                            startToUseBtn.setVisibility(View.VISIBLE);
                            break;
                    }
                }else if (lan_type==2){
                    // Same section mapping again, using the sc images.
                    switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
                        case 1:
                            tutoImageView.setImageResource(R.drawable.set_one_sc);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 2:
                            tutoImageView.setImageResource(R.drawable.set_tow_sc);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 3:
                            tutoImageView.setImageResource(R.drawable.set_three_sc);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 4:
                            tutoImageView.setImageResource(R.drawable.set_four_sc);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 5:
                            tutoImageView.setImageResource(R.drawable.set_five_sc);
                            startToUseBtn.setAlpha(0);
                            break;
                        case 6:
                            tutoImageView.setImageResource(R.drawable.set_six_sc);
                            startToUseBtn.setText(R.string.start_use_app);
                            Animation animation=new AlphaAnimation(0.0f,1.0f);
                            animation.setDuration(2500);
                            animation.setFillAfter(true);
                            startToUseBtn.startAnimation(animation);
                            startToUseBtn.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

            // A language type outside 1 to 3, or a section outside 1 to 6, leaves the image view
            // as the layout inflated it.
            return rootView;
        }

    }

}
