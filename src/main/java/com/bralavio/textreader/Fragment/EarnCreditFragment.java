/*
 * Shows the current user's name, phone and credit, and lets the user earn credit by watching ads.
 * A tap plays the rewarded video if it is loaded, otherwise the interstitial. A granted reward
 * runs rewordUser, and leaving the app from the interstitial runs rewordFullUser. Both update this
 * user's node under TextReader/Users and then reload Common.currentUser from it. Once credit
 * reaches 300, either path instead marks the user registered in the database and in Paper storage.
 * Both ads reload after closing or failing, and the rewarded ad follows the fragment's resume,
 * pause and destroy.
 */
package com.bralavio.textreader.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bralavio.textreader.Common.Common;
import com.bralavio.textreader.Model.UserModel;
import com.bralavio.textreader.R;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class EarnCreditFragment extends Fragment implements RewardedVideoAdListener {

    /**
     * Bound in onCreateView; videoStatus serves as the status line for both ad types.
     */
    TextView UserName,UserPhone,UserCredit,videoStatus;
    Button watchVideo;

    /**
     * Used as the fallback, shown only when no rewarded video is loaded.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    private AdView mAdView;

    FirebaseDatabase database;
    DatabaseReference reference;

    public EarnCreditFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_earn_credit, container, false);
        UserName = (TextView) view.findViewById(R.id.UserName);
        UserPhone = (TextView) view.findViewById(R.id.UserPhone);
        UserCredit = (TextView) view.findViewById(R.id.UserCredit);
        videoStatus = (TextView) view.findViewById(R.id.video_status);
        watchVideo = (Button) view.findViewById(R.id.watch_video);

        mAdView = (AdView) view.findViewById(R.id.adView);
        //add databse reference
        database = FirebaseDatabase.getInstance();
        // Scoped to this user's phone number, so every update below writes to that one record;
        // Common.currentUser must already be set when the view is created.
        reference = database.getReference("TextReader")
                .child("Users")
                .child(Common.currentUser.getPhone());

        //add reward add video service
        MobileAds.initialize(getContext(),"ca-app-pub-0000000000000000~0000000000");

        // The listener is this fragment, so the rewarded-video callbacks below drive the status
        // text and the reward.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        UserName.setText(Common.currentUser.getName());
        UserPhone.setText(Common.currentUser.getPhone());
        UserCredit.setText("Credit: "+Common.currentUser.getCredit());
        // Starts the first rewarded load; later loads are started from the closed and failed
        // callbacks.
        loadRewardedVideoAd();

        AdRequest adRequest = new AdRequest.Builder().build();


        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        Log.d("AddView","mInterstitialAd build");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                videoStatus.setText("Full screen ad is loaded successfully . Click down button or waite for video ad");
                videoStatus.setTextColor(Color.parseColor("#ffffff"));
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Requests a new interstitial straight away on every failure, with no delay or
                // retry limit.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
                // Only leaving the app from the interstitial pays the smaller fixed reward;
                // opening or closing it pays nothing.
                rewordFullUser();
            }
            @Override
            public void onAdClosed() {
                // load new add when one ad close
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // The banner is refreshed on each interstitial close as well.
                mAdView.loadAd(new AdRequest.Builder().build());
            }
        });

        watchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rewarded video takes priority, and the interstitial is used only when it is
                // not ready. With neither loaded, the user gets only a red status line and a
                // toast.
                if(mRewardedVideoAd.isLoaded()){
                    mRewardedVideoAd.show();

                }else if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else {

                    videoStatus.setTextColor(Color.parseColor("#FFEC0212"));
                    videoStatus.setText("Video is not load yet. When done we will notify you");
                    Toast.makeText(getContext(),"Video is not load yet.\n please wait...",Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    //reword video ad

    private void loadRewardedVideoAd() {

        // Runs on first view and again after every close or failed load, each time resetting the
        // status line to the loading state.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000001",
                new AdRequest.Builder().build());
        videoStatus.setTextColor(Color.parseColor("#FF8082E7"));
        videoStatus.setText("Video is loading...");
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        videoStatus.setText("Video is loaded successfully . Click down button");
        videoStatus.setTextColor(Color.parseColor("#ffffff"));

    }

    @Override
    public void onRewardedVideoAdOpened() {
        videoStatus.setText("Video opened");
    }

    @Override
    public void onRewardedVideoStarted() {
        videoStatus.setText("Video Stared");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        videoStatus.setText("Video is closed. Reloading new video");
        // A rewarded ad plays only once, so a new one is requested as soon as it closes.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        //reword user
        rewordUser(rewardItem);
        // The credit label reads Common.currentUser at this moment, while rewordUser's write and
        // reload finish later. The refreshed total reaches the label on the next onResume.
        videoStatus.setText("Successfully you add "+rewardItem.getAmount()+"credit in your account");
        UserCredit.setText("Credit: "+Common.currentUser.getCredit());

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

        videoStatus.setTextColor(Color.parseColor("#FFEC0212"));
        videoStatus.setText("Fail to load video. Please wait...");
        // Retries at once with no limit; onRewardedVideoAdLoaded replaces the red message once a
        // video arrives.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    // user rewording function
    private void rewordUser(RewardItem rewardItem) {
        // At 300 or more, credit stops growing. The reward instead sets isRegister to the string
        // "true". Once that write succeeds, true is stored under Common.REGISTER_APPS in Paper.
        if(Common.currentUser.getCredit()>=300){
            Map<String, Object> map = new HashMap<>();
            map.put("isRegister","true");

            reference.updateChildren(map)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()){
                                Toast.makeText(getContext(),"You are now Register user", Toast.LENGTH_SHORT).show();
                                Paper.book().write(Common.REGISTER_APPS,true);
                            }
                        }
                    });

        }
        else{
            // Adds the ad's reward amount to the cached credit: 295 plus an amount of 10 writes
            // 305, and the next reward then takes the registration branch. The sum starts from the
            // cached value, not from what the database holds.
            double newCredit = Common.currentUser.getCredit() + rewardItem.getAmount();
            Map<String, Object> map = new HashMap<>();
            map.put("credit",newCredit);

            reference.updateChildren(map)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()){
                                Toast.makeText(getContext(),rewardItem.getAmount()+" credit successfully add your balance", Toast.LENGTH_SHORT).show();


                                        // Re-reads the whole user record so Common.currentUser
                                        // carries the new credit; if the read is cancelled, the
                                        // old cached user is kept.
                                        reference.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                Common.currentUser = dataSnapshot.getValue(UserModel.class);
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                         });



                            }
                        }
                    });
        }

    }

    // full screen ad reword
    private void rewordFullUser() {
        // Uses the same 300 threshold and registration step as rewordUser.
        if(Common.currentUser.getCredit()>=300){
            Map<String, Object> map = new HashMap<>();
            map.put("isRegister","true");

            reference.updateChildren(map)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()){
                                Toast.makeText(getContext(),"You are now Register user", Toast.LENGTH_SHORT).show();
                                Paper.book().write(Common.REGISTER_APPS,true);
                            }
                        }
                    });

        }
        else{
            // Each qualifying interstitial adds a fixed 0.25, so 299 becomes 299.25, and four such
            // rewards bring it to 300.
            double newCredit = Common.currentUser.getCredit() + 0.25;
            Map<String, Object> map = new HashMap<>();
            map.put("credit",newCredit);

            reference.updateChildren(map)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Unlike rewordUser, no toast is shown; a successful write only
                            // triggers the reload of the user record.
                            if(task.isSuccessful()){


                                        reference.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                Common.currentUser = dataSnapshot.getValue(UserModel.class);
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });



                            }
                        }
                    });
        }

    }




    @Override
    public void onResume() {
        // Also refreshes the credit label, which picks up any reload of Common.currentUser that
        // completed since the last resume.
        mRewardedVideoAd.resume(getContext());
        UserCredit.setText("Credit: "+Common.currentUser.getCredit());
        super.onResume();
    }

    @Override
    public void onPause() {
        // pause, resume and destroy are passed on to the rewarded ad so that it follows the
        // fragment's lifecycle; the interstitial and banner get no such calls.
        mRewardedVideoAd.pause(getContext());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(getContext());
        super.onDestroy();
    }



}
