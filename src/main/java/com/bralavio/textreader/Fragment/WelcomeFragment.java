/*
 * Shows the welcome screen: two layout halves slide in with the uptodown and downtoup animations.
 * Tapping the start image replaces the fragment in R.id.id_for_fragment with HelpFragment. Paper
 * is initialized here with this fragment's context.
 */
package com.bralavio.textreader.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralavio.textreader.R;

import io.paperdb.Paper;

/**
 * A simple {@link Fragment} subclass.
 */
public class WelcomeFragment extends Fragment {


    ImageView startButton;

    Animation uptodown,downtoup;
    LinearLayout l1,l2;
    public WelcomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);

        Paper.init(getContext());

        l1 = (LinearLayout) view.findViewById(R.id.L1);
        l2 = (LinearLayout) view.findViewById(R.id.L2);
        startButton = (ImageView) view.findViewById(R.id.start_button);

        uptodown = AnimationUtils.loadAnimation(getContext(),R.anim.uptodown);
        downtoup = AnimationUtils.loadAnimation(getContext(),R.anim.downtoup);

        // The animations are attached rather than started, so they play when the layouts are next
        // drawn.
        l1.setAnimation(uptodown);
        l2.setAnimation(downtoup);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpFragment helpFragment = new HelpFragment();
                // The transaction is not added to the back stack, so the welcome screen is not
                // restored from the fragment back stack after help is shown.
                getFragmentManager().beginTransaction().replace(R.id.id_for_fragment,helpFragment,helpFragment.getTag()).commit();
            }
        });

        return view;
    }
}
