/*
 * Shows the help pages as swipeable screens: onCreateView inflates the layout and gives a
 * HelpSwipeAdapter to the ViewPager, which supplies the pages. Paper is initialized first with
 * this fragment's context.
 */
package com.bralavio.textreader.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralavio.textreader.Adapter.HelpSwipeAdapter;
import com.bralavio.textreader.R;

import io.paperdb.Paper;

/**
 * A simple {@link Fragment} subclass.
 */
public class HelpFragment extends Fragment {

    HelpSwipeAdapter adapter;
    ViewPager viewPager;

    public HelpFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        Paper.init(getContext());


        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // A new adapter, given only the context, is built each time the view is created.
        adapter = new HelpSwipeAdapter(getContext());
        viewPager.setAdapter(
                adapter
        );




        return view;
    }

}
