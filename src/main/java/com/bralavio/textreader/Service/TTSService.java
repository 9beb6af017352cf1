/*
 * Speaks clipboard text aloud from a foreground service. onCreate builds the TextToSpeech engine,
 * starts a 100 ms polling loop, and posts the ongoing notification. onInit sets the stored
 * language and speaks the current clipboard once. onStartCommand keeps the service in the
 * foreground only for the start action; otherwise it stops the service. It then replaces any
 * previous clipboard listener, which speaks each new clip while auto-play is on. Stop requests
 * come through the Paper key STOP_CONTROLLER and the static Common.STOP_SERVICE, which the polling
 * loop reads.
 */
package com.bralavio.textreader.Service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bralavio.textreader.Common.Common;
import com.bralavio.textreader.Convert.TextConvert;
import com.bralavio.textreader.MainActivity;
import com.bralavio.textreader.R;

import io.paperdb.Paper;

import java.util.Locale;

public class TTSService extends Service implements TextToSpeech.OnInitListener {
    /**
     * Set in onStartCommand. onDestroy uses it only when a listener exists, which means
     * onStartCommand has run.
     */
    private ClipboardManager mCM;
    private TextToSpeech mTts;
    private ClipboardManager.OnPrimaryClipChangedListener mClipListener;
    private Handler mHandler;

    private static final String TAG = "TTSService";

    /**
     * Static, so it outlives instances. It blocks a second startForeground, and both stopMyService
     * and onDestroy reset it.
     */
    public static boolean isServiceRunning = false;
    static final int NOTIFICATION_ID = 543;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Paper must be initialized before onInit, the polling loop or the clipboard listener read
        // from it.
        Paper.init(getApplicationContext());
        mTts = new TextToSpeech(this, this);
        Log.v(TAG, "oncreate_service");

        StopController();

        startServiceWithNotification();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if(mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }
        if (mClipListener != null) mCM.removePrimaryClipChangedListener(mClipListener);
        // mHandler is always set by StopController in onCreate, so removing callbacks here also
        // ends the polling loop.
        mHandler.removeCallbacksAndMessages(null);
        isServiceRunning = false;
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.v(TAG, "onstart_service");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a START_STICKY restart the system passes a null intent, so that path goes to
        // stopMyService.
        if (intent != null && intent.getAction().equals("com.google.android.gms.signin.service.START")) {
            startServiceWithNotification();
        } else {
            stopMyService();
        }

        mCM = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // One listener for the service; a repeated start replaces it.
        if (mClipListener != null) mCM.removePrimaryClipChangedListener(mClipListener);
        mCM.addPrimaryClipChangedListener(mClipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if ( Paper.book().read(Common.AUTO_PLAY,true) ){
                    sayHello();
                }
            }
        });
        return START_STICKY;
    }

    @Override
    public void onInit(int status) {
        Log.v(TAG, "oninit");
        if (status == TextToSpeech.SUCCESS) {

            // The language is a BCP 47 tag, en-US by default. When the data is missing or the
            // language is unsupported, nothing is spoken at startup.
            int result = mTts.setLanguage(Locale.forLanguageTag(Paper.book().read(Common.LANGUAGE_CODE,"en-US")));
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.v(TAG, "Language is not available.");
            } else {
                sayHello();
            }
        } else {
            Log.v(TAG, "Could not initialize TextToSpeech.");
        }
    }

    // Polls every 100 ms for stop requests set elsewhere in the app
    private void StopController(){
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Handles a stop request in three ways. If speech is playing, it is cut off and
                // the request cleared. If idle with STOP_SERVICE set, the service stops and
                // STOP_CONTROLLER is left set. Otherwise a short notice is spoken and the request
                // cleared.
                if( Paper.book().read(Common.STOP_CONTROLLER,false) ){
                    if ( mTts.isSpeaking()){
                        mTts.stop();
                        Paper.book().write(Common.STOP_CONTROLLER,false);
                    }else if ( Common.STOP_SERVICE ){
                        stopMyService();
                        Common.STOP_SERVICE = false;
                    }else{
                        mTts.speak("TTS not speaking", TextToSpeech.QUEUE_FLUSH, null);
                        Paper.book().write(Common.STOP_CONTROLLER,false);
                    }
                }
                // Reposts itself every 100 ms until onDestroy removes it.
                mHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    @SuppressWarnings("deprecation")
    private void sayHello() {

        // The language and rate are re-read on each call, so changed settings apply to the next
        // utterance.
        mTts.setLanguage(Locale.forLanguageTag(Paper.book().read(Common.LANGUAGE_CODE,"en-US")) );
        mTts.setSpeechRate( Paper.book().read(Common.SPEECH_RATE, 0) );

        String readText = TextConvert.readFromClipboard( getApplicationContext() );

        // Appending an empty string turns a null result into the literal text "null". QUEUE_FLUSH
        // drops any queued speech, so a new clip interrupts the current one.
        mTts.speak(readText+"",
                TextToSpeech.QUEUE_FLUSH,
                null);
    }

    void startServiceWithNotification() {
        if (isServiceRunning) return;
        isServiceRunning = true;

        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with no flags. Tapping the notification opens MainActivity in a fresh
        // task.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notifiction);

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setTicker(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.my_string))
                .setSmallIcon(R.drawable.ic_voice)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(true).build();
        // Together with setOngoing, this keeps the user from swiping the notification away.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(NOTIFICATION_ID,
                notification);


    }

    /**
     * stopSelf leads to onDestroy, which shuts down the speech engine and removes the listener and
     * handler callbacks. stopForeground(true) also removes the notification.
     */
    void stopMyService() {
        stopForeground(true);
        stopSelf();
        isServiceRunning = false;
    }


}
