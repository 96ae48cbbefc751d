/*
 * Helpers that broadcast SEND_INFO_TO_CLOCK to a clock-side receiver. Stopped packages receive it
 * too. The conditional variants send that same broadcast only when a boolean is set, or when no
 * refresh is pending and a package check passes.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.appservice;

import android.content.Context;
import android.content.Intent;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class BManager {
	
	private Context mCtx = null;
	
	public BManager(Context ctx){
		mCtx = ctx;
	}
	/**
	 * Sends DaemonType "RI" and SUPPORT_BMANUAL_REFRESH true; fromStr only labels the log line.
	 */
	public static void sendBroadCastToProvider(Context ctx, String fromStr) {
		Intent mIntent = new Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK").addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		mIntent.putExtra("DaemonType", "RI");
		mIntent.putExtra("SUPPORT_BMANUAL_REFRESH", true);
		ctx.sendBroadcast(mIntent);
		SLog.d("","from >> " + fromStr + " send broad cast to clock");
	}
	
	public static void sendBroadCastToProvider(Context ctx, boolean forClock, String fromStr){
		if(forClock == true){
			sendBroadCastToProvider( ctx,  fromStr) ;
		}
	}

	/**
	 * Notifies the clock only when no refresh is pending and the clock app is installed.
	 */
	public static void sendBroadCastToProviderAfterCheckingSupportClock(Context ctx, int refreshCnt, String fromStr) {
		// Example: refreshCnt 2 sends nothing, while 0 or a negative count goes on to the install
		// check.
		if(refreshCnt <= 0){
			if(isCheckSupportClock(ctx)){
				sendBroadCastToProvider(ctx, fromStr) ;
			}
		}
	}
	
	/**
	 * True only when Util.isInstalledApplication reports com.sec.android.daemonapp as installed;
	 * the result is logged either way.
	 */
	public static boolean isCheckSupportClock(Context ctx){
		boolean rtn = false;
		if (Util.isInstalledApplication("com.sec.android.daemonapp", ctx)) {
			SLog.d("","support clock");
			rtn = true;
		}else{
			SLog.d("","not support clock");
		}
		return rtn;
	}
}
