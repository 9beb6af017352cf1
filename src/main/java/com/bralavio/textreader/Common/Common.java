/*
 * Holds the key names of settings and trial state stored in Paper, plus two mutable statics that
 * other classes read and write.
 */
package com.bralavio.textreader.Common;

import com.bralavio.textreader.Model.UserModel;

/**
 * Keys of the settings kept in Paper, and state shared across the app.
 */
public class Common {
    public static final String AUTO_PLAY = "AUTO_PLAY";
    public static final String LANGUAGE_CODE = "LANGUAGE_CODE";
    public static final String SPEECH_RATE = "SPEECH_RATE";
    public static final String STOP_CONTROLLER = "STOP_CONTROLLER";
    public static final String AUTO_START_SRVICE = "AUTO_START_SRVICE";
    public static final String FIRST_TIME = "FIRST_TIME";
    public static final String REGISTER_APPS = "REGISTER_APPS";
    public static final String TRAIL_PREYED = "TRAIL_PREYED";
    public static final String TRAIL_FINAL_DATE = "TRAIL_FINAL_DATE";
    public static final String TRAIL_FINAL_MONTH = "TRAIL_FINAL_MONTH";
    public static final String TRAIL_FINAL_YEAR = "TRAIL_FINAL_YEAR";

    /**
     * The service reads this on a stop request: when it is true the service stops itself, and when
     * it is false only speech is silenced, as ServiceTest.stopRequests checks.
     */
    public static boolean STOP_SERVICE = false;

    /**
     * Set by MainActivity's sign-in, either from the stored database record or as a new user; it
     * is null until then.
     */
    public static UserModel currentUser;
}
