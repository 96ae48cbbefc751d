/*
 * Wraps android.util.Log with a level filter read from shared preferences, a header derived from
 * the app's package name, and a caller tag made from the calling file's capital letters and line
 * number. setContext must run to load the stored level and to set the header and app tag; until
 * then the static defaults apply. Each public level method funnels into println. println strips
 * package names from the message, logs it in pieces of at most 128 characters, and returns the
 * number of characters logged.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.slog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.sec.android.widgetapp.ap.hero.accuweather.R;

public class SLog {

    final static int BUF_MAXLENGTH = 128;
    final static boolean bForceTag = true;

    final static String TAG = "comsamsunglog";
    final public static String PREFS_SLOG = "prefs_slog";
    final public static String SLOG_ON = "slog_on";
    final public static int LOG_LEVEL_LOW = 0;
    final public static int LOG_LEVEL_MID = 1;
    final public static int LOG_LEVEL_HIGH = 2;

    /**
     * Filter level: 0 logs everything, 1 logs only error and debug, and 2 logs nothing. Any other
     * value logs everything, because println only returns early for exactly 1 or 2.
     */
    public static int log_on = 1;
    static String BUF_HEADER = "[kk Phone]>>> ";
    static String TAG_APP = "com.samsung.app";

    public static Context appContext = null;

    public static int d(String tag, String msg) {
        return println(Log.DEBUG, tag, msg, false);
    }

    public static int d(boolean withDot, String tag, String msg) {
        return println(Log.DEBUG, tag, msg, withDot);
    }

    public static int e(String tag, String msg) {
        return println(Log.ERROR, tag, msg, false);
    }

    public static int i(String tag, String msg) {
        return println(Log.INFO, tag, msg, false);
    }

    public static int v(String tag, String msg) {
        return println(Log.VERBOSE, tag, msg, false);
    }

    public static int w(String tag, String msg) {
        return println(Log.WARN, tag, msg, false);
    }

    public static void setContext(Context context) {

        appContext = context;
        // MODE_MULTI_PROCESS makes the preferences reload from disk, so a level written by another
        // process is seen. The current log_on is the default when the key is absent.
        SharedPreferences settings = appContext.getSharedPreferences(PREFS_SLOG, Context.MODE_MULTI_PROCESS);
        log_on = settings.getInt(SLOG_ON, log_on);
        PackageManager manager = appContext.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);

            String resolutionInfo[] = context.getResources().getStringArray(R.array.resolutionInfo);

            if (info.packageName != null) {
                String[] pn = info.packageName.split("\\.");

                // The last dot-separated segment of the package picks the header. An unrecognised
                // segment keeps whatever header was set before.
                String cpName = pn[pn.length - 1];
                if (cpName != null) {
                    if (cpName.equals("accuweather")) {
                        BUF_HEADER = "[KK AccuPhone]>>> ";
                    } else if (cpName.equals("cmaweather")) {
                        BUF_HEADER = "[KK CmaPhone]>>> ";
                    } else if (cpName.equals("kweather")) {
                        BUF_HEADER = "[KK KWeatherPhone]>>> ";
                    } else if (cpName.equals("weathernewsjp")) {
                        BUF_HEADER = "[KK WeatherNewsPhone]>>> ";
                    }
                }

                Log.d(TAG, BUF_HEADER
                            + "==============================================================================================");
                // Prints the package name with the common prefix and all dots removed, together
                // with the version name without dots and the version code.
                Log.d(TAG, BUF_HEADER
                            + info.packageName.replace("com.sec.android", "").replace(".", "") + " [Version : "
                            + info.versionName.replace(".", "") + "] [ " + info.versionCode + " ] ");

                String[] str = info.packageName.split("[.]");

                // The last package segment becomes the tag for every later log line; for example,
                // "a.b.weather" gives "weather".
                TAG_APP = str[str.length - 1];

                // The first resolution entry is appended to the header line only when it is
                // present and non-empty.
                if ((resolutionInfo != null) && (resolutionInfo[0] != null)
                            && (resolutionInfo[0].length() > 0)) {
                    Log.d(TAG, BUF_HEADER + "Header set to : ===> \"" + TAG_APP + "\" <===  "
                                + resolutionInfo[0]);
                } else {
                    Log.d(TAG, BUF_HEADER + "Header set to : ===> \"" + TAG_APP + "\" <===");
                }

            } else {
                Log.d(TAG, BUF_HEADER
                            + "==============================================================================================");
                Log.d(TAG, BUF_HEADER + "packageName missing !!");

            }
            Log.d(TAG, BUF_HEADER
                        + "==============================================================================================");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static int println(int priority, String msg) {
        return println(priority, null, msg, false);
    }

    /**
     * The tag argument is never read; every line is logged under TAG_APP instead.
     */
    public static int println(int priority, String tag, String msg, boolean withDot) {

        int res = 0;
        // Returns 0 without logging when the level is 2, or when the level is 1 and the priority
        // is neither ERROR nor DEBUG.
        if ((log_on == LOG_LEVEL_HIGH)
                || ((log_on == LOG_LEVEL_MID)
                        && (priority == Log.ERROR || priority == Log.DEBUG) == false))
            return res;

        if (appContext != null) {
            msg = msg.replace(appContext.getPackageName(), "");
        }
        // withDot keeps the remaining dots. Otherwise every dot is removed too, so "v1.2" becomes
        // "v12".
        if (withDot) {
            msg = msg.replace("com.sec.android", "");
        } else {
            msg = msg.replace("com.sec.android", "").replace(".", "");
        }

        int differ = 0;
        int num = 0;
        int start = 0;

        int msgLength = 0;

        msgLength = msg.length();

        String tag_app = TAG_APP;

        // Caller's file name (upper-case letters only) and line number for the log header
        Exception e = new Exception();
        // Frame 0 is this method and frame 1 is the wrapper (d, e, or the two-argument println),
        // so frame 2 is the wrapper's caller. If this four-argument method is called directly,
        // frame 2 is one level higher, the caller's caller.
        StackTraceElement traceElement = ((Exception) e).getStackTrace()[2];
        String filename = traceElement.getFileName().toString();
        StringBuilder subFilename = new StringBuilder ();

        // Keeps only the upper-case letters, so "AnimationManager.java" becomes "AM".
        for(int temp0 = 0; temp0 < filename.length(); temp0 ++)
        {

            if(Character.isUpperCase(filename.charAt(temp0)))
            {
                subFilename.append(filename.charAt(temp0));

            }
        }


        // For example, the header becomes BUF_HEADER followed by "AM:432".
        String header_temp = BUF_HEADER + subFilename.toString() + ":" + traceElement.getLineNumber();

        // Log the message in chunks of at most BUF_MAXLENGTH characters
        while (msgLength > start) {
            differ = msgLength - start;

            if (differ > BUF_MAXLENGTH)
                differ = BUF_MAXLENGTH;

            Log.println(priority, tag_app, header_temp + " [" + num++ + ":" + start + "] "
                        + msg.substring(start, start + differ));

            start += BUF_MAXLENGTH;
            res += differ;

        }

        return res;
    }
}
