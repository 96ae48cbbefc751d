/*
 * Schedules and shows a daily weather notification. onReceive handles a launcher easy-mode
 * broadcast by cancelling or re-registering the daily time, and handles any other broadcast by
 * moving the stored notification time to its next occurrence. When that broadcast arrives in the
 * stored hour and minute, it also asks MyCurrentLocation for the current location. The answer
 * arrives on getLocDataHandler, which saves the city and forecast through saveData and then calls
 * displayNotification; that method builds three lines through getNotiMessageAndIcon and
 * makeNotiString. mCtx, mcl and mCurLocation carry state between these steps, so the later methods
 * work only after onReceive has set them.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.sec.android.widgetapp.ap.hero.accuweather.appservice.MyCurrentLocation;
import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockDetailGL;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The location callback runs on this same instance, so fields set in onReceive are still visible
 * when the handler fires.
 */
public class NotiReceiver extends BroadcastReceiver {
	/**
	 * Set on every onReceive call and read by the handler callback, displayNotification,
	 * makeNotiString and getNotiMessageAndIcon; all of them need it non-null.
	 */
	private Context mCtx = null;
    /**
     * Created only in the same-minute branch of onReceive, right before getCurrentLocation, which
     * calls it without a null check.
     */
    private MyCurrentLocation mcl;
    /**
     * Filled from DBHelper.getLocation at the start of displayNotification and read by
     * getNotiMessageAndIcon to pick the weather row, so it must be set before that call.
     */
    private String mCurLocation = null;
    /**
     * Used only to post a log message when saveData fails.
     */
    private Handler getDataHandler = new Handler();
    /**
     * Holds the broadcast open while a location lookup runs; getLocDataHandler finishes it.
     */
    private PendingResult mPendingResult;

    @Override
	public void onReceive(Context context, Intent intent) {
		mCtx = context;
		String action = intent.getAction();
		// A null action, or any action other than the easy-mode one, goes to the rescheduling
		// branch below.
		if (action != null && intent.getAction().equals("com.android.launcher.action.EASY_MODE_CHANGE")) {
			boolean easyMode = (Boolean) intent.getExtra("easymode");
			// 1 means notifications are on; any other value makes both branches do nothing.
			if (DBHelper.getNotificationSettings(context) == 1) {
				if (easyMode) {
					// In easy mode only the registration is dropped; the stored time stays in the
					// database, so it can be registered again when easy mode ends.
					Util.unregisterNotiTime(context);
				} else {
					long setTime = DBHelper.getNotificationTimeSettings(context);
					long now_time = System.currentTimeMillis();
					Calendar db_Cal = Calendar.getInstance();
					db_Cal.setTimeInMillis(setTime);
					int dbHour = db_Cal.getTime().getHours();
					int dbMinute = db_Cal.getTime().getMinutes();
					// Compares the full stored timestamp, date included. A stored time that has
					// already passed gives true, the same flag setNotiTime uses to move the date
					// to tomorrow. For example, a stored 07:30 from yesterday is before now and
					// gives true.
					if (db_Cal.getTimeInMillis() < now_time) {
						Util.setNotiTime(context, dbHour, dbMinute, true);
					} else {
						Util.setNotiTime(context, dbHour, dbMinute, false);
					}
				}
			}
		} else {
			// Reschedules from the stored hour and minute only; the stored date is ignored here.
			if (DBHelper.getNotificationSettings(context) == 1) {
				SLog.e("", " Noti se");
				long setTime = DBHelper.getNotificationTimeSettings(context);
				long now_time = System.currentTimeMillis();
				Calendar db_Cal = Calendar.getInstance();
				db_Cal.setTimeInMillis(setTime);
				// Date.getHours and getMinutes read the instant in the default time zone, the same
				// zone that Calendar.getInstance uses.
				int dbHour = db_Cal.getTime().getHours();
				int dbMinute = db_Cal.getTime().getMinutes();
				Calendar now_Cal = Calendar.getInstance();
				now_Cal.setTimeInMillis(now_time);
				int nowHour = now_Cal.getTime().getHours();
				int nowMinute = now_Cal.getTime().getMinutes();
				
				// Earlier today gives true (next day) and later today gives false (today). For
				// example, a stored 07:30 at 08:10 gives 7 < 8 and true, while a stored 09:05 at
				// 08:10 gives false.
				if (dbHour < nowHour) {
					SLog.e("", " Nt hd");
                    setNotiTime(context, dbHour, dbMinute, true);
				} else if (dbHour > nowHour ) {
					SLog.e("", " Nt hu");
					setNotiTime(context, dbHour, dbMinute, false);
				} else if (dbHour == nowHour && dbMinute < nowMinute ) {
					SLog.e("", " Nt md");
					setNotiTime(context, dbHour, dbMinute, true);
				} else if (dbHour == nowHour && dbMinute > nowMinute ) {
					SLog.e("", " Nt mu");
					setNotiTime(context, dbHour, dbMinute, false);
				} else {
					SLog.e("", " Nt sm");
                    setNotiTime(context, dbHour, dbMinute, true);
                    // mcl must exist before getCurrentLocation, which uses it through
                    // getLocationInfo.
                    mcl = new MyCurrentLocation(mCtx);
                    getCurrentLocation(context);
				}
			}
		}
	}

    /**
     * Writes the next trigger time for hour:min to the database and re-registers it with Util. A
     * value of true moves the date one day ahead, and Calendar's lenient set rolls any overflow
     * forward: day 31 of a 31-day month plus one becomes day 1 of the next month. set leaves
     * seconds and milliseconds alone, so the stored value keeps the current ones.
     */
    public void setNotiTime(Context context, int hour, int min, Boolean value) {
		
		GregorianCalendar today = new GregorianCalendar();
		int year = today.get(GregorianCalendar.YEAR);
		// The +1 here and the -1 in the set calls cancel out, because Calendar months are
		// zero-based.
		int month = today.get(GregorianCalendar.MONTH) + 1;
		int day = today.get(GregorianCalendar.DAY_OF_MONTH);
		Calendar today_cal = Calendar.getInstance();
		if (value) {
			day++;
			today_cal.set(year, month - 1, day, hour, min);
		} else {
			today_cal.set(year, month - 1, day, hour, min);
		}
		
		// The old registration is dropped, the new timestamp is stored, and then Util registers
		// again, so the stored value and the registration describe the same hour, minute and day
		// flag.
		Util.unregisterNotiTime(context);
		DBHelper.updateNotificationTimeSettings(context, today_cal.getTimeInMillis());
		Util.setNotiTime(context, hour, min, value);
    }
    
    /**
     * Posts the weather notification for the location stored in the database. When
     * getNotiMessageAndIcon returns null it only logs, and nothing is posted or broadcast.
     */
    public void displayNotification() {
        SLog.d("", "=========== Noti");
        // Must be set before getNotiMessageAndIcon, which reads weather for this location.
        mCurLocation = DBHelper.getLocation(mCtx);

        NotiData getNotiData = getNotiMessageAndIcon();
        if (getNotiData == null) {
            SLog.e("", "noti d is n");
        } else {
            Notification noti;
            NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(mCtx);
            NotificationManager notiManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            
            notiBuilder.setSmallIcon(R.drawable.accuweather_trayicon);
            notiBuilder.setContentTitle(mCtx.getResources().getString(R.string.action_bar_title));
            // The collapsed view shows only the date line (index 0). The expanded InboxStyle lists
            // all three lines, which are always filled whenever the data is non-null.
            notiBuilder.setContentText(getNotiData.getNotiMessage()[0]);
            inboxStyle.setBigContentTitle(mCtx.getResources().getString(R.string.action_bar_title));
            for (int i = 0; i < getNotiData.getNotiMessage().length; i++) {
                inboxStyle.addLine(getNotiData.getNotiMessage()[i]);
            }
            notiBuilder.setStyle(inboxStyle);
            // A tap opens WeatherClockDetailGL for the same location, with 258 passed under
            // where_from_to_details.
            Intent notificationIntent = new Intent(mCtx, WeatherClockDetailGL.class);
            notificationIntent.putExtra("searchlocation", mCurLocation);
            notificationIntent.putExtra("where_from_to_details", 258);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
            // replaces its extras, so a tap carries the latest location.
            PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notiBuilder.setContentIntent(pendingIntent);
            noti = notiBuilder.build();
            // Auto-cancel removes the notification when it is tapped, and the default sound plays
            // when it is posted.
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.defaults |= Notification.DEFAULT_SOUND;
            // The fixed id 1 means cancelling and re-posting replaces the previous notification
            // instead of adding a second one.
            notiManager.cancel(1);
            notiManager.notify(1, noti);
            
            // This broadcast is sent only after a notification has been posted, with 2 under
            // AUTO_REFRESH_WHERE_FROM.
            Intent intent = new Intent(
					"com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK");
			intent.putExtra("AUTO_REFRESH_WHERE_FROM", 2);
			mCtx.sendBroadcast(intent);
        }
    }
    /**
     * Builds one weather line: the resource at stringIndex formatted with value, followed by the
     * amount label and the amount to one decimal in parentheses. For example, a formatted part P,
     * label A and amount 12.0 give "P  (A: 12.0)", with two spaces because the format's own space
     * comes before " (". String.format uses the default locale, so the decimal separator follows
     * it.
     */
    public String makeNotiString(int stringIndex, int value, Double amount) {
        String mAmoString = mCtx.getResources().getString(R.string.notimsg_amount);
        String mProString = String.format(mCtx.getResources().getString(stringIndex), value);
        String mNotiString = String.format("%s %s%s%s %.1f%s", mProString, " (", mAmoString, ":", amount, ")");
        return mNotiString;
    }
    /**
     * Builds the date, daytime and night-time lines from the stored weather for mCurLocation. It
     * returns null when there is no DetailWeatherInfo or today data, when
     * Util.checkTodayWeatherIcon rejects today's icon, or when the closing rule says not to
     * notify.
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
                // Today's icon gates both branches, including the evening one that reads forecast
                // 0.
                if (!Util.checkTodayWeatherIcon(today.getIconNum())) {
                    SLog.e("", "noti c t I");
                    isNeedNotification = false;
                } else {

                    Calendar nowCal = Calendar.getInstance();
                    nowCal.setTimeInMillis(System.currentTimeMillis());
                    long notiTime = DBHelper.getNotificationTimeSettings(mCtx);
                    Calendar notiTimeCal = Calendar.getInstance();
                    notiTimeCal.setTimeInMillis(notiTime);
                    // The hour comes from the stored trigger time, not from the clock, so the
                    // today/tomorrow choice follows the user's setting.
                    int notiHour = notiTimeCal.get(Calendar.HOUR_OF_DAY);
                    
                    // From 19:00 on, the notification describes tomorrow's weather
                    boolean isBefore19Hour;
                    if (notiHour < 19) {
                        isBefore19Hour = true;
                    } else {
                        isBefore19Hour = false;
                    }

                    // Advancing nowCal switches the date line, and the else branch below reads
                    // forecast 0 instead of today's data.
                    if (!isBefore19Hour) {
                        nowCal.add(Calendar.DATE, 1);
                        SLog.e("", "noti b h");
                    }

                    int baseYear = nowCal.get(Calendar.YEAR);
                    int baseMonth = (nowCal.get(Calendar.MONTH)+1);
                    int baseDay = nowCal.get(Calendar.DAY_OF_MONTH);
                    
                    String baseYearStr = String.valueOf(baseYear);
                    String baseMonthStr = String.valueOf(baseMonth);
                    String baseDayStr = String.valueOf(baseDay);
                    
                    if(baseMonthStr.length() < 2)
                    {
                        baseMonthStr = '0' + baseMonthStr;
                    }
                    
                    if(baseDayStr.length() < 2)
                    {
                        baseDayStr = '0' + baseDayStr;
                    }
                    
                    nowCal.add(Calendar.DATE, 1);

                    int nextYear = nowCal.get(Calendar.YEAR);
                    int nextMonth = (nowCal.get(Calendar.MONTH)+1);
                    int nextDay = nowCal.get(Calendar.DAY_OF_MONTH);
                    
                    String nextYearStr = String.valueOf(nextYear);
                    String nextMonthStr = String.valueOf(nextMonth);
                    String nextDayStr = String.valueOf(nextDay);
                    
                    if(nextMonthStr.length() < 2)
                    {
                        nextMonthStr = '0' + nextMonthStr;
                    }
                    
                    if(nextDayStr.length() < 2)
                    {
                        nextDayStr = '0' + nextDayStr;
                    }
                    
                    int nextDatekey = Integer.parseInt(nextYearStr + nextMonthStr + nextDayStr);

                    // The date line uses unpadded numbers (month 3 prints as 3, not 03), followed
                    // by the localized today or tomorrow label.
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
                    // Emptied after use; the day and night lines use their own builders.
                    strBuilder.delete(0, strBuilder.length());

                    String mDayString = "";
                    String mNightString = "";

                    mDayString = mCtx.getResources().getString(R.string.notification_daytime);
                    mNightString = mCtx.getResources().getString(R.string.notification_nighttime);
                    SLog.e("", "isBefore19Hour = " + isBefore19Hour);
                    if (isBefore19Hour) {
                        SLog.e("", "noti Nd.");
                        int mDaycheckValue = 0, mDayStrIndex = R.string.notimsg_Precipitation_Probability;
                        Double mDayAmount = 0.0;
                        int mDayProbability = 0;

                        int mNightcheckValue = 0, mNightStrIndex = R.string.notimsg_Precipitation_Probability;
                        Double mNightAmount = 0.0;
                        int mNightProbability = 0;

                        StringBuilder dayStringBuilder = new StringBuilder();
                        StringBuilder nightStringBuilder = new StringBuilder();

                        dayStringBuilder.append(mDayString);
                        dayStringBuilder.append(" : ");

                        // Rain, snow and hail are checked in that order. Each non-zero probability
                        // overwrites the choice and bumps the counter, so with a single kind its
                        // own string and amount are used. For example, rain 40, snow 0 and hail 0
                        // give the rain string, 40 and the rain amount.
                        if (today.getDayRainProbability() != 0) {
                            mDayStrIndex = R.string.notimsg_Rain_Probability;
                            mDayAmount = today.getDayRainAmount();
                            mDayProbability = today.getDayRainProbability();
                            mDaycheckValue++;
                        }
                        if (today.getDaySnowProbability() != 0) {
                            mDayStrIndex = R.string.notimsg_Snow_Probability;
                            mDayAmount = today.getDaySnowAmount();
                            mDayProbability = today.getDaySnowProbability();
                            mDaycheckValue++;
                        }
                        if (today.getDayHailProbability() != 0) {
                            mDayStrIndex = R.string.notimsg_Hail_Probability;
                            mDayAmount = today.getDayHailAmount();
                            mDayProbability = today.getDayHailProbability();
                            mDaycheckValue++;
                        }
                        // Two or more kinds (for example rain 40 and snow 20), or no kind but a
                        // non-zero general probability, fall back to the general precipitation
                        // figures. When everything is 0 the defaults stay: the precipitation
                        // string, 0 and 0.0.
                        if (mDaycheckValue > 1 || (mDaycheckValue == 0 && today.getDayPrecipitationProbability() != 0)) {
                            mDayStrIndex = R.string.notimsg_Precipitation_Probability;
                            mDayAmount = today.getDayPrecipitationAmount();
                            mDayProbability = today.getDayPrecipitationProbability();
                        }
                        String mDayNotiString = makeNotiString(mDayStrIndex, mDayProbability, mDayAmount);
                        dayStringBuilder.append(mDayNotiString);
                        notiData.setNotiMessage(NotiData.GetLineNum.LINE_DAY, dayStringBuilder.toString());

                        nightStringBuilder.append(mNightString);
                        nightStringBuilder.append(" : ");
                        // The night line follows the same selection rules as the day line above.
                        if (today.getNightRainProbability() != 0) {
                            mNightStrIndex = R.string.notimsg_Rain_Probability;
                            mNightAmount = today.getNightRainAmount();
                            mNightProbability = today.getNightRainProbability();
                            mNightcheckValue++;
                        }
                        if (today.getNightSnowProbability() != 0) {
                            mNightStrIndex = R.string.notimsg_Snow_Probability;
                            mNightAmount = today.getNightSnowAmount();
                            mNightProbability = today.getNightSnowProbability();
                            mNightcheckValue++;
                        }
                        if (today.getNightHailProbability() != 0) {
                            mNightStrIndex = R.string.notimsg_Hail_Probability;
                            mNightAmount = today.getNightHailAmount();
                            mNightProbability = today.getNightHailProbability();
                            mNightcheckValue++;
                        }
                        if (mNightcheckValue > 1 || (mNightcheckValue == 0 && today.getNightPrecipitationProbability() != 0)) {
                            mNightStrIndex = R.string.notimsg_Precipitation_Probability;
                            mNightAmount = today.getNightPrecipitationAmount();
                            mNightProbability = today.getNightPrecipitationProbability();
                        }
                        String mNightNotiString = makeNotiString(mNightStrIndex, mNightProbability, mNightAmount);
                        nightStringBuilder.append(mNightNotiString);
                        notiData.setNotiMessage(NotiData.GetLineNum.LINE_NIGHT, nightStringBuilder.toString());
                        
                        // This reduces to: notify unless the day has zero probability and zero
                        // amount while the night amount is non-zero. For example, day 0 / 0.0 with
                        // night 30 / 1.2 gives false and a null result, while day 0 / 0.0 with
                        // night 30 / 0.0 gives true. The Double amounts are unboxed for these
                        // comparisons.
                        if (mDayProbability != 0 || mDayAmount != 0.0
                                || (mNightProbability == 0 && mNightAmount == 0.0)
                                || (mDayAmount == 0.0 && mNightAmount == 0.0)) {
                            isNeedNotification = true;
                        }

                    } else {
                        SLog.e("", "noti Od.");
                        int mDaycheckValue = 0, mDayStrIndex = R.string.notimsg_Precipitation_Probability;
                        Double mDayAmount = 0.0;
                        int mDayProbability = 0;

                        int mNightcheckValue = 0, mNightStrIndex = R.string.notimsg_Precipitation_Probability;
                        Double mNightAmount = 0.0;
                        int mNightProbability = 0;

                        StringBuilder dayStringBuilder = new StringBuilder();
                        StringBuilder nightStringBuilder = new StringBuilder();

                        dayStringBuilder.append(mDayString);
                        dayStringBuilder.append(" : ");

                        // Uses the same selection as the today branch, applied to forecast 0.
                        if (oneday.getDayRainProbability() != 0) {
                            mDayStrIndex = R.string.notimsg_Rain_Probability;
                            mDayAmount = oneday.getDayRainAmount();
                            mDayProbability = oneday.getDayRainProbability();
                            mDaycheckValue++;
                        }
                        if (oneday.getDaySnowProbability() != 0) {
                            mDayStrIndex = R.string.notimsg_Snow_Probability;
                            mDayAmount = oneday.getDaySnowAmount();
                            mDayProbability = oneday.getDaySnowProbability();
                            mDaycheckValue++;
                        }
                        if (oneday.getDayHailProbability() != 0) {
                            mDayStrIndex = R.string.notimsg_Hail_Probability;
                            mDayAmount = oneday.getDayHailAmount();
                            mDayProbability = oneday.getDayHailProbability();
                            mDaycheckValue++;
                        }
                        if (mDaycheckValue > 1 || (mDaycheckValue == 0 && oneday.getDayPrecipitationProbability() != 0)) {
                            mDayStrIndex = R.string.notimsg_Precipitation_Probability;
                            mDayAmount = oneday.getDayPrecipitationAmount();
                            mDayProbability = oneday.getDayPrecipitationProbability();
                        }
                        String mDayNotiString = makeNotiString(mDayStrIndex, mDayProbability, mDayAmount);
                        dayStringBuilder.append(mDayNotiString);
                        notiData.setNotiMessage(NotiData.GetLineNum.LINE_DAY, dayStringBuilder.toString());

                        nightStringBuilder.append(mNightString);
                        nightStringBuilder.append(" : ");
                        if (oneday.getNightRainProbability() != 0) {
                            mNightStrIndex = R.string.notimsg_Rain_Probability;
                            mNightAmount = oneday.getNightRainAmount();
                            mNightProbability = oneday.getNightRainProbability();
                            mNightcheckValue++;
                        }
                        if (oneday.getNightSnowProbability() != 0) {
                            mNightStrIndex = R.string.notimsg_Snow_Probability;
                            mNightAmount = oneday.getNightSnowAmount();
                            mNightProbability = oneday.getNightSnowProbability();
                            mNightcheckValue++;
                        }
                        if (oneday.getNightHailProbability() != 0) {
                            mNightStrIndex = R.string.notimsg_Hail_Probability;
                            mNightAmount = oneday.getNightHailAmount();
                            mNightProbability = oneday.getNightHailProbability();
                            mNightcheckValue++;
                        }
                        if (mNightcheckValue > 1 || (mNightcheckValue == 0 && oneday.getNightPrecipitationProbability() != 0)) {
                            mNightStrIndex = R.string.notimsg_Precipitation_Probability;
                            mNightAmount = oneday.getNightPrecipitationAmount();
                            mNightProbability = oneday.getNightPrecipitationProbability();
                        }
                        String mNightNotiString = makeNotiString(mNightStrIndex, mNightProbability, mNightAmount);
                        nightStringBuilder.append(mNightNotiString);
                        notiData.setNotiMessage(NotiData.GetLineNum.LINE_NIGHT, nightStringBuilder.toString());
                        
                        // Same rule as the today branch: only a quiet day combined with a non-zero
                        // night amount suppresses the notification.
                        if (mDayProbability != 0 || mDayAmount != 0.0
                                || (mNightProbability == 0 && mNightAmount == 0.0)
                                || (mDayAmount == 0.0 && mNightAmount == 0.0)) {
                            isNeedNotification = true;
                        }
                    }
                }
            }
        }

        if (isNeedNotification) {
            SLog.e("", "noti get s sUcc.");
        } else {
            SLog.e("", "noti get s fAil.");
            // A null result tells displayNotification to post nothing.
            notiData = null;
        }
        return notiData;
    }

	/**
	 * Starts the lookup only when Util reports a network connection; otherwise nothing more
	 * happens and no notification is shown for this trigger. Otherwise the broadcast goes async,
	 * so the process is kept until the answer arrives.
	 */
	private void getCurrentLocation(Context context) {
		if (Util.checkNetworkConnected(context)) {
			mPendingResult = goAsync();
			getLocationInfo();
		}
	}

	/**
	 * The reply arrives as a Message on getLocDataHandler, and mcl must already be set.
	 */
	private void getLocationInfo() {
		mcl.performGetCurrentLocation(getLocDataHandler, 0,
				true, false, true, false);
	}

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the receiver, and its messages run there.
     */
    Handler getLocDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only three codes are handled: 1010 and 201 are logged, and 200 stores the data and
			// shows the notification. Any other code is ignored.
			if (msg.what == 1010) {
				SLog.d("", "NotiReceiver GET_DATA_NETWORK_ERROR");
			} else if (msg.what == 200) {
				SLog.d("", "NotiReceiver GET_CURRENT_LOCATION_OK");
                // A zero from getCheckCurrentCityLocation skips both saving and display.
                if (DBHelper.getCheckCurrentCityLocation(mCtx) != 0) {
                    CityInfo info = msg.getData().getParcelable(
                            "cityinfo");
                    DetailWeatherInfo dinfo = new DetailWeatherInfo();
                    dinfo.setTodayWeatherInfo((TodayWeatherInfo) msg.getData().getParcelable("today"));
                    // Forecasts sit under the keys "0" to "6". Missing keys are skipped, so the
                    // list keeps its order but may hold fewer than seven entries.
                    for (int i = 0; i < 7; i++) {
                        if (msg.getData().getParcelable(String.valueOf(i)) != null) {
                            dinfo.addForecastInfo((GeneralWeatherInfo) msg.getData().getParcelable(String.valueOf(i)));
                        }
                    }


                    // Saving runs first so that displayNotification, which reads weather back from
                    // the database, finds the stored rows.
                    saveData(info, dinfo);
                    displayNotification();
                }
			} else if (msg.what == 201) {
				SLog.d("", "NotiReceiver GET_CURRENT_LOCATION_PROVIDER_ERR");
			}
			if (mPendingResult != null) {
				mPendingResult.finish();
				mPendingResult = null;
			}
		}
	};
	
	/**
	 * Stores the fetched city and weather under the fixed key "cityId:current" and keeps the
	 * fetched key as the real location. If either argument is null, nothing is written. The row is
	 * updated when the key is already in the city list and inserted otherwise.
	 */
	private void saveData(CityInfo cityInfo, DetailWeatherInfo detailInfo) {
		if (cityInfo != null && detailInfo != null) {
			String curLocation = "cityId:current";
			String realLocation = cityInfo.getLocation();
			// cityInfo is changed in place, so the caller's object now carries the fixed key.
			cityInfo.setLocation(curLocation);
			cityInfo.setRealLocation(realLocation);
			
			int result;
			if (DBHelper.isRegisteredToCityList(mCtx, curLocation)) {
				result = DBHelper.updateCity(mCtx, curLocation, cityInfo, detailInfo, null);
			} else {
				result = DBHelper.insertCity(mCtx, cityInfo, detailInfo, null);
			}

            // 999 marks a failed write. Only a successful write updates the last selected
            // location, and it uses the real location rather than the fixed key.
            int resultCode = checkResultCode(result);
            if (999 == resultCode) {
                // A failure is only logged, through a runnable posted to getDataHandler.
                getDataHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SLog.e("", "sd nt_e_s_e");
                    }
                });
            } else {
                SLog.d("", "LC : " + realLocation + " -> ");

                DBHelper.updateLastSelectedLocation(mCtx, realLocation);
            }
		}
	}

    /**
     * Maps a DBHelper write result to 999 for failure (-1 or 0) and to 0 for any other value. For
     * example, 5 gives 0 and -1 gives 999.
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

    /**
     * Holds the notification lines indexed by GetLineNum ordinal, plus two icon numbers indexed by
     * GetIconType ordinal.
     */
    static class NotiData {
		public enum GetLineNum {
			LINE_DATE,
			LINE_DAY,
			LINE_NIGHT,
		}
		public enum GetIconType {
			RAIN,
			SNOW,
		}
		/**
		 * Two slots, one per GetIconType constant; a third constant would index past the end.
		 */
		private int[] mIconNum = {0, 0};
		/**
		 * Sized LINE_NIGHT.ordinal()+1, which is three slots, so LINE_NIGHT must stay the last
		 * constant; a constant after it would index past the end.
		 */
		private String[] mNotiMessage = new String[GetLineNum.LINE_NIGHT.ordinal()+1];
		private GetIconType mIconType;

        public NotiData() {
		}
		/**
		 * Returns the internal array itself, so callers see later writes and can change its
		 * entries.
		 */
		public String[] getNotiMessage() {
			return mNotiMessage;
		}
		public void setNotiMessage(GetLineNum lineNum, String msg) {
			mNotiMessage[lineNum.ordinal()] = msg;
		}
		public int getIconNum(GetIconType getType) {
			return mIconNum[getType.ordinal()];
		}
		public void setIconNum(GetIconType getType, int iconNum) {
			mIconNum[getType.ordinal()] = iconNum;
		}
	}
}
