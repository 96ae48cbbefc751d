/*
 * Exposes a weather SQLite database, opened through OpenHelper, as a ContentProvider with seven
 * table URIs spread over two authorities. Each call first resolves its URI with sUriMatcher to a
 * table name, then reads or writes that table on a database taken from mOpenHelper, and URIs a
 * method does not handle raise IllegalArgumentException, except in bulkInsert, which catches its
 * own. Queries pass through a per-table projection map that limits which columns may be requested.
 * Cursors are registered on the request URI, so the notifyChange calls made after writes that
 * changed rows tell them to refresh. Every other method depends on the helper that onCreate
 * builds.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.sec.android.widgetapp.ap.hero.accuweather.db.OpenHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.easy.widget.WeatherClock;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.HashMap;

/**
 * The allowed operations differ by table because each method throws for URIs it does not list.
 * Settings and vieffect allow insert, query and update. Weatherinfo allows every operation, and it
 * is the only URI bulkInsert handles. Weatherlog and photosinfo allow insert, query and delete.
 * Weatherinfo_hour allows insert, query, update and delete. Packagename allows only insert and
 * query.
 */
public class AccuContentProvider extends ContentProvider {
	/**
	 * Authority for every public URI below except the vieffect one.
	 */
	public static final String PROVIDER_DAEMON_NAME = "com.sec.android.daemonapp.ap.accuweather.provider";
	public static final String PROVIDER_WEATHER_NAME = "com.sec.android.widgetapp.ap.hero.accuweather";
	/**
	 * Each URI is the scheme, an authority and exactly one path segment, which is the shape
	 * sUriMatcher registers; callers must pass these URIs as they are.
	 */
	public static final Uri ACCU_DAEMON_SETTING_URI = Uri.parse("content://" + PROVIDER_DAEMON_NAME + "/settings");
	public static final Uri ACCU_DAEMON_WEATHERINFO_URI = Uri.parse("content://" + PROVIDER_DAEMON_NAME
			+ "/weatherinfo");
	public static final Uri ACCU_DAEMON_PACKAGENAME_URI = Uri.parse("content://" + PROVIDER_DAEMON_NAME
			+ "/packagename");
	public static final Uri ACCU_WEATHER_LOG_URI = Uri.parse("content://" + PROVIDER_DAEMON_NAME
			+ "/weatherlog");
	public static final Uri ACCU_PHOTOSINFO_URI = Uri.parse("content://" + PROVIDER_DAEMON_NAME
			+ "/photosinfo");

	// ViEffect
	public static final Uri WEATHER_VIEFFECT_URI = Uri.parse("content://" + PROVIDER_WEATHER_NAME
			+ "/vieffect");
	
	public static final Uri ACCU_WEATHERINFO_HOUR_URI = Uri.parse("content://" + PROVIDER_DAEMON_NAME
			+ "/weatherinfo_hour");
	
	/**
	 * Passed unchanged to the OpenHelper constructor in onCreate.
	 */
	private static final int DB_VERSION = 2;
	/**
	 * Match codes returned by sUriMatcher. They are distinct from each other and from
	 * UriMatcher.NO_MATCH (-1), so the default branch of each switch only catches URIs that were
	 * never registered.
	 */
	private static final int SETTINGS = 1;
	private static final int WEATHERINFO = 2;
	private static final int WEATHERLOG = 3;
	private static final int WEATHERVIEFFECT = 4;
	private static final int WEATHERINFO_HOUR = 5;
	private static final int PHOTOSINFO = 6;
	private static final int PACKAGENAME = 7;

	/**
	 * Built once in onCreate and shared by every call. Each method asks it for a database on every
	 * call instead of keeping one in a field.
	 */
	private OpenHelper mOpenHelper;

	/**
	 * Only bare paths are registered, with no "#" id segment. A URI with an appended id, such
	 * as the one insert returns, does not match, and every method throws for it. The match also
	 * checks the authority: "vieffect" only matches under PROVIDER_WEATHER_NAME, and the other
	 * paths only under PROVIDER_DAEMON_NAME.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {	
		// Each path string here must equal the path of its public URI constant above. Renaming
		// only one side leaves that URI unmatched, and every method then throws for it.
		sUriMatcher.addURI(PROVIDER_DAEMON_NAME, "settings", SETTINGS);
		sUriMatcher.addURI(PROVIDER_DAEMON_NAME, "weatherinfo", WEATHERINFO);
		sUriMatcher.addURI(PROVIDER_DAEMON_NAME, "weatherlog", WEATHERLOG);
		sUriMatcher.addURI(PROVIDER_WEATHER_NAME, "vieffect", WEATHERVIEFFECT);
		sUriMatcher.addURI(PROVIDER_DAEMON_NAME, "weatherinfo_hour", WEATHERINFO_HOUR);
		sUriMatcher.addURI(PROVIDER_DAEMON_NAME, "photosinfo", PHOTOSINFO);
		sUriMatcher.addURI(PROVIDER_DAEMON_NAME, "packagename", PACKAGENAME);
	}

	/**
	 * Identity map of the 22 settings columns, used by query as a whitelist. Requesting a column
	 * that is not in the map makes SQLiteQueryBuilder throw IllegalArgumentException, and a null
	 * projection selects exactly these columns. The map filters only the projection, so selection
	 * and sortOrder text pass through unchanged and may name any column.
	 */
	private static HashMap<String, String> sAccuSettingsProjection;
	static {

		sAccuSettingsProjection = new HashMap<String, String>();

		sAccuSettingsProjection.put("TEMP_SCALE", "TEMP_SCALE");
		sAccuSettingsProjection.put("AUTO_REFRESH_TIME", "AUTO_REFRESH_TIME");
		sAccuSettingsProjection.put("AUTO_REF_NEXT_TIME", "AUTO_REF_NEXT_TIME");
		sAccuSettingsProjection.put("AUTO_SCROLL", "AUTO_SCROLL");
		sAccuSettingsProjection.put("REFRESH_ENTERING", "REFRESH_ENTERING");
		sAccuSettingsProjection.put("REFRESH_ROAMING", "REFRESH_ROAMING");
		sAccuSettingsProjection.put("CHECK_CURRENT_CITY_LOCATION", "CHECK_CURRENT_CITY_LOCATION");
		sAccuSettingsProjection.put("NOTIFICATION", "NOTIFICATION");
		sAccuSettingsProjection.put("NOTIFICATION_SET_TIME", "NOTIFICATION_SET_TIME");
		sAccuSettingsProjection.put("LAST_SEL_LOCATION", "LAST_SEL_LOCATION");
		sAccuSettingsProjection.put("DEFAULT_LOCATION", "DEFAULT_LOCATION");
		sAccuSettingsProjection.put("SHOW_USE_LOCATION_POPUP", "SHOW_USE_LOCATION_POPUP");
		sAccuSettingsProjection.put("LOCATION_SERVICES", "LOCATION_SERVICES");
		sAccuSettingsProjection.put("EFFECT_SUNNY", "EFFECT_SUNNY");
		sAccuSettingsProjection.put("EFFECT_CLOUDY", "EFFECT_CLOUDY");
		sAccuSettingsProjection.put("EFFECT_SNOW", "EFFECT_SNOW");
		sAccuSettingsProjection.put("EFFECT_RAIN", "EFFECT_RAIN");
		sAccuSettingsProjection.put("EFFECT_THUNDER", "EFFECT_THUNDER");
		sAccuSettingsProjection.put("EFFECT_BLUR", "EFFECT_BLUR");
		sAccuSettingsProjection.put("EFFECT_SCALE_DOWN", "EFFECT_SCALE_DOWN");
		sAccuSettingsProjection.put("EFFECT_SEMSOR", "EFFECT_SEMSOR");
		sAccuSettingsProjection.put("EFFECT_ANIM_CITY_CHANGE", "EFFECT_ANIM_CITY_CHANGE");
	}

	/**
	 * Same whitelisting for MY_WEATHER_INFO. A column added to that table can be read through
	 * query only once it is also put here.
	 */
	private static HashMap<String, String> sAccuWeatherInfoProjection;
	static {

		sAccuWeatherInfoProjection = new HashMap<String, String>();
		sAccuWeatherInfoProjection.put("NAME", "NAME");
		sAccuWeatherInfoProjection.put("STATE", "STATE");
		sAccuWeatherInfoProjection.put("LOCATION", "LOCATION");
		sAccuWeatherInfoProjection.put("TIMEZONE", "TIMEZONE");
		sAccuWeatherInfoProjection.put("SUMMER_TIME", "SUMMER_TIME");
		sAccuWeatherInfoProjection.put("LATITUDE", "LATITUDE");
		sAccuWeatherInfoProjection.put("LONGITUDE", "LONGITUDE");
		sAccuWeatherInfoProjection.put("REAL_LOCATION", "REAL_LOCATION");
		sAccuWeatherInfoProjection.put("TEMP_SCALE", "TEMP_SCALE");
		sAccuWeatherInfoProjection.put("TODAY_DATE", "TODAY_DATE");
		sAccuWeatherInfoProjection.put("TODAY_TEMP", "TODAY_TEMP");
		sAccuWeatherInfoProjection.put("TODAY_HIGH_TEMP", "TODAY_HIGH_TEMP");
		sAccuWeatherInfoProjection.put("TODAY_LOW_TEMP", "TODAY_LOW_TEMP");
		sAccuWeatherInfoProjection.put("TODAY_ICON_NUM", "TODAY_ICON_NUM");
		sAccuWeatherInfoProjection.put("TODAY_WIND_DIRECTION", "TODAY_WIND_DIRECTION");
		sAccuWeatherInfoProjection.put("TODAY_WIND_SPEED", "TODAY_WIND_SPEED");
		sAccuWeatherInfoProjection.put("TODAY_WEATHER_TEXT", "TODAY_WEATHER_TEXT");
		sAccuWeatherInfoProjection.put("TODAY_WEATHER_URL", "TODAY_WEATHER_URL");
		sAccuWeatherInfoProjection.put("TODAY_REALFELL", "TODAY_REALFELL");
		sAccuWeatherInfoProjection.put("TODAY_SUNRISE_TIME", "TODAY_SUNRISE_TIME");
		sAccuWeatherInfoProjection.put("TODAY_SUNSET_TIME", "TODAY_SUNSET_TIME");
		
		sAccuWeatherInfoProjection.put("TODAY_DAY_RAIN_PROBABILITY", "TODAY_DAY_RAIN_PROBABILITY");
		sAccuWeatherInfoProjection.put("TODAY_DAY_SNOW_PROBABILITY", "TODAY_DAY_SNOW_PROBABILITY");
		sAccuWeatherInfoProjection.put("TODAY_DAY_HAIL_PROBABILITY", "TODAY_DAY_HAIL_PROBABILITY");
		sAccuWeatherInfoProjection.put("TODAY_DAY_PRECIPITATION_PROBABILITY", "TODAY_DAY_PRECIPITATION_PROBABILITY");
		sAccuWeatherInfoProjection.put("TODAY_DAY_RAIN_AMOUNT", "TODAY_DAY_RAIN_AMOUNT");
		sAccuWeatherInfoProjection.put("TODAY_DAY_SNOW_AMOUNT", "TODAY_DAY_SNOW_AMOUNT");
		sAccuWeatherInfoProjection.put("TODAY_DAY_HAIL_AMOUNT", "TODAY_DAY_HAIL_AMOUNT");
		sAccuWeatherInfoProjection.put("TODAY_DAY_PRECIPITATION_AMOUNT", "TODAY_DAY_PRECIPITATION_AMOUNT");
		sAccuWeatherInfoProjection.put("TODAY_NIGHT_RAIN_PROBABILITY", "TODAY_NIGHT_RAIN_PROBABILITY");
		sAccuWeatherInfoProjection.put("TODAY_NIGHT_SNOW_PROBABILITY", "TODAY_NIGHT_SNOW_PROBABILITY");
		sAccuWeatherInfoProjection.put("TODAY_NIGHT_HAIL_PROBABILITY", "TODAY_NIGHT_HAIL_PROBABILITY");
		sAccuWeatherInfoProjection.put("TODAY_NIGHT_PRECIPITATION_PROBABILITY", "TODAY_NIGHT_PRECIPITATION_PROBABILITY");
		sAccuWeatherInfoProjection.put("TODAY_NIGHT_RAIN_AMOUNT", "TODAY_NIGHT_RAIN_AMOUNT");
		sAccuWeatherInfoProjection.put("TODAY_NIGHT_SNOW_AMOUNT", "TODAY_NIGHT_SNOW_AMOUNT");
		sAccuWeatherInfoProjection.put("TODAY_NIGHT_HAIL_AMOUNT", "TODAY_NIGHT_HAIL_AMOUNT");
		sAccuWeatherInfoProjection.put("TODAY_NIGHT_PRECIPITATION_AMOUNT", "TODAY_NIGHT_PRECIPITATION_AMOUNT");
		
		sAccuWeatherInfoProjection.put("ONEDAY_DAY_RAIN_PROBABILITY", "ONEDAY_DAY_RAIN_PROBABILITY");
		sAccuWeatherInfoProjection.put("ONEDAY_DAY_SNOW_PROBABILITY", "ONEDAY_DAY_SNOW_PROBABILITY");
		sAccuWeatherInfoProjection.put("ONEDAY_DAY_HAIL_PROBABILITY", "ONEDAY_DAY_HAIL_PROBABILITY");
		sAccuWeatherInfoProjection.put("ONEDAY_DAY_PRECIPITATION_PROBABILITY", "ONEDAY_DAY_PRECIPITATION_PROBABILITY");
		sAccuWeatherInfoProjection.put("ONEDAY_DAY_RAIN_AMOUNT", "ONEDAY_DAY_RAIN_AMOUNT");
		sAccuWeatherInfoProjection.put("ONEDAY_DAY_SNOW_AMOUNT", "ONEDAY_DAY_SNOW_AMOUNT");
		sAccuWeatherInfoProjection.put("ONEDAY_DAY_HAIL_AMOUNT", "ONEDAY_DAY_HAIL_AMOUNT");
		sAccuWeatherInfoProjection.put("ONEDAY_DAY_PRECIPITATION_AMOUNT", "ONEDAY_DAY_PRECIPITATION_AMOUNT");
		sAccuWeatherInfoProjection.put("ONEDAY_NIGHT_RAIN_PROBABILITY", "ONEDAY_NIGHT_RAIN_PROBABILITY");
		sAccuWeatherInfoProjection.put("ONEDAY_NIGHT_SNOW_PROBABILITY", "ONEDAY_NIGHT_SNOW_PROBABILITY");
		sAccuWeatherInfoProjection.put("ONEDAY_NIGHT_HAIL_PROBABILITY", "ONEDAY_NIGHT_HAIL_PROBABILITY");
		sAccuWeatherInfoProjection.put("ONEDAY_NIGHT_PRECIPITATION_PROBABILITY", "ONEDAY_NIGHT_PRECIPITATION_PROBABILITY");
		sAccuWeatherInfoProjection.put("ONEDAY_NIGHT_RAIN_AMOUNT", "ONEDAY_NIGHT_RAIN_AMOUNT");
		sAccuWeatherInfoProjection.put("ONEDAY_NIGHT_SNOW_AMOUNT", "ONEDAY_NIGHT_SNOW_AMOUNT");
		sAccuWeatherInfoProjection.put("ONEDAY_NIGHT_HAIL_AMOUNT", "ONEDAY_NIGHT_HAIL_AMOUNT");
		sAccuWeatherInfoProjection.put("ONEDAY_NIGHT_PRECIPITATION_AMOUNT", "ONEDAY_NIGHT_PRECIPITATION_AMOUNT");		
		
		sAccuWeatherInfoProjection.put("ONEDAY_SUNRISE_TIME", "ONEDAY_SUNRISE_TIME");
		sAccuWeatherInfoProjection.put("ONEDAY_SUNSET_TIME", "ONEDAY_SUNSET_TIME");
		sAccuWeatherInfoProjection.put("ONEDAY_HIGH_TEMP", "ONEDAY_HIGH_TEMP");
		sAccuWeatherInfoProjection.put("ONEDAY_LOW_TEMP", "ONEDAY_LOW_TEMP");
		sAccuWeatherInfoProjection.put("ONEDAY_ICON_NUM", "ONEDAY_ICON_NUM");
		sAccuWeatherInfoProjection.put("ONEDAY_URL", "ONEDAY_URL");

		sAccuWeatherInfoProjection.put("TWODAY_HIGH_TEMP", "TWODAY_HIGH_TEMP");
		sAccuWeatherInfoProjection.put("TWODAY_LOW_TEMP", "TWODAY_LOW_TEMP");
		sAccuWeatherInfoProjection.put("TWODAY_ICON_NUM", "TWODAY_ICON_NUM");
		sAccuWeatherInfoProjection.put("TWODAY_URL", "TWODAY_URL");
		sAccuWeatherInfoProjection.put("TWODAY_DAY_RAIN_PROBABILITY", "TWODAY_DAY_RAIN_PROBABILITY");
		sAccuWeatherInfoProjection.put("TWODAY_DAY_SNOW_PROBABILITY", "TWODAY_DAY_SNOW_PROBABILITY");
		sAccuWeatherInfoProjection.put("TWODAY_DAY_HAIL_PROBABILITY", "TWODAY_DAY_HAIL_PROBABILITY");
		sAccuWeatherInfoProjection.put("TWODAY_DAY_PRECIPITATION_PROBABILITY", "TWODAY_DAY_PRECIPITATION_PROBABILITY");
		sAccuWeatherInfoProjection.put("TWODAY_SUNRISE_TIME", "TWODAY_SUNRISE_TIME");
		sAccuWeatherInfoProjection.put("TWODAY_SUNSET_TIME", "TWODAY_SUNSET_TIME");		

		sAccuWeatherInfoProjection.put("THREEDAY_HIGH_TEMP", "THREEDAY_HIGH_TEMP");
		sAccuWeatherInfoProjection.put("THREEDAY_LOW_TEMP", "THREEDAY_LOW_TEMP");
		sAccuWeatherInfoProjection.put("THREEDAY_ICON_NUM", "THREEDAY_ICON_NUM");
		sAccuWeatherInfoProjection.put("THREEDAY_URL", "THREEDAY_URL");
		sAccuWeatherInfoProjection.put("THREEDAY_DAY_RAIN_PROBABILITY", "THREEDAY_DAY_RAIN_PROBABILITY");
		sAccuWeatherInfoProjection.put("THREEDAY_DAY_SNOW_PROBABILITY", "THREEDAY_DAY_SNOW_PROBABILITY");
		sAccuWeatherInfoProjection.put("THREEDAY_DAY_HAIL_PROBABILITY", "THREEDAY_DAY_HAIL_PROBABILITY");
		sAccuWeatherInfoProjection.put("THREEDAY_DAY_PRECIPITATION_PROBABILITY", "THREEDAY_DAY_PRECIPITATION_PROBABILITY");
		sAccuWeatherInfoProjection.put("THREEDAY_SUNRISE_TIME", "THREEDAY_SUNRISE_TIME");
		sAccuWeatherInfoProjection.put("THREEDAY_SUNSET_TIME", "THREEDAY_SUNSET_TIME");	

		sAccuWeatherInfoProjection.put("FOURDAY_HIGH_TEMP", "FOURDAY_HIGH_TEMP");
		sAccuWeatherInfoProjection.put("FOURDAY_LOW_TEMP", "FOURDAY_LOW_TEMP");
		sAccuWeatherInfoProjection.put("FOURDAY_ICON_NUM", "FOURDAY_ICON_NUM");
		sAccuWeatherInfoProjection.put("FOURDAY_URL", "FOURDAY_URL");
		sAccuWeatherInfoProjection.put("FOURDAY_DAY_RAIN_PROBABILITY", "FOURDAY_DAY_RAIN_PROBABILITY");
		sAccuWeatherInfoProjection.put("FOURDAY_DAY_SNOW_PROBABILITY", "FOURDAY_DAY_SNOW_PROBABILITY");
		sAccuWeatherInfoProjection.put("FOURDAY_DAY_HAIL_PROBABILITY", "FOURDAY_DAY_HAIL_PROBABILITY");
		sAccuWeatherInfoProjection.put("FOURDAY_DAY_PRECIPITATION_PROBABILITY", "FOURDAY_DAY_PRECIPITATION_PROBABILITY");
		sAccuWeatherInfoProjection.put("FOURDAY_SUNRISE_TIME", "FOURDAY_SUNRISE_TIME");
		sAccuWeatherInfoProjection.put("FOURDAY_SUNSET_TIME", "FOURDAY_SUNSET_TIME");
	
		sAccuWeatherInfoProjection.put("FIVEDAY_HIGH_TEMP", "FIVEDAY_HIGH_TEMP");
		sAccuWeatherInfoProjection.put("FIVEDAY_LOW_TEMP", "FIVEDAY_LOW_TEMP");
		sAccuWeatherInfoProjection.put("FIVEDAY_ICON_NUM", "FIVEDAY_ICON_NUM");
		sAccuWeatherInfoProjection.put("FIVEDAY_URL", "FIVEDAY_URL");
		sAccuWeatherInfoProjection.put("FIVEDAY_DAY_RAIN_PROBABILITY", "FIVEDAY_DAY_RAIN_PROBABILITY");
		sAccuWeatherInfoProjection.put("FIVEDAY_DAY_SNOW_PROBABILITY", "FIVEDAY_DAY_SNOW_PROBABILITY");
		sAccuWeatherInfoProjection.put("FIVEDAY_DAY_HAIL_PROBABILITY", "FIVEDAY_DAY_HAIL_PROBABILITY");
		sAccuWeatherInfoProjection.put("FIVEDAY_DAY_PRECIPITATION_PROBABILITY", "FIVEDAY_DAY_PRECIPITATION_PROBABILITY");
		sAccuWeatherInfoProjection.put("FIVEDAY_SUNRISE_TIME", "FIVEDAY_SUNRISE_TIME");
		sAccuWeatherInfoProjection.put("FIVEDAY_SUNSET_TIME", "FIVEDAY_SUNSET_TIME");

		sAccuWeatherInfoProjection.put("SIXDAY_HIGH_TEMP", "SIXDAY_HIGH_TEMP");
		sAccuWeatherInfoProjection.put("SIXDAY_LOW_TEMP", "SIXDAY_LOW_TEMP");
		sAccuWeatherInfoProjection.put("SIXDAY_ICON_NUM", "SIXDAY_ICON_NUM");
		sAccuWeatherInfoProjection.put("SIXDAY_URL", "SIXDAY_URL");
		sAccuWeatherInfoProjection.put("SIXDAY_DAY_RAIN_PROBABILITY", "SIXDAY_DAY_RAIN_PROBABILITY");
		sAccuWeatherInfoProjection.put("SIXDAY_DAY_SNOW_PROBABILITY", "SIXDAY_DAY_SNOW_PROBABILITY");
		sAccuWeatherInfoProjection.put("SIXDAY_DAY_HAIL_PROBABILITY", "SIXDAY_DAY_HAIL_PROBABILITY");
		sAccuWeatherInfoProjection.put("SIXDAY_DAY_PRECIPITATION_PROBABILITY", "SIXDAY_DAY_PRECIPITATION_PROBABILITY");
		sAccuWeatherInfoProjection.put("SIXDAY_SUNRISE_TIME", "SIXDAY_SUNRISE_TIME");
		sAccuWeatherInfoProjection.put("SIXDAY_SUNSET_TIME", "SIXDAY_SUNSET_TIME");

		sAccuWeatherInfoProjection.put("UPDATE_DATE", "UPDATE_DATE");
		// TODAY_WIND_DIRECTION is put a second time with the same value, which only replaces the
		// earlier entry, so the map still holds that column once.
		sAccuWeatherInfoProjection.put("TODAY_WIND_DIRECTION", "TODAY_WIND_DIRECTION");
		sAccuWeatherInfoProjection.put("TODAY_HUM", "TODAY_HUM");
		sAccuWeatherInfoProjection.put("TODAY_UV_INDEX", "TODAY_UV_INDEX");
		sAccuWeatherInfoProjection.put("TODAY_UV_INDEX_TEXT", "TODAY_UV_INDEX_TEXT");
		sAccuWeatherInfoProjection.put("TODAY_DAY_ICON", "TODAY_DAY_ICON");
		sAccuWeatherInfoProjection.put("TODAY_NIGHT_ICON", "TODAY_NIGHT_ICON");
		sAccuWeatherInfoProjection.put("ONEDAY_DAY_ICON", "ONEDAY_DAY_ICON");
		sAccuWeatherInfoProjection.put("ONEDAY_NIGHT_ICON", "ONEDAY_NIGHT_ICON");
		sAccuWeatherInfoProjection.put("WEATHER_ICON_NUM", "WEATHER_ICON_NUM");
		sAccuWeatherInfoProjection.put("XML_DETAIL_INFO", "XML_DETAIL_INFO");
	}

	/**
	 * Whitelist for MY_WEATHER_LOG reads, so only NOW_TIME and FAIL_LOG can be requested.
	 */
	private static HashMap<String, String> sAccuWeatherLogProjections;
	static {

		sAccuWeatherLogProjections = new HashMap<String, String>();

		sAccuWeatherLogProjections.put("NOW_TIME", "NOW_TIME");
		sAccuWeatherLogProjections.put("FAIL_LOG", "FAIL_LOG");
	}

	/**
	 * Whitelist for MY_WEATHER_VIEFFECT reads, covering EFFECT_1 through EFFECT_40. A null
	 * projection returns all 40 columns.
	 */
	private static HashMap<String, String> sAccuWeatherViEffectProjections;
	static {

		sAccuWeatherViEffectProjections = new HashMap<String, String>();

		sAccuWeatherViEffectProjections.put("EFFECT_1", "EFFECT_1");	
		sAccuWeatherViEffectProjections.put("EFFECT_2", "EFFECT_2");	
		sAccuWeatherViEffectProjections.put("EFFECT_3", "EFFECT_3");	
		sAccuWeatherViEffectProjections.put("EFFECT_4", "EFFECT_4");	
		sAccuWeatherViEffectProjections.put("EFFECT_5", "EFFECT_5");
		sAccuWeatherViEffectProjections.put("EFFECT_6", "EFFECT_6");		
		sAccuWeatherViEffectProjections.put("EFFECT_7", "EFFECT_7");
		sAccuWeatherViEffectProjections.put("EFFECT_8", "EFFECT_8");
		sAccuWeatherViEffectProjections.put("EFFECT_9", "EFFECT_9");
		sAccuWeatherViEffectProjections.put("EFFECT_10", "EFFECT_10");
		sAccuWeatherViEffectProjections.put("EFFECT_11", "EFFECT_11");
		sAccuWeatherViEffectProjections.put("EFFECT_12", "EFFECT_12");
		sAccuWeatherViEffectProjections.put("EFFECT_13", "EFFECT_13");
		sAccuWeatherViEffectProjections.put("EFFECT_14", "EFFECT_14");
		sAccuWeatherViEffectProjections.put("EFFECT_15", "EFFECT_15");
		sAccuWeatherViEffectProjections.put("EFFECT_16", "EFFECT_16");
		sAccuWeatherViEffectProjections.put("EFFECT_17", "EFFECT_17");
		sAccuWeatherViEffectProjections.put("EFFECT_18", "EFFECT_18");
		sAccuWeatherViEffectProjections.put("EFFECT_19", "EFFECT_19");
		sAccuWeatherViEffectProjections.put("EFFECT_20", "EFFECT_20");
		
		sAccuWeatherViEffectProjections.put("EFFECT_21", "EFFECT_21");	
		sAccuWeatherViEffectProjections.put("EFFECT_22", "EFFECT_22");	
		sAccuWeatherViEffectProjections.put("EFFECT_23", "EFFECT_23");	
		sAccuWeatherViEffectProjections.put("EFFECT_24", "EFFECT_24");	
		sAccuWeatherViEffectProjections.put("EFFECT_25", "EFFECT_25");
		sAccuWeatherViEffectProjections.put("EFFECT_26", "EFFECT_26");		
		sAccuWeatherViEffectProjections.put("EFFECT_27", "EFFECT_27");
		sAccuWeatherViEffectProjections.put("EFFECT_28", "EFFECT_28");
		sAccuWeatherViEffectProjections.put("EFFECT_29", "EFFECT_29");
		sAccuWeatherViEffectProjections.put("EFFECT_30", "EFFECT_30");
		sAccuWeatherViEffectProjections.put("EFFECT_31", "EFFECT_31");
		sAccuWeatherViEffectProjections.put("EFFECT_32", "EFFECT_32");
		sAccuWeatherViEffectProjections.put("EFFECT_33", "EFFECT_33");
		sAccuWeatherViEffectProjections.put("EFFECT_34", "EFFECT_34");
		sAccuWeatherViEffectProjections.put("EFFECT_35", "EFFECT_35");
		sAccuWeatherViEffectProjections.put("EFFECT_36", "EFFECT_36");
		sAccuWeatherViEffectProjections.put("EFFECT_37", "EFFECT_37");
		sAccuWeatherViEffectProjections.put("EFFECT_38", "EFFECT_38");
		sAccuWeatherViEffectProjections.put("EFFECT_39", "EFFECT_39");
		sAccuWeatherViEffectProjections.put("EFFECT_40", "EFFECT_40");
	}

	/**
	 * Whitelist for the hour table: LOCATION, TEMP_SCALE and UPDATE_DATE, plus six columns for
	 * each slot from 1 to 13, which gives 3 + 13 × 6 = 81 columns. A request for DATE_14 would
	 * throw even if the table had such a column.
	 */
	private static HashMap<String, String> sAccuWeatherInfoHourProjection;
	static {

		sAccuWeatherInfoHourProjection = new HashMap<String, String>();
		sAccuWeatherInfoHourProjection.put("LOCATION", "LOCATION");
		sAccuWeatherInfoHourProjection.put("TEMP_SCALE", "TEMP_SCALE");
		sAccuWeatherInfoHourProjection.put("UPDATE_DATE", "UPDATE_DATE");
		sAccuWeatherInfoHourProjection.put("DATE_1", "DATE_1");
		sAccuWeatherInfoHourProjection.put("HOUR_1", "HOUR_1");
		sAccuWeatherInfoHourProjection.put("TEMP_1", "TEMP_1");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_1", "ICON_NUM_1");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_1", "RAIN_FORECAST_1");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_1", "WIND_SPEED_1");
		
		sAccuWeatherInfoHourProjection.put("DATE_2", "DATE_2");
		sAccuWeatherInfoHourProjection.put("HOUR_2", "HOUR_2");
		sAccuWeatherInfoHourProjection.put("TEMP_2", "TEMP_2");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_2", "ICON_NUM_2");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_2", "RAIN_FORECAST_2");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_2", "WIND_SPEED_2");

		sAccuWeatherInfoHourProjection.put("DATE_3", "DATE_3");
		sAccuWeatherInfoHourProjection.put("HOUR_3", "HOUR_3");
		sAccuWeatherInfoHourProjection.put("TEMP_3", "TEMP_3");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_3", "ICON_NUM_3");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_3", "RAIN_FORECAST_3");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_3", "WIND_SPEED_3");
		
		sAccuWeatherInfoHourProjection.put("DATE_4", "DATE_4");
		sAccuWeatherInfoHourProjection.put("HOUR_4", "HOUR_4");
		sAccuWeatherInfoHourProjection.put("TEMP_4", "TEMP_4");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_4", "ICON_NUM_4");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_4", "RAIN_FORECAST_4");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_4", "WIND_SPEED_4");
		
		sAccuWeatherInfoHourProjection.put("DATE_5", "DATE_5");
		sAccuWeatherInfoHourProjection.put("HOUR_5", "HOUR_5");
		sAccuWeatherInfoHourProjection.put("TEMP_5", "TEMP_5");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_5", "ICON_NUM_5");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_5", "RAIN_FORECAST_5");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_5", "WIND_SPEED_5");

		sAccuWeatherInfoHourProjection.put("DATE_6", "DATE_6");
		sAccuWeatherInfoHourProjection.put("HOUR_6", "HOUR_6");
		sAccuWeatherInfoHourProjection.put("TEMP_6", "TEMP_6");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_6", "ICON_NUM_6");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_6", "RAIN_FORECAST_6");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_6", "WIND_SPEED_6");

		sAccuWeatherInfoHourProjection.put("DATE_7", "DATE_7");
		sAccuWeatherInfoHourProjection.put("HOUR_7", "HOUR_7");
		sAccuWeatherInfoHourProjection.put("TEMP_7", "TEMP_7");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_7", "ICON_NUM_7");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_7", "RAIN_FORECAST_7");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_7", "WIND_SPEED_7");

		sAccuWeatherInfoHourProjection.put("DATE_8", "DATE_8");
		sAccuWeatherInfoHourProjection.put("HOUR_8", "HOUR_8");
		sAccuWeatherInfoHourProjection.put("TEMP_8", "TEMP_8");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_8", "ICON_NUM_8");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_8", "RAIN_FORECAST_8");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_8", "WIND_SPEED_8");

		sAccuWeatherInfoHourProjection.put("DATE_9", "DATE_9");
		sAccuWeatherInfoHourProjection.put("HOUR_9", "HOUR_9");
		sAccuWeatherInfoHourProjection.put("TEMP_9", "TEMP_9");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_9", "ICON_NUM_9");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_9", "RAIN_FORECAST_9");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_9", "WIND_SPEED_9");

		sAccuWeatherInfoHourProjection.put("DATE_10", "DATE_10");
		sAccuWeatherInfoHourProjection.put("HOUR_10", "HOUR_10");
		sAccuWeatherInfoHourProjection.put("TEMP_10", "TEMP_10");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_10", "ICON_NUM_10");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_10", "RAIN_FORECAST_10");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_10", "WIND_SPEED_10");

		sAccuWeatherInfoHourProjection.put("DATE_11", "DATE_11");
		sAccuWeatherInfoHourProjection.put("HOUR_11", "HOUR_11");
		sAccuWeatherInfoHourProjection.put("TEMP_11", "TEMP_11");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_11", "ICON_NUM_11");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_11", "RAIN_FORECAST_11");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_11", "WIND_SPEED_11");

		sAccuWeatherInfoHourProjection.put("DATE_12", "DATE_12");
		sAccuWeatherInfoHourProjection.put("HOUR_12", "HOUR_12");
		sAccuWeatherInfoHourProjection.put("TEMP_12", "TEMP_12");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_12", "ICON_NUM_12");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_12", "RAIN_FORECAST_12");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_12", "WIND_SPEED_12");
		
		sAccuWeatherInfoHourProjection.put("DATE_13", "DATE_13");
		sAccuWeatherInfoHourProjection.put("HOUR_13", "HOUR_13");
		sAccuWeatherInfoHourProjection.put("TEMP_13", "TEMP_13");
		sAccuWeatherInfoHourProjection.put("ICON_NUM_13", "ICON_NUM_13");
		sAccuWeatherInfoHourProjection.put("RAIN_FORECAST_13", "RAIN_FORECAST_13");
		sAccuWeatherInfoHourProjection.put("WIND_SPEED_13", "WIND_SPEED_13");
	}
	
	/**
	 * Deletes are allowed only on MY_WEATHER_INFO, MY_WEATHER_LOG and the hour and photo tables;
	 * settings and vieffect URIs throw. A null where deletes every row of the table, and the
	 * returned count is the one SQLiteDatabase reports.
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {

		String table = null;
		// Start time for the duration logged at the end, which covers opening the database and the
		// delete.
		long ptCal = System.currentTimeMillis();

		// The writable database is opened before the URI is checked, so an unknown URI still opens
		// it before the exception is thrown.
		final SQLiteDatabase weatherdb = mOpenHelper.getWritableDatabase();

		switch (sUriMatcher.match(uri)) {

		case WEATHERINFO:
			table = "MY_WEATHER_INFO";
			break;

		case WEATHERLOG:
			table = "MY_WEATHER_LOG";
			break;

		case WEATHERINFO_HOUR:
			table = OpenHelper.WEATHER_INFO_HOUR_TABLE;
			break;

		case PHOTOSINFO:
			table = OpenHelper.WEATHER_PHOTOS_INFO_TABLE;
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		int count = weatherdb.delete(table, where, whereArgs);
		// Observers are told only when rows were actually removed. A delete that matches nothing
		// returns 0 and leaves cursors registered in query untouched.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		ptCal = System.currentTimeMillis() - ptCal;
		SLog.d("", "cp del Count : " + count + ", process time : " + ptCal);

		return count;
	}

	/**
	 * Returns null for every URI, the registered ones included, so no table advertises a MIME
	 * type.
	 */
	@Override
	public String getType(Uri uri) {

		return null;
	}

	/**
	 * Inserts one row into the table the URI names and returns that URI with the new rowid
	 * appended, or null when the insert fails. For example, a row given rowid 1 in MY_WEATHER_LOG
	 * returns the weatherlog URI with /1 added.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		String table = null;
		// Start of the duration logged on success; the failure log carries no duration.
		long pt = System.currentTimeMillis();
		ContentValues values;
		Uri insertUri = null;

		// Copying leaves the caller's ContentValues untouched, and a null argument becomes an
		// empty set, so SQLiteDatabase never receives null.
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		switch (sUriMatcher.match(uri)) {

		case SETTINGS:
			table = "MY_WEATHER_SETTING_INFO";
			break;

		case WEATHERINFO:
			table = "MY_WEATHER_INFO";
			break;

		case WEATHERLOG:
			table = "MY_WEATHER_LOG";
			break;

		case WEATHERVIEFFECT: // ViEffect
			table = "MY_WEATHER_VIEFFECT";
			break;

		case WEATHERINFO_HOUR:
			table = OpenHelper.WEATHER_INFO_HOUR_TABLE;
			break;

		case PHOTOSINFO:
			table = OpenHelper.WEATHER_PHOTOS_INFO_TABLE;
			break;

		case PACKAGENAME:
			table = OpenHelper.WEATHER_PACKAGENAME_TABLE;
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		final SQLiteDatabase weatherdb = mOpenHelper.getWritableDatabase();

		long rowId = 0;
		if (table != null && values != null) {
			// SQLiteDatabase.insert reports a failed insert as -1 instead of throwing. A
			// constraint violation fails this way, and so does an empty value set with no
			// null-column hack.
			rowId = weatherdb.insert(table, null, values);
		}
		// Only a positive rowid counts as success. On failure nothing is notified and the caller
		// gets null.
		if (rowId > 0) {
			insertUri = ContentUris.withAppendedId(uri, rowId);

			pt = System.currentTimeMillis() - pt;
			SLog.d("", "CP insert insertUri : " + insertUri + ", pt : " + pt);
			// Notifies the table URI rather than insertUri, so cursors that query registered on
			// that same URI are told.
			getContext().getContentResolver().notifyChange(uri, null);

		} else {
			SLog.d("", "Failed to insert row into " + uri);
		}
		return insertUri;
	}	

	/**
	 * Handles only the weatherinfo URI. It replaces the whole MY_WEATHER_INFO table with the given
	 * rows and returns how many of the inserts succeeded.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] value) {

		// Counts only the inserts that returned a positive rowid.
		int numInserted = 0;
		String table = null;
		long pt = System.currentTimeMillis();

		final SQLiteDatabase weatherdb = mOpenHelper.getWritableDatabase();

		try {
			// The delete and all the inserts share this transaction. If an exception is thrown
			// before setTransactionSuccessful, endTransaction rolls back the delete as well, and
			// the old rows stay in place.
			weatherdb.beginTransaction();

			switch (sUriMatcher.match(uri)) {
			case WEATHERINFO:
				// replaces all stored weather info with the given rows
				table = "MY_WEATHER_INFO";
				weatherdb.delete(table, null, null);
				// A null array throws NullPointerException here. The catch below logs it, the
				// transaction rolls back, the old rows survive and 0 is returned.
				for (int i = 0; i < value.length; i++) {
					// A rejected row makes insert return -1 rather than throw, so that row is
					// skipped and the others still commit. For example, with 3 rows of which one
					// fails, the table ends with 2 rows and 2 is returned.
					if (weatherdb.insert(table, null, value[i]) > 0) {
						numInserted++;
					}
				}
				weatherdb.setTransactionSuccessful();
				break;

			default:
				// The transaction is marked successful before the throw, so endTransaction commits
				// a transaction that did nothing. The IllegalArgumentException is then caught by
				// the handler below, so an unknown URI yields 0 instead of an exception.
				weatherdb.setTransactionSuccessful();
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		} catch (Exception e) {
			SLog.e("", "Exception bulkInsert()-" + e.getMessage());
		} finally {
			// Runs on every path. It commits when setTransactionSuccessful was reached and rolls
			// back otherwise.
			weatherdb.endTransaction();
		}

		// The logged duration covers the whole transaction, including the delete.
		pt = System.currentTimeMillis() - pt;
		SLog.d("", "Provider BulkInsert requested : " + uri + ", Count : " + numInserted + ", process time : "
				+ pt);
		// Sent even when nothing was inserted or the URI was unknown.
		getContext().getContentResolver().notifyChange(uri, null);

		return numInserted;
	}

	/**
	 * Builds the shared helper. If at least one WeatherClock widget is placed, it also broadcasts
	 * the widget update action. It returns true whatever the widget check finds.
	 */
	@Override
	public boolean onCreate() {

		SLog.i("", "Provider Created");

		Context context = getContext();
		mOpenHelper = new OpenHelper(context, DB_VERSION);
		AppWidgetManager aw = AppWidgetManager.getInstance(context);
		// Looks up the instances of the WeatherClock widget component in this package; an empty
		// array means no instance is placed.
		int[] widgetIds = aw.getAppWidgetIds(new ComponentName(context.getPackageName(), WeatherClock.class.getName()));	

		// The broadcast goes out only when at least one such widget exists, so creating the
		// provider with no widget placed sends nothing.
		if (widgetIds != null && widgetIds.length > 0) {
			SLog.d("", "EW_UP");
			context.sendBroadcast(new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE"));
		}

		return true;
	}

	/**
	 * Maps the URI to a table and, where one exists, a projection whitelist, then runs the query
	 * through SQLiteQueryBuilder. It returns a cursor that watches the request URI, or null when
	 * no readable database is returned.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		Cursor cursor;
		String groupBy = null;
	
		long ptCal = System.currentTimeMillis();

		// As in the write methods, the database is opened before the URI is matched.
		final SQLiteDatabase weatherdb = mOpenHelper.getReadableDatabase();

		if (weatherdb != null) {

			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

			switch (sUriMatcher.match(uri)) {

			case SETTINGS:
				qb.setTables("MY_WEATHER_SETTING_INFO");
				qb.setProjectionMap(sAccuSettingsProjection);
				break;

			case WEATHERINFO:
				qb.setTables("MY_WEATHER_INFO");
				qb.setProjectionMap(sAccuWeatherInfoProjection);
				break;

			case WEATHERLOG:
				qb.setTables("MY_WEATHER_LOG");
				qb.setProjectionMap(sAccuWeatherLogProjections);
				break;

			case WEATHERVIEFFECT: // ViEffect
				qb.setTables("MY_WEATHER_VIEFFECT");
				qb.setProjectionMap(sAccuWeatherViEffectProjections);
				break;

			case WEATHERINFO_HOUR:
				qb.setTables(OpenHelper.WEATHER_INFO_HOUR_TABLE);
				qb.setProjectionMap(sAccuWeatherInfoHourProjection);
				break;

			case PHOTOSINFO: // no projection map: any column of the table can be read
				qb.setTables(OpenHelper.WEATHER_PHOTOS_INFO_TABLE);
				break;

			// Like photosinfo, this case sets no projection map, so any column of the package-name
			// table can be requested.
			case PACKAGENAME:
				qb.setTables(OpenHelper.WEATHER_PACKAGENAME_TABLE);
				break;
	
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}

			// groupBy and having are always null, so no grouping is applied. Rows come in
			// sortOrder, or in no guaranteed order when sortOrder is null.
			cursor = qb.query(weatherdb, projection, selection, selectionArgs, groupBy, null, sortOrder);

			ptCal = System.currentTimeMillis() - ptCal;
			SLog.i("", "cp query  pt : " + ptCal);

			// Registering the URI lets the notifyChange calls that delete, insert, bulkInsert and
			// update make on the same URI reach this cursor's observers.
			if (cursor != null)
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
		} else {
			SLog.d("", "cp get db e");
			cursor = null;
		}

		return cursor;
	}

	/**
	 * MY_WEATHER_LOG and photo rows cannot be updated; those URIs throw. SQLiteDatabase.update
	 * rejects null or empty values with IllegalArgumentException, and a null where updates every
	 * row in the table.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {

		String table = null;
		long pt = System.currentTimeMillis();

		// The writable database is opened before the URI check, as in delete.
		final SQLiteDatabase weatherdb = mOpenHelper.getWritableDatabase();

		switch (sUriMatcher.match(uri)) {

		case SETTINGS:
			table = "MY_WEATHER_SETTING_INFO";
			break;

		case WEATHERINFO:
			table = "MY_WEATHER_INFO";
			break;
			
		case WEATHERVIEFFECT:
			table = "MY_WEATHER_VIEFFECT";
			break;

		case WEATHERINFO_HOUR:
			table = OpenHelper.WEATHER_INFO_HOUR_TABLE;
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Only a positive count notifies observers. An update that matches no rows returns 0
		// without notifying anyone.
		int count = weatherdb.update(table, values, where, whereArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

		pt = System.currentTimeMillis() - pt;
		SLog.d("", "cp update : count : " + count + ", pt : " + pt);

		return count;
	}	
}
