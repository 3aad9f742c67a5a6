/*
 * Supplies a fragment whose view holds one floating action button; tapping it pops a long toast
 * with a fixed message on the hosting activity.
 */
package ump.doctorlist.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ump.doctorlist.R;

/**
 * Floating action button demo that shows a toast when tapped.
 */
public class HomeList_FABLayoutFragment extends Fragment {



    public HomeList_FABLayoutFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // False here leaves attaching the view to the container to the fragment manager.
        View view = inflater.inflate(R.layout.homelist_floating_action_button, container, false);


        ((FloatingActionButton) view.findViewById(R.id.fab2)).setOnClickListener(v ->{
            Toast.makeText(getActivity(), "This is a FAB",Toast.LENGTH_LONG).show();

        });

        return view;
    }
}
