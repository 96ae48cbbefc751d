/*
 * Gathers the shared values that the app's activities, widgets and services exchange: Intent
 * action strings, key strings for extras and preferences, and int codes for launch modes, activity
 * flags, refresh and location states, error results, weather icons, layouts and backgrounds.
 * Nearly every member is a static final String or primitive with a constant initializer, so each
 * reading class copies the value in when it is compiled. Only SHOW_DIALOG_DST and
 * USE_THREE_HOURS_AUTO_REFRESH run code, reading Build.BRAND once when the class is initialized.
 * REGION_POINTS and REGION_NAMES are mutable statics whose rows line up by index.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

import android.os.Build;

/**
 * Has no instance state and no declared constructor, so the implicit public one exists, but every
 * member is static and read through the class name.
 */
public class Constants {
    /**
     * Intent actions match by exact string equality, so a sender and its receiver must use the
     * same constant; several actions here share a long prefix and differ only in the last word,
     * for example GET_CURRENT_LOCATION_ERROR and GET_CURRENT_LOCATION_EXCEPTION.
     */
    public static final String ACTION_GET_CURRENT_LOCATION_START = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_START";
    public static final String ACTION_GET_CURRENT_LOCATION_PROVIDER_ERR = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_PROVIDER_ERR";
    public static final String ACTION_GET_LOCATION_INFO = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_LOCATION_INFO";
    public static final String ACTION_GET_DATA_NETWORK_ERROR = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_DATA_NETWORK_ERROR";
    /**
     * The value ends in GET_LOCATION_SETTING_OK while the name reads LOCATION_SETTING_OK; filters
     * must copy the value, not rebuild it from the name.
     */
    public static final String ACTION_LOCATION_SETTING_OK = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_LOCATION_SETTING_OK";
    public static final String ACTION_LOCATION_SETTING_FAIL = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_LOCATION_SETTING_FAIL";
    public static final String ACTION_GET_CURRENT_LOCATION_OK = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_OK";
    public static final String ACTION_DRAW_WIDGET_BY_EASY = "com.sec.android.widgetapp.ap.hero.accuweather.action.DRAW_WIDGET_BY_EASY";
    public static final String ACTION_GET_CURRENT_LOCATION_ERROR = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_ERROR";
    public static final String ACTION_GET_CURRENT_LOCATION_EXCEPTION = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_EXCEPTION";
    public static final String ACTION_GET_CURRENT_LOCATION_NETWORK_FAILED = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_NETWORK_FAILED";
    public static final String ACTION_GET_CURRENT_LOCATION_PROVIDER_DISABLE = "com.sec.android.widgetapp.ap.hero.accuweather.action.GET_CURRENT_LOCATION_PROVIDER_DISABLE";
    public static final String ACTION_MYCURRENTLOCATION = "com.sec.android.widgetapp.ap.hero.accuweather.action.MYCURRENTLOCATION";
    public static final String ACTION_NO_LOCATION_PERMISSION = "com.sec.android.widgetapp.ap.hero.accuweather.action.NO_LOCATION_PERMISSION";
    public static final String ACTION_DISABLE_LOCATION_SERVICES = "com.sec.android.widgetapp.ap.hero.accuweather.action.DISABLE_LOCATION_SERVICES";
    public static final String ACTION_NOT_ENOUGHT_SPACE_ERR = "com.sec.android.widgetapp.ap.hero.accuweather.action.NOT_ENOUGHT_SPACE_ERR";
    /**
     * These actions sit under the accuweatherdaemon namespace rather than hero.accuweather, so
     * they are a separate family from those above even where the final words look alike.
     */
    public static final String ACTION_WEATHER_SHOW_USER_CURRENTLOCATION_POPUP = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_SHOW_USER_CURRENTLOCATION_POPUP";
    public static final String ACTION_WEATHER_NOTIFICATION_SETTING_SYNC = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_NOTIFICATION_SETTING_SYNC";
    /**
     * Platform broadcast actions written as literals; they are received only while they match the
     * platform's strings character for character.
     */
    public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";
    public static final String PACKAGE_DATA_CLEARED = "android.intent.action.PACKAGE_DATA_CLEARED";
    public static final String ACTION_SEND_INFO_TO_CLOCK = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK";
    public static final String ACTION_CURRENT_LOCATION_WEATHER_DATA = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.CURRENT_LOCATION_WEATHER_DATA";
    /**
     * The value is the SYNC_CURRENT_LOCATION_WEATHER_DATA action, whatever the name suggests, and
     * the delete action further down is this same string plus _DELETE, so a startsWith test on
     * this value would also accept the delete action; compare with equals.
     */
    public static final String ACTION_GET_CURRENT_LOCATION_FROM_DAEMON = "com.sec.android.widgetapp.ap.hero.accuweatherdaemon.action.SYNC_CURRENT_LOCATION_WEATHER_DATA";
    /**
     * These six carry no package prefix, only HYBRID_WEATHER_MANUALREFRESH_ followed by a state
     * word, unlike the namespaced actions around them.
     */
    public static final String ACTION_MANUALREFRESH_DB_FULL = "HYBRID_WEATHER_MANUALREFRESH_DB_FULL";
    public static final String ACTION_MANUALREFRESH_SETUI = "HYBRID_WEATHER_MANUALREFRESH_SETUI";
    public static final String ACTION_MANUALREFRESH_NETWORK_ERROR = "HYBRID_WEATHER_MANUALREFRESH_NETWORK_ERROR";
    public static final String ACTION_MANUALREFRESH_SERVICE_NOT_AVAILABLE = "HYBRID_WEATHER_MANUALREFRESH_SERVICE_NOT_AVAILABLE";
    public static final String ACTION_MANUALREFRESH_START = "HYBRID_WEATHER_MANUALREFRESH_START";
    public static final String ACTION_MANUALREFRESH_STOP = "HYBRID_WEATHER_MANUALREFRESH_STOP";
    public static final String ACTION_GET_CURRENT_LOCATION_DELETE_FROM_DAEMON = "com.sec.android.widgetapp.ap.hero.accuweatherdaemon.action.SYNC_CURRENT_LOCATION_WEATHER_DATA_DELETE";
    public static final String ACTION_SEC_SYNC_DATA_WITH_DAEMON = "com.sec.android.widgetapp.ap.hero.accuweatherdaemon.action.SYNC_DATA_WITH_DAEMON";
    public static final String ACTION_SEC_WEATHER_UPDATE = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE";
    public static final String ACTION_SEC_DATE_CHANGED = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.DATE_CHANGED";
    public static final String ACTION_SEC_TIME_TICK = "com.sec.android.widgetapp.ap.hero.accuweather.action.TIME_TICK";
    public static final String ACTION_SEC_TIME_CHANGED = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.TIME_CHANGED";
    public static final String ACTION_SEC_TIMEZONE_CHANGED = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.TIMEZONE_CHANGED";
    public static final String ACTION_SEC_CHANGE_SETTING = "com.sec.android.widgetapp.ap.hero.accuweather.action.CHANGE_SETTING";
    public static final String ACTION_SEC_MANUAL_REFRESH = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.MANUAL_REFRESH";
    public static final String ACTION_SEC_SERVICE_SCREEN_ON = "com.sec.android.widgetapp.ap.hero.accuweather.action.SERVICE_SCREEN_ON";
    /**
     * Uses the short com.sec.android.widgetapp namespace, without the hero.accuweather part the
     * neighbouring widget actions share.
     */
    public static final String ACTION_SEC_WIDGET_RESIZE = "com.sec.android.widgetapp.APPWIDGET_RESIZE";
    public static final String ACTION_SEC_ALERT_NOTIFICATION = "com.sec.android.widgetapp.ap.hero.accuweather.action.ALERT_NOTIFICATION";
    /**
     * Lives under the same com.sec.android.daemonapp prefix as DAEMON_PACKAGE_NAME, as do the
     * daemon manual-refresh-end and autorefresh-start actions below.
     */
    public static final String ACTION_SEC_DAEMON_AUTO_REFRESH_END = "com.sec.android.daemonapp.action.DAEMON_AUTOREFRESH_END";
    /**
     * The prefix here reads widgetapp.at.hero, not widgetapp.ap.hero as elsewhere, so it matches
     * none of the other actions and must be copied exactly.
     */
    public static final String ACTION_SEC_DAEMON_VERSION_CHECK = "com.sec.android.widgetapp.at.hero.accuweather.action.DAEMON_VERSION_CHECK";
    public static final String ACTION_WEATHER_SCREEN_OFF = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.WEATHER_SCREEN_OFF";
    public static final String ACTION_WEATHER_SCREEN_ON = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.WEATHER_SCREEN_ON";
    public static final String ACTION_WIDGET_CITY_CNT_ZERO = "com.sec.android.widgetapp.ap.hero.accuweather.action.CITY_CNT_ZERO";
    public static final String ACTION_EASY_WIDGET_CITY_CNT_ZERO = "com.sec.android.widgetapp.ap.hero.accuweather.action.CITY_CNT_ZERO_FOR_EASY";
    public static final String ACTION_SEC_REMOTE_WIDGET_MANUAL_REFRESH_END = "com.sec.android.daemonapp.action.REMOTE_WIDGET_MANUAL_REFRESH_END";
    public static final String ACTION_SYNC_SETTING_WITH_WIDGET = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SYNC_SETTING_WITH_WIDGET";
    public static final String ACTION_DAEMON_AUTOREFRESH_START = "com.sec.android.daemonapp.action.DAEMON_AUTOREFRESH_START";
    public static final String ACTION_EASY_MODE_CHANGE = "com.android.launcher.action.EASY_MODE_CHANGE";
    public static final String ACTION_SEC_MANUAL_REFRESH_FOR_EASY = "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.MANUAL_REFRESH_FOR_EASY";
    public static final String ACTION_REFRESH_FROM_ACCOUNTING_DIALOG = "com.sec.android.widgetapp.ap.hero.accuweather.action.REFRESH_FROM_ACCOUNTING_DIALOG";
    public static final String ACTION_START_ACTIVITY_FROM_ACCOUNTING_DIALOG = "com.sec.android.widgetapp.ap.hero.accuweather.action.START_ACTIVITY_FROM_ACCOUNTING_DIALOG";
    public static final String ACTION_PERFORM_NETWORK_ACCESS = "com.sec.android.widgetapp.ap.hero.accuweather.action.PERFORM_NETWORK_ACCESS";
    /**
     * The value repeats ACTION_PERFORM_NETWORK_ACCESS_RESPONCE after the prefix, so it is not the
     * request action above with a suffix added.
     */
    public static final String ACTION_PERFORM_NETWORK_ACCESS_RESPONCE = "com.sec.android.widgetapp.ap.hero.accuweather.action.ACTION_PERFORM_NETWORK_ACCESS_RESPONCE";
    public static final String ACTION_WIDGET_CONFIGURATION_CHANGED = "com.sec.android.widgetapp.ap.hero.accuweather.action.CONFIGURATION_CHANGED";
    public static final String ACTION_START_DETAILS = "com.sec.android.widgetapp.ap.hero.accuweather.action.START_DETAILS";
    public static final String ACTION_WIDGET_GOOGLE_BAR = "com.sec.android.widgetapp.ap.hero.accuweather.action.SEARCH_BAR";
    public static final String ACTION_STOP_THREAD = "com.sec.android.widgetapp.ap.hero.accuweather.action.ACTION_STOP_THREAD";
    public static final String ACTION_RESTART_SERVICE = "com.sec.android.widgetapp.ap.hero.accuweather.action.RESTART_SERVICE";
    public static final String ACTION_STOP_ERROR_MSG = "com.sec.android.widgetapp.ap.hero.accuweather.action.ACTION_STOP_ERROR_MSG";
    public static final String ACTION_EASY_WIDGET_START_ACTIVITY = "com.sec.android.widgetapp.ap.hero.accuweather.easy.widget.action.ACTIVITY";
    public static final String ACTION_WIDGET_START_ACTIVITY = "com.sec.android.widgetapp.ap.hero.accuweather.action.ACTIVITY";
    public static final String ACTION_WIDGET_GOOGLE_VOICE_SEARCH = "com.sec.android.widgetapp.ap.hero.accuweather.action.VOICE_SEARCH_BAR";
    /**
     * Sits in a com.system namespace shared by no other action here.
     */
    public static final String ACTION_WIDGET_NOTIFICATION = "com.system.action.NOTIFICATION";
    public static final String AUTO_REFRESH_WHERE_FROM = "AUTO_REFRESH_WHERE_FROM";
    /**
     * Four content-provider type codes, one per language tag, kept as strings so they can travel
     * as extras or keys.
     */
    public static final String CP_TYPE_KOR = "cp_kor";
    public static final String CP_TYPE_ENG = "cp_eng";
    public static final String CP_TYPE_JPN = "cp_jpn";
    public static final String CP_TYPE_CHN = "cp_chn";
    public static final String WEATHER_PROVIDER_PACKAGE_NAME = "com.sec.android.weatherprovider";
    public static final String DATA_FORMAT_CHANG = "DATA_FORMAT_CHANG";
    /**
     * These keys share the aw_daemon_service_key_ prefix; a new key in this group keeps the prefix
     * so all of them stay together under one naming rule.
     */
    public static final String KEY_AUTOREFRESH_NEXT_TIME = "aw_daemon_service_key_autorefresh_next_time";
    public static final String KEY_AUTOREFRESH_INTERVAL = "aw_daemon_service_key_autorefresh_interval";
    public static final String KEY_TEMP_SCALE = "aw_daemon_service_key_temp_scale";
    public static final String KEY_SERVICE_STATUS = "aw_daemon_service_key_service_status";
    public static final String KEY_LOC_CODE = "aw_daemon_service_key_loc_code";
    public static final String KEY_INVALID_LOC = "aw_daemon_service_key_invalid_loc";
    public static final String KEY_USE_AGREE_POPUP_CHECK = "aw_daemon_service_key_agree_popup_check";
    public static final String EXTRA_GET_NOTI_ON_OFF = "NOTIONOFF";
    public static final String WIDGET_IDS_EXTRA = "WIDGET_IDS_EXTRA";
    public static final String MAIN_PACKAGE_NAME = "com.sec.android.widgetapp.ap.hero.accuweather";
    /**
     * Also the prefix of the daemonapp action strings above.
     */
    public static final String DAEMON_PACKAGE_NAME = "com.sec.android.daemonapp";
    public static final String DAEMON_EXTRA_PACKAGE = "PACKAGE";
    public static final String DEB_TAG = "WeatherClock";
    public static final String NEW_LOCATION = "WEATHER_CLOCK_NEW_LOCATION";
    public static final String LAUNCH_MODE = "LAUNCH_MODE";
    public static final String CITYID_CURRENT_LOCATION = "cityId:current";
    public static final String NEED_LOCATE_ONBOOT = "NEED_LOCATE_ONBOOT";
    public static final String REPORT_WRONG_CITY = "REPORT_WRONG_CITY";
    public static final String CITY_ID = "CITY_ID";
    public static final String CITY_NAME = "CITY_NAME";
    public static final String CITY_STATE = "CITY_STATE";
    public static final String DETAIL_HOME = "DETAIL_HOME";
    public static final String DETAIL_DAY = "DETAIL_DAY";
    public static final String DETAIL_MORE = "DETAIL_MORE";
    public static final String COLLAB_MODE = "COLLAB_MODE";
    public static final String SEND_DAEMON_SETTING_UPDATE_WIDGET = "SEND_DAEMON_SETTING_UPDATE_WIDGET";
    /**
     * A compile-time int, copied into each reading class; changing it takes effect only in classes
     * recompiled afterwards.
     */
    public static final int MAX_CITIES = 10;
    /**
     * LAUNCH_MODE
     **/
    public static final int WIDGET_MODE_SURFACE = 4000;
    /**
     * Launch modes run 4000 to 4002 and no other int here falls in that range, so a mode value
     * cannot be mistaken for another code.
     */
    public static final int WIDGET_MODE_EASY_REMOTE = 4001;
    public static final int WIDGET_MODE_REMOTE = 4002;
    /**
     * NETWORK AVAILABLE
     */
    public static final int NETWORK_AVAILABLE = 3004;
    /**
     * Network codes share the 3000 block with the location status codes below: 3000 to 3006 plus
     * 3008 and 3009 (ENABLE_FACTORY_MODE) are all distinct, and 3007 is unused, so a new code
     * added to a switch over this block must avoid those values.
     */
    public static final int NETWORK_UNAVAILABLE = 3001;
    /**
     * ACTIVITY Result
     */
    public static final int ACTIVITY_RESULT_OK = 300;
    /**
     * These are 300 and 301, not the platform's RESULT_OK (-1) or RESULT_CANCELED (0), so a result
     * produced with these must be compared against these constants.
     */
    public static final int ACTIVITY_RESULT_FAIL = 301;
    /**
     * Activity Flag
     */
    public static final int ACTIVITY_FLAG_MAIN_DIRECT_ADD = 1999; //main to add
    /**
     * Every flag in this block has its own value, positive or negative; many end in 999, but 26909
     * and 26999 differ only in one digit, so copy them by name.
     */
    public static final int ACTIVITY_FLAG_MAIN_TO_LIST = 2999; //main to citylist
    public static final int ACTIVITY_FLAG_MAIN_TO_DETAIL = -30000; //main to detail
    public static final int ACTIVITY_FLAG_ADD_TO_MAP = 24999; //add to map
    public static final int ACTIVITY_FLAG_ADD_TO_LIST = 25999; //add to citylist
    public static final int ACTIVITY_FLAG_ADD_TO_CTYLIST = 26999;//add to ctylist
    public static final int ACTIVITY_FLAG_DETAIL_TO_LIST = 20999; //details to citylist
    public static final int ACTIVITY_FLAG_DETAIL_TO_SEARCH = 32999; //details to search
    public static final int ACTIVITY_FLAG_DETAIL_TO_SETTINGS = 21999; //details to settings
    public static final int ACTIVITY_FLAG_DETAIL_TO_MAP = 52100; //map launched by details city
    public static final int ACTIVITY_FLAG_LIST_TO_SEARCH = 30999; //citylist to search 
    public static final int ACTIVITY_FLAG_SEARCH_TO_DETAIL = 61999; //search to details
    public static final int ACTIVITY_FLAG_SEARCH_TO_LIST = 31999; //search to citylist 
    public static final int ACTIVITY_FLAG_ADD_LIST = 11999;
    public static final int ACTIVITY_FLAG_DELETE_LIST = 12999;
    public static final int ACTIVITY_FLAG_CHANGE_ORDERS = 13999;
    public static final int ACTIVITY_FLAG_DEFAULT_LOCATION = 14999;
    public static final int ACTIVITY_FLAG_SET_DST = 15999;
    public static final int ACTIVITY_FLAG_PREDETAIL_ADD_DETAIL = -66600; //from pre-details to details or search
    public static final int ACTIVITY_FLAG_PREDETAIL_TO_MAP = -53100; //from pre-details to map by my location
    public static final int MAP_TO_PREDETAIL = -39900; //from map by current location to pre-details
    public static final int ACTIVITY_FLAG_DETAIL_DIRECT_DELETE = 23999;
    public static final int SEARCH_TO_MAP = 12400; //from search to map
    public static final int MAP_LAUNCHER_SEARCH = -21100;
    public static final int MAP_LAUNCHER_ADD = -21000;
    public static final int MAP_LAUNCHER_DETAIL = -83300;
    public static final int ACTIVITY_FLAG_DETAIL_TO_CTYLIST = 26909;
    public static final int LAUNCHER_MAP = -10000; //launched map by home
    public static final int ACTIVITY_FLAG_REQUEST_PERMISSION_ACTIVITY_RESULT_CODE = 27002;

    /**
     * Refresh sources count from 0 to 5; REFRESH_START (0x10) and REFRESH_END (0x20) lie above
     * that range, so a source and a start or end status never share a value.
     */
    public static final int REFRESH_FROM_WIDGET = 0;
    public static final int REFRESH_FROM_CITY_LIST = 1;
    public static final int REFRESH_FROM_DETAIL = 2;
    public static final int REFRESH_FROM_DETAIL_WITH_CITYLIST = 3;
    public static final int REFRESH_FROM_SEARCH_DETAIL = 4;
    public static final int REFRESH_FROM_EASY_WIDGET = 5;
    /**
     * 0x20, that is 32, twice REFRESH_START.
     */
    public static final int REFRESH_END = 0x20;
    /*
        Exceptions
         */
    public static final int SET_TIMEOUT = -81200;
    /**
     * -81200 and -82100 hold the same digits in a different order but are distinct values.
     */
    public static final int TIME_EXCEEDED = -82100;
    /**
     * -1 differs from DB_ERROR_MEMORY_FULL (-90), so the two full conditions are told apart only
     * by their exact value.
     */
    public static final int DB_FULL_EXCEPTION_ERR = -1;
    /*
        Memory Full
         */
    public static final int DB_ERROR_NONE = 0;
    public static final int DB_ERROR_MEMORY_FULL = -90;
    /*
     Refresh process
     */
    public static final int REFRESH_START = 0x10;
    /**
     * These are not independent bits: 0x300 equals 0x100 | 0x200, so a test such as (code &
     * REFRESH_CNT_INCREASE) != 0 also passes for REFRESH_CNT_DECREASE; compare with ==.
     */
    public static final int REFRESH_CNT_INIT = 0x100;
    public static final int REFRESH_CNT_INCREASE = 0x200;
    public static final int REFRESH_CNT_DECREASE = 0x300;
    public static final int MCL_CITYNAME_NULL = 7000;
    /**
     * Declared long, unlike the int codes around it.
     */
    public static final long MSG_SHOWING_TIME = 3000;
    /*
    DB Transaction
     */
    public static final int DB_PROCESS_NONE = 0;
    public static final int DB_PROCESS_SUCCESS = 1;
    /*
    LOCATION STATUS
     */
    public static final int LOCATION_READY = 3000;
    /**
     * Location states use 3000, 3002, 3003, 3005, 3006 and 3008, interleaved with the network
     * codes 3001 and 3004.
     */
    public static final int DISABLE_CURRENT_LOCATION = 3002;
    public static final int ENABLE_CURRENT_LOCATION = 3005;
    public static final int DISABLE_LOCATION_SERVICES = 3003;
    public static final int ENABLE_LOCATION_SERVICES = 3006;
    public static final int LOCATION_SERVICE_GPS_ONLY = 3008;
    /*
    LOCATION PROVIDER
     */
    public static final int CITY_PROVIDER_DEFAULT = 0;
    /**
     * Provider 0 is the default and 1 is GPS, the same numbers as several 0 and 1 codes elsewhere,
     * so the meaning comes only from which field holds the value.
     */
    public static final int CITY_PROVIDER_GPS = 1;
    /*
     ERRORS
     */
    public static final int GET_DATA_OK = 1011;
    /**
     * Data results use 1010 and 1011, success being the larger, so their numeric order says
     * nothing about success.
     */
    public static final int GET_DATA_NETWORK_ERROR = 1010;
    public static final int GET_CURRENT_LOCATION_ERROR = 202;
    public static final int GET_CURRENT_LOCATION_PROVIDER_ERR = 201;
    /**
     * Current-location results are 200 for OK, 201 for a provider error and 202 for another error.
     */
    public static final int GET_CURRENT_LOCATION_OK = 200;
    public static final int GET_CURRENT_LOCATION_FROM_DAEMON = 1025;
    public static final int GOT_ADD_CONDITION = 9010;
    /**
     * 9010 and 9011 are adjacent and appear nowhere else here.
     */
    public static final int INSERT_CITY_RESULT = 9011;
    /*
     Temperature Scale
     */
    public static final int TEMP_SCALE_FAHRENHEIT = 0;
    /**
     * Fahrenheit is 0 and centigrade 1.
     */
    public static final int TEMP_SCALE_CENTIGRADE = 1;
    public static final int MYPROFILE = 1;
    public static final String MY_PROFILE_TYPE = "vnd.sec.contact.my_profile";
    public static final int GET_TIME_STR = 1;
    public static final int GET_TIME_AMPM = 2;
    public static final int ENABLE_FACTORY_MODE = 3009;
    /**
     * 999 as an int result, apart from the ACTION_NOT_ENOUGHT_SPACE_ERR action string above.
     */
    public static final int NOT_ENOUGHT_SPACE_ERR = 999;
    /*
     Sunrise / sunset type
     */
    public static final int ISDAYTYPE_SUNRISE = 0;
    /**
     * Here sunrise is 0 and sunset 1, while TODAY_SUNRISE below is 1, so values from the two
     * groups cannot be mixed.
     */
    public static final int ISDAYTYPE_SUNSET = 1;
    public static final String PHONE_TYPE = "vnd.sec.contact.phone";
    /*
        SERVICE
         */
    public static final int SERVICE_OFF = 0;
    public static final int SERVICE_ON = 1;
    public static final int SET_DISABLE = 0;
    public static final int SET_ENABLE = 1;
    /**
     * Both are constant booleans, copied into reading classes when they are compiled, so branches
     * guarded by them change only after those classes are rebuilt.
     */
    public static final boolean ENG_PRINT = false;
    public static final boolean DEB_PRINT = true;
    public static final String JB_OS_VER = "4.1";
    public static final boolean ENABLE_PERIODIC_AUTO_REFRESH = true;
    public static final boolean ENABLE_JAPAN_PROTOCOL = false;
    /**
     * Evaluated once when the class is initialized; equals is case-sensitive, so a brand of "cs"
     * makes this and USE_THREE_HOURS_AUTO_REFRESH true, while "Sprint" with a capital letter
     * leaves this false, and "ATT" and "MTR" match only in upper case; the literal on the left
     * keeps the call from throwing even if BRAND were null.
     */
    public static final boolean SHOW_DIALOG_DST = "sprint".equals(Build.BRAND) ||
            "verizon".equals(Build.BRAND) ||
            "uscc".equals(Build.BRAND) ||
            "cs".equals(Build.BRAND) || "ATT".equals(Build.BRAND) ||
            "MTR".equals(Build.BRAND);
    /**
     * Not a constant expression, so unlike the flags above it is read at run time from the already
     * initialized class.
     */
    public static final boolean USE_THREE_HOURS_AUTO_REFRESH = "cs".equals(Build.BRAND);
    /*
    MAIN LAYOUT
     */
    public static final int MAIN_LAYOUT_NONE = 0;
    /**
     * Layouts run 1 to 6 in declaration order, with 0 meaning none.
     */
    public static final int MAIN_LAYOUT_2X1 = 1;
    public static final int MAIN_LAYOUT_2X2 = 2;
    public static final int MAIN_LAYOUT_4X1 = 3;
    public static final int MAIN_LAYOUT_4X2 = 4;
    public static final int MAIN_LAYOUT_5X1 = 5;
    public static final int MAIN_LAYOUT_5X2 = 6;
    /*
    MAP RESULT
     */
    public static final int GET_MAPINFO_RESULT_INIT = 0;
    /**
     * MAPVIEW_SETUP below is also 0, equal to GET_MAPINFO_RESULT_INIT, so the two are told apart
     * only by context.
     */
    public static final int GET_MAPINFO_RESULT_OK = 1;
    public static final int GET_MAPINFO_RESULT_ERROR = 2;
    public static final int MAPVIEW_SETUP = 0;

    public static final int ACTIONBAR_SIZE_HEIGHT_DP = 47;
    public static final int ZOOM_INIT = 0;
    /**
     * Zoom steps 5, 6 and 7 are consecutive and ZOOM_ADDED_ITEM follows at 8; 0 is the initial
     * value.
     */
    public static final int ZOOM_URL5 = 5;
    public static final int ZOOM_URL6 = 6;
    public static final int ZOOM_URL7 = 7;
    public static final int ZOOM_ADDED_ITEM = 8;
    public static final String GOOGLE_TYPE = "com.google";
    public static final int MAPITEM_INVISIBLE = 1;

    /*
     Resolutions
     */
    public static final int QVGA = 0x12C00;
    /**
     * Written partly in hex and partly in decimal; they are plain ints and compare by value
     * whatever the literal form.
     */
    public static final int HVGA = 0x25800;
    public static final int WVGA = 0x5DC00;

    public static final int HD_CAMERA_HOR = 861120;
    public static final int HD_CAMERA_VAR = 852480;
    public static final int WSVGA_HARDKEY = 614400;

    public static final int WSVGA_HOR = 565248;
    public static final int WSVGA_VAR = 585600;
    public static final int HD = 0xe1000;
    public static final int FULL_HD = 0x1fa400;
    public static final int WXGA = 0xfa000;
    public static final int QHD = 0x7e900;
    public static final int QHD2 = 518940;
    public static final int WQHD = 0x384000;
    /*
     Weather IDX
     */
    public static final int RAIN_IDX = 0;
    public static final int SNOW_IDX = 1;
    public static final int SUNNY_IDX = 2;
    public static final int CLOUDY_IDX = 3;
    public static final int THUNDER_IDX = 4;
    public static final int SUNNY_CLOUDY_IDX = 5;
    /**
     * DEFAULT_IDX is 6, the same as RAIN_NIGHT_IDX, so an index of 6 alone cannot tell the default
     * from rain at night, and the two cannot both be case labels in one switch.
     */
    public static final int DEFAULT_IDX = 6;
    /* Night Icons*/
    public static final int RAIN_NIGHT_IDX = 6;
    public static final int SNOW_NIGHT_IDX = 7;
    public static final int SUNNY_NIGHT_IDX = 8;
    public static final int CLOUDY_NIGHT_IDX = 9;
    public static final int THUNDER_NIGHT_IDX = 10;
    public static final int SUNNY_CLOUDY_NIGHT_IDX = 11;
    public static final int FOG_IDX = 12;
    public static final int FOG_NIGHT_IDX = 13;
    public static final int HOT_IDX = 14;
    public static final int COLD_IDX = 15;
    /**
     * Holds 0 to 15 in order, so WEATHER_IDX[i] equals i for each i from 0 to 15 and the length is
     * 16; final fixes only the reference, and any code can still overwrite an element.
     */
    public static final int[] WEATHER_IDX = new int[]{0, 1, 2, 3, 4, 5, 6, 7,
            8, 9, 10, 11, 12, 13, 14, 15};
    /*
         Idle Type
         */
    public static final int IDLE_TYPE_A = 1;
    /**
     * Idle types count from 1 to 5; none is 0.
     */
    public static final int IDLE_TYPE_B = 2;
    public static final int IDLE_TYPE_C = 3;
    public static final int IDLE_TYPE_D = 4;
    public static final int IDLE_TYPE_E = 5;
    /*
     Friends Enum value
     */
    public static final int NEWYEAR = 0;
    /**
     * Four occasion codes from 0 to 3.
     */
    public static final int ANNIVERSARY = 1;
    public static final int FRIEND = 2;
    public static final int BIRTHDAY = 3;
    public static final int MSG_DETAIL_FORCAST_ANI_START_CUBE_ICON = 220;
    /*
    Weather Notification
     */
    public static final int NOTI_ID = 1;
    /**
     * Declared in the order cloud, day, night, but numbered 1, 0, 2, so the order of the lines
     * here does not match the numbers.
     */
    public static final int CLOUD_ICON = 1;
    public static final int DAY_ICON = 0;
    public static final int NIGHT_ICON = 2;

    /*
     * Sunrise / sunset
     */
    public static final int TODAY_SUNRISE = 1;
    /**
     * Today's sunrise is 1, today's sunset 2 and the next day's sunrise 3, so sorting by value
     * gives chronological order.
     */
    public static final int NEXT_DAY_SUNRISE = 3;
    public static final int TODAY_SUNSET = 2;
    /**
     * Auto refresh origin
     */
    public static final int AUTO_REFRESH_FROM_WIDGET = 0;
    /**
     * Origins use 0 to 2, the same numbers as the first three REFRESH_FROM sources, but they form
     * a separate set.
     */
    public static final int AUTO_REFRESH_FROM_DAEMON = 1;
    public static final int AUTO_REFRESH_FROM_NOTIFICATION = 2;
    public static final int CURRENT_LOCATION_SETTING_CHANGED = 19200;
    /**
     * Background, icon and details origin types
     */
    public static final int BG_TYPE_DETAILS_BG = 257;
    /**
     * 257 is shared with BG_TYPE_DETAILS_BG, and DETAILS_FROM_NOTIFICATION shares 258 with
     * BG_TYPE_LIST_BG; a background type and a details origin with equal values cannot sit as two
     * case labels in one switch.
     */
    public static final int DETAILS_FROM_WIDGET = 257;
    public static final int ICON_TYPE_FOR_DETAILS = 1;
    public static final String DETAILS_WHERE_FROM = "where_from_to_details";
    public static final int BG_TYPE_LIST_BG = 258;
    public static final int DETAILS_FROM_NOTIFICATION = 258;
    /**
     * Icon types in this block are 0, 1, 2, 3, 5, 6, 7, 8, 10 and 20, each used once; 4 and 9 are
     * free.
     */
    public static final int ICON_TYPE_SMALL = 2;
    public static final int BG_TYPE_DETAILS_FIRST_FRAME_BG = 259;
    public static final int ICON_TYPE_FOR_LIST = 3;
    public static final int BG_TYPE_EASY_BG = 260;
    public static final int ICON_TYPE_FOR_EASY_MODE_WIDGET = 6;
    public static final int ICON_TYPE_FOR_MORE = 7;
    public static final int ICON_TYPE_FOR_WATHERMAP = 5;
    public static final int ICON_TYPE_FOR_WATHERMAP_NEW = 8;
    public static final int BG_TYPE_WIDGET_BG = 261;
    public static final int ICON_TYPE_FOR_WIDGET = 0;
    public static final int ICON_TYPE_FOR_SUB_WIDGET_4x1 = 20;
    public static final int BG_TYPE_SUB_WIDGET_BG = 262;
    public static final int ICON_TYPE_FOR_SUB_WIDGET_4x2 = 10;
    /*
    Daemon Preference Setting
    */
    public static final String PREFERENCE_WIDGET_COUNT = "pref_widget_count";
    /**
     * Surface and remote counts each have their own key.
     */
    public static final String PREFERENCE_WIDGET_COUNT_SURFACE_KEY = "widget_count_surface";
    public static final String PREFERENCE_WIDGET_COUNT_REMOTE_KEY = "widget_count_remote";
    /* Main Activity Dialog */
    public static final String ACCOUNT_DIALOG_FROM_WIDGET_EASY = "FROM_TOUCH_WIDGET_EASY";
    /**
     * Extra keys for the easy-mode widget, each a plain string without a package prefix.
     */
    public static final String ACCOUNT_DIALOG_SELECTED_INDEX_EASY = "SELECTED_INDEX_EASY";
    public static final String ACCOUNT_DIALOG_FROM_WIDGET = "FROM_TOUCH_WIDGET";
    public static final String ACCOUNT_DIALOG_FROM = "ACCOUNTING_DIALOG_FROM";
    public static final String ACCOUNT_DIALOG_FROM_REFRESH = "FROM_REFRESH";
    public static final String ACCOUNT_DIALOG_FROM_NO = "FROM_NO";
    public static final String ACCOUNT_DIALOG_AUTOREFRESH_SETTING = "AUTOREFRESH_SETTING";
    public static final String ACCOUNT_DIALOG_SELECTED_INDEX = "SELECTED_INDEX";
    /* Daemon */
    public static final String ACTION_SYNC_DATA_WITH_WIDGET = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SYNC_DATA_WITH_WIDGET";
    /* Account */
    public static final String ACCOUNT_CHECK_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM";
    /**
     * These two actions sit in another application's namespace rather than this one's.
     */
    public static final String ACCOUNT_UPDATE_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.UPDATE_NOTIFICATION_ITEM";

    /* Region map points */
    public static int[][] REGION_POINTS = new int[][]{{}, {21310015, 119353772}, {28064550, 50768881},
            {-23087476, 159665444}, {45392537, -108313118},
            {5782524, -84912273}, {-21800137, -59152084}, {53224921, 10849393},
            {-14115268, 30547839}, {53224921, 10849393}};

    /**
     * Lines up by index with REGION_POINTS: index 0 pairs "" with an empty int[], so
     * REGION_POINTS[0][0] throws ArrayIndexOutOfBoundsException, and indexes 7 and 9 both read
     * Europe with identical points; neither array is final, so any class can replace or edit them.
     */
    public static String[] REGION_NAMES = { "", "Asia", "Middle East",
            "Oceania", "North America", "Central America", "South America",
            "Europe", "Africa", "Europe" };
    /**
     * Typed Object, so it is not a constant variable and is read at run time; equals comparisons
     * with an action string work because the object is a String, but passing it where a String
     * parameter is required needs a cast.
     */
    public static final Object CONNECTION_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";
}
