/*
 * Launches Google search and voice search activities from the stored context, and builds a
 * broadcast PendingIntent for the widget's search bar action.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.appservice;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class GoogleSearchManager {
	
	private Context mCtx = null;
	
	
	public GoogleSearchManager(Context ctx){
		mCtx = ctx;
	}
	
	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT means repeated calls update one shared PendingIntent
	 * instead of creating new ones.
	 */
	public void setIntentGoogleSearch( RemoteViews rv) {

		Intent searchBarIntent = new Intent(
				"com.sec.android.widgetapp.ap.hero.accuweather.action.SEARCH_BAR");
		PendingIntent.getBroadcast(mCtx, 0,
				searchBarIntent, PendingIntent.FLAG_UPDATE_CURRENT);	
	}
	
	/**
	 * NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
	 * together with it opens search in a fresh task.
	 */
	public void goGoogleSearch() {
		Intent start_activity = new Intent();
		start_activity
				.setComponent(new ComponentName(
						"com.google.android.googlequicksearchbox",
						"com.google.android.googlequicksearchbox.SearchActivity"));
		start_activity
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mCtx.startActivity(start_activity);
	}
	
	/**
	 * Opens voice search in a new task that is kept out of the recents list.
	 */
	public void goVoiceSearch() {
		Intent searchGoogle = new Intent();
		searchGoogle.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		searchGoogle
				.setClassName("com.google.android.googlequicksearchbox",
						"com.google.android.googlequicksearchbox.VoiceSearchActivity");
		mCtx.startActivity(searchGoogle);
	}

}
