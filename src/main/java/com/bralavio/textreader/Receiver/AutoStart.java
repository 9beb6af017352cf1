/*
 * Starts the text-to-speech service when this receiver gets a broadcast, if stored settings allow
 * it. It first initializes Paper, then starts the service only when auto-start is on and the
 * first-time flag is off. A registered install starts the service directly. An unregistered one
 * starts it only while the trial flag is still true, and first runs the trial date check, which
 * may clear that flag. A cleared flag does not stop the start in progress; it only blocks later
 * broadcasts.
 */
package com.bralavio.textreader.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bralavio.textreader.Common.Common;
import com.bralavio.textreader.Service.TTSService;

import io.paperdb.Paper;

import java.util.Calendar;

public class AutoStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Paper.init(context);
        if ( Paper.book().read(Common.AUTO_START_SRVICE,true) && !Paper.book().read(Common.FIRST_TIME,true) ) {
            if ( Paper.book().read(Common.REGISTER_APPS,false) ){
                startService(context);
            }else{
                if ( Paper.book().read(Common.TRAIL_PREYED,true) ) {
                    checkTrailInfo();
                    startService(context);
                }
            }
        }
    }

    private void startService(Context context){
        // The auto-start flag is read again here, though onReceive has already checked it.
        if(Paper.book().read(Common.AUTO_START_SRVICE,true)){
            Intent intentService = new Intent(context, TTSService.class);
            intentService.setAction("com.google.android.gms.signin.service.START");
            context.startService(intentService);
        }
    }

    private void checkTrailInfo(){
        Calendar mCalendar = Calendar.getInstance();
        int setDate    = mCalendar.get(Calendar.DATE);
        int setMonth   = mCalendar.get(Calendar.MONTH);
        int setYear    = mCalendar.get(Calendar.YEAR);

        // A missing stored date reads as 0/0/0, which passes all three checks below and clears the
        // trial flag at once.
        int finalTrailDay       = Paper.book().read(Common.TRAIL_FINAL_DATE, 0);
        int finalTrailMonth     = Paper.book().read(Common.TRAIL_FINAL_MONTH, 0);
        int finalTrailYear      = Paper.book().read(Common.TRAIL_FINAL_YEAR, 0);
        Log.d("myDate2","Trail "+finalTrailDay+"/"+finalTrailMonth+"/"+finalTrailYear+
                " new "+setDate+"/"+setMonth+"/"+setYear);

        // The stored year, month and day are compared one field at a time against the current
        // ones. Calendar.MONTH counts from 0.
        if ( finalTrailYear <= setYear ){
            Log.d("RegInfo","Catch Year true");
            if ( finalTrailMonth <= setMonth ){
                Log.d("RegInfo","Catch month true");
                if ( finalTrailDay <= setDate ){
                    Paper.book().write(Common.TRAIL_PREYED,false);
                    Log.d("RegInfo","Catch Date true");
                }else{
                    Log.d("RegInfo","Catch Date false");
                }
            }else{
                Log.d("RegInfo","Catch Month false");
                // Stored month 5 with current month 3 gives 3 < 4, so the flag is cleared. Current
                // month 4 leaves it set.
                if ( setMonth < (finalTrailMonth-1) ){
                    Log.d("RegInfo","Catch Month les than trail month");
                    Paper.book().write(Common.TRAIL_PREYED,false);
                }else{
                    Log.d("RegInfo","Catch Month getter than trail month");
                }
            }
        }else{
            // A stored year later than the current year also clears the trial flag.
            Paper.book().write(Common.TRAIL_PREYED,false);
            Log.d("RegInfo","Catch Year false");
        }

    }
}
