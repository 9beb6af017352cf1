/*
 * Robolectric tests that drive MainActivity through launch, sign-in and the credit screens. They
 * check the started service, the fragments shown, the toasts and what lands in the database. Each
 * test starts with an empty TextReader tree, no current user and Paper initialised. Tests of the
 * sign-in path first write TRAIL_PREYED as false, because otherwise the trial path runs. Results
 * that arrive later, such as fragment commits and database answers, are awaited by idling the main
 * looper before asserting.
 */
package com.bralavio.textreader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralavio.textreader.Common.Common;
import com.bralavio.textreader.Fragment.BuyCreditFragment;
import com.bralavio.textreader.Fragment.EarnCreditFragment;
import com.bralavio.textreader.Fragment.HelpFragment;
import com.bralavio.textreader.Fragment.RegHomeFragment;
import com.bralavio.textreader.Fragment.WelcomeFragment;
import com.bralavio.textreader.Model.UserModel;
import com.bralavio.textreader.Service.TTSService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used both as the typed phone and as the database child key, so every read path is built from
     * it.
     */
    private static final String PHONE = "01711000000";

    @Before
    public void setUp() {
        // Clears users and requests left by an earlier test, so sign-in finds no record unless
        // storeUser writes one first.
        FirebaseDatabase.getInstance().getReference("TextReader").setValue(null);
        // The field is static and would otherwise carry over from the previous test.
        Common.currentUser = null;
        Paper.init(RuntimeEnvironment.getApplication());
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the lifecycle up to resume; idling then runs the queued fragment commit so
        // that shown() can find the fragment.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Launches with the trial over and signs in as PHONE. */
    private static MainActivity signIn() {
        // With neither REGISTER_APPS nor TRAIL_PREYED true, onCreate shows the sign-in form
        // instead of the welcome fragment.
        Paper.book().write(Common.TRAIL_PREYED, false);
        MainActivity activity = launch();
        ((EditText) activity.findViewById(R.id.name)).setText("Rafi");
        ((EditText) activity.findViewById(R.id.phone)).setText(PHONE);
        activity.findViewById(R.id.sign_in_button).performClick();
        // Lets the single-value read answer, so currentUser is set and RegHomeFragment is shown
        // before this returns.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void choose(MainActivity activity, int choice) {
        ((RadioGroup) activity.findViewById(R.id.paymentMethod)).check(choice);
        // Callers idle the looper themselves when the choice posts a fragment change.
        activity.findViewById(R.id.Submit).performClick();
    }

    private static Fragment shown(MainActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private static DataSnapshot read(String path) {
        // The one-element array lets the anonymous listener pass its snapshot out; the result
        // stays null if the read has not answered by the idle.
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(getMainLooper()).idle();
        return snapshot[0];
    }

    /**
     * Writes a full record before sign-in, so signIn finds an existing user and keeps the stored
     * credit, for example 300 in at300CreditTheUserIsRegistered.
     */
    private static void storeUser(double credit) {
        UserModel user = new UserModel();
        user.setName("Rafi");
        user.setPhone(PHONE);
        user.setCredit(credit);
        FirebaseDatabase.getInstance().getReference("TextReader/Users").child(PHONE).setValue(user);
    }

    @Test
    public void launchInTrialStartsTheReaderAndWelcomes() {
        // TRAIL_PREYED is unset here and reads as true by default, so the trial branch runs.
        MainActivity activity = launch();

        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(TTSService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.google.android.gms.signin.service.START", started.getAction());
        assertFalse(Paper.book().read(Common.FIRST_TIME));
        assertTrue(shown(activity, R.id.id_for_fragment) instanceof WelcomeFragment);
    }

    @Test
    public void startButtonShowsTheHelpPages() {
        MainActivity activity = launch();

        activity.findViewById(R.id.start_button).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment help = shown(activity, R.id.id_for_fragment);
        assertTrue(help instanceof HelpFragment);
        ViewPager pager = (ViewPager) help.getView().findViewById(R.id.view_pager);
        // Three pages means help_pages has three entries, so adding a page changes this count.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void trialOverAndUnregisteredSignsInInsteadOfReading() {
        Paper.book().write(Common.TRAIL_PREYED, false);
        MainActivity activity = launch();
        EditText phone = (EditText) activity.findViewById(R.id.phone);

        // With both fields empty, the click only sets the phone error.
        activity.findViewById(R.id.sign_in_button).performClick();
        assertEquals(activity.getString(R.string.error_field_required_empty), phone.getError().toString());

        ((EditText) activity.findViewById(R.id.name)).setText("Rafi");
        phone.setText(PHONE);
        activity.findViewById(R.id.sign_in_button).performClick();
        shadowOf(getMainLooper()).idle();
        // This path starts no service; only the registered or trial branch starts one.
        assertNull(shadowOf(activity).getNextStartedService());
        // No record existed, so signIn created one from the typed name and phone.
        assertEquals("Rafi", read("TextReader/Users/" + PHONE).getValue(UserModel.class).getName());
        assertEquals(PHONE, Common.currentUser.getPhone());
        assertTrue(shown(activity, R.id.id_for_reg_fragment) instanceof RegHomeFragment);
    }

    @Test
    public void eachCreditChoiceLeadsOn() {
        MainActivity activity = signIn();

        choose(activity, R.id.payTmBuyCredit);
        // Each choice works from the same view. bKash goes last because it replaces the fragment
        // in id_for_reg_fragment.
        assertEquals("PayTm Credit Not available", ShadowToast.getTextOfLatestToast());

        choose(activity, R.id.playStoreBuyCredit);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Robolectric records the Play Store intent instead of opening anything.
        assertEquals("market://details?id=com.bralavio.textreaderpro", store.getDataString());

        choose(activity, R.id.bKashBuyCredit);
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(activity, R.id.id_for_reg_fragment) instanceof BuyCreditFragment);
    }

    @Test
    public void watchingTheVideoAddsItsRewardToTheCredit() {
        MainActivity activity = signIn();
        choose(activity, R.id.earnCredit);
        shadowOf(getMainLooper()).idle();
        Fragment earn = shown(activity, R.id.id_for_reg_fragment);
        assertTrue(earn instanceof EarnCreditFragment);
        View view = earn.getView();
        assertEquals("Rafi", ((TextView) view.findViewById(R.id.UserName)).getText().toString());
        assertEquals(PHONE, ((TextView) view.findViewById(R.id.UserPhone)).getText().toString());
        assertEquals("Credit: 0.0", ((TextView) view.findViewById(R.id.UserCredit)).getText().toString());

        // The rewarded video posted its load during the earlier idle, so this click shows it at
        // once and reports a reward of RewardedVideoAd.REWARD, 10.
        view.findViewById(R.id.watch_video).performClick();
        shadowOf(getMainLooper()).idle();
        // A credit of 0 plus the reward of 10 gives 10.0, both in the database and in
        // Common.currentUser.
        assertEquals(10.0, read("TextReader/Users/" + PHONE + "/credit").getValue(Double.class), 0);
        assertEquals(10.0, Common.currentUser.getCredit(), 0);
    }

    @Test
    public void at300CreditTheUserIsRegistered() {
        // Starting from 300, one watched video (+10) is enough for the user to be marked
        // registered, both as the string "true" at isRegister and as REGISTER_APPS in Paper.
        storeUser(300);
        MainActivity activity = signIn();
        choose(activity, R.id.earnCredit);
        shadowOf(getMainLooper()).idle();

        activity.findViewById(R.id.watch_video).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("true", read("TextReader/Users/" + PHONE + "/isRegister").getValue(String.class));
        assertTrue(Paper.book().read(Common.REGISTER_APPS));
    }

    @Test
    public void noAdLoadedYetShowsARedStatus() {
        MainActivity activity = signIn();
        choose(activity, R.id.earnCredit);
        // That first task is only the fragment commit, so the video load posted during fragment
        // setup has not run yet.
        shadowOf(getMainLooper()).runOneTask(); // shows the fragment; its ads are still loading

        // isLoaded is still false, so the click gives the red status and the wait toast.
        activity.findViewById(R.id.watch_video).performClick();
        assertEquals(Color.parseColor("#FFEC0212"), ((TextView) activity.findViewById(R.id.video_status)).getCurrentTextColor());
        assertEquals("Video is not load yet.\n please wait...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBkashRequestIsStoredOnce() {
        MainActivity activity = signIn();
        choose(activity, R.id.bKashBuyCredit);
        shadowOf(getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.TrxID)).setText("8N7A6B5C4D");
        activity.findViewById(R.id.requestReg).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Request Successfully !!!", ShadowToast.getTextOfLatestToast());
        // The request is keyed by phone under TextReader/Request, and its credit is copied from
        // the user (0.0 for a new one).
        DataSnapshot request = read("TextReader/Request/" + PHONE);
        assertEquals("Rafi", request.child("name").getValue(String.class));
        assertEquals(PHONE, request.child("phone").getValue(String.class));
        assertEquals(0.0, request.child("credit").getValue(Double.class), 0);
        assertEquals("8N7A6B5C4D", request.child("trxID").getValue(String.class));

        // A second request for the same phone is refused while the first one is stored.
        activity.findViewById(R.id.requestReg).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("You have a pending request", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadIdOrNoConnectionStopsTheRequest() {
        MainActivity activity = signIn();
        choose(activity, R.id.bKashBuyCredit);
        shadowOf(getMainLooper()).idle();
        EditText trxID = (EditText) activity.findViewById(R.id.TrxID);
        View request = activity.findViewById(R.id.requestReg);

        request.performClick();
        // The checks run in order: empty id first, then length, then connectivity.
        assertEquals(activity.getString(R.string.error_field_required_empty), trxID.getError().toString());
        trxID.setText("12345678");
        request.performClick();
        assertEquals(activity.getString(R.string.error_invalid_TrxID_length), trxID.getError().toString());

        trxID.setText("123456789");
        // With no active network the device counts as offline, so instead of writing, the fragment
        // asks through a dialog with Wifi, Data and Cancel.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        request.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wifi", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Data", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        shadowOf(getMainLooper()).idle();
        // Nothing was stored for this phone while offline.
        assertNull(read("TextReader/Request/" + PHONE).getValue(Object.class));
    }
}
