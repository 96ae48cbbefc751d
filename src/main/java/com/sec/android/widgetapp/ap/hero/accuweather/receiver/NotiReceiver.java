/*
 * Schedules, builds and posts a daily weather notification from several broadcasts. Easy-mode
 * changes and setting-sync broadcasts arm or cancel the alarm through setNotiAlarm and
 * registerNotiAlarm, and an accessory update request clears notification id 1. The alert broadcast
 * re-arms the next alarm, then, when a network is connected, holds the broadcast open with goAsync
 * and asks MyCurrentLocation for fresh data. getLocDataHandler receives the reply, stores it with
 * saveData under the "cityId:current" key, and calls displayNotification. displayNotification
 * reads the stored data back through getNotiMessageAndIcon, posts the notification and may forward
 * it to an accessory. The handler depends on mCtx and mPendingResult, which onReceive sets before
 * the lookup starts.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

/**
 * The instance fields carry state from onReceive into the later handler callback, so the instance
 * must stay reachable until mPendingResult is finished.
 */
public class NotiReceiver extends BroadcastReceiver {

    /**
     * sendBroadcast in displayNotification passes this as the receiver permission, so only
     * receivers holding it get the accessory broadcast.
     */
    public static final String NOTIFICATION_BR_PERMISSIONS = "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM";

    /**
     * The same id both creates the channel on API 26+ and addresses the builder; the two uses must
     * match or the notification has no channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "daily_weather";

    /**
     * Set at the start of every onReceive; the handler, displayNotification and saveData all read
     * it, so they only work after a broadcast has arrived.
     */
    private Context mCtx = null;
    /**
     * Refreshed from DBHelper at the start of displayNotification, before getNotiMessageAndIcon
     * uses it as the lookup key.
     */
    private String mCurLocation = null;
    /**
     * Created only in the alert branch of onReceive, just before getCurrentLocation, because
     * getLocationInfo calls it.
     */
    private MyCurrentLocation mcl;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this receiver;
     * saveData uses it only to post a log line when the save fails.
     */
    private android.os.Handler getDataHandler = new Handler();
    /**
     * Holds the broadcast open while a location lookup runs; getLocDataHandler finishes it.
     */
    private PendingResult mPendingResult;

    /**
     * Handles every reply from performGetCurrentLocation. Only a what of 200 leads anywhere: the
     * data is rebuilt from the message bundle, saved, then shown. Every reply, whatever its what,
     * ends by finishing the pending broadcast.
     */
    Handler getLocDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Replies with what 1010 and 201 are only logged; no notification is shown for this
            // alert, but the pending result is still finished below.
            if (msg.what == 1010) {
                SLog.d("", "NotiReceiver GET_DATA_NETWORK_ERROR");
            } else if (msg.what == 200) {
                SLog.d("", "NotiReceiver GET_CURRENT_LOCATION_OK");
                // A return of 0 skips saving and display entirely.
                int cityId = DBHelper.getCheckCurrentCityLocation(mCtx);
                if (cityId != 0) {
                    // The bundle carries the city under "cityinfo", today's weather under "today",
                    // forecasts under "0" to "6", hours and photos inside "detailinfo", and raw
                    // XML under "cityxmlinfo".
                    CityInfo cityInfo = msg.getData().getParcelable("cityinfo");
                    DetailWeatherInfo dinfo = new DetailWeatherInfo();
                    dinfo.setTodayWeatherInfo((TodayWeatherInfo) msg.getData().getParcelable("today"));
                    // Missing forecast keys are skipped, so dinfo may hold fewer than seven
                    // forecasts, and index 0 is the first key that was present.
                    for (int i = 0; i < 7; i++) {
                        if (msg.getData().getParcelable(String.valueOf(i)) != null) {
                            dinfo.addForecastInfo((GeneralWeatherInfo) msg.getData().getParcelable(String.valueOf(i)));
                        }
                    }
                    // Requires "detailinfo" in the bundle, because it is dereferenced here and at
                    // each later read without a check.
                    int num = ((DetailWeatherInfo) msg.getData().getParcelable("detailinfo")).getHourSize();
                    if (num != 0) {
                        for (int z = 0; z < num; z++) {
                            dinfo.addHourInfo(((DetailWeatherInfo) msg.getData().getParcelable("detailinfo")).getHourInfo(z));
                        }
                    }

                    String xmlInfo = msg.getData().getString("cityxmlinfo");

                    // Null photo entries are dropped, so dinfo's photo indexes can shift relative
                    // to the source.
                    int size = ((DetailWeatherInfo) msg.getData().getParcelable("detailinfo")).getPhotosInfoSize();
                    for (int j = 0; j < size; j++) {
                        if (((DetailWeatherInfo) msg.getData().getParcelable("detailinfo")).getPhotosInfo(j) != null) {
                            dinfo.addPhotosInfo(((DetailWeatherInfo) msg.getData().getParcelable("detailinfo")).getPhotosInfo(j));
                        }
                    }
                    // Saving must come first: displayNotification does not use dinfo but reads the
                    // freshly stored row back from DBHelper.
                    saveData(cityInfo, dinfo, xmlInfo);
                    displayNotification();
                }
            } else if (msg.what == 201) {
                SLog.d("", "NotiReceiver GET_CURRENT_LOCATION_PROVIDER_ERR");
            }
            // Nulling the field after finish means a later message skips this step instead of
            // finishing the same result twice.
            if (mPendingResult != null) {
                mPendingResult.finish();
                mPendingResult = null;
            }
        }
    };

    /**
     * Dispatches on the action string; only the alert branch starts async work. Any exception is
     * printed and swallowed by the outer catch, so a bad extra never crashes the process.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            mCtx = context;
            final String action = intent.getAction();
            SLog.d("", "NotiReciiver action:" + action);
            // An absent "easymode" extra makes the Boolean unboxing throw, which the outer catch
            // absorbs. Easy mode on cancels the alarm and easy mode off re-arms it, but only while
            // notifications are enabled (setting value 1).
            if ((action != null)
                    && (intent.getAction().equals("com.android.launcher.action.EASY_MODE_CHANGE"))) {
                boolean easyMode = (Boolean) intent.getExtra("easymode");
                SLog.d("", " Noti eMC");
                if (DBHelper.getNotificationSettings(context) == 1) {
                    setNotiAlarm(context, !easyMode);
                }
            } else if (((action != null)
                    && (intent.getAction().equals("com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM")))
                    && BManager.isCheckSupportClock(context)) {
                // Acts only when BManager.isCheckSupportClock is true, and cancels id 1, the same
                // id displayNotification posts under.
                NotificationManager notiManager = (NotificationManager) mCtx
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notiManager.cancel(1);
                SLog.d("", " Noti cnl");
            } else if ((action != null)
                    && (action
                    .equals("com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_NOTIFICATION_SETTING_SYNC"))) {
                // The default -1 and any value other than 0 or 1 are ignored; 1 arms and 0
                // cancels, still subject to the enabled check inside setNotiAlarm.
                int extra = intent.getIntExtra("NOTIONOFF", -1);
                if (extra == 1 || extra == 0) {
                    setNotiAlarm(context, extra == 1);
                }
            } else if ((action != null)
                    && (action
                    .equals("com.sec.android.widgetapp.ap.hero.accuweather.action.ALERT_NOTIFICATION"))
                    && DBHelper.getNotificationSettings(context) == 1) {
                SLog.e("", ">>>>>>>>>> Noti se");
                // Re-arming happens before the fetch, so the next day's alarm is set even if the
                // location lookup fails or no network is connected.
                long setTime = DBHelper.getNotificationTimeSettings(context);
                long nowTime = System.currentTimeMillis();

                Calendar notiCal = Calendar.getInstance();
                notiCal.setTimeInMillis(setTime);
                Calendar nowCal = Calendar.getInstance();
                nowCal.setTimeInMillis(nowTime);

                // The alert fires at the stored minute, so now equals the set time and
                // registerNotiAlarm's "less than or equal" rule picks the next day. For example,
                // with a stored time of 07:30 firing at 07:30, the next alarm goes to tomorrow.
                registerNotiAlarm(context, setTime, nowTime);
                SLog.e("", "Nt sm");
                // Must exist before getCurrentLocation, whose getLocationInfo call uses it.
                mcl = new MyCurrentLocation(mCtx);
                getCurrentLocation(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing beyond logging unless the notification setting is 1. A false on cancels through
     * Util.unregisterNotiTime; a true on re-arms from the stored time and the current clock.
     */
    private void setNotiAlarm(Context context, boolean on) {
        if (DBHelper.getNotificationSettings(context) == 1) {
            SLog.d("", "sNA : " + on);
            if (!on) {
                Util.unregisterNotiTime(context);
            } else {
                long setTime = DBHelper.getNotificationTimeSettings(context);
                long nowTime = System.currentTimeMillis();
                registerNotiAlarm(context, setTime, nowTime);
            }
        } else {
            SLog.d("", "sNA -> disable");
        }
    }

    /**
     * Only the hour and minute of notiTime are compared; its date part is ignored. For example, a
     * stored time of 08:00 checked at 09:15 passes true, and checked at 07:59 passes false.
     */
    private void registerNotiAlarm(Context context, long notiTime, long nowTime) {
        Calendar dbCal = Calendar.getInstance();
        dbCal.setTimeInMillis(notiTime);
        int dbHour = dbCal.get(Calendar.HOUR_OF_DAY);
        int dbMinute = dbCal.get(Calendar.MINUTE);

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(nowTime);
        int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
        int nowMinute = nowCal.get(Calendar.MINUTE);

        // The set time has already passed today, so schedule for the next day
        if (dbHour < nowHour || (dbHour == nowHour && dbMinute <= nowMinute)) {
            Util.setNotiTime(context, dbHour, dbMinute, true);
        } else {
            Util.setNotiTime(context, dbHour, dbMinute, false);
        }
    }

    /**
     * Turns a drawable resource into a Base64 PNG string for the accessory broadcast. NO_WRAP
     * keeps the result on one line. The result is "" when decoding fails or an exception is
     * thrown.
     */
    private String getPhotoToString(int send_Weather_Image_id) {
        String contactPhoto = "";
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(mCtx.getResources(),
                    send_Weather_Image_id);
            if (bitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                if (bos.toByteArray() != null) {
                    contactPhoto = Base64.encodeToString(bos.toByteArray(),
                            Base64.NO_WRAP);
                    try {
                        bos.close();
                    } catch (Exception ie) {
                        ie.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contactPhoto;
    }

    /**
     * Displays a simple notification.
     */
    public void displayNotification() {
        SLog.d("", "=========== Noti");
        // Must run before getNotiMessageAndIcon, which looks up stored weather by this key.
        mCurLocation = DBHelper.getLocation(mCtx);

        NotiData getNotiData = getNotiMessageAndIcon();

        // With no data nothing is posted, but the same refresh broadcast as the success path is
        // still sent, so listeners hear from both outcomes.
        if (getNotiData == null) {
            SLog.e("", "noti d is n");
            Intent intent = new Intent(
                    "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK");
            intent.putExtra("AUTO_REFRESH_WHERE_FROM", 2);
            mCtx.sendBroadcast(intent);
        } else {
            Intent notificationIntent = null;
            NotificationManager notiManager = (NotificationManager) mCtx.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 a notification is shown only on a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Calling this on every display is harmless because an existing channel with the
                // same id is kept.
                notiManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        mCtx.getString(R.string.settings_notifications), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(mCtx, NOTIFICATION_CHANNEL_ID);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            notiBuilder.setSmallIcon(R.drawable.stat_notify_weather);
            notiBuilder.setContentTitle(mCtx.getResources().getString(R.string.action_bar_title));
            // The collapsed text is the date line. A non-null NotiData always has all three lines
            // set, because isNeedNotification only becomes true in branches that fill the date,
            // day and night slots.
            notiBuilder.setContentText(getNotiData.getNotiMessage()[0]);

            inboxStyle.setBigContentTitle(mCtx.getResources().getString(R.string.action_bar_title));
            for (int i = 0; i < getNotiData.getNotiMessage().length; i++) {
                inboxStyle.addLine(getNotiData.getNotiMessage()[i]);
            }

            // Moves the expanded layout object into the notification object.
            notiBuilder.setStyle(inboxStyle);


            // The accessory copy joins the lines with ", " after each one, including the last. For
            // example, lines a, b and c become "a, b, c, ". weather_icon is only logged.
            if (BManager.isCheckSupportClock(mCtx)) {
                SLog.d("", "=========== Noti check the H");
                long notitime = System.currentTimeMillis();
                int weather_icon = getNotiData.getIconNum();
                String msg = "";
                StringBuffer notiText = new StringBuffer();

                for (int i = 0; i < getNotiData.getNotiMessage().length; i++) {
                    notiText.append(getNotiData.getNotiMessage()[i]);
                    notiText.append(", ");
                }
                // Computed on every pass, but only sent when checkGearMode returns false.
                String photo = this.getPhotoToString(R.drawable.send_weather_rain);

                msg = notiText.toString();

                Intent intentforG = new Intent("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM");
                intentforG.putExtra("NOTIFICATION_PACKAGE_NAME",
                        "com.sec.android.widgetapp.ap.hero.accuweather");
                intentforG.putExtra("NOTIFICATION_TIME", notitime);
                intentforG.putExtra("NOTIFICATION_MAIN_TEXT", msg);
                intentforG.putExtra("NOTIFICATION_LAUNCH_INTENT",
                        "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL_GL");
                intentforG.putExtra("NOTIFICATION_LAUNCH_TOACC_INTENT",
                        "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL");
                intentforG.putExtra("NOTIFICATION_ID", 1);

                // The icon extra changes type by mode. When checkGearMode is true, the version is
                // 3 and the extra holds raw PNG bytes of this app's launcher icon scaled to 75x75;
                // otherwise it holds the Base64 string of the rain drawable.
                if (checkGearMode(mCtx)) {
                    intentforG.putExtra("NOTIFICATION_VERSION", 3);
                    Bitmap bitmap = getBitmapByPackageName(mCtx, mCtx.getPackageName());
                    // convertResizeBitmapToByte needs a non-null bitmap, and
                    // getBitmapByPackageName returns null only if the package lookup fails.
                    byte[] photobyte = convertResizeBitmapToByte(bitmap);
                    intentforG.putExtra("NOTIFICATION_APP_ICON", photobyte);
                } else {
                    intentforG.putExtra("NOTIFICATION_APP_ICON", photo);
                }

                SLog.d("", "===========================================");
                SLog.d("", "Time = " + notitime);
                SLog.d("", "Icon = " + weather_icon);
                SLog.d("", "GearMode = " + checkGearMode(mCtx));
                SLog.d("", "===========================================");
                mCtx.sendBroadcast(intentforG, NOTIFICATION_BR_PERMISSIONS);
            }
            // Tapping opens WeatherClockDetail for the stored location. The where-from value is
            // passed through as it stands.
            notificationIntent = new Intent(mCtx, WeatherClockDetail.class);
            notificationIntent.putExtra("searchlocation", mCurLocation);

            if (BManager.isCheckSupportClock(mCtx)) {
                notificationIntent.putExtra("NOTIFICATION_CHECK", true);
            }
            notificationIntent.putExtra("where_from_to_details", 258);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras on each display. FLAG_IMMUTABLE supplies the explicit mutability flag that
            // newer platform levels require.
            PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notiBuilder.setContentIntent(pendingIntent);

            Notification noti = notiBuilder.build();
            // Auto-cancel removes the notification when it is tapped, and DEFAULT_SOUND makes it
            // play the default sound.
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.defaults |= Notification.DEFAULT_SOUND;

            // Cancelling before notifying under the same id 1 removes the previous day's entry
            // first, so the new one is posted fresh rather than silently updated.
            notiManager.cancel(1);
            notiManager.notify(1, noti);
            Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK");
            intent.putExtra("AUTO_REFRESH_WHERE_FROM", 2);
            mCtx.sendBroadcast(intent);
        }
    }

    /**
     * Builds one day or night line from a label resource, a percentage and an amount. For example,
     * a label L, probability 40 and amount 1.26 give "L: 40%   (A: 1.3)", where A is the amount
     * label. The three spaces come from the two literal spaces plus the leading space of " (". The
     * %.1f conversion rounds to one decimal and uses the default locale's decimal separator.
     */
    public String makeNotiString(int stringIndex, int mProbability, Double mAmount) {
        String mNotiString;
        String mAmoString;
        String mProString;

        mAmoString = mCtx.getResources().getString(R.string.notimsg_amount);
        mProString = mCtx.getResources().getString(stringIndex);

        mNotiString = String.format("%s%s%d%s  %s%s%s %.1f%s", mProString, ": ", mProbability, "%",
                " (", mAmoString, ":", mAmount, ")");

        return mNotiString;
    }

    /**
     * Returns three lines and an icon for the stored location, or null when there is no stored
     * info, when Util.checkTodayWeatherIcon rejects today's icon, or when every chosen probability
     * and amount is zero. Before 19:00 it reports today's data; from 19:00 it reports forecast
     * index 0 under tomorrow's date. mCurLocation must be set first.
     */
    public NotiData getNotiMessageAndIcon() {
        NotiData notiData = new NotiData();
        StringBuilder strBuilder = new StringBuilder();
        boolean isNeedNotification = false;

        DetailWeatherInfo info = DBHelper.getDetailWeatherInfo(mCtx, mCurLocation);
        if (info != null) {
            TodayWeatherInfo today = info.getTodayWeatherInfo();
            GeneralWeatherInfo oneday = info.getForecastInfo(0);

            if (today != null) {
                // This gate always tests today's icon, even when the after-19 branch later shows
                // the forecast's icon.
                if (Util.checkTodayWeatherIcon(today.getIconNum()) == false) {
                    SLog.e("", "noti c t I");
                    isNeedNotification = false;
                } else {
                    Calendar nowCal = Calendar.getInstance();
                    nowCal.setTimeInMillis(System.currentTimeMillis());

                    boolean isBefore19Hour = true;
                    long notiTime = DBHelper.getNotificationTimeSettings(mCtx);
                    Calendar notiTimeCal = Calendar.getInstance();
                    notiTimeCal.setTimeInMillis(notiTime);
                    int notiHour = notiTimeCal.get(Calendar.HOUR_OF_DAY);

                    // The hour of the stored notification time decides the branch, not the current
                    // hour. A stored 19:00 selects tomorrow and moves nowCal forward a day; a
                    // stored 18:59 selects today.
                    if (notiHour >= 19) {
                        nowCal.add(Calendar.DATE, 1);
                        isBefore19Hour = false;
                        SLog.e("", "noti b h");
                    } else {
                        isBefore19Hour = true;
                    }

                    // Base date
                    int baseYear = nowCal.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, hence the +1.
                    int baseMonth = nowCal.get(Calendar.MONTH) + 1;
                    int baseDay = nowCal.get(Calendar.DATE);

                    String baseYearString = String.valueOf(baseYear);
                    String baseMonthString = String.valueOf(baseMonth);
                    String baseDayString = String.valueOf(baseDay);

                    if (baseMonthString.length() < 2) {
                        baseMonthString = "0" + baseMonthString;
                    }

                    if (baseDayString.length() < 2) {
                        baseDayString = "0" + baseDayString;
                    }

                    // Next date
                    nowCal.add(Calendar.DATE, 1);
                    int toYear = nowCal.get(Calendar.YEAR);
                    int toMonth = nowCal.get(Calendar.MONTH) + 1;
                    int toDay = nowCal.get(Calendar.DATE);

                    String toYearString = String.valueOf(toYear);
                    String toMonthString = String.valueOf(toMonth);
                    String toDayString = String.valueOf(toDay);
                    if (toMonthString.length() < 2) {
                        toMonthString = "0" + toMonthString;
                    }

                    if (toDayString.length() < 2) {
                        toDayString = "0" + toDayString;
                    }

                    Integer.parseInt(toYearString + toMonthString + toDayString);
                    // The shown date uses the unpadded ints, so a single-digit month or day
                    // appears without a leading zero. The line reads year.month.day followed by
                    // the today or tomorrow label in parentheses.
                    strBuilder.append(baseYear);
                    strBuilder.append(".");
                    strBuilder.append(baseMonth);
                    strBuilder.append(".");
                    strBuilder.append(baseDay);
                    strBuilder.append(" (");
                    if (isBefore19Hour) {
                        strBuilder.append(mCtx.getResources().getString(R.string.today));
                    } else {
                        strBuilder.append(mCtx.getResources().getString(R.string.tomorrow));
                    }
                    strBuilder.append(")");

                    notiData.setNotiMessage(NotiData.GetLineNum.LINE_DATE, strBuilder.toString());
                    strBuilder.delete(0, strBuilder.length());

                    String mDayString = mCtx.getResources().getString(R.string.
                            notification_daytime);
                    String mNightString = mCtx.getResources().getString(R.
                            string.notification_nighttime);

                    SLog.e("", "isBefore19Hour = " + isBefore19Hour);
                    if (isBefore19Hour == true) { // must check before 19 hour
                        // The icon comes from today's data here, and from the forecast in the else
                        // branch.
                        notiData.setIconNum(today.getIconNum());
                        SLog.e("", "noti Nd.");
                        int mDaycheckValue = 0;
                        int mNightcheckValue = 0;
                        int mDayStringIndex = R.string.notimsg_Precipitation_Probability;
                        int mNightStringIndex = R.string.notimsg_Precipitation_Probability;
                        Double mDayAmount = (double) 0;
                        int mDayProbability = 0;
                        Double mNightAmount = (double) 0;
                        int mNightProbability = 0;
                        StringBuilder dayStrBuilder = new StringBuilder();
                        StringBuilder nightStrBuilder = new StringBuilder();

                        dayStrBuilder.append(mDayString);
                        dayStrBuilder.append(" : ");
                        // Day_Rain and Day_Snow is greater than 1 or All of them equal 0
                        if (today.getDayRainProbability() != 0) {
                            mDayStringIndex = R.string.notimsg_Rain_Probability;
                            mDayAmount = today.getDayRainAmount();
                            mDayProbability = today.getDayRainProbability();
                            mDaycheckValue++;
                        }

                        if (today.getDaySnowProbability() != 0) {
                            mDayStringIndex = R.string.notimsg_Snow_Probability;
                            mDayAmount = today.getDaySnowAmount();
                            mDayProbability = today.getDaySnowProbability();
                            mDaycheckValue++;
                        }

                        if (today.getDayHailProbability() != 0) {
                            mDayStringIndex = R.string.notimsg_Hail_Probability;
                            mDayAmount = today.getDayHailAmount();
                            mDayProbability = today.getDayHailProbability();
                            mDaycheckValue++;
                        }

                        // Each of rain, snow and hail with a non-zero probability overwrites the
                        // previous pick, so a single non-zero kind wins. Two or more, or none with
                        // a non-zero general precipitation probability, fall back to the general
                        // values. For example, rain 30 alone gives the rain label with 30; rain 30
                        // plus snow 20 gives the general precipitation label. When everything is
                        // zero, the general label is shown with 0 and 0.0.
                        if (mDaycheckValue > 1
                                || (mDaycheckValue == 0 && today.getDayPrecipitationProbability()
                                != 0)) {
                            mDayStringIndex = R.string.notimsg_Precipitation_Probability;
                            mDayAmount = today.getDayPrecipitationAmount();
                            mDayProbability = today.getDayPrecipitationProbability();
                        }

                        String mDayNotiString = makeNotiString(mDayStringIndex, mDayProbability,
                                mDayAmount);
                        dayStrBuilder.append(mDayNotiString);
                        notiData.setNotiMessage(NotiData.GetLineNum.LINE_DAY, dayStrBuilder.toString());


                        nightStrBuilder.append(mNightString);
                        nightStrBuilder.append(" : ");
                        // Night_Rain and Night_Snow is greater than 1 or All of them equal 0
                        if (today.getNightRainProbability() != 0) {
                            mNightStringIndex = R.string.notimsg_Rain_Probability;
                            mNightAmount = today.getNightRainAmount();
                            mNightProbability = today.getNightRainProbability();
                            mNightcheckValue++;
                        }

                        if (today.getNightSnowProbability() != 0) {
                            mNightStringIndex = R.string.notimsg_Snow_Probability;
                            mNightAmount = today.getNightSnowAmount();
                            mNightProbability = today.getNightSnowProbability();
                            mNightcheckValue++;
                        }

                        if (today.getNightHailProbability() != 0) {
                            mNightStringIndex = R.string.notimsg_Hail_Probability;
                            mNightAmount = today.getNightHailAmount();
                            mNightProbability = today.getNightHailProbability();
                            mNightcheckValue++;
                        }

                        // Same selection rule as the day block, applied to the night values.
                        if (mNightcheckValue > 1
                                || (mNightcheckValue == 0 && today.getNightPrecipitationProbability()
                                != 0)) {
                            mNightStringIndex = R.string.notimsg_Precipitation_Probability;
                            mNightAmount = today.getNightPrecipitationAmount();
                            mNightProbability = today.getNightPrecipitationProbability();
                        }

                        String mNightNotiString = makeNotiString(mNightStringIndex,
                                mNightProbability, mNightAmount);
                        nightStrBuilder.append(mNightNotiString);

                        notiData.setNotiMessage(NotiData.GetLineNum.LINE_NIGHT, nightStrBuilder.toString());

                        // The Double amounts are unboxed for the comparison. The notification is
                        // needed if either half has any non-zero probability or amount; otherwise
                        // the method returns null.
                        if (mDayProbability != 0 || mDayAmount != 0 ||
                                mNightProbability != 0 || mNightAmount != 0) {
                            isNeedNotification = true;
                        }
                    } else { // only one day must check after 19 hour
                        // oneday is dereferenced without a check, so this branch requires at least
                        // one stored forecast entry.
                        notiData.setIconNum(oneday.getIconNum());
                        SLog.e("", "noti Od.");
                        int mDaycheckValue = 0;
                        int mNightcheckValue = 0;
                        int mDayStringIndex = R.string.notimsg_Precipitation_Probability;
                        int mNightStringIndex = R.string.notimsg_Precipitation_Probability;
                        Double mDayAmount = (double) 0;
                        int mDayProbability = 0;
                        Double mNightAmount = (double) 0;
                        int mNightProbability = 0;
                        StringBuilder dayStrBuilder = new StringBuilder();
                        StringBuilder nightStrBuilder = new StringBuilder();

                        dayStrBuilder.append(mDayString);
                        dayStrBuilder.append(" : ");
                        // Day_Rain and Day_Snow is greater than 1 or All of them equal 0
                        if (oneday.getDayRainProbability() != 0) {
                            mDayStringIndex = R.string.notimsg_Rain_Probability;
                            mDayAmount = oneday.getDayRainAmount();
                            mDayProbability = oneday.getDayRainProbability();
                            mDaycheckValue++;
                        }

                        if (oneday.getDaySnowProbability() != 0) {
                            mDayStringIndex = R.string.notimsg_Snow_Probability;
                            mDayAmount = oneday.getDaySnowAmount();
                            mDayProbability = oneday.getDaySnowProbability();
                            mDaycheckValue++;
                        }

                        if (oneday.getDayHailProbability() != 0) {
                            mDayStringIndex = R.string.notimsg_Hail_Probability;
                            mDayAmount = oneday.getDayHailAmount();
                            mDayProbability = oneday.getDayHailProbability();
                            mDaycheckValue++;
                        }

                        // Same rule as the today branch: one non-zero kind wins, while several, or
                        // none with non-zero general precipitation, use the general values.
                        if (mDaycheckValue > 1
                                || (mDaycheckValue == 0 && oneday.getDayPrecipitationProbability()
                                != 0)) {
                            mDayStringIndex = R.string.notimsg_Precipitation_Probability;
                            mDayAmount = oneday.getDayPrecipitationAmount();
                            mDayProbability = oneday.getDayPrecipitationProbability();
                        }
                        String mDayNotiString = makeNotiString(mDayStringIndex, mDayProbability,
                                mDayAmount);
                        dayStrBuilder.append(mDayNotiString);
                        notiData.setNotiMessage(NotiData.GetLineNum.LINE_DAY, dayStrBuilder.toString());

                        nightStrBuilder.append(mNightString);
                        nightStrBuilder.append(" : ");

                        // Night_Rain and Night_Snow is greater than 1 or All of them equal 0
                        if (oneday.getNightRainProbability() != 0) {
                            mNightStringIndex = R.string.notimsg_Rain_Probability;
                            mNightAmount = oneday.getNightRainAmount();
                            mNightProbability = oneday.getNightRainProbability();
                            mNightcheckValue++;
                        }

                        if (oneday.getNightSnowProbability() != 0) {
                            mNightStringIndex = R.string.notimsg_Snow_Probability;
                            mNightAmount = oneday.getNightSnowAmount();
                            mNightProbability = oneday.getNightSnowProbability();
                            mNightcheckValue++;
                        }

                        if (oneday.getNightHailProbability() != 0) {
                            mNightStringIndex = R.string.notimsg_Hail_Probability;
                            mNightAmount = oneday.getNightHailAmount();
                            mNightProbability = oneday.getNightHailProbability();
                            mNightcheckValue++;
                        }

                        // Night selection for the forecast, matching the day rule above.
                        if (mNightcheckValue > 1
                                || (mNightcheckValue == 0 && oneday.getNightPrecipitationProbability()
                                != 0)) {
                            mNightStringIndex = R.string.notimsg_Precipitation_Probability;
                            mNightAmount = oneday.getNightPrecipitationAmount();
                            mNightProbability = oneday.getNightPrecipitationProbability();
                        }

                        String mNightNotiString = makeNotiString(mNightStringIndex,
                                mNightProbability, mNightAmount);
                        nightStrBuilder.append(mNightNotiString);
                        notiData.setNotiMessage(NotiData.GetLineNum.LINE_NIGHT, nightStrBuilder.toString());
                        // Same need test as the today branch, applied to the forecast values.
                        if (mDayProbability != 0 || mDayAmount != 0 ||
                                mNightProbability != 0 || mNightAmount != 0) {
                            isNeedNotification = true;
                        }
                    }
                }
            }
        }
        // A null return tells displayNotification to skip posting and only send the refresh
        // broadcast.
        if (isNeedNotification == true) {
            SLog.e("", "noti get s sUcc.");
        } else {
            SLog.e("", "noti get s fAil.");
            notiData = null;
        }
        return notiData;
    }

    /**
     * Without a connection nothing is requested, and no notification is shown for this alert.
     * Otherwise the broadcast goes async, so the process is kept until the answer arrives.
     */
    private void getCurrentLocation(Context context) {
        if (Util.checkNetworkConnected(context)) {
            // goAsync is only valid while onReceive is still running; this is called synchronously
            // from it, and getLocDataHandler finishes the result.
            mPendingResult = goAsync();
            getLocationInfo();
        }
    }

    private void getLocationInfo() {
        // Results come back as messages on getLocDataHandler. The flag arguments are passed as
        // they stand.
        mcl.performGetCurrentLocation(getLocDataHandler, 0, true, false, true, false);
    }

    /**
     * Stores the fetched city under the fixed key "cityId:current" and keeps its real location
     * separately. Each table is updated if a row exists and inserted otherwise. Any failure is
     * only logged. On success the current city becomes the last selected location and, where
     * supported, the accessory provider is told.
     */
    private void saveData(CityInfo cityInfo, DetailWeatherInfo detailInfo, String xmlInfo) {
        if (cityInfo != null) {
            if (detailInfo != null) {
                // Read before updateCity or insertCity, which receive cityInfo already carrying
                // the new real location.
                String oldRealLocation = DBHelper.getRealLocation(mCtx);
                String curLocation = "cityId:current";
                String realLocation = cityInfo.getLocation();

                cityInfo.setLocation(curLocation);
                cityInfo.setRealLocation(realLocation);

                int result;
                if (DBHelper.isRegisteredToCityList(mCtx, curLocation)) {
                    result = DBHelper
                            .updateCity(mCtx, curLocation, cityInfo, detailInfo, xmlInfo);
                } else {
                    result = DBHelper.insertCity(mCtx, cityInfo, detailInfo, xmlInfo);
                }

                int resultCode = checkResultCode(result);

                if (detailInfo.getTodayWeatherInfo() != null) {
                    if (detailInfo.getPhotosInfoSize() > 0) {
                        // Old photos are removed under the previous real location when it is
                        // non-empty and either matches the new photos' city id or has left the
                        // city list. Otherwise they are removed under the new photos' city id. New
                        // photos are inserted after either deletion.
                        if ((oldRealLocation != null)
                                && (oldRealLocation.length() > 0)
                                && (detailInfo.getPhotosInfo(0).getCityId()
                                .equals(oldRealLocation) || !DBHelper
                                .isRegisteredToCityList(mCtx, oldRealLocation))) {
                            if (DBHelper.getExistPhotos(mCtx, oldRealLocation)) {
                                DBHelper.deletePhotosInfo(mCtx, oldRealLocation);
                            }
                        } else {
                            if (DBHelper.getExistPhotos(mCtx, detailInfo.getPhotosInfo(0).getCityId())) {
                                DBHelper.deletePhotosInfo(mCtx, detailInfo.getPhotosInfo(0).getCityId());
                            }
                        }

                        DBHelper.insertPhotosInfo(mCtx, detailInfo);
                    }
                }

                if (DBHelper.isRegisteredToDetailHourInfo(mCtx, curLocation)) {
                    DBHelper.updateDetailHourInfo(mCtx, curLocation, detailInfo);
                } else {
                    DBHelper.insertDetailHourInfo(mCtx, curLocation, detailInfo);
                }

                // Only the two failure codes from checkResultCode map to 999; that path posts a
                // log line and skips updating the last selected location.
                if (999 == resultCode) {
                    getDataHandler.post(new Runnable() {
                        public void run() {
                            SLog.e("", "sd nt_e_s_e");
                        }
                    });
                } else {
                    SLog.d("", "LC : " + realLocation + " -> ");
                    DBHelper.updateLastSelectedLocation(mCtx, curLocation);

                    try {
                        if (BManager.isCheckSupportClock(mCtx)) {
                            BManager.sendBroadCastToProvider(mCtx, true, "NOTI");
                        }
                    } catch (Exception e) {
                        SLog.e("", "db : " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Maps -1 and 0 to 999, and any other result to 0. For example, a result of 5 yields 0 and
     * takes the success path in saveData.
     */
    private int checkResultCode(int resultCode) {
        int result = 0;

        if (-1 == resultCode) {
            result = 999;
        } else if (resultCode == 0) {
            result = 999;
        }
        return result;
    }

    public static byte[] convertResizeBitmapToByte(Bitmap bitmap) {
        // The bitmap is scaled to a fixed 75x75 without filtering, so a non-square icon is
        // stretched. PNG ignores the quality value of 50, and a null bitmap throws here.
        Bitmap scBitmap = Bitmap.createScaledBitmap(bitmap, 75, 75, false);
        ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
        scBitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayStream);

        return byteArrayStream.toByteArray();
    }

    /**
     * Returns null when the package is not installed.
     */
    public static Bitmap getBitmapByPackageName(Context context, String packageName){
        Bitmap bitmap = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    packageName, 0);
            Drawable drawable = context.getPackageManager().getApplicationIcon(appInfo);
            bitmap = convertDrawableToBitmap(drawable);
        } catch (PackageManager.NameNotFoundException e) {}

        return bitmap;
    }

    public static Bitmap convertDrawableToBitmap(Drawable d) {
        // Sized from the drawable's intrinsic dimensions. A drawable without an intrinsic size
        // reports -1, which makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(
                d.getIntrinsicWidth(),
                d.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    /**
     * Reads the system setting "connected_wearable". The result is true when the value is absent,
     * null or anything other than the two literal names tested below, and false when it matches
     * one of them. It is also false if reading the setting throws.
     */
    public static boolean checkGearMode(Context ctx) {
        boolean isAliveGalaxyApp = false;

        try {
            String wearable = Settings.System.getString(
                    ctx.getContentResolver(), "connected_wearable");

            isAliveGalaxyApp = true;
            if (wearable != null) {
                if (wearable.equals("Gear")) {
                    isAliveGalaxyApp = false;
                } else if (wearable.equals("GALAXY Gear")) {
                    isAliveGalaxyApp = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return isAliveGalaxyApp;
    }

    /**
     * Holds up to three message lines and an icon number for one notification. Lines are stored by
     * the ordinal of GetLineNum.
     */
    static class NotiData {

        /**
         * The array size follows the last enum constant, 2 + 1 = 3. Slots that are never set stay
         * null.
         */
        private String mNotiMessage[] = new String[GetLineNum.LINE_NIGHT.ordinal() + 1];
        private int mIconNum;

        /**
         * The order of the constants fixes each line's slot and display order; reordering them
         * moves the lines.
         */
        public enum GetLineNum {
            LINE_DATE, LINE_DAY, LINE_NIGHT;
        }

        public String[] getNotiMessage() {
            // Returns the internal array itself, so callers see and can change the stored lines.
            return mNotiMessage;
        }

        public void setNotiMessage(GetLineNum gln, String str) {
            this.mNotiMessage[gln.ordinal()] = str;
        }

        public int getIconNum() {
            return mIconNum;
        }

        public void setIconNum(int iconNum) {
            this.mIconNum = iconNum;
        }
    }
}
