package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.BManager;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.HourWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.PhotosInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SettingsInfoForMain;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuContentProvider;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import java.util.ArrayList;

/**
 * Static access to the weather, photo, hour and settings tables of AccuContentProvider. Most
 * methods return a neutral default (0, false, "", null or an empty object) rather than throwing on
 * a null context or an unreachable provider.
 */
public class DBHelper {

    /**
     * Returns null on a null context, when the current location is off or has no settings, or when
     * no row matches. loc must be non-null because it is compared before any query.
     */
    public static MapCityInfo getMapLocation(Context ctx, String loc) {
        MapCityInfo info = null;

        if(ctx == null) {
            SLog.e("", "gDDFM: context is null");
            return null;
        }

        SettingsInfoForMain setInfo = getSettingsForMain(ctx);

        // setInfo is checked for null before it is read. The current-location row is looked up
        // only when that setting is non-zero.
        if(loc.equals("cityId:current") && (setInfo == null || setInfo.getCurrentLoccation() == 0)) {
            return info;
        }

        ContentResolver cr = ctx.getContentResolver();
        if(cr != null) {
            String whereClause = "Location=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                Cursor cursor = cr.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI,
                                new String[] { "NAME", "STATE", "LOCATION", "LATITUDE", "LONGITUDE", "TODAY_TEMP", "TODAY_ICON_NUM" },
                                whereClause, new String[] { loc }, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        info = new MapCityInfo();
                        info.setCity(cursor.getString(cursor.getColumnIndex("NAME")));
                        info.setState(cursor.getString(cursor.getColumnIndex("STATE")));
                        info.setLocation(cursor.getString(cursor.getColumnIndex("LOCATION")));
                        info.setLatitude(cursor.getString(cursor.getColumnIndex("LATITUDE")));
                        info.setLongitude(cursor.getString(cursor.getColumnIndex("LONGITUDE")));
                        info.setTemp(cursor.getString(cursor.getColumnIndex("TODAY_TEMP")));
                        info.setIcon(cursor.getString(cursor.getColumnIndex("TODAY_ICON_NUM")));
                    }
                    cursor.close();
                }
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return info;
    }

    /**
     * Day 0, day 1 and any unlisted value map to TODAY_WEATHER_URL. Days 2 to 7 map to ONEDAY_URL
     * through SIXDAY_URL, so day 4 gives THREEDAY_URL. Returns "" when nothing is found.
     */
    public static String getUri(Context ctx, int day, String loc) {
        String ret = "";
        String cloumns = "";

        if(ctx == null) {
            SLog.e("", "gU: context is null");
            return ret;
        }

        switch (day) {
            case 0:
                cloumns = "TODAY_WEATHER_URL";
                break;
            case 2:
                cloumns = "ONEDAY_URL";
                break;
            case 3:
                cloumns = "TWODAY_URL";
                break;
            case 4:
                cloumns = "THREEDAY_URL";
                break;
            case 5:
                cloumns = "FOURDAY_URL";
                break;
            case 6:
                cloumns = "FIVEDAY_URL";
                break;
            case 7:
                cloumns = "SIXDAY_URL";
                break;
            default:
                cloumns = "TODAY_WEATHER_URL";
                break;
        }

        ContentResolver cr = ctx.getContentResolver();

        if (cr != null) {
            String whereClause = "LOCATION=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                Cursor cursor = cr.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[]{ cloumns }, whereClause, new String[] { loc }, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        ret = cursor.getString(0);
                    }
                    cursor.close();
                }
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return ret;
    }

    /**
     * Writes loc into every row whose NAME matches. Returns 1 if any row changed, -1 if none
     * matched, and 0 on a null context or an unavailable provider.
     */
    public static int updateLocationInfo(Context context, String name, String loc) {
        int ret = 0;

        if(context == null) {
            SLog.e("", "uDI: context is null");
            return ret;
        }

        SLog.d("","updateLocationInfo loc:" + loc);

        ContentResolver cr = context.getContentResolver();

        if (cr != null) {
            ContentValues values = new ContentValues();
            values.put("LOCATION", loc);
            String whereClause = "NAME=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                int id = cr.update(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, values, whereClause, new String[] { name });
                if (id > 0)
                    ret = 1;
                else
                    ret = -1;
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return ret;
    }

    /**
     * This query runs without the provider availability check the other reads use.
     */
    public static boolean getExistPhotos(Context context, String loc) {
        boolean isExist = false;

        if(context == null) {
            return isExist;
        }

        ContentResolver cr = context.getContentResolver();

        if (cr != null) {
            String whereClause = "LOCATION=?";
            Cursor cursor = cr.query(AccuContentProvider.ACCU_PHOTOSINFO_URI, new String[] { "LOCATION" }, whereClause, new String[] { loc }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isExist = true;
                }
                cursor.close();
            }
        }

        return isExist;
    }

    /**
     * Returns 0 whether or not anything was deleted or the provider was reachable. Only -90, for a
     * full disk or a disk I/O error, signals failure.
     */
    public static int deletePhotosInfo(Context context, String location) {
        int ret = 0;
        if(context == null) {
            SLog.e("", "dPI: context is null");
            return ret;
        }

        ContentResolver cr = context.getContentResolver();
        String where;
        try {
            if (cr != null) {
                where = "LOCATION=?";
                if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_PHOTOSINFO_URI)) {
                    cr.delete(AccuContentProvider.ACCU_PHOTOSINFO_URI, where, new String[] { location });
                } else {
                    SLog.d("","SETTING_URI==null");
                    ret = 0;
                }
            }
        } catch(SQLiteFullException | SQLiteDiskIOException e) {
            ret = -90;
        }
        return ret;
    }

    public static int deletePhotosInfo(Context context, ArrayList<String> locations) {
        int ret = 0;
        if(context == null) {
            SLog.e("", "dPI: context is null");
            return ret;
        }

        ContentResolver cr = context.getContentResolver();
        String where = null;

        if (cr != null) {
            // Entries equal to getRealLocation(context) are skipped, so their photos are kept.
            // That value is fetched again on each pass.
            for(int i = 0; i < locations.size(); i++) {
                try {
                    if(locations.get(i).equals(getRealLocation(context))) {
                        continue;
                    }
                    where = "LOCATION=?";
                    if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_PHOTOSINFO_URI)) {
                       cr.delete(AccuContentProvider.ACCU_PHOTOSINFO_URI, where, new String[] { locations.get(i) });
                    } else {
                        SLog.d("","SETTING_URI==null");
                        ret = 0;
                    }
                } catch(SQLiteFullException | SQLiteDiskIOException e) {
                    ret = -90;
                }
            }
        }
        return ret;
    }

    public static int insertPhotosInfo(Context context, DetailWeatherInfo info) {
        int ret = 0;
        // The size is read before the context check, so info must be non-null even when ctx is
        // null.
        int size = info.getPhotosInfoSize();
        if(context == null || size == 0) {
            return ret;
        }

        ContentResolver cr = context.getContentResolver();

        if (cr != null) {
            // ret is overwritten on each pass, so it reports only the last insert: 1 or -1. It
            // stays 0 if the provider was never available.
            for(int i = 0; i < size; i++) {
                ContentValues values = buildPhotosInofContentValues(context, info.getPhotosInfo(i));
                if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_PHOTOSINFO_URI)) {
                    Uri uri = cr.insert(AccuContentProvider.ACCU_PHOTOSINFO_URI, values);
                    if (uri != null) {
                        ret = 1;
                    } else {
                        ret = -1;
                    }
                } else {
                    SLog.d("","SETTING_URI==null");
                }
            }
        }

        return ret;
    }

    public static int insertPhotosInfo(Context context, ArrayList<PhotosInfo> info) {
        int ret = 0;
        int size = info.size();
        if(context == null || size == 0) {
            return ret;
        }

        ContentResolver cr = context.getContentResolver();

        if (cr != null) {
            // As with the other overload, only the last insert decides ret.
            for(int i = 0; i < size; i++) {
                ContentValues values = buildPhotosInofContentValues(context, info.get(i));
                if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_PHOTOSINFO_URI)) {
                    Uri uri = cr.insert(AccuContentProvider.ACCU_PHOTOSINFO_URI, values);
                    if (uri != null) {
                        ret = 1;
                    } else {
                        ret = -1;
                    }
                } else {
                    SLog.d("","SETTING_URI==null");
                }
            }
        }

        return ret;
    }

    /**
     * LOCATION takes the city id, the same key that the photo lookups and deletes filter on.
     */
    private static ContentValues buildPhotosInofContentValues(Context ctx, PhotosInfo photosInfo) {
        ContentValues values = new ContentValues();
        values.put("LOCATION", photosInfo.getCityId());
        values.put("PHOTO_SOURCE", photosInfo.getSource());
        values.put("PHOTO_DESCRIPTION", photosInfo.getDescription());
        values.put("PHOTO_PORTRAIT_LINK", photosInfo.getPortraitLink());
        values.put("PHOTO_LANDSCAPE_LINK", photosInfo.getLandscapeLink());
        return values;
    }

    /**
     * Returns 0 when there is no context, no row, or any exception, so 0 cannot be told apart from
     * a stored 0.
     */
    public static int getDaemonWeatherIconNum(Context context) {
        int convertIcon = 0;
        if(context == null) {
            SLog.e("", "gDCLWR: context is null");
            return convertIcon;
        }

        ContentResolver cr = context.getContentResolver();
        if (cr != null) {
            try {
                // The city id is a fixed literal, so it is built into the clause and no selection
                // arguments are passed.
                String whereClause = String.format("Location=\"%s\"", "cityId:current");
                if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    Cursor cursor = cr.query(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, new String[]{"WEATHER_ICON_NUM"}, whereClause, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            convertIcon = cursor.getInt(0);
                        }
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return convertIcon;
            }
        }
        SLog.d("", "ci : " + convertIcon);
        return convertIcon;
    }

    /**
     * Returns 1 if at least one row changed and -1 otherwise. A null context also gives -1,
     * because the helper returns 0 for it.
     */
    public static int updateDaemonWeatherIconNum(Context ctx, int convertIcon) {
        SLog.d("", "ud ci " + convertIcon);

        int ret = 0;
        ContentValues values = new ContentValues();
        values.put("WEATHER_ICON_NUM", convertIcon);

        int id = updateWeatherIconNum(ctx, values);

        if(id > 0) {
            ret = 1;
        } else {
            ret = -1;
        }

        return ret;
    }

    private static int updateWeatherIconNum(Context ctx, ContentValues values) {
        if (ctx == null) {
            SLog.e("", "uWI: context is null");
            return 0;
        }

        int id = 0;
        ContentResolver cr = ctx.getContentResolver();
        if (cr != null) {
            try {
                String whereClause = String.format("Location=\"%s\"", "cityId:current");
                if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI)) {
                    id = cr.update(AccuContentProvider.ACCU_DAEMON_WEATHERINFO_URI, values, whereClause, null);
                }

                // The broadcast goes out only when a row actually changed, clock support is on and
                // the settings provider can be reached.
                if (id != 0) {
                    if (BManager.isCheckSupportClock(ctx)) {
                        if (Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_DAEMON_SETTING_URI)) {
                            BManager.sendBroadCastToProvider(ctx, true,"DBH UWIN");
                        }
                    }
                }
            } catch (Exception e) {
                SLog.d("","Exception "+ e.getMessage());
                return 0;
            }
        }
        return id;
    }

    public static int getShowUseLocationPopup(Context context) {
        int useLocationPopup = 0;
        if(context == null) {
            SLog.e("", "gSULP: context is null");
            return useLocationPopup;
        }

        ContentResolver cr = context.getContentResolver();
        try{
            if (cr != null) {
                // No selection is used, so the value comes from the first row of the settings
                // table.
                Cursor cursor = cr.query(AccuContentProvider.ACCU_DAEMON_SETTING_URI, new String[]{ "SHOW_USE_LOCATION_POPUP"}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        try {
                            // The value is stored as text. An unparsable value leaves the default
                            // of 0.
                            useLocationPopup = Integer.parseInt(cursor.getString(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception e){
            SLog.d("","Exception "+ e.getMessage());
        }
        return useLocationPopup;
    }


    /**
     * Returns 1 only when the settings update reports at least one changed row, otherwise -1.
     */
    public static int updateShowUseLocationPopup(Context ctx, int showpopup) {
        int ret = 0;

        SLog.d("","ud uSUL"+showpopup);

        ContentValues values = new ContentValues();
        values.put("SHOW_USE_LOCATION_POPUP", showpopup);

        int id = updateSettingTable(ctx, values, true);

        if(id > 0) {
            ret = 1;
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * True when an hour row exists for cityId, which decides whether updateDetailHourInfo can
     * change anything.
     */
    public static boolean isRegisteredToDetailHourInfo(Context ctx, String cityId) {
        boolean ret = false;
        if(ctx == null) {
            SLog.e("", "iDHI: context is null");
            return ret;
        }

        ContentResolver cr = ctx.getContentResolver();
        if (cr != null) {
            String whereClause = "LOCATION=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI)) {
                Cursor cursor = cr.query(AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI, new String[] { "LOCATION" }, whereClause, new String[] { cityId }, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        ret = true;
                    }
                    cursor.close();
                }
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return ret;
    }

    /**
     * Returns 1 if the hour row for cityId changed and -1 if no row matched. An insert is needed
     * first for a city that has no row.
     */
    public static int updateDetailHourInfo(Context ctx, String cityId, DetailWeatherInfo info) {
        int ret = 0;
        if(ctx == null) {
            SLog.e("", "uDHI: context is null");
            return ret;
        }
        if(info == null) {
            SLog.e("", "uDHI: info is null");
            return ret;
        }

        ContentResolver cr = ctx.getContentResolver();
        if (cr != null) {
            ContentValues values = buildDetailWeatherHourContentValues(info);
            String whereClause = "LOCATION=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI)) {
                int id = cr.update(AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI, values, whereClause, new String[] { cityId });
                if(id > 0)
                    ret = 1;
                else
                    ret = -1;
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return ret;
    }

    public static int insertDetailHourInfo(Context ctx, String cityId, DetailWeatherInfo info) {
        int ret = 0;
        if(ctx == null) {
            SLog.e("", "iDHI: context is null");
            return ret;
        }

        if(info == null) {
            SLog.e("", "iDHI: info is null");
            return ret;
        }

        ContentResolver cr = ctx.getContentResolver();
        if (cr != null) {
            ContentValues values = buildDetailWeatherHourContentValues(info);
            // The builder leaves out LOCATION, so it is added here. The update path matches the
            // row by cityId instead.
            values.put("LOCATION", cityId);

            // Unlike the update, the insert runs without the provider availability check.
            Uri uri = cr.insert(AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI, values);
            if(uri != null) {
                ret = 1;
            } else {
                ret = -1;
            }
        }

        return ret;
    }

    /**
     * Hour i-1 of info goes to columns suffixed i, so three hours fill DATE_1..DATE_3 and the
     * rest. Slots above the hour count are not put, so an update leaves their old values in place.
     * info must hold at least one hour, because TEMP_SCALE and UPDATE_DATE are read from hour 0.
     */
    private static ContentValues buildDetailWeatherHourContentValues(DetailWeatherInfo info) {
        ContentValues values = new ContentValues();

        int mHourCnt = info.getHourSize() + 1;
        for(int i = 1; i < mHourCnt; i++) {
            HourWeatherInfo data = info.getHourInfo(i-1);
            values.put("DATE_" + i, data.getHourDate());
            values.put("HOUR_" + i, data.getHour());
            values.put("TEMP_" + i, data.getCurrentTemp());
            values.put("ICON_NUM_" + i, data.getIconNum());
            values.put("RAIN_FORECAST_" + i, data.getRainForecast());
            values.put("WIND_SPEED_" + i, data.getWindSpeed());
        }

        values.put("TEMP_SCALE", info.getHourInfo(0).getTempScale());
        values.put("UPDATE_DATE", info.getHourInfo(0).getUpdateDate());

        return values;
    }

    /**
     * Never returns null. On a null context, an unavailable provider or no row for cityId it
     * returns an info with no hours.
     */
    public static DetailWeatherInfo getDetailWeatherHourInfo(Context ctx, String cityId) {
        DetailWeatherInfo info = new DetailWeatherInfo();

        if(ctx == null) {
            SLog.e("", "gDWHI: context is null");
            return info;
        }

        ContentResolver cr = ctx.getContentResolver();
        if (cr != null) {
            String whereClause = "LOCATION=?";
            if(Util.checkAcquireContentProviderClient(cr, AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI)) {
                Cursor cursor = cr.query(AccuContentProvider.ACCU_WEATHERINFO_HOUR_URI,
                        new String[]{
                                "DATE_1", "HOUR_1", "TEMP_1", "ICON_NUM_1", "RAIN_FORECAST_1", "WIND_SPEED_1",
                                "DATE_2", "HOUR_2", "TEMP_2", "ICON_NUM_2", "RAIN_FORECAST_2", "WIND_SPEED_2",
                                "DATE_3", "HOUR_3", "TEMP_3", "ICON_NUM_3", "RAIN_FORECAST_3", "WIND_SPEED_3",
                                "DATE_4", "HOUR_4", "TEMP_4", "ICON_NUM_4", "RAIN_FORECAST_4", "WIND_SPEED_4",
                                "DATE_5", "HOUR_5", "TEMP_5", "ICON_NUM_5", "RAIN_FORECAST_5", "WIND_SPEED_5",
                                "DATE_6", "HOUR_6", "TEMP_6", "ICON_NUM_6", "RAIN_FORECAST_6", "WIND_SPEED_6",
                                "DATE_7", "HOUR_7", "TEMP_7", "ICON_NUM_7", "RAIN_FORECAST_7", "WIND_SPEED_7",
                                "DATE_8", "HOUR_8", "TEMP_8", "ICON_NUM_8", "RAIN_FORECAST_8", "WIND_SPEED_8",
                                "DATE_9", "HOUR_9", "TEMP_9", "ICON_NUM_9", "RAIN_FORECAST_9", "WIND_SPEED_9",
                                "DATE_10", "HOUR_10", "TEMP_10", "ICON_NUM_10", "RAIN_FORECAST_10", "WIND_SPEED_10",
                                "DATE_11", "HOUR_11", "TEMP_11", "ICON_NUM_11", "RAIN_FORECAST_11", "WIND_SPEED_11",
                                "DATE_12", "HOUR_12", "TEMP_12", "ICON_NUM_12", "RAIN_FORECAST_12", "WIND_SPEED_12",
                                "UPDATE_DATE", "TEMP_SCALE"},
                        whereClause, new String[] { cityId }, null);
                if(cursor != null) {
                    if(cursor.moveToFirst()) {
                        int tempScale = cursor.getInt(cursor.getColumnIndex("TEMP_SCALE"));
                        int mHourCnt = 13;

                        // The bound of 13 reads slots 1 to 12 only. A slot whose DATE is 0 counts
                        // as empty and is skipped, so the result can hold fewer than 12 hours.
                        for(int i = 1; i < mHourCnt; i++) {
                            if(cursor.getInt(cursor.getColumnIndex("DATE_" + i)) != 0) {
                                HourWeatherInfo data = new HourWeatherInfo();
                                data.setHourDate(cursor.getInt(cursor.getColumnIndex("DATE_" + i)));
                                data.setHour(cursor.getInt(cursor.getColumnIndex("HOUR_" + i)));
                                data.setCurrentTemp(cursor.getFloat(cursor.getColumnIndex("TEMP_" + i)));
                                data.setIconNum(cursor.getInt(cursor.getColumnIndex("ICON_NUM_" + i)));
                                data.setRainForecast(cursor.getInt(cursor.getColumnIndex("RAIN_FORECAST_" + i)));
                                data.setWindSpeed(cursor.getInt(cursor.getColumnIndex("WIND_SPEED_" + i)));
                                // UPDATE_DATE and TEMP_SCALE are single values for the row, and
                                // every hour gets a copy of them.
                                data.setUpdateDate(cursor.getString(cursor.getColumnIndex("UPDATE_DATE")));
                                data.setTempScale(tempScale);
                                info.addHourInfo(data);
                            }
                        }
                    }
                    cursor.close();
                }
            } else {
                SLog.d("","SETTING_URI==null");
            }
        }

        return info;
    }
}
