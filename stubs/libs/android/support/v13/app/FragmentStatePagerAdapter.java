/*
 * Stand-in for support-v13's FragmentStatePagerAdapter (the support-v13 AAR is not served): pages
 * of platform android.app.Fragment, removed when off screen with their state kept, written for
 * this app.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private final ArrayList<Fragment.SavedState> savedState = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment primary;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragments.size() > position && fragments.get(position) != null) {
            return fragments.get(position);
        }
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        Fragment fragment = getItem(position);
        if (savedState.size() > position && savedState.get(position) != null) {
            fragment.setInitialSavedState(savedState.get(position));
        }
        while (fragments.size() <= position) fragments.add(null);
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        while (savedState.size() <= position) savedState.add(null);
        savedState.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        if (fragments.size() > position) fragments.set(position, null);
        transaction.remove(fragment);
        if (fragment == primary) primary = null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Keeps the pages' states and the pages themselves, so a recreated activity reuses the pages
     * its FragmentManager restored.
     */
    @Override
    public Parcelable saveState() {
        // A bundle is returned even when nothing is saved, whereas the library returns null when
        // there are no saved states and no added pages.
        Bundle state = new Bundle();
        state.putParcelableArray("states", savedState.toArray(new Fragment.SavedState[0]));
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null && fragments.get(i).isAdded()) {
                fragmentManager.putFragment(state, "f" + i, fragments.get(i));
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) return;
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        savedState.clear();
        fragments.clear();
        // A bundle without a "states" array throws here, whereas the library leaves the saved
        // states empty in that case.
        for (Parcelable page : bundle.getParcelableArray("states")) savedState.add((Fragment.SavedState) page);
        for (String key : bundle.keySet()) {
            if (!key.startsWith("f")) continue;
            Fragment fragment = fragmentManager.getFragment(bundle, key);
            int position = Integer.parseInt(key.substring(1));
            while (fragments.size() <= position) fragments.add(null);
            // A null fragment from the manager throws here, whereas the library logs a warning and
            // skips that key.
            fragment.setMenuVisibility(false);
            fragments.set(position, fragment);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
