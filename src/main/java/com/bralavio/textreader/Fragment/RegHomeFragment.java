/*
 * Lists the ways to get credit as radio buttons and acts on the chosen one when Submit is tapped.
 * The Earn and bKash choices replace the content of R.id.id_for_reg_fragment with
 * EarnCreditFragment or BuyCreditFragment. The Play Store choice opens a store listing, and PayTm
 * only shows a notice. The two layout halves slide in through the uptodown and downtoup
 * animations.
 */
package com.bralavio.textreader.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bralavio.textreader.R;

public class RegHomeFragment extends Fragment {
    /**
     * Loaded from resources each time the view is created and attached to l1 and l2, so they
     * animate as the view first draws.
     */
    Animation uptodown,downtoup;
    RadioGroup radioGroup;
    RadioButton earnCredit, bKashBuyCredit, payTmBuyCredit, playStoreBuyCredit;
    Button Submit;
    LinearLayout l1,l2;
    public RegHomeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reg_home, container, false);


        Submit = (Button) view.findViewById(R.id.Submit);
        radioGroup = (RadioGroup) view.findViewById(R.id.paymentMethod);
        earnCredit = (RadioButton) view.findViewById(R.id.earnCredit);
        bKashBuyCredit = (RadioButton) view.findViewById(R.id.bKashBuyCredit);
        payTmBuyCredit = (RadioButton) view.findViewById(R.id.payTmBuyCredit);
        playStoreBuyCredit = (RadioButton) view.findViewById(R.id.playStoreBuyCredit);
        l1 = (LinearLayout) view.findViewById(R.id.L1);
        l2 = (LinearLayout) view.findViewById(R.id.L2);

        uptodown = AnimationUtils.loadAnimation(getContext(),R.anim.uptodown);
        downtoup = AnimationUtils.loadAnimation(getContext(),R.anim.downtoup);

        l1.setAnimation(uptodown);
        l2.setAnimation(downtoup);

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is read only on Submit, so changing the selection does nothing until
                // the button is tapped.
                onRadioButtonClicked();
            }
        });

        return view;
    }


    /**
     * getCheckedRadioButtonId returns -1 when nothing is selected, which matches no case, so
     * Submit with no choice does nothing.
     */
    public void onRadioButtonClicked() {
        // Which radio button is checked?
        int checkedId = radioGroup.getCheckedRadioButtonId();

        // Check which radio button was clicked
        switch (checkedId) {

            case R.id.earnCredit:

                Toast.makeText(getContext(),"Click on Earn Credit",Toast.LENGTH_SHORT).show();
                EarnCreditFragment earnCreditFragment = new EarnCreditFragment();
                // replace swaps out whatever fragment sits in R.id.id_for_reg_fragment. The tag
                // comes from a fragment not yet added, so it is null. With no addToBackStack, this
                // screen is not restored from the fragment back stack.
                getFragmentManager().beginTransaction()
                        .replace(R.id.id_for_reg_fragment,earnCreditFragment,earnCreditFragment.getTag())
                        .commit();
                break;

            case R.id.bKashBuyCredit:
                Toast.makeText(getContext(),"Click on bKash Credit",Toast.LENGTH_SHORT).show();
                BuyCreditFragment buyCreditFragment = new BuyCreditFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.id_for_reg_fragment,buyCreditFragment,buyCreditFragment.getTag())
                        .commit();
                break;

            case R.id.payTmBuyCredit:
                Toast.makeText(getContext(),"PayTm Credit Not available",Toast.LENGTH_SHORT).show();
                break;

            case R.id.playStoreBuyCredit:
                Toast.makeText(getContext(),"Click on Play Store Credit",Toast.LENGTH_SHORT).show();

                // The listing is first opened through the market scheme; if no app handles that,
                // the same listing is opened as a web page.
                final String appPackageName = "com.bralavio.textreaderpro";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                break;
        }
    }
}
