/*
 * Supplies a fragment that only inflates the floating-labels layout and adds no behaviour of its
 * own.
 */
package ump.doctorlist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ump.doctorlist.R;

/**
 * Floating Labels悬浮标签
 */

public class HomeList_FloatingLabelsFragment extends Fragment{


    public HomeList_FloatingLabelsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // False leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.homelist_floating_labels, container, false);
    }

}
