package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityData;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MyCityDataBackup;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Static helpers that read and delete rows of the daemon weather-info table through the content
 * provider. Every reader returns an empty list or zero when the context is null or the provider
 * client cannot be acquired.
 */
public class DBHelper {
	
	/**
	 * Builds display data for every stored city, with temperatures converted to dbScale. The
	 * "cityId:current" row is then moved to the front when the current-location setting is 1 and
	 * isCurCityAtTopInCityList is set. It is removed when the setting is 0 or cannot be read.
	 */
	public static ArrayList<MyCityData> getAllCityList2(Context context, Calendar cal, int dbScale) {
		Cursor c;
		MyCityData mCLItem;
		ArrayList<MyCityData> aryCity = new ArrayList<MyCityData>();
		if (context == null) {
			SLog.e("", "gACL: context is null");
		} else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {
				// Querying only after the provider client can be acquired means an unavailable
				// provider gives an empty list rather than a failed query.
				if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
					c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, ALL_CITY_LIST_PROJ, null, null, null);
					
					if (c != null) {
						if (c.moveToFirst()) {
							do {
								aryCity.add(makeCityData(context, c, cal, dbScale));
	
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				else {
					SLog.d("", "SETTING_URI==null");
				}
			}
			// The setting is read even when the query was skipped, so the ordering rules below
			// still run on whatever was collected.
			SettingsInfoForMain setting = getSettingsForMain(context);
			if (aryCity.size() > 1) {
				for (int i = 0; i < aryCity.size(); i++) {
					if (aryCity.get(i).getLocation()
							.equals("cityId:current")) {
						mCLItem = aryCity.get(i);
						if (setting != null) {
							if (setting.getCurrentLoccation() == 1) {
								if (WeatherClockApplication.isCurCityAtTopInCityList) {
									aryCity.remove(i);
									aryCity.add(0, mCLItem);
								}
							} else if (setting.getCurrentLoccation() == 0) {
								aryCity.remove(i);
							}
						}
						else
							aryCity.remove(i);
					}
				}
			} else if (aryCity.size() == 1
					&& aryCity.get(0).getLocation()
							.equals("cityId:current")) {
				if (setting == null) {
					aryCity.remove(0);
				} else {
					if (setting.getCurrentLoccation() == 0) {
						aryCity.remove(0);
					}
				}
			}
		}
		return aryCity;
	}
	
	// below is for back up
	public static ArrayList<MyCityDataBackup> getAllCityListForBackup(Context context, Calendar cal, int dbScale) {
		Cursor c;
		MyCityDataBackup mCLItem;
		ArrayList<MyCityDataBackup> aryCity = new ArrayList<MyCityDataBackup>();
		if (context == null) {
			SLog.e("", "gACL: context is null");
		} else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {
				if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
					c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, ALL_CITY_LIST_PROJ, null, null, null);
					if (c != null) {
						if (c.moveToFirst()) {
							do {
								mCLItem = new MyCityDataBackup(makeCityData(context, c, cal, dbScale));
								mCLItem.info = getDetailWeatherInfoForChangeOrder(context,mCLItem.getLocation());
								aryCity.add(mCLItem);								
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				else {
					SLog.d("", "SETTING_URI==null");
				}
			}
			SettingsInfoForMain setting = getSettingsForMain(context);
			if (aryCity.size() > 1) {
				for (int i = 0; i < aryCity.size(); i++) {
					if (aryCity.get(i).getLocation()
							.equals("cityId:current")) {
						mCLItem = aryCity.get(i);
						if (setting != null) {
							if (setting.getCurrentLoccation() == 1) {
								if (WeatherClockApplication.isCurCityAtTopInCityList) {
									aryCity.remove(i);
									aryCity.add(0, mCLItem);
								}
							} else if (setting.getCurrentLoccation() == 0) {
								aryCity.remove(i);
							}
						}
						else
							aryCity.remove(i);
					}
				}
			} else if (aryCity.size() == 1
					&& aryCity.get(0).getLocation()
							.equals("cityId:current")) {
				if (setting == null) {
					aryCity.remove(0);
				} else {
					if (setting.getCurrentLoccation() == 0) {
						aryCity.remove(0);
					}
				}
			}
		}
		return aryCity;
	}
	
	// Unlike getAllCityList2, the current location entry is always kept.
	public static ArrayList<MyCityData> getAllCityListIncludedCurrentLocation(Context context, Calendar cal, int dbScale) {
		Cursor c;
		ArrayList<MyCityData> aryCity = new ArrayList<MyCityData>();
		if (context == null) {
			SLog.e("", "gACL: context is null");
		} else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {
				if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
					c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
								new String[] { "NAME",
												"STATE",
												"LOCATION",
												"TIMEZONE",
												"REAL_LOCATION",
												"TEMP_SCALE",
												"TODAY_TEMP",
												"TODAY_LOW_TEMP",
												"TODAY_HIGH_TEMP",
												"TODAY_ICON_NUM",
												"TODAY_WEATHER_TEXT",
												"SUMMER_TIME",
												"TODAY_SUNRISE_TIME",
												"TODAY_SUNSET_TIME",
												"LATITUDE",
												"LONGITUDE",
												"XML_DETAIL_INFO"},
								null, null, null);
					if (c != null) {
						if (c.moveToFirst()) {
							do {
								int tempScale = c.getInt(c.getColumnIndex("TEMP_SCALE"));
								int dst = 0;
								boolean isCurrentLocation = false;
								String realLocation = c.getString(c.getColumnIndex("REAL_LOCATION"));
								// A row counts as the current location only when REAL_LOCATION is
								// non-empty and LOCATION is "cityId:current".
								if (realLocation != null && realLocation.length() > 0) {
									if ("cityId:current".equals(c.getString(c.getColumnIndex("LOCATION")))) {
										isCurrentLocation = true;
									}
								}
								
								// A SUMMER_TIME value that is not an integer leaves dst at 0 and
								// only prints the stack trace, so one bad row does not stop the
								// list.
								try {
									String summerTime = c.getString(c.getColumnIndex("SUMMER_TIME"));
									if(summerTime != null)
										dst = Integer.valueOf(c.getString(c.getColumnIndex("SUMMER_TIME")));
								}catch(Exception e) {
									e.printStackTrace();
								}
								
								aryCity.add(new MyCityData(c.getString(c.getColumnIndex("NAME")),
										c.getString(c.getColumnIndex("STATE")),
										c.getString(c.getColumnIndex("LOCATION")),
										Util.getCurrentTime(context, cal, c.getString(c.getColumnIndex("TIMEZONE"))),
										Util.dateFormat(context, cal, false, false),
										c.getString(c.getColumnIndex("TODAY_WEATHER_TEXT")),
										Util.convertTemp(tempScale, dbScale, c.getFloat(c.getColumnIndex("TODAY_TEMP")), false),
										Util.convertTemp(tempScale, dbScale, c.getFloat(c.getColumnIndex("TODAY_LOW_TEMP")), false),
										Util.convertTemp(tempScale, dbScale, c.getFloat(c.getColumnIndex("TODAY_HIGH_TEMP")), false),
										isCurrentLocation,
										c.getInt(c.getColumnIndex("TODAY_ICON_NUM")),
										dst,
										realLocation,
										c.getString(c.getColumnIndex("SUMMER_TIME")),
										c.getString(c.getColumnIndex("TODAY_SUNRISE_TIME")),
										c.getString(c.getColumnIndex("TODAY_SUNSET_TIME")),
										c.getString(c.getColumnIndex("TIMEZONE")),
										c.getString(c.getColumnIndex("LATITUDE")),
										c.getString(c.getColumnIndex("LONGITUDE")),
										c.getString(c.getColumnIndex("XML_DETAIL_INFO"))));
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				else {
					SLog.d("", "SETTING_URI==null");
				}
			}
		}
		return aryCity;
	}
	
	/**
	 * Counts the stored cities; the current location entry is left out of the
	 * count when the current location setting is off or unavailable.
	 */
	public static int getAllCityListCount(Context context) {
		Cursor c;
		boolean containCurrentCityFlag = false;
		int city_count = 0;
		if (context == null) {
			SLog.e("", "gACL: context is null");
		} else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {
				if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
					c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
								new String[] {"LOCATION"}, 
								null, null,
								null);					
					if (c != null) {
						if (c.moveToFirst()) {
							// getCount gives the total row count. The loop below only checks
							// whether a current-location row exists and stops at the first one.
							city_count = c.getCount(); 
							if(city_count>0)
							{
								do {
									if (c.getString(
											c.getColumnIndex("LOCATION"))
											.equals("cityId:current")) {
										containCurrentCityFlag = true;
										break;
									}
								} while (c.moveToNext());
							}
						}
						c.close();
					}
					// At most one is subtracted, covering the current-location row that lists
					// leave out when the setting is off.
					SettingsInfoForMain setting = getSettingsForMain(context);
					if (setting == null
							|| (setting.getCurrentLoccation() == 0 && containCurrentCityFlag)) {
						city_count--;
					}
				}
				else{
					SLog.d("", "SETTING_URI==null");
				}
			}
	
		}
		return city_count;
	}
	
	/**
	 * Light-weight list items with no weather values. The same current-location ordering and
	 * filtering rules as getAllCityList2 apply.
	 */
	public static ArrayList<CityListItem> getAllCityList(Context context) {
		Cursor c;
		CityListItem mCLItem;
		ArrayList<CityListItem> aryCity = new ArrayList<CityListItem>();
		if (context == null) {
			SLog.e("", "gACL: context is null");
		} else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {
				if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
				
					c = cp.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
								new String[] { "NAME",
												"STATE", 
												"LOCATION",
												"SUMMER_TIME",
												"LATITUDE",
												"LONGITUDE",
												"REAL_LOCATION",
												"TIMEZONE",
												"TODAY_SUNRISE_TIME",
												"TODAY_SUNSET_TIME"}, 
								null, null, null);
					
	
					if (c != null) {
						if (c.moveToFirst()) {
							do {
								mCLItem = new CityListItem(
										c.getString(c.getColumnIndex("NAME")),
										c.getString(c.getColumnIndex("STATE")),
										c.getString(c.getColumnIndex("LOCATION")),
										c.getString(c.getColumnIndex("SUMMER_TIME")),
										c.getString(c.getColumnIndex("LATITUDE")), 
										c.getString(c.getColumnIndex("LONGITUDE")),
										c.getString(c.getColumnIndex("REAL_LOCATION")),
										c.getString(c.getColumnIndex("TIMEZONE")),
										c.getString(c.getColumnIndex("TODAY_SUNRISE_TIME")),
										c.getString(c.getColumnIndex("TODAY_SUNSET_TIME")));
								aryCity.add(mCLItem);
							} while (c.moveToNext());
						}
						c.close();
					}
				}
				else{
					SLog.d("", "SETTING_URI==null");
				}
			}
			
			SettingsInfoForMain setting = getSettingsForMain(context);
			if (aryCity.size() > 1) {
				for (int i = 0; i < aryCity.size(); i++) {
					if (aryCity.get(i).getLocation()
							.equals("cityId:current")) {
						mCLItem = aryCity.get(i);
						if (setting != null) {
							if (setting.getCurrentLoccation() == 1) {
							
								if (WeatherClockApplication.isCurCityAtTopInCityList) {
									aryCity.remove(i);
									aryCity.add(0, mCLItem);
								}
							} else if (setting.getCurrentLoccation() == 0) {
								aryCity.remove(i);
							}
						}
						else
							aryCity.remove(i);
					}
				}
			} else if (aryCity.size() == 1
					&& aryCity.get(0).getLocation()
							.equals("cityId:current")) {
				if (setting == null) {
					aryCity.remove(0);
				} else {
					if (setting.getCurrentLoccation() == 0) {
						
						aryCity.remove(0);
					}
				}
			}
		}
		return aryCity;
	}

	/**
	 * Drops the current-location row regardless of the setting, because that entry is not offered
	 * for deletion.
	 */
	public static ArrayList<CityListItem> getAllCityListForDelete(Context context) {
		ArrayList<CityListItem> aryCity = getAllCityList(context);
		for (int i = 0; i < aryCity.size(); i++) {
			if (aryCity.get(i).getLocation().equals("cityId:current")) {
				aryCity.remove(i);
			}
		}
		return aryCity;
	}
	
	/**
	 * The current-location row is dropped only while isCurCityAtTopInCityList is set.
	 */
	public static ArrayList<CityListItem> getAllCityListForMenuVisibility(Context context) {
		ArrayList<CityListItem> aryCity = getAllCityList(context);
		for (int i = 0; i < aryCity.size(); i++) {
			if (WeatherClockApplication.isCurCityAtTopInCityList) {
				if (aryCity.get(i).getLocation()
						.equals("cityId:current")) {
					aryCity.remove(i);
				}
			}
		}
		return aryCity;
	}
	
	/**
	 * Uses the present time and the stored temperature-scale setting for the grid items.
	 */
	public static ArrayList<MyCityData> getAllCityListForDeleteForGrid(Context context) {
		ArrayList<MyCityData> aryCity = getAllCityList2(context, Calendar.getInstance(), getTempScaleSetting(context));
		for (int i = 0; i < aryCity.size(); i++) {
			if (aryCity.get(i).getLocation().equals("cityId:current")) {
				aryCity.remove(i);
			}
		}
		return aryCity;
	}
	
	/**
	 * Returns null, not an empty list, when the context is null.
	 */
	public static ArrayList<CityListItem> getAllCityListWithoutSameCity(
			Context context, int checkCurrentCitySetting) {
		ArrayList<CityListItem> aryCity = null;
		if (context == null) {
			SLog.e("", "gACLWSC: context is null");
		} else {
			aryCity = DBHelper.getAllCityList(context);
			String mCityID = "";
			int mCityIDIndex = -1;
			if (aryCity != null) {
				// A setting of 0 drops the current-location row. Any other value keeps it and
				// removes the saved city whose LOCATION equals the current row's real location, so
				// the same place is not listed twice.
				if (checkCurrentCitySetting == 0) {
					for (int i = 0; i < aryCity.size(); i++) {
						if (aryCity.get(i).getLocation()
								.equals("cityId:current")) {
							aryCity.remove(i);
						}
					}
				} else {
					for (int i = 0; i < aryCity.size(); i++) {
						if (aryCity.get(i).getLocation()
								.equals("cityId:current")) {
							mCityID = aryCity.get(i).getRealLocation();
							// The last current-location row found wins if there is more than one.
							mCityIDIndex = i;
						}
					}
					for (int i = 0; i < aryCity.size(); i++) {
						if (i != mCityIDIndex) {
							if (aryCity.get(i).getLocation().equals(mCityID)) {
								aryCity.remove(i);
							}
						}
					}
				}
			}
		}

		return aryCity;
	}
	
	/**
	 * Returns null when the context is null. With a setting of 0 the current-location row is
	 * dropped on top of the filtering done by getAllCityList2.
	 */
	public static ArrayList<MyCityData> getAllCityListForChangeOrder(
			Context context, int checkCurrentCitySetting) {
		ArrayList<MyCityData> aryCity = null;
		if (context == null) {
			SLog.e("", "gACLWSC: context is null");
		} else {
			Calendar calendar = Calendar.getInstance();
			int dbScale = getTempScaleSetting(context);
			aryCity = DBHelper.getAllCityList2(context, calendar, dbScale);
			if (aryCity != null) {
				if (checkCurrentCitySetting == 0) {
					for (int i = 0; i < aryCity.size(); i++) {
						if (aryCity.get(i).getLocation()
								.equals("cityId:current")) {
							aryCity.remove(i);
						}
					}
				}
			}
		}

		return aryCity;
	}

	/**
	 * Returns 1 whenever a content resolver is available, even if some deletes threw. Returns 0
	 * only when the context or resolver is missing.
	 */
	public static int deleteCitys(Context context, ArrayList<String> deleteItems, boolean forceDeleteCurrentCity) {
		if (context == null) {
			SLog.e("", "dC: context is null");
			return 0;
		}else {
			ContentResolver cp = context.getContentResolver();
			if (cp != null) {

				for (int i = 0; i < deleteItems.size(); i++) {
					String location = deleteItems.get(i);
					String qry = "Location=?";
					String[] qryArgs = new String[] { location };
					try
					{
						// The provider is checked again for every item, so an item that arrives
						// while the provider is unavailable is skipped with a log line.
						if(Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)){
							if (location != null && location.equals("cityId:current")) {
								// Deleting the current location always switches the
								// current-location setting to 0. The row itself is removed only
								// when forceDeleteCurrentCity is true.
								DBHelper.updateCheckCurrentCityLocation(context, 0);
	                            if (!forceDeleteCurrentCity) {
	                                continue;
	                            }
							}
							// The daily and the hourly tables use the same Location selection, so
							// both lose the city's rows together.
							cp.delete(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, qry, qryArgs);
							cp.delete(AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI,qry, qryArgs);
						}
						else {
							SLog.d("", "SETTING_URI==null");
						}
					}
					catch(Exception e)
					{
						// A failure on one item is logged and the remaining items are still
						// processed.
						SLog.d("", "Exception "+e.getMessage());
					}
				}
				try
				{
					// The clock provider is notified once after all deletes, and only when the
					// clock is supported and the settings provider is reachable.
					if(BManager.isCheckSupportClock(context)
							&& Util.checkAcquireContentProviderClient(cp, AccuContentProvider.ACCU_DAEMON_SETTING_URI))
						BManager.sendBroadCastToProvider(context, true, "DBH DC");
					
				}catch(Exception e)
				{
					SLog.e("", "db : " + e.getMessage());
				}
				return 1;
			}
			else return 0;
		}
	}
}
