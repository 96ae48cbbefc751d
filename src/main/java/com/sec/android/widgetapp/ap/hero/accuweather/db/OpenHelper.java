/*
 * Defines the schema of the app's local SQLite database and keeps it in step with the version
 * number the caller passes in. Table and column names are public constants that other code uses to
 * read and write rows, and the CREATE strings and the hour-table loop build the schema from the
 * same names. When the file has no schema yet, onCreate makes every table in one transaction and
 * seeds the effect row from the weather_vieffect resource. It also seeds one settings row from
 * resource flags. On any version change, up or down, the effect table alone is dropped and
 * onCreate runs again, where create-if-missing statements and a guarded insert leave the other
 * tables and stored settings in place.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Constants;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

/**
 * SQLiteOpenHelper opens the file lazily and calls onCreate, onUpgrade or onDowngrade from
 * getWritableDatabase or getReadableDatabase, so none of the schema work below happens in the
 * constructor.
 */
public class OpenHelper extends SQLiteOpenHelper {
	/**
	 * Passed to SQLiteOpenHelper as the database file name; a different value opens a different
	 * file, so rows stored under this name would no longer be read.
	 */
	private static final String DB_NAME = "WeatherClock";

	/**
	 * This helper creates all of these tables, and drops only WEATHER_VIEFFECT_TABLE.
	 */
	public static final String WEATHER_SETTING_INFO_TABLE = "MY_WEATHER_SETTING_INFO";
	public static final String WEATHER_LOG_TABLE = "MY_WEATHER_LOG";
	/**
	 * Its columns are every entry of sWeatherInfoProjection followed by COL_XML_DETAIL_INFO and
	 * COL_IS_FORECAST_CITY, all declared without a type.
	 */
	public static final String WEATHER_INFO_TABLE = "MY_WEATHER_INFO";
	/**
	 * The only table built with a plain create table. It holds one row of forty integers and is
	 * dropped and refilled from resources on every version change, so values written to it later
	 * do not survive an upgrade or downgrade.
	 */
	public static final String WEATHER_VIEFFECT_TABLE = "MY_WEATHER_VIEFFECT";
	/**
	 * No CREATE constant exists for this table: onCreate assembles its statement in a loop, with
	 * three leading columns and six per hour slot for slots 1 to 48.
	 */
	public static final String WEATHER_INFO_HOUR_TABLE = "MY_WEATHER_INFO_HOUR";
	/**
	 * Created empty when missing; its rows carry across upgrades and downgrades because only the
	 * effect table is dropped.
	 */
	public static final String WEATHER_PHOTOS_INFO_TABLE = "MY_WEATHER_PHOTOS_INFO";
	public static final String WEATHER_PACKAGENAME_TABLE = "MY_WEATHER_PACKAGENAME";

	// WEATHER_INFO_TABLE_COLUMN
	public static final String COL_NAME = "NAME";
	public static final String COL_STATE = "STATE";
	/**
	 * The same column name appears in the info, hour and photos tables, since COL_PHOTO_CITY_ID
	 * carries this same value.
	 */
	public static final String COL_LOCATION = "LOCATION";
	public static final String COL_TIMEZONE = "TIMEZONE";
	public static final String COL_SUMMER_TIME = "SUMMER_TIME";
	public static final String COL_LATITUDE = "LATITUDE";
	public static final String COL_LONGITUDE = "LONGITUDE";
	public static final String COL_REAL_LOCATION = "REAL_LOCATION";
	/**
	 * Shared by the info, hour and settings tables. The settings row gets
	 * Constants.TEMP_SCALE_FAHRENHEIT or Constants.TEMP_SCALE_CENTIGRADE when onCreate seeds it,
	 * chosen by the cts_use_fahrenheit boolean resource.
	 */
	public static final String COL_TEMP_SCALE = "TEMP_SCALE";
	public static final String COL_TODAY_DATE = "TODAY_DATE";
	public static final String COL_TODAY_TEMP = "TODAY_TEMP";
	public static final String COL_TODAY_HIGH_TEMP = "TODAY_HIGH_TEMP";
	public static final String COL_TODAY_LOW_TEMP = "TODAY_LOW_TEMP";
	public static final String COL_TODAY_ICON_NUM = "TODAY_ICON_NUM";
	public static final String COL_TODAY_WIND_DIRECTION = "TODAY_WIND_DIRECTION";
	public static final String COL_TODAY_WIND_SPEED = "TODAY_WIND_SPEED";
	public static final String COL_TODAY_WEATHER_TEXT = "TODAY_WEATHER_TEXT";
	public static final String COL_TODAY_WEATHER_URL = "TODAY_WEATHER_URL";
	public static final String COL_TODAY_REALFEEL = "TODAY_REALFELL";
	public static final String COL_TODAY_SUNRISE_TIME = "TODAY_SUNRISE_TIME";
	public static final String COL_TODAY_SUNSET_TIME = "TODAY_SUNSET_TIME";
	public static final String COL_ONEDAY_HIGH_TEMP = "ONEDAY_HIGH_TEMP";
	public static final String COL_ONEDAY_LOW_TEMP = "ONEDAY_LOW_TEMP";
	public static final String COL_ONEDAY_ICON_NUM = "ONEDAY_ICON_NUM";
	public static final String COL_ONEDAY_URL = "ONEDAY_URL";
	public static final String COL_TWODAY_HIGH_TEMP = "TWODAY_HIGH_TEMP";
	public static final String COL_TWODAY_LOW_TEMP = "TWODAY_LOW_TEMP";
	public static final String COL_TWODAY_ICON_NUM = "TWODAY_ICON_NUM";
	public static final String COL_TWODAY_URL = "TWODAY_URL";
	public static final String COL_THREEDAY_HIGH_TEMP = "THREEDAY_HIGH_TEMP";
	public static final String COL_THREEDAY_LOW_TEMP = "THREEDAY_LOW_TEMP";
	public static final String COL_THREEDAY_ICON_NUM = "THREEDAY_ICON_NUM";
	public static final String COL_THREEDAY_URL = "THREEDAY_URL";
	public static final String COL_FOURDAY_HIGH_TEMP = "FOURDAY_HIGH_TEMP";
	public static final String COL_FOURDAY_LOW_TEMP = "FOURDAY_LOW_TEMP";
	public static final String COL_FOURDAY_ICON_NUM = "FOURDAY_ICON_NUM";
	public static final String COL_FOURDAY_URL = "FOURDAY_URL";
	public static final String COL_FIVEDAY_HIGH_TEMP = "FIVEDAY_HIGH_TEMP";
	public static final String COL_FIVEDAY_LOW_TEMP = "FIVEDAY_LOW_TEMP";
	public static final String COL_FIVEDAY_ICON_NUM = "FIVEDAY_ICON_NUM";
	public static final String COL_FIVEDAY_URL = "FIVEDAY_URL";
	public static final String COL_SIXDAY_HIGH_TEMP = "SIXDAY_HIGH_TEMP";
	public static final String COL_SIXDAY_LOW_TEMP = "SIXDAY_LOW_TEMP";
	public static final String COL_SIXDAY_ICON_NUM = "SIXDAY_ICON_NUM";
	public static final String COL_SIXDAY_URL = "SIXDAY_URL";
	public static final String COL_UPDATE_DATE = "UPDATE_DATE";

	/**
	 * This and COL_IS_FORECAST_CITY sit outside sWeatherInfoProjection but are appended to the
	 * info table after it, so a query using that projection returns every info column except these
	 * two.
	 */
	public static final String COL_XML_DETAIL_INFO = "XML_DETAIL_INFO";
	public static final String COL_IS_FORECAST_CITY = "IS_FORECAST_CITY";

	public static final String COL_TODAY_DAY_RAIN_PROBABILITY = "TODAY_DAY_RAIN_PROBABILITY";
	public static final String COL_TODAY_DAY_SNOW_PROBABILITY = "TODAY_DAY_SNOW_PROBABILITY";
	public static final String COL_TODAY_DAY_HAIL_PROBABILITY = "TODAY_DAY_HAIL_PROBABILITY";
	public static final String COL_TODAY_DAY_PRECIPITATION_PROBABILITY = "TODAY_DAY_PRECIPITATION_PROBABILITY";
	public static final String COL_TODAY_DAY_RAIN_AMOUNT = "TODAY_DAY_RAIN_AMOUNT";
	public static final String COL_TODAY_DAY_SNOW_AMOUNT = "TODAY_DAY_SNOW_AMOUNT";
	public static final String COL_TODAY_DAY_HAIL_AMOUNT = "TODAY_DAY_HAIL_AMOUNT";
	public static final String COL_TODAY_DAY_PRECIPITATION_AMOUNT = "TODAY_DAY_PRECIPITATION_AMOUNT";
	public static final String COL_TODAY_NIGHT_RAIN_PROBABILITY = "TODAY_NIGHT_RAIN_PROBABILITY";
	public static final String COL_TODAY_NIGHT_SNOW_PROBABILITY = "TODAY_NIGHT_SNOW_PROBABILITY";
	public static final String COL_TODAY_NIGHT_HAIL_PROBABILITY = "TODAY_NIGHT_HAIL_PROBABILITY";
	public static final String COL_TODAY_NIGHT_PRECIPITATION_PROBABILITY = "TODAY_NIGHT_PRECIPITATION_PROBABILITY";
	public static final String COL_TODAY_NIGHT_RAIN_AMOUNT = "TODAY_NIGHT_RAIN_AMOUNT";
	public static final String COL_TODAY_NIGHT_SNOW_AMOUNT = "TODAY_NIGHT_SNOW_AMOUNT";
	public static final String COL_TODAY_NIGHT_HAIL_AMOUNT = "TODAY_NIGHT_HAIL_AMOUNT";
	public static final String COL_TODAY_NIGHT_PRECIPITATION_AMOUNT = "TODAY_NIGHT_PRECIPITATION_AMOUNT";
	public static final String COL_ONEDAY_DAY_RAIN_PROBABILITY = "ONEDAY_DAY_RAIN_PROBABILITY";
	public static final String COL_ONEDAY_DAY_SNOW_PROBABILITY = "ONEDAY_DAY_SNOW_PROBABILITY";
	public static final String COL_ONEDAY_DAY_HAIL_PROBABILITY = "ONEDAY_DAY_HAIL_PROBABILITY";
	public static final String COL_ONEDAY_DAY_PRECIPITATION_PROBABILITY = "ONEDAY_DAY_PRECIPITATION_PROBABILITY";
	public static final String COL_ONEDAY_DAY_RAIN_AMOUNT = "ONEDAY_DAY_RAIN_AMOUNT";
	public static final String COL_ONEDAY_DAY_SNOW_AMOUNT = "ONEDAY_DAY_SNOW_AMOUNT";
	public static final String COL_ONEDAY_DAY_HAIL_AMOUNT = "ONEDAY_DAY_HAIL_AMOUNT";
	public static final String COL_ONEDAY_DAY_PRECIPITATION_AMOUNT = "ONEDAY_DAY_PRECIPITATION_AMOUNT";
	public static final String COL_ONEDAY_NIGHT_RAIN_PROBABILITY = "ONEDAY_NIGHT_RAIN_PROBABILITY";
	public static final String COL_ONEDAY_NIGHT_SNOW_PROBABILITY = "ONEDAY_NIGHT_SNOW_PROBABILITY";
	public static final String COL_ONEDAY_NIGHT_HAIL_PROBABILITY = "ONEDAY_NIGHT_HAIL_PROBABILITY";
	public static final String COL_ONEDAY_NIGHT_PRECIPITATION_PROBABILITY = "ONEDAY_NIGHT_PRECIPITATION_PROBABILITY";
	public static final String COL_ONEDAY_NIGHT_RAIN_AMOUNT = "ONEDAY_NIGHT_RAIN_AMOUNT";
	public static final String COL_ONEDAY_NIGHT_SNOW_AMOUNT = "ONEDAY_NIGHT_SNOW_AMOUNT";
	public static final String COL_ONEDAY_NIGHT_HAIL_AMOUNT = "ONEDAY_NIGHT_HAIL_AMOUNT";
	public static final String COL_ONEDAY_NIGHT_PRECIPITATION_AMOUNT = "ONEDAY_NIGHT_PRECIPITATION_AMOUNT";
	public static final String COL_TODAY_HUM = "TODAY_HUM";
	public static final String COL_TODAY_UV_INDEX = "TODAY_UV_INDEX";
	public static final String COL_TODAY_UV_INDEX_TEXT = "TODAY_UV_INDEX_TEXT";
	public static final String COL_TODAY_DAY_ICON = "TODAY_DAY_ICON";
	public static final String COL_TODAY_NIGHT_ICON = "TODAY_NIGHT_ICON";
	public static final String COL_ONEDAY_DAY_ICON = "ONEDAY_DAY_ICON";
	public static final String COL_ONEDAY_NIGHT_ICON = "ONEDAY_NIGHT_ICON";
	public static final String COL_ONEDAY_SUNRISE_TIME = "ONEDAY_SUNRISE_TIME";
	public static final String COL_ONEDAY_SUNSET_TIME = "ONEDAY_SUNSET_TIME";
	public static final String COL_TWODAY_DAY_RAIN_PROBABILITY = "TWODAY_DAY_RAIN_PROBABILITY";
	public static final String COL_TWODAY_DAY_SNOW_PROBABILITY = "TWODAY_DAY_SNOW_PROBABILITY";
	public static final String COL_TWODAY_DAY_HAIL_PROBABILITY = "TWODAY_DAY_HAIL_PROBABILITY";
	public static final String COL_TWODAY_DAY_PRECIPITATION_PROBABILITY = "TWODAY_DAY_PRECIPITATION_PROBABILITY";
	public static final String COL_TWODAY_SUNRISE_TIME = "TWODAY_SUNRISE_TIME";
	public static final String COL_TWODAY_SUNSET_TIME = "TWODAY_SUNSET_TIME";
	public static final String COL_THREEDAY_DAY_RAIN_PROBABILITY = "THREEDAY_DAY_RAIN_PROBABILITY";
	public static final String COL_THREEDAY_DAY_SNOW_PROBABILITY = "THREEDAY_DAY_SNOW_PROBABILITY";
	public static final String COL_THREEDAY_DAY_HAIL_PROBABILITY = "THREEDAY_DAY_HAIL_PROBABILITY";
	public static final String COL_THREEDAY_DAY_PRECIPITATION_PROBABILITY = "THREEDAY_DAY_PRECIPITATION_PROBABILITY";
	public static final String COL_THREEDAY_SUNRISE_TIME = "THREEDAY_SUNRISE_TIME";
	public static final String COL_THREEDAY_SUNSET_TIME = "THREEDAY_SUNSET_TIME";
	public static final String COL_FOURDAY_DAY_RAIN_PROBABILITY = "FOURDAY_DAY_RAIN_PROBABILITY";
	public static final String COL_FOURDAY_DAY_SNOW_PROBABILITY = "FOURDAY_DAY_SNOW_PROBABILITY";
	public static final String COL_FOURDAY_DAY_HAIL_PROBABILITY = "FOURDAY_DAY_HAIL_PROBABILITY";
	public static final String COL_FOURDAY_DAY_PRECIPITATION_PROBABILITY = "FOURDAY_DAY_PRECIPITATION_PROBABILITY";
	public static final String COL_FOURDAY_SUNRISE_TIME = "FOURDAY_SUNRISE_TIME";
	public static final String COL_FOURDAY_SUNSET_TIME = "FOURDAY_SUNSET_TIME";
	public static final String COL_FIVEDAY_DAY_RAIN_PROBABILITY = "FIVEDAY_DAY_RAIN_PROBABILITY";
	public static final String COL_FIVEDAY_DAY_SNOW_PROBABILITY = "FIVEDAY_DAY_SNOW_PROBABILITY";
	public static final String COL_FIVEDAY_DAY_HAIL_PROBABILITY = "FIVEDAY_DAY_HAIL_PROBABILITY";
	public static final String COL_FIVEDAY_DAY_PRECIPITATION_PROBABILITY = "FIVEDAY_DAY_PRECIPITATION_PROBABILITY";
	public static final String COL_FIVEDAY_SUNRISE_TIME = "FIVEDAY_SUNRISE_TIME";
	public static final String COL_FIVEDAY_SUNSET_TIME = "FIVEDAY_SUNSET_TIME";
	public static final String COL_SIXDAY_DAY_RAIN_PROBABILITY = "SIXDAY_DAY_RAIN_PROBABILITY";
	public static final String COL_SIXDAY_DAY_SNOW_PROBABILITY = "SIXDAY_DAY_SNOW_PROBABILITY";
	public static final String COL_SIXDAY_DAY_HAIL_PROBABILITY = "SIXDAY_DAY_HAIL_PROBABILITY";
	public static final String COL_SIXDAY_DAY_PRECIPITATION_PROBABILITY = "SIXDAY_DAY_PRECIPITATION_PROBABILITY";
	public static final String COL_SIXDAY_SUNRISE_TIME = "SIXDAY_SUNRISE_TIME";
	public static final String COL_SIXDAY_SUNSET_TIME = "SIXDAY_SUNSET_TIME";
	/**
	 * Last entry of sWeatherInfoProjection, so it is the last info-table column before the two
	 * appended ones.
	 */
	public static final String COL_WEATHER_ICON_NUM = "WEATHER_ICON_NUM";

	// WEATHER_SETTING_INFO_TABLE_COLUMN
	public static final String COL_DEFAULT_LOCATION = "DEFAULT_LOCATION";
	public static final String COL_REFRESH_ENTERING = "REFRESH_ENTERING";
	public static final String COL_REFRESH_ROAMING = "REFRESH_ROAMING";
	/**
	 * In the settings table this holds a refresh index, seeded by getDefaultAutoRefreshIndex and
	 * read back by getCurrentAutoRefreshIndex. Unlike most settings columns it has no column
	 * default, so its initial value comes only from that seed insert.
	 */
	public static final String COL_AUTO_REFRESH_TIME = "AUTO_REFRESH_TIME";
	public static final String COL_AUTO_REF_NEXT_TIME = "AUTO_REF_NEXT_TIME";
	public static final String COL_LAST_SEL_LOCATION = "LAST_SEL_LOCATION";
	public static final String COL_NOTIFICATION_SET_TIME = "NOTIFICATION_SET_TIME";
	/**
	 * This and COL_NOW_TIME are the two text columns of the log table, not settings columns.
	 */
	public static final String COL_FAIL_LOG = "FAIL_LOG";
	public static final String COL_CHECK_CURRENT_CITY_LOCATION = "CHECK_CURRENT_CITY_LOCATION";
	/**
	 * The one text column of the package-name table.
	 */
	public static final String COL_PACKAGENAME = "PACKAGENAME";
	public static final String COL_AUTO_SCROLL = "AUTO_SCROLL";

	public static final String COL_NOW_TIME = "NOW_TIME";
	public static final String COL_LOCATION_SERVICES = "LOCATION_SERVICES";
	/**
	 * The stored column name is the value WIDGET_COUNT, so any raw SQL must use that string rather
	 * than the constant's own name.
	 */
	public static final String COL_SETTINGS_WIDGET_COUNT = "WIDGET_COUNT";
	public static final String COL_SHOW_USE_LOCATION_POPUP = "SHOW_USE_LOCATION_POPUP";
	public static final String COL_NOTIFICATION = "NOTIFICATION";
	public static final String COL_S_PLANNER = "S_PLANNER";
	public static final String COL_EDGE_SCREEN = "EDGE_SCREEN";
	public static final String COL_LOCKSCREEN_AND_S_VIEW_COVER = "LOCKSCREEN_AND_S_VIEW_COVER";

	/**
	 * The HOUR_, DATE_, TEMP_, ICON_NUM_, RAIN_FORECAST_ and WIND_SPEED_ constants 1 to 48 name
	 * the hour table's columns. The loop in onCreate spells these prefixes as literals instead of
	 * using the constants, so a changed value here would no longer match the table.
	 */
	public static final String COL_HOUR_1 = "HOUR_1";
	public static final String COL_HOUR_2 = "HOUR_2";
	public static final String COL_HOUR_3 = "HOUR_3";
	public static final String COL_HOUR_4 = "HOUR_4";
	public static final String COL_HOUR_5 = "HOUR_5";
	public static final String COL_HOUR_6 = "HOUR_6";
	public static final String COL_HOUR_7 = "HOUR_7";
	public static final String COL_HOUR_8 = "HOUR_8";
	public static final String COL_HOUR_9 = "HOUR_9";
	public static final String COL_HOUR_10 = "HOUR_10";
	public static final String COL_HOUR_11 = "HOUR_11";
	public static final String COL_HOUR_12 = "HOUR_12";
	public static final String COL_HOUR_13 = "HOUR_13";
	public static final String COL_HOUR_14 = "HOUR_14";
	public static final String COL_HOUR_15 = "HOUR_15";
	public static final String COL_HOUR_16 = "HOUR_16";
	public static final String COL_HOUR_17 = "HOUR_17";
	public static final String COL_HOUR_18 = "HOUR_18";
	public static final String COL_HOUR_19 = "HOUR_19";
	public static final String COL_HOUR_20 = "HOUR_20";
	public static final String COL_HOUR_21 = "HOUR_21";
	public static final String COL_HOUR_22 = "HOUR_22";
	public static final String COL_HOUR_23 = "HOUR_23";
	public static final String COL_HOUR_24 = "HOUR_24";
	public static final String COL_HOUR_25 = "HOUR_25";
	public static final String COL_HOUR_26 = "HOUR_26";
	public static final String COL_HOUR_27 = "HOUR_27";
	public static final String COL_HOUR_28 = "HOUR_28";
	public static final String COL_HOUR_29 = "HOUR_29";
	public static final String COL_HOUR_30 = "HOUR_30";
	public static final String COL_HOUR_31 = "HOUR_31";
	public static final String COL_HOUR_32 = "HOUR_32";
	public static final String COL_HOUR_33 = "HOUR_33";
	public static final String COL_HOUR_34 = "HOUR_34";
	public static final String COL_HOUR_35 = "HOUR_35";
	public static final String COL_HOUR_36 = "HOUR_36";
	public static final String COL_HOUR_37 = "HOUR_37";
	public static final String COL_HOUR_38 = "HOUR_38";
	public static final String COL_HOUR_39 = "HOUR_39";
	public static final String COL_HOUR_40 = "HOUR_40";
	public static final String COL_HOUR_41 = "HOUR_41";
	public static final String COL_HOUR_42 = "HOUR_42";
	public static final String COL_HOUR_43 = "HOUR_43";
	public static final String COL_HOUR_44 = "HOUR_44";
	public static final String COL_HOUR_45 = "HOUR_45";
	public static final String COL_HOUR_46 = "HOUR_46";
	public static final String COL_HOUR_47 = "HOUR_47";
	public static final String COL_HOUR_48 = "HOUR_48";

	public static final String COL_DATE_1 = "DATE_1";
	public static final String COL_DATE_2 = "DATE_2";
	public static final String COL_DATE_3 = "DATE_3";
	public static final String COL_DATE_4 = "DATE_4";
	public static final String COL_DATE_5 = "DATE_5";
	public static final String COL_DATE_6 = "DATE_6";
	public static final String COL_DATE_7 = "DATE_7";
	public static final String COL_DATE_8 = "DATE_8";
	public static final String COL_DATE_9 = "DATE_9";
	public static final String COL_DATE_10 = "DATE_10";
	public static final String COL_DATE_11 = "DATE_11";
	public static final String COL_DATE_12 = "DATE_12";
	public static final String COL_DATE_13 = "DATE_13";
	public static final String COL_DATE_14 = "DATE_14";
	public static final String COL_DATE_15 = "DATE_15";
	public static final String COL_DATE_16 = "DATE_16";
	public static final String COL_DATE_17 = "DATE_17";
	public static final String COL_DATE_18 = "DATE_18";
	public static final String COL_DATE_19 = "DATE_19";
	public static final String COL_DATE_20 = "DATE_20";
	public static final String COL_DATE_21 = "DATE_21";
	public static final String COL_DATE_22 = "DATE_22";
	public static final String COL_DATE_23 = "DATE_23";
	public static final String COL_DATE_24 = "DATE_24";
	public static final String COL_DATE_25 = "DATE_25";
	public static final String COL_DATE_26 = "DATE_26";
	public static final String COL_DATE_27 = "DATE_27";
	public static final String COL_DATE_28 = "DATE_28";
	public static final String COL_DATE_29 = "DATE_29";
	public static final String COL_DATE_30 = "DATE_30";
	public static final String COL_DATE_31 = "DATE_31";
	public static final String COL_DATE_32 = "DATE_32";
	public static final String COL_DATE_33 = "DATE_33";
	public static final String COL_DATE_34 = "DATE_34";
	public static final String COL_DATE_35 = "DATE_35";
	public static final String COL_DATE_36 = "DATE_36";
	public static final String COL_DATE_37 = "DATE_37";
	public static final String COL_DATE_38 = "DATE_38";
	public static final String COL_DATE_39 = "DATE_39";
	public static final String COL_DATE_40 = "DATE_40";
	public static final String COL_DATE_41 = "DATE_41";
	public static final String COL_DATE_42 = "DATE_42";
	public static final String COL_DATE_43 = "DATE_43";
	public static final String COL_DATE_44 = "DATE_44";
	public static final String COL_DATE_45 = "DATE_45";
	public static final String COL_DATE_46 = "DATE_46";
	public static final String COL_DATE_47 = "DATE_47";
	public static final String COL_DATE_48 = "DATE_48";

	/**
	 * TEMP_ columns are declared real in the hour table, the only real-typed slot columns.
	 */
	public static final String COL_TEMP_1 = "TEMP_1";
	public static final String COL_TEMP_2 = "TEMP_2";
	public static final String COL_TEMP_3 = "TEMP_3";
	public static final String COL_TEMP_4 = "TEMP_4";
	public static final String COL_TEMP_5 = "TEMP_5";
	public static final String COL_TEMP_6 = "TEMP_6";
	public static final String COL_TEMP_7 = "TEMP_7";
	public static final String COL_TEMP_8 = "TEMP_8";
	public static final String COL_TEMP_9 = "TEMP_9";
	public static final String COL_TEMP_10 = "TEMP_10";
	public static final String COL_TEMP_11 = "TEMP_11";
	public static final String COL_TEMP_12 = "TEMP_12";
	public static final String COL_TEMP_13 = "TEMP_13";
	public static final String COL_TEMP_14 = "TEMP_14";
	public static final String COL_TEMP_15 = "TEMP_15";
	public static final String COL_TEMP_16 = "TEMP_16";
	public static final String COL_TEMP_17 = "TEMP_17";
	public static final String COL_TEMP_18 = "TEMP_18";
	public static final String COL_TEMP_19 = "TEMP_19";
	public static final String COL_TEMP_20 = "TEMP_20";
	public static final String COL_TEMP_21 = "TEMP_21";
	public static final String COL_TEMP_22 = "TEMP_22";
	public static final String COL_TEMP_23 = "TEMP_23";
	public static final String COL_TEMP_24 = "TEMP_24";
	public static final String COL_TEMP_25 = "TEMP_25";
	public static final String COL_TEMP_26 = "TEMP_26";
	public static final String COL_TEMP_27 = "TEMP_27";
	public static final String COL_TEMP_28 = "TEMP_28";
	public static final String COL_TEMP_29 = "TEMP_29";
	public static final String COL_TEMP_30 = "TEMP_30";
	public static final String COL_TEMP_31 = "TEMP_31";
	public static final String COL_TEMP_32 = "TEMP_32";
	public static final String COL_TEMP_33 = "TEMP_33";
	public static final String COL_TEMP_34 = "TEMP_34";
	public static final String COL_TEMP_35 = "TEMP_35";
	public static final String COL_TEMP_36 = "TEMP_36";
	public static final String COL_TEMP_37 = "TEMP_37";
	public static final String COL_TEMP_38 = "TEMP_38";
	public static final String COL_TEMP_39 = "TEMP_39";
	public static final String COL_TEMP_40 = "TEMP_40";
	public static final String COL_TEMP_41 = "TEMP_41";
	public static final String COL_TEMP_42 = "TEMP_42";
	public static final String COL_TEMP_43 = "TEMP_43";
	public static final String COL_TEMP_44 = "TEMP_44";
	public static final String COL_TEMP_45 = "TEMP_45";
	public static final String COL_TEMP_46 = "TEMP_46";
	public static final String COL_TEMP_47 = "TEMP_47";
	public static final String COL_TEMP_48 = "TEMP_48";

	/**
	 * RAIN_FORECAST_ and WIND_SPEED_ columns, like DATE_, HOUR_ and ICON_NUM_, are declared
	 * integer in the hour table.
	 */
	public static final String COL_RAIN_FORECAST_1 = "RAIN_FORECAST_1";
	public static final String COL_RAIN_FORECAST_2 = "RAIN_FORECAST_2";
	public static final String COL_RAIN_FORECAST_3 = "RAIN_FORECAST_3";
	public static final String COL_RAIN_FORECAST_4 = "RAIN_FORECAST_4";
	public static final String COL_RAIN_FORECAST_5 = "RAIN_FORECAST_5";
	public static final String COL_RAIN_FORECAST_6 = "RAIN_FORECAST_6";
	public static final String COL_RAIN_FORECAST_7 = "RAIN_FORECAST_7";
	public static final String COL_RAIN_FORECAST_8 = "RAIN_FORECAST_8";
	public static final String COL_RAIN_FORECAST_9 = "RAIN_FORECAST_9";
	public static final String COL_RAIN_FORECAST_10 = "RAIN_FORECAST_10";
	public static final String COL_RAIN_FORECAST_11 = "RAIN_FORECAST_11";
	public static final String COL_RAIN_FORECAST_12 = "RAIN_FORECAST_12";
	public static final String COL_RAIN_FORECAST_13 = "RAIN_FORECAST_13";
	public static final String COL_RAIN_FORECAST_14 = "RAIN_FORECAST_14";
	public static final String COL_RAIN_FORECAST_15 = "RAIN_FORECAST_15";
	public static final String COL_RAIN_FORECAST_16 = "RAIN_FORECAST_16";
	public static final String COL_RAIN_FORECAST_17 = "RAIN_FORECAST_17";
	public static final String COL_RAIN_FORECAST_18 = "RAIN_FORECAST_18";
	public static final String COL_RAIN_FORECAST_19 = "RAIN_FORECAST_19";
	public static final String COL_RAIN_FORECAST_20 = "RAIN_FORECAST_20";
	public static final String COL_RAIN_FORECAST_21 = "RAIN_FORECAST_21";
	public static final String COL_RAIN_FORECAST_22 = "RAIN_FORECAST_22";
	public static final String COL_RAIN_FORECAST_23 = "RAIN_FORECAST_23";
	public static final String COL_RAIN_FORECAST_24 = "RAIN_FORECAST_24";
	public static final String COL_RAIN_FORECAST_25 = "RAIN_FORECAST_25";
	public static final String COL_RAIN_FORECAST_26 = "RAIN_FORECAST_26";
	public static final String COL_RAIN_FORECAST_27 = "RAIN_FORECAST_27";
	public static final String COL_RAIN_FORECAST_28 = "RAIN_FORECAST_28";
	public static final String COL_RAIN_FORECAST_29 = "RAIN_FORECAST_29";
	public static final String COL_RAIN_FORECAST_30 = "RAIN_FORECAST_30";
	public static final String COL_RAIN_FORECAST_31 = "RAIN_FORECAST_31";
	public static final String COL_RAIN_FORECAST_32 = "RAIN_FORECAST_32";
	public static final String COL_RAIN_FORECAST_33 = "RAIN_FORECAST_33";
	public static final String COL_RAIN_FORECAST_34 = "RAIN_FORECAST_34";
	public static final String COL_RAIN_FORECAST_35 = "RAIN_FORECAST_35";
	public static final String COL_RAIN_FORECAST_36 = "RAIN_FORECAST_36";
	public static final String COL_RAIN_FORECAST_37 = "RAIN_FORECAST_37";
	public static final String COL_RAIN_FORECAST_38 = "RAIN_FORECAST_38";
	public static final String COL_RAIN_FORECAST_39 = "RAIN_FORECAST_39";
	public static final String COL_RAIN_FORECAST_40 = "RAIN_FORECAST_40";
	public static final String COL_RAIN_FORECAST_41 = "RAIN_FORECAST_41";
	public static final String COL_RAIN_FORECAST_42 = "RAIN_FORECAST_42";
	public static final String COL_RAIN_FORECAST_43 = "RAIN_FORECAST_43";
	public static final String COL_RAIN_FORECAST_44 = "RAIN_FORECAST_44";
	public static final String COL_RAIN_FORECAST_45 = "RAIN_FORECAST_45";
	public static final String COL_RAIN_FORECAST_46 = "RAIN_FORECAST_46";
	public static final String COL_RAIN_FORECAST_47 = "RAIN_FORECAST_47";
	public static final String COL_RAIN_FORECAST_48 = "RAIN_FORECAST_48";

	public static final String COL_WIND_SPEED_1 = "WIND_SPEED_1";
	public static final String COL_WIND_SPEED_2 = "WIND_SPEED_2";
	public static final String COL_WIND_SPEED_3 = "WIND_SPEED_3";
	public static final String COL_WIND_SPEED_4 = "WIND_SPEED_4";
	public static final String COL_WIND_SPEED_5 = "WIND_SPEED_5";
	public static final String COL_WIND_SPEED_6 = "WIND_SPEED_6";
	public static final String COL_WIND_SPEED_7 = "WIND_SPEED_7";
	public static final String COL_WIND_SPEED_8 = "WIND_SPEED_8";
	public static final String COL_WIND_SPEED_9 = "WIND_SPEED_9";
	public static final String COL_WIND_SPEED_10 = "WIND_SPEED_10";
	public static final String COL_WIND_SPEED_11 = "WIND_SPEED_11";
	public static final String COL_WIND_SPEED_12 = "WIND_SPEED_12";
	public static final String COL_WIND_SPEED_13 = "WIND_SPEED_13";
	public static final String COL_WIND_SPEED_14 = "WIND_SPEED_14";
	public static final String COL_WIND_SPEED_15 = "WIND_SPEED_15";
	public static final String COL_WIND_SPEED_16 = "WIND_SPEED_16";
	public static final String COL_WIND_SPEED_17 = "WIND_SPEED_17";
	public static final String COL_WIND_SPEED_18 = "WIND_SPEED_18";
	public static final String COL_WIND_SPEED_19 = "WIND_SPEED_19";
	public static final String COL_WIND_SPEED_20 = "WIND_SPEED_20";
	public static final String COL_WIND_SPEED_21 = "WIND_SPEED_21";
	public static final String COL_WIND_SPEED_22 = "WIND_SPEED_22";
	public static final String COL_WIND_SPEED_23 = "WIND_SPEED_23";
	public static final String COL_WIND_SPEED_24 = "WIND_SPEED_24";
	public static final String COL_WIND_SPEED_25 = "WIND_SPEED_25";
	public static final String COL_WIND_SPEED_26 = "WIND_SPEED_26";
	public static final String COL_WIND_SPEED_27 = "WIND_SPEED_27";
	public static final String COL_WIND_SPEED_28 = "WIND_SPEED_28";
	public static final String COL_WIND_SPEED_29 = "WIND_SPEED_29";
	public static final String COL_WIND_SPEED_30 = "WIND_SPEED_30";
	public static final String COL_WIND_SPEED_31 = "WIND_SPEED_31";
	public static final String COL_WIND_SPEED_32 = "WIND_SPEED_32";
	public static final String COL_WIND_SPEED_33 = "WIND_SPEED_33";
	public static final String COL_WIND_SPEED_34 = "WIND_SPEED_34";
	public static final String COL_WIND_SPEED_35 = "WIND_SPEED_35";
	public static final String COL_WIND_SPEED_36 = "WIND_SPEED_36";
	public static final String COL_WIND_SPEED_37 = "WIND_SPEED_37";
	public static final String COL_WIND_SPEED_38 = "WIND_SPEED_38";
	public static final String COL_WIND_SPEED_39 = "WIND_SPEED_39";
	public static final String COL_WIND_SPEED_40 = "WIND_SPEED_40";
	public static final String COL_WIND_SPEED_41 = "WIND_SPEED_41";
	public static final String COL_WIND_SPEED_42 = "WIND_SPEED_42";
	public static final String COL_WIND_SPEED_43 = "WIND_SPEED_43";
	public static final String COL_WIND_SPEED_44 = "WIND_SPEED_44";
	public static final String COL_WIND_SPEED_45 = "WIND_SPEED_45";
	public static final String COL_WIND_SPEED_46 = "WIND_SPEED_46";
	public static final String COL_WIND_SPEED_47 = "WIND_SPEED_47";
	public static final String COL_WIND_SPEED_48 = "WIND_SPEED_48";

	public static final String COL_ICON_NUM_1 = "ICON_NUM_1";
	public static final String COL_ICON_NUM_2 = "ICON_NUM_2";
	public static final String COL_ICON_NUM_3 = "ICON_NUM_3";
	public static final String COL_ICON_NUM_4 = "ICON_NUM_4";
	public static final String COL_ICON_NUM_5 = "ICON_NUM_5";
	public static final String COL_ICON_NUM_6 = "ICON_NUM_6";
	public static final String COL_ICON_NUM_7 = "ICON_NUM_7";
	public static final String COL_ICON_NUM_8 = "ICON_NUM_8";
	public static final String COL_ICON_NUM_9 = "ICON_NUM_9";
	public static final String COL_ICON_NUM_10 = "ICON_NUM_10";
	public static final String COL_ICON_NUM_11 = "ICON_NUM_11";
	public static final String COL_ICON_NUM_12 = "ICON_NUM_12";
	public static final String COL_ICON_NUM_13 = "ICON_NUM_13";
	public static final String COL_ICON_NUM_14 = "ICON_NUM_14";
	public static final String COL_ICON_NUM_15 = "ICON_NUM_15";
	public static final String COL_ICON_NUM_16 = "ICON_NUM_16";
	public static final String COL_ICON_NUM_17 = "ICON_NUM_17";
	public static final String COL_ICON_NUM_18 = "ICON_NUM_18";
	public static final String COL_ICON_NUM_19 = "ICON_NUM_19";
	public static final String COL_ICON_NUM_20 = "ICON_NUM_20";
	public static final String COL_ICON_NUM_21 = "ICON_NUM_21";
	public static final String COL_ICON_NUM_22 = "ICON_NUM_22";
	public static final String COL_ICON_NUM_23 = "ICON_NUM_23";
	public static final String COL_ICON_NUM_24 = "ICON_NUM_24";
	public static final String COL_ICON_NUM_25 = "ICON_NUM_25";
	public static final String COL_ICON_NUM_26 = "ICON_NUM_26";
	public static final String COL_ICON_NUM_27 = "ICON_NUM_27";
	public static final String COL_ICON_NUM_28 = "ICON_NUM_28";
	public static final String COL_ICON_NUM_29 = "ICON_NUM_29";
	public static final String COL_ICON_NUM_30 = "ICON_NUM_30";
	public static final String COL_ICON_NUM_31 = "ICON_NUM_31";
	public static final String COL_ICON_NUM_32 = "ICON_NUM_32";
	public static final String COL_ICON_NUM_33 = "ICON_NUM_33";
	public static final String COL_ICON_NUM_34 = "ICON_NUM_34";
	public static final String COL_ICON_NUM_35 = "ICON_NUM_35";
	public static final String COL_ICON_NUM_36 = "ICON_NUM_36";
	public static final String COL_ICON_NUM_37 = "ICON_NUM_37";
	public static final String COL_ICON_NUM_38 = "ICON_NUM_38";
	public static final String COL_ICON_NUM_39 = "ICON_NUM_39";
	public static final String COL_ICON_NUM_40 = "ICON_NUM_40";
	public static final String COL_ICON_NUM_41 = "ICON_NUM_41";
	public static final String COL_ICON_NUM_42 = "ICON_NUM_42";
	public static final String COL_ICON_NUM_43 = "ICON_NUM_43";
	public static final String COL_ICON_NUM_44 = "ICON_NUM_44";
	public static final String COL_ICON_NUM_45 = "ICON_NUM_45";
	public static final String COL_ICON_NUM_46 = "ICON_NUM_46";
	public static final String COL_ICON_NUM_47 = "ICON_NUM_47";
	public static final String COL_ICON_NUM_48 = "ICON_NUM_48";

	/**
	 * Same value as COL_LOCATION, so the photos table stores its city key under a column named
	 * LOCATION.
	 */
	public static final String COL_PHOTO_CITY_ID = "LOCATION";
	public static final String COL_PHOTO_LANDSCAPE_LINK = "PHOTO_LANDSCAPE_LINK";
	public static final String COL_PHOTO_PORTRAIT_LINK = "PHOTO_PORTRAIT_LINK";
	public static final String COL_PHOTO_DESCRIPTION = "PHOTO_DESCRIPTION";
	/**
	 * The photos table creates its columns in the order city, source, description, portrait link,
	 * landscape link, which differs from the order of these constants; positional inserts must
	 * follow the table order.
	 */
	public static final String COL_PHOTO_SOURCE = "PHOTO_SOURCE";

	// WEATHER_VIEFFECT_TABLE_COLUMN
	public static final String COL_EFFECT_1 = "EFFECT_1";
	public static final String COL_EFFECT_2 = "EFFECT_2";
	public static final String COL_EFFECT_3 = "EFFECT_3";
	public static final String COL_EFFECT_4 = "EFFECT_4";
	public static final String COL_EFFECT_5 = "EFFECT_5";
	public static final String COL_EFFECT_6 = "EFFECT_6";
	public static final String COL_EFFECT_7 = "EFFECT_7";
	public static final String COL_EFFECT_8 = "EFFECT_8";
	public static final String COL_EFFECT_9 = "EFFECT_9";
	public static final String COL_EFFECT_10 = "EFFECT_10";
	public static final String COL_EFFECT_11 = "EFFECT_11";
	public static final String COL_EFFECT_12 = "EFFECT_12";
	public static final String COL_EFFECT_13 = "EFFECT_13";
	public static final String COL_EFFECT_14 = "EFFECT_14";
	public static final String COL_EFFECT_15 = "EFFECT_15";
	public static final String COL_EFFECT_16 = "EFFECT_16";
	public static final String COL_EFFECT_17 = "EFFECT_17";
	public static final String COL_EFFECT_18 = "EFFECT_18";
	public static final String COL_EFFECT_19 = "EFFECT_19";
	public static final String COL_EFFECT_20 = "EFFECT_20";
	public static final String COL_EFFECT_21 = "EFFECT_21";
	public static final String COL_EFFECT_22 = "EFFECT_22";
	public static final String COL_EFFECT_23 = "EFFECT_23";
	public static final String COL_EFFECT_24 = "EFFECT_24";
	public static final String COL_EFFECT_25 = "EFFECT_25";
	public static final String COL_EFFECT_26 = "EFFECT_26";
	public static final String COL_EFFECT_27 = "EFFECT_27";
	public static final String COL_EFFECT_28 = "EFFECT_28";
	public static final String COL_EFFECT_29 = "EFFECT_29";
	public static final String COL_EFFECT_30 = "EFFECT_30";
	public static final String COL_EFFECT_31 = "EFFECT_31";
	public static final String COL_EFFECT_32 = "EFFECT_32";
	public static final String COL_EFFECT_33 = "EFFECT_33";
	public static final String COL_EFFECT_34 = "EFFECT_34";
	public static final String COL_EFFECT_35 = "EFFECT_35";
	public static final String COL_EFFECT_36 = "EFFECT_36";
	public static final String COL_EFFECT_37 = "EFFECT_37";
	public static final String COL_EFFECT_38 = "EFFECT_38";
	public static final String COL_EFFECT_39 = "EFFECT_39";
	public static final String COL_EFFECT_40 = "EFFECT_40";

	/**
	 * These nine named effect columns belong to the settings table, each with default 0, not to
	 * the effect table. The drop in onUpgrade therefore leaves their stored values alone.
	 */
	public static final String COL_EFFECT_SNOW = "EFFECT_SNOW";
	public static final String COL_EFFECT_CLOUDY = "EFFECT_CLOUDY";
	public static final String COL_EFFECT_SUNNY = "EFFECT_SUNNY";
	public static final String COL_EFFECT_RAIN = "EFFECT_RAIN";
	public static final String COL_EFFECT_THUNDER = "EFFECT_THUNDER";
	public static final String COL_EFFECT_ANIM_CITY_CHANGE = "EFFECT_ANIM_CITY_CHANGE";
	public static final String COL_EFFECT_SENSOR = "EFFECT_SEMSOR";
	public static final String COL_EFFECT_BLUR = "EFFECT_BLUR";
	public static final String COL_EFFECT_SCALE_DOWN = "EFFECT_SCALE_DOWN";

	/**
	 * Column order here becomes the column order of the info table. The array is static and not
	 * final, and CREATE_WEATHER_INFO_TABLE joins whatever it holds when each OpenHelper is
	 * constructed; a change reaches only databases whose info table does not exist yet.
	 */
	public static String[] sWeatherInfoProjection= {
		COL_NAME,
        COL_STATE,
        COL_LOCATION,
        COL_TIMEZONE,
        COL_SUMMER_TIME,
        COL_LATITUDE,
        COL_LONGITUDE,
        COL_REAL_LOCATION,
        COL_TEMP_SCALE,
        COL_TODAY_DATE,
        COL_TODAY_TEMP,
        COL_TODAY_HIGH_TEMP,
        COL_TODAY_LOW_TEMP,
        COL_TODAY_ICON_NUM,
        COL_TODAY_WIND_DIRECTION,
        COL_TODAY_WIND_SPEED,
        COL_TODAY_WEATHER_TEXT,
        COL_TODAY_WEATHER_URL,
        COL_TODAY_REALFEEL,
        COL_TODAY_SUNRISE_TIME,
        COL_TODAY_SUNSET_TIME,
        COL_ONEDAY_HIGH_TEMP,
        COL_ONEDAY_LOW_TEMP,
        COL_ONEDAY_ICON_NUM,
        COL_ONEDAY_URL,
        COL_TWODAY_HIGH_TEMP,
        COL_TWODAY_LOW_TEMP,
        COL_TWODAY_ICON_NUM,
        COL_TWODAY_URL,
        COL_THREEDAY_HIGH_TEMP,
        COL_THREEDAY_LOW_TEMP,
        COL_THREEDAY_ICON_NUM,
        COL_THREEDAY_URL,
        COL_FOURDAY_HIGH_TEMP,
        COL_FOURDAY_LOW_TEMP,
        COL_FOURDAY_ICON_NUM,
        COL_FOURDAY_URL,
        COL_FIVEDAY_HIGH_TEMP,
        COL_FIVEDAY_LOW_TEMP,
        COL_FIVEDAY_ICON_NUM,
        COL_FIVEDAY_URL,
        COL_SIXDAY_HIGH_TEMP,
        COL_SIXDAY_LOW_TEMP,
        COL_SIXDAY_ICON_NUM,
        COL_SIXDAY_URL,
        COL_UPDATE_DATE,
        COL_TODAY_DAY_RAIN_PROBABILITY,
        COL_TODAY_DAY_SNOW_PROBABILITY,
        COL_TODAY_DAY_HAIL_PROBABILITY,
        COL_TODAY_DAY_PRECIPITATION_PROBABILITY,
        COL_TODAY_DAY_RAIN_AMOUNT,
        COL_TODAY_DAY_SNOW_AMOUNT,
        COL_TODAY_DAY_HAIL_AMOUNT,
        COL_TODAY_DAY_PRECIPITATION_AMOUNT,
        COL_TODAY_NIGHT_RAIN_PROBABILITY,
        COL_TODAY_NIGHT_SNOW_PROBABILITY,
        COL_TODAY_NIGHT_HAIL_PROBABILITY,
        COL_TODAY_NIGHT_PRECIPITATION_PROBABILITY,
        COL_TODAY_NIGHT_RAIN_AMOUNT,
        COL_TODAY_NIGHT_SNOW_AMOUNT,
        COL_TODAY_NIGHT_HAIL_AMOUNT,
        COL_TODAY_NIGHT_PRECIPITATION_AMOUNT,
        COL_ONEDAY_DAY_RAIN_PROBABILITY,
        COL_ONEDAY_DAY_SNOW_PROBABILITY,
        COL_ONEDAY_DAY_HAIL_PROBABILITY,
        COL_ONEDAY_DAY_PRECIPITATION_PROBABILITY,
        COL_ONEDAY_DAY_RAIN_AMOUNT,
        COL_ONEDAY_DAY_SNOW_AMOUNT,
        COL_ONEDAY_DAY_HAIL_AMOUNT,
        COL_ONEDAY_DAY_PRECIPITATION_AMOUNT,
        COL_ONEDAY_NIGHT_RAIN_PROBABILITY,
        COL_ONEDAY_NIGHT_SNOW_PROBABILITY,
        COL_ONEDAY_NIGHT_HAIL_PROBABILITY,
        COL_ONEDAY_NIGHT_PRECIPITATION_PROBABILITY,
        COL_ONEDAY_NIGHT_RAIN_AMOUNT,
        COL_ONEDAY_NIGHT_SNOW_AMOUNT,
        COL_ONEDAY_NIGHT_HAIL_AMOUNT,
        COL_ONEDAY_NIGHT_PRECIPITATION_AMOUNT,
        COL_TODAY_HUM,
        COL_TODAY_UV_INDEX,
        COL_TODAY_UV_INDEX_TEXT,
        COL_TODAY_DAY_ICON,
        COL_TODAY_NIGHT_ICON,
        COL_ONEDAY_DAY_ICON,
        COL_ONEDAY_NIGHT_ICON,
        COL_ONEDAY_SUNRISE_TIME,
        COL_ONEDAY_SUNSET_TIME,
        COL_TWODAY_DAY_RAIN_PROBABILITY,
        COL_TWODAY_DAY_SNOW_PROBABILITY,
        COL_TWODAY_DAY_HAIL_PROBABILITY,
        COL_TWODAY_DAY_PRECIPITATION_PROBABILITY,
        COL_TWODAY_SUNRISE_TIME,
        COL_TWODAY_SUNSET_TIME,
        COL_THREEDAY_DAY_RAIN_PROBABILITY,
        COL_THREEDAY_DAY_SNOW_PROBABILITY,
        COL_THREEDAY_DAY_HAIL_PROBABILITY,
        COL_THREEDAY_DAY_PRECIPITATION_PROBABILITY,
        COL_THREEDAY_SUNRISE_TIME,
        COL_THREEDAY_SUNSET_TIME,
        COL_FOURDAY_DAY_RAIN_PROBABILITY,
        COL_FOURDAY_DAY_SNOW_PROBABILITY,
        COL_FOURDAY_DAY_HAIL_PROBABILITY,
        COL_FOURDAY_DAY_PRECIPITATION_PROBABILITY,
        COL_FOURDAY_SUNRISE_TIME,
        COL_FOURDAY_SUNSET_TIME,
        COL_FIVEDAY_DAY_RAIN_PROBABILITY,
        COL_FIVEDAY_DAY_SNOW_PROBABILITY,
        COL_FIVEDAY_DAY_HAIL_PROBABILITY,
        COL_FIVEDAY_DAY_PRECIPITATION_PROBABILITY,
        COL_FIVEDAY_SUNRISE_TIME,
        COL_FIVEDAY_SUNSET_TIME,
        COL_SIXDAY_DAY_RAIN_PROBABILITY,
        COL_SIXDAY_DAY_SNOW_PROBABILITY,
        COL_SIXDAY_DAY_HAIL_PROBABILITY,
        COL_SIXDAY_DAY_PRECIPITATION_PROBABILITY,
        COL_SIXDAY_SUNRISE_TIME,
        COL_SIXDAY_SUNSET_TIME,
        COL_WEATHER_ICON_NUM,
	};

	/**
	 * Held so onCreate can read the weather_vieffect array and the cts_ boolean resources, since
	 * onCreate may run long after construction, on the first database open.
	 */
	private Context context;

	/**
	 * SQLiteOpenHelper compares this version with the one stored in the file on first open: a new
	 * file (stored version 0) gets onCreate, a lower stored value gets onUpgrade, and a higher one
	 * gets onDowngrade. Both version paths only reset the effect table, so changing the number is
	 * what rebuilds that table from resources.
	 */
	public OpenHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
		this.context = context;
		// SLog receives the context here, before any callback that logs through it.
		SLog.setContext(context);
	}

	/**
	 * Returns the auto refresh index for a fresh settings row. The checks run in a fixed order and
	 * each match overwrites the value, so the last matching one wins. Example: with the three-hour
	 * flag set and cts_use_twenty_four_hours_auto_refresh true, the value goes 3, then 2, then 5.
	 * If the final WeatherClockApplication flag is also set, it ends at 0.
	 */
	public static int getDefaultAutoRefreshIndex(Context context) {
		// 3 stays when no check matches, and the six-hour check sets the same 3, so that check
		// changes the result only by overriding an earlier three-hour match.
		int refreshIndex = 3;

		// Either the Constants switch or the resource flag is enough to select 2.
		if (Constants.USE_THREE_HOURS_AUTO_REFRESH || context.getResources().getBoolean(R.bool.cts_use_three_hours_auto_refresh)) {
			refreshIndex = 2;
		}

		// Runs after the three-hour check, so either condition here turns an earlier 2 back into
		// 3.
		if (context.getResources().getBoolean(R.bool.cts_use_six_hours_auto_refresh) || WeatherClockApplication.isVerizon) {
			refreshIndex = 3;
		}

		// Either condition gives 5, overriding both checks above.
		if (context.getResources().getBoolean(R.bool.cts_use_twenty_four_hours_auto_refresh) || WeatherClockApplication.isMetroPCS) {
			refreshIndex = 5;
		}

		// Checked last and with no resource alternative, so when this flag is true the result is 0
		// whatever the earlier checks chose.
		if (WeatherClockApplication.isATT) {
			refreshIndex = 0;
		}

		return refreshIndex;
	}

	/**
	 * Forty integer columns with no defaults. onCreate's insert supplies all of them by position,
	 * so EFFECT_n receives element n-1 of the weather_vieffect array; for example, EFFECT_13
	 * receives element 12. Adding or reordering columns here needs the same change in that insert.
	 */
	public final String CREATE_WEATHER_VIEFFECT_TABLE = "create table " +
	WEATHER_VIEFFECT_TABLE +
	" ("
			+ COL_EFFECT_1 + " integer,"
			+ COL_EFFECT_2 + " integer,"
			+ COL_EFFECT_3 + " integer,"
			+ COL_EFFECT_4 + " integer,"
			+ COL_EFFECT_5 + " integer,"
			+ COL_EFFECT_6 + " integer,"
			+ COL_EFFECT_7 + " integer,"
			+ COL_EFFECT_8 + " integer,"
			+ COL_EFFECT_9 + " integer,"
			+ COL_EFFECT_10 + " integer,"
			+ COL_EFFECT_11 + " integer,"
			+ COL_EFFECT_12 + " integer,"
			+ COL_EFFECT_13 + " integer,"
			+ COL_EFFECT_14 + " integer,"
			+ COL_EFFECT_15 + " integer,"
			+ COL_EFFECT_16 + " integer,"
			+ COL_EFFECT_17 + " integer,"
			+ COL_EFFECT_18 + " integer,"
			+ COL_EFFECT_19 + " integer,"
			+ COL_EFFECT_20 + " integer,"
			+ COL_EFFECT_21 + " integer,"
			+ COL_EFFECT_22 + " integer,"
			+ COL_EFFECT_23 + " integer,"
			+ COL_EFFECT_24 + " integer,"
			+ COL_EFFECT_25 + " integer,"
			+ COL_EFFECT_26 + " integer,"
			+ COL_EFFECT_27 + " integer,"
			+ COL_EFFECT_28 + " integer,"
			+ COL_EFFECT_29 + " integer,"
			+ COL_EFFECT_30 + " integer,"
			+ COL_EFFECT_31 + " integer,"
			+ COL_EFFECT_32 + " integer,"
			+ COL_EFFECT_33 + " integer,"
			+ COL_EFFECT_34 + " integer,"
			+ COL_EFFECT_35 + " integer,"
			+ COL_EFFECT_36 + " integer,"
			+ COL_EFFECT_37 + " integer,"
			+ COL_EFFECT_38 + " integer,"
			+ COL_EFFECT_39 + " integer,"
			+ COL_EFFECT_40 + " integer);";

	/**
	 * The tables below are created only if missing, because onUpgrade runs onCreate again and
	 * they carry over. Columns without a value in the settings insert take the defaults here.
	 */
	public final String CREATE_WEATHER_SETTING_INFO_TABLE = "create table if not exists " +
	WEATHER_SETTING_INFO_TABLE +
	" ("
			+ COL_TEMP_SCALE + " integer,"
			+ COL_AUTO_REFRESH_TIME + " integer,"
			+ COL_AUTO_REF_NEXT_TIME + " integer default 0,"
			+ COL_AUTO_SCROLL + " integer default 0,"
			+ COL_REFRESH_ENTERING + " integer default 0,"
			+ COL_REFRESH_ROAMING + " integer default 0,"
			+ COL_CHECK_CURRENT_CITY_LOCATION + " integer default 0,"
			+ COL_NOTIFICATION + " integer default 0,"
			+ COL_NOTIFICATION_SET_TIME + " integer default 0,"
			+ COL_LAST_SEL_LOCATION + " text default '',"
			+ COL_DEFAULT_LOCATION + " text default '',"
			+ COL_SHOW_USE_LOCATION_POPUP + " integer default 0,"
			+ COL_LOCATION_SERVICES + " integer default 0,"
			+ Constants.NEED_LOCATE_ONBOOT + " integer default 0,"
			+ COL_SETTINGS_WIDGET_COUNT + " integer default 0,"
			+ COL_S_PLANNER + " integer default 0,"
			+ COL_EDGE_SCREEN + " integer default 0,"
			+ COL_LOCKSCREEN_AND_S_VIEW_COVER + " integer default 0,"
			+ COL_EFFECT_SUNNY + " integer default 0,"
			+ COL_EFFECT_CLOUDY + " integer default 0,"
			+ COL_EFFECT_SNOW + " integer default 0,"
			+ COL_EFFECT_RAIN + " integer default 0,"
			+ COL_EFFECT_THUNDER + " integer default 0,"
			+ COL_EFFECT_BLUR + " integer default 0,"
			+ COL_EFFECT_SCALE_DOWN + " integer default 0,"
			+ COL_EFFECT_SENSOR + " integer default 0,"
			+ COL_EFFECT_ANIM_CITY_CHANGE + " integer default 0);";

	// The columns carry no type, so each value keeps the type DBHelper puts.
	public final String CREATE_WEATHER_INFO_TABLE = "create table if not exists " + WEATHER_INFO_TABLE + " ("
			+ TextUtils.join(",", sWeatherInfoProjection) + "," + COL_XML_DETAIL_INFO + "," + COL_IS_FORECAST_CITY + ");";

	/**
	 * Two text columns, COL_NOW_TIME then COL_FAIL_LOG; no row is inserted at creation.
	 */
	public final String CREATE_WEATHER_LOG_TABLE = "create table if not exists " + WEATHER_LOG_TABLE + " ("
			+ COL_NOW_TIME + " text," + COL_FAIL_LOG + " text);";

	/**
	 * COL_PHOTO_CITY_ID resolves to LOCATION, so this table's first column shares its name with
	 * the location columns elsewhere; the table starts empty.
	 */
	public final String CREATE_WEATHER_PHOTOS_INFO_TABLE = "create table if not exists " + WEATHER_PHOTOS_INFO_TABLE + " ("
			+ COL_PHOTO_CITY_ID + " text,"
			+ COL_PHOTO_SOURCE + " text,"
			+ COL_PHOTO_DESCRIPTION + " text,"
			+ COL_PHOTO_PORTRAIT_LINK + " text,"
			+ COL_PHOTO_LANDSCAPE_LINK + " text);";

	/**
	 * A single text column; the table starts empty.
	 */
	public final String CREATE_WEATHER_PACKAGENAME_TABLE = "create table if not exists " + WEATHER_PACKAGENAME_TABLE + " ("
			+ COL_PACKAGENAME + " text);";

	/**
	 * Builds the schema on a database that has none of it, and is also re-entered from onUpgrade
	 * with every table but the effect table still present. Statement order matters. The effect
	 * table is created and filled first, then the create-if-missing tables and the hour table
	 * follow. The guarded settings insert comes last because it needs its table to exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		SLog.i("", "db helper on create");
		// With a null db the body is skipped and only the log line above runs.
		if (db != null) {
			// The CREATEs and the INSERTs share one transaction, so the effect and settings tables
			// never exist without their single default row. Either all statements take effect or
			// none does.
			db.beginTransaction();
			try {
				SLog.i("SQL excuted...", "DB------>onCreate()");
				// No if not exists here: this succeeds only when the table is absent, as on a new
				// database or after onUpgrade's drop.
				db.execSQL(CREATE_WEATHER_VIEFFECT_TABLE);
				// The resource must hold at least forty values, since the insert below reads
				// indices 0 to 39; a shorter array throws inside the try, and the transaction is
				// never marked successful.
				int[] weatherViEffect = context.getResources().getIntArray(R.array.weather_vieffect);
				// getProductName is called twice. A null from the first call only logs and keeps
				// every resource value as read.
				if (Util.getProductName() == null) {
					SLog.d("", "fail get product name");
				}
				else if (Util.getProductName().startsWith("slte")) {
					// Index 12 feeds column EFFECT_13, so when the product name starts with the
					// checked prefix, that column is stored as 100 instead of the resource value.
					weatherViEffect[12] = 100;
				}
				// Plain ints are joined into the SQL text in array order to form one row. The
				// VALUES list names no columns, so it relies on the table's column order EFFECT_1
				// to EFFECT_40.
				db.execSQL(
						"insert into " + WEATHER_VIEFFECT_TABLE + " values ("
								+ weatherViEffect[0] + " ,"
								+ weatherViEffect[1] + " ,"
								+ weatherViEffect[2] + " ,"
								+ weatherViEffect[3] + " ,"
								+ weatherViEffect[4] + " ,"
								+ weatherViEffect[5] + " ,"
								+ weatherViEffect[6] + " ,"
								+ weatherViEffect[7] + " ,"
								+ weatherViEffect[8] + " ,"
								+ weatherViEffect[9] + " ,"
								+ weatherViEffect[10] + " ,"
								+ weatherViEffect[11] + " ,"
								+ weatherViEffect[12] + " ,"
								+ weatherViEffect[13] + " ,"
								+ weatherViEffect[14] + " ,"
								+ weatherViEffect[15] + " ,"
								+ weatherViEffect[16] + " ,"
								+ weatherViEffect[17] + " ,"
								+ weatherViEffect[18] + " ,"
								+ weatherViEffect[19] + " ,"
								+ weatherViEffect[20] + " ,"
								+ weatherViEffect[21] + " ,"
								+ weatherViEffect[22] + " ,"
								+ weatherViEffect[23] + " ,"
								+ weatherViEffect[24] + " ,"
								+ weatherViEffect[25] + " ,"
								+ weatherViEffect[26] + " ,"
								+ weatherViEffect[27] + " ,"
								+ weatherViEffect[28] + " ,"
								+ weatherViEffect[29] + " ,"
								+ weatherViEffect[30] + " ,"
								+ weatherViEffect[31] + " ,"
								+ weatherViEffect[32] + " ,"
								+ weatherViEffect[33] + " ,"
								+ weatherViEffect[34] + " ,"
								+ weatherViEffect[35] + " ,"
								+ weatherViEffect[36] + " ,"
								+ weatherViEffect[37] + " ,"
								+ weatherViEffect[38] + " ,"
								+ weatherViEffect[39] + ");");

				// These create-if-missing statements run after the effect row is inserted. On a
				// second run from onUpgrade they leave existing tables, rows and columns as they
				// are, so a column added to one of these statements reaches only databases created
				// from scratch.
				db.execSQL(CREATE_WEATHER_SETTING_INFO_TABLE);
				db.execSQL(CREATE_WEATHER_INFO_TABLE);
				db.execSQL(CREATE_WEATHER_LOG_TABLE);
				db.execSQL(CREATE_WEATHER_PHOTOS_INFO_TABLE);
				db.execSQL(CREATE_WEATHER_PACKAGENAME_TABLE);
				// Hour slots 1 to 48, named as DBHelper builds them ("DATE_" + i and so on).
				StringBuilder hourTable = new StringBuilder("create table if not exists " + WEATHER_INFO_HOUR_TABLE + " ("
						+ COL_LOCATION + " text," + COL_TEMP_SCALE + " integer," + COL_UPDATE_DATE + " text");
				// Each pass adds six columns for slot i, giving 3 + 48 times 6 = 291 columns; for
				// i = 1 it appends ",DATE_1 integer,HOUR_1 integer,TEMP_1 real,ICON_NUM_1
				// integer,RAIN_FORECAST_1 integer,WIND_SPEED_1 integer".
				for (int i = 1; i <= 48; i++) {
					hourTable.append(",DATE_" + i + " integer,HOUR_" + i + " integer,TEMP_" + i + " real,ICON_NUM_" + i
							+ " integer,RAIN_FORECAST_" + i + " integer,WIND_SPEED_" + i + " integer");
				}
				// The closing parenthesis is appended once after the loop, giving one
				// create-if-missing statement for the hour table.
				db.execSQL(hourTable.append(");").toString());
				// The single settings row is added only while the table has none, so a second run
				// from onUpgrade keeps the stored settings.
				db.execSQL("insert into " + WEATHER_SETTING_INFO_TABLE + " (" + COL_TEMP_SCALE + "," + COL_AUTO_REFRESH_TIME
						+ ") select ?,? where not exists (select 1 from " + WEATHER_SETTING_INFO_TABLE + ")",
						new Object[] {
								context.getResources().getBoolean(R.bool.cts_use_fahrenheit)
										? Constants.TEMP_SCALE_FAHRENHEIT : Constants.TEMP_SCALE_CENTIGRADE,
								getDefaultAutoRefreshIndex(context) });

				// Marked successful only after every statement ran, so a failure in any one rolls
				// back them all.
				db.setTransactionSuccessful();
				// Logs the effect table's CREATE text after the transaction is marked successful;
				// reaching this line means every statement above ran without throwing.
				Util.debug("SQL excuted..."+CREATE_WEATHER_VIEFFECT_TABLE);
			} catch (Exception ex) {
				// Any exception, including a too-short resource array or a failed statement, is
				// only logged and not rethrown, so onCreate returns normally either way.
				Util.debug("DbHelper.onCreate()" + ex.getMessage());
			} finally {
				// Ends the transaction on every path; without the success mark from the try, the
				// statements run inside it are rolled back.
				db.endTransaction();
			}
		}
	}

	/**
	 * Ignores both version numbers: any upgrade drops only the effect table and then reruns
	 * onCreate. That run recreates and reseeds the effect table, while the guarded statements keep
	 * the other tables and the existing settings row.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Util.debug("DbHelper.onUpgrade() : rDB = ");
		// IF EXISTS keeps the drop from throwing when the effect table is already gone, for
		// example after an earlier onCreate that rolled back.
		String drop_table_sql = "DROP TABLE IF EXISTS ";

		// The drop runs in its own transaction, separate from the one onCreate opens afterwards.
		db.beginTransaction();
		try {
			db.execSQL(drop_table_sql + WEATHER_VIEFFECT_TABLE);
			// Marks the drop transaction successful so endTransaction commits it.
			db.setTransactionSuccessful();
			Util.debug("SQL excuted..."+drop_table_sql + WEATHER_VIEFFECT_TABLE);
		} catch (Exception ex) {
			Util.debug("DbHelper.onUpgrade()" + ex.getMessage());
		} finally {
			db.endTransaction();
			// Called from finally, so onCreate runs after the drop whether the drop succeeded or
			// threw.
			onCreate(db);
		}
	}

	/**
	 * SQLiteOpenHelper's default onDowngrade throws; routing to onUpgrade makes a lower version
	 * take the same path, resetting the effect table and keeping the rest.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Util.debug("DbHelper.onDowngrade() : rDB = " + oldVersion + "/"
				+ newVersion);
		// Both versions are passed through, though onUpgrade reads neither.
		onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Reads the stored refresh index from the settings table. It returns 0 when the cursor is null
	 * or has no rows, a value getDefaultAutoRefreshIndex can also return, so a 0 result does not
	 * tell an empty table from a stored 0.
	 */
	private int getCurrentAutoRefreshIndex(SQLiteDatabase db) {
		int currentAutoRefreshIdx = 0;
		// Selects only COL_AUTO_REFRESH_TIME with no filter or ordering, so the row read is
		// whichever SQLite returns first.
		Cursor cursor = db.query(OpenHelper.WEATHER_SETTING_INFO_TABLE,
				new String[] { COL_AUTO_REFRESH_TIME }, null, null, null, null, null);
		if (cursor != null) {
			// Only the first row is read; onCreate's insert adds a settings row only when the
			// table has none.
			if (cursor.moveToFirst()) {
				// getColumnIndex finds the column because it is the only one requested.
				currentAutoRefreshIdx = cursor.getInt(cursor.getColumnIndex(COL_AUTO_REFRESH_TIME));
			}
			// The cursor is closed whether or not a row was found, before the value is returned.
			cursor.close();
		}
		return currentAutoRefreshIdx;
	}
}
