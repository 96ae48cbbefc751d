/*
 * Lets an implementer record and report whether its activity is visible.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.model;

public interface IActivityVisibleState 
{
	public void setActivityVisibleState(boolean bState);
	public boolean isActivityVisible();
}
