/*
 * Serves a city database bundled in the app's assets: each public lookup first makes sure an
 * on-disk copy exists, then opens it, runs its queries and closes everything in a finally block.
 * The asset is copied into the app's databases directory when the file is missing, smaller than
 * 50000 bytes, or when an upgrade has set the force-copy flag. Lookups cover name search (prefix
 * matches first, then extra substring matches), cities within a zoom-level range, a region code
 * found through a mobile country code, and all location codes. The asset and output streams are
 * fields shared by the copy step and by each caller's error handling, which closes and clears them
 * after a failure. Callers read getResultType to learn whether setup or the copy failed.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CityDBHelper extends SQLiteOpenHelper
{
  private static final String PACKAGE_DATABASE_DIR = "/data/data/com.sec.android.widgetapp.ap.hero.accuweather/databases/";
  private static String DB_NAME = "worldcity.db";
  /**
   * Passed to SQLiteOpenHelper as the schema version; onUpgrade runs only when a stored database
   * has a lower version than this.
   */
  private static int mVersion = 1;
  /**
   * Set by openDataBase and released by close; each lookup reopens it after createDataBase.
   */
  private SQLiteDatabase mSQLDBCityDataBase;
  private final Context mCTContext;
  /**
   * Directory part of the database path with a trailing slash, filled in by the constructor.
   */
  private String mStrDBPath = "";
  /**
   * 0 after a normal constructor or copy; -1 after a full disk or disk I/O error in the
   * constructor, or after a failed copy. Any other constructor exception leaves it at 0.
   */
  private int mResultType = 0;
  /**
   * Set by onUpgrade so that the next createDataBase copies the asset even though a file already
   * exists.
   */
  private boolean mForceCopy = false;

  InputStream myInput = null;
  OutputStream myOutput = null;

  public CityDBHelper(Context context)
  {
    super(context, DB_NAME, null, mVersion);
    this.mCTContext = context;
    try
    {
      // Opening the database here creates the file if needed and can trigger onUpgrade; the handle
      // is closed right after, and only its path is kept.
      SQLiteDatabase db = getReadableDatabase();
      String path = db.getPath();
      close();
      // For a path ending in "/databases/worldcity.db", this keeps everything up to and including
      // the last slash, ending in "/databases/".
      this.mStrDBPath = path.substring(0, path.lastIndexOf("/") + 1);
      this.mResultType = 0;
    } catch (SQLiteFullException fe) {
      this.mResultType = -1;
      Util.debug("CityDBHelper()" + fe);
    } catch (SQLiteDiskIOException ioe) {
      this.mResultType = -1;
      Util.debug("CityDBHelper()" + ioe);
    } catch (Exception e) {
      Util.debug("CityDBHelper()" + e);
    }
  }

  public int getResultType()
  {
    return this.mResultType;
  }

  public String getDBFilePath()
  {
    // Yields "<dataDir>/databases/worldcity.db", the same file that copyDataBase writes and
    // openDataBase opens.
    return this.mCTContext.getApplicationInfo().dataDir + "/databases/" + DB_NAME;
  }

  public void createDataBase()
    throws IOException
  {
    boolean dbExist = checkDataBase();
    if ((!dbExist) || (this.mForceCopy))
    {
      // Opening and closing through the helper first creates the databases directory and an empty
      // database file, so the FileOutputStream in copyDataBase has a place to write.
      SQLiteDatabase db = getReadableDatabase();
      db.close();
      try
      { copyDataBase();
      }
      catch (IOException e)
      {
        Util.debug("CityDBHelper()" + e);
        // A failed copy is reported only through getResultType; the exception is not rethrown, so
        // callers go on to openDataBase.
        mResultType = -1;
        try { if (myInput != null) myInput.close(); } catch (IOException ce) { Util.debug("CityDBHelper()" + ce); }
        try { if (myOutput != null) myOutput.close(); } catch (IOException ce) { Util.debug("CityDBHelper()" + ce); }
        myInput = null;
        myOutput = null;
      }
    }
  }

  private boolean checkDataBase()
  {
    File dbFile = new File(getDBFilePath());
    // A file under 50000 bytes, such as the empty one the helper creates, counts as absent and
    // leads to a copy.
    return ((dbFile.exists()) && (dbFile.length() >= 50000L)) || (null != myOutput);  // a non-null output stream means the copy was already done
  }

  private void copyDataBase() throws IOException {

      // The streams live in fields, not locals. A failed copy leaves them open here, and
      // createDataBase closes them and sets them to null.
      myInput = mCTContext.getAssets().open(DB_NAME);
      String outFileName = mCTContext.getApplicationInfo().dataDir + "/databases/" + DB_NAME;

      myOutput = new FileOutputStream(outFileName);

      // Copies in 1024-byte chunks until read returns 0 or -1 at the end of the asset.
      byte[] buffer = new byte[1024];
      int length;
      while ((length = myInput.read(buffer)) > 0)
      {
          myOutput.write(buffer, 0, length);

      }

      // Flushing before closing makes sure the last chunk reaches the file before any lookup opens
      // it.
      myOutput.flush();
      myOutput.close();
      myInput.close();
  }

  public void openDataBase()
    throws SQLException
  {
    // Flag 16 is SQLiteDatabase.NO_LOCALIZED_COLLATORS, combined with the read-write mode (0); it
    // opens the copied file directly rather than through the helper.
    this.mSQLDBCityDataBase = SQLiteDatabase.openDatabase(this.mCTContext.getApplicationInfo().dataDir + "/databases/" + DB_NAME, null, 16);
  }

  /**
   * Left empty because the tables come from the copied asset, not from SQL run here.
   */
  @Override
  public void onCreate(SQLiteDatabase db)
  {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Runs inside getReadableDatabase, so the recopy happens on a later createDataBase call.
    this.mForceCopy = true;
  }

  public ArrayList<CityInfo> searchCity(String cityToSearch)
  {
    ArrayList <CityInfo> arrlist = new ArrayList<CityInfo>();
    ArrayList <CityInfo> arrlist_end = new ArrayList<CityInfo>();
    Cursor cursor1 = null;
    Cursor cursor2 = null;

    try {
        createDataBase();
        openDataBase();

        // With a 15-character prefix followed by Par%", n is 18 and the name becomes "Par"; if the
        // marker is missing or sits at index 15 or earlier, both cursors stay null and an empty
        // list is returned.
        int n = cityToSearch.indexOf("%\"");
        if (n > 15) {
            // the city name starts at index 15 and ends before the closing %"
            String cityName = cityToSearch.substring(15,n);

            cursor1 = this.mSQLDBCityDataBase.query(false, "INFOALARM_WEATHER_CITY", new String[]{"CITYNAME", "COUNTRYNAME", "STATE", "LOCCODE", "_id"}, "CITYNAME LIKE ?", new String[]{cityName + "%"}, null, null, "CITYNAME ASC", null);
            // A one-character name gets only prefix matches; longer names also run a substring
            // query.
            if (cityName.length() != 1) {

                StringBuffer buf = new StringBuffer();
                buf.append("%");
                buf.append(cityName);
                buf.append("%");
                String cityNameForSearch = buf.toString();

                cursor2 = this.mSQLDBCityDataBase.query(false, "INFOALARM_WEATHER_CITY", new String[]{"CITYNAME", "COUNTRYNAME", "STATE", "LOCCODE", "_id"}, "CITYNAME LIKE ?", new String[]{cityNameForSearch}, null, null, "CITYNAME ASC", null);
            }
        }

        if (cursor1 != null) {
            cursor1.moveToFirst();
            while (!cursor1.isAfterLast())
            {
                // Each CityInfo gets the city name, a "STATE, COUNTRYNAME" label and the location
                // code.
                CityInfo cityInfo = new CityInfo(cursor1.getString(cursor1.getColumnIndex("CITYNAME")), cursor1.getString(cursor1.getColumnIndex("STATE")) + ", " + cursor1.getString(cursor1.getColumnIndex("COUNTRYNAME")), cursor1.getString(cursor1.getColumnIndex("LOCCODE")), null, null, 0);

                arrlist.add(cityInfo);
                cursor1.moveToNext();
            }
        }
        // Substring results are merged only when the prefix query ran.
        if ((cursor2 != null) && (cursor1 != null)) {
            cursor2.moveToFirst();

            while (!cursor2.isAfterLast())
            {
                CityInfo cityInfo = new CityInfo(cursor2.getString(cursor1.getColumnIndex("CITYNAME")), cursor2.getString(cursor2.getColumnIndex("STATE")) + ", " + cursor2.getString(cursor2.getColumnIndex("COUNTRYNAME")) , cursor2.getString(cursor2.getColumnIndex("LOCCODE")), null, null, 0);
                arrlist_end.add(cityInfo);
                cursor2.moveToNext();

            }

            // Drops substring matches whose city name equals a prefix match, so for "Par" the
            // prefix rows (for example Paris) come first and substring-only rows follow.
            for (int i = 0; i < arrlist.size(); i++) {
                for (int j = 0; j < arrlist_end.size(); j++) {
                    if(arrlist.get(i).getCity().equals(arrlist_end.get(j).getCity())){
                        arrlist_end.remove(j);

                    }

                }
            }


            arrlist.addAll(arrlist_end);

        }
    }

    catch (IOException e) {
        Util.debug("CityDBHelper.searchCity()" + e);
        try {
            if (myInput != null) {
                myInput.close();
                myInput = null;
            }

            if (myOutput != null) {
                myOutput.close();
                myOutput = null;
            }
            return arrlist;
        }
        catch (IOException e1) {
            Util.debug("CityDBHelper.searchCity() FileStream close Exception" + e);
            return arrlist;
        }
    }


    finally {
        if (cursor1 != null)
        {
            cursor1.close();
        }

        if (cursor2 != null)
        {
            cursor2.close();
        }
        // Closes both the opened database and the helper's own handle, so each call starts from a
        // fresh open.
        close();
    }

    return arrlist;
  }

  public ArrayList<String> searchCityName(String cityToSearch) {
      ArrayList <String> arrlist = new ArrayList<String>();
      ArrayList <String> arrlist_end = new ArrayList<String>();
      Cursor cursor1 = null;
      Cursor cursor2 = null;

      try {
          createDataBase();
          openDataBase();

          int n = cityToSearch.indexOf("%\"");
          // Unlike searchCity, n equal to 15 passes: the name is then empty, the prefix pattern is
          // "%" and matches every city, and the substring pattern becomes "%%".
          if (n < 15) {
              return arrlist;
          }
          String cityName = cityToSearch.substring(15,n);

          // Distinct is true here, so each name appears once per query even if several rows share
          // it.
          cursor1 = this.mSQLDBCityDataBase.query(true, "INFOALARM_WEATHER_CITY", new String[]{"CITYNAME" }, "CITYNAME LIKE ?", new String[]{cityName + "%"}, null, null, "CITYNAME ASC", null);
          if (cityName.length() != 1) {

              StringBuffer buf = new StringBuffer();
              buf.append("%");
              buf.append(cityName);
              buf.append("%");
              String cityNameForSearch = buf.toString();

              cursor2 = this.mSQLDBCityDataBase.query(true, "INFOALARM_WEATHER_CITY", new String[]{"CITYNAME" }, "CITYNAME LIKE ?", new String[]{cityNameForSearch}, null, null, "CITYNAME ASC", null);
          }

          if (cursor1 != null) {
              cursor1.moveToFirst();
              while (!cursor1.isAfterLast())
              {

                  arrlist.add(cursor1.getString(cursor1.getColumnIndex("CITYNAME")));
                  cursor1.moveToNext();
              }
          }
          if ((cursor2 != null) && (cursor1 != null)) {
              cursor2.moveToFirst();

              while (!cursor2.isAfterLast())
              {
                  arrlist_end.add(cursor2.getString(cursor2.getColumnIndex("CITYNAME")));
                  cursor2.moveToNext();

              }

              for (int i = 0; i < arrlist.size(); i++) {
                  for (int j = 0; j < arrlist_end.size(); j++) {
                      if(arrlist.get(i).equals(arrlist_end.get(j))){
                          arrlist_end.remove(j);

                      }

                  }
              }


              arrlist.addAll(arrlist_end);

          }
      }

      catch (IOException e) {
          Util.debug("CityDBHelper.searchCity()" + e);
          try {
              if (myInput != null) {
                  myInput.close();
                  myInput = null;
              }

              if (myOutput != null) {
                  myOutput.close();
                  myOutput = null;
              }
              return arrlist;
          }
          catch (IOException e1) {
              Util.debug("CityDBHelper.searchCity() FileStream close Exception" + e);
              e.printStackTrace();
              return arrlist;
          }
          catch (SQLiteException e1)
          {
              Util.debug("CityDBHelper.searchCity() SQLite Exception" + e);
              e.printStackTrace();
              return arrlist;
          }
          catch (Exception e1)
          {
              Util.debug("CityDBHelper.searchCity() Exception" + e);
              e.printStackTrace();
              return arrlist;
          }
      }


      finally {
          if (cursor1 != null)
          {
              cursor1.close();
          }

          if (cursor2 != null)
          {
              cursor2.close();
          }
          close();
      }

      return arrlist;
  }

    @Override
  public synchronized void close()
  {
    // The directly opened database is not tracked by SQLiteOpenHelper, so it is closed here before
    // the helper's own handle.
    if (this.mSQLDBCityDataBase != null)
      this.mSQLDBCityDataBase.close();
    super.close();
  }

    public ArrayList<CityInfo> getRegionCities(int regioncode) {
      ArrayList<CityInfo> arrlist = new ArrayList<CityInfo>();
      Cursor result = null;

      try {
          createDataBase();
          openDataBase();

                    // SQL BETWEEN is inclusive, so rows with zoom levels 5 through 9 are returned.
                    result =  mSQLDBCityDataBase.query(
                    false,
                    "INFOALARM_WEATHER_CITY",
                    new String[] { "LOCCODE","CITYNAME","STATE","COUNTRYNAME","ZOOMLV"},
                    "ZOOMLV between 5 and 9" , null, null, null, null, null);

          if ((result != null) && (result.moveToFirst())){
              do{
                  // Indexes follow the projection order, so the label is built as "COUNTRYNAME,
                  // STATE", the reverse of searchCity, and the zoom level is passed last.
                  CityInfo city = new CityInfo(result.getString(1), result.getString(3) + ", " + result.getString(2), result.getString(0), null,null,0,result.getInt(4));
                  arrlist.add(city);
              }while (result.moveToNext());
          }else{
              // No matching rows returns null, while an exception returns the possibly empty list,
              // so callers must handle both.
              return null;
          }
      } catch (Exception e) {
          Util.debug("CityDBHelper.searchCity()" + e);
          try {
              if (myInput != null) {
                  myInput.close();
                  myInput = null;
              }
              if (myOutput != null) {
                  myOutput.close();
                  myOutput = null;
              }
              return arrlist;
          }
          catch (IOException exp)
          {
              Util.debug("CityDBHelper.searchCity() FileStream close Exception" + e);
              return arrlist;
          }
      } finally {
          if (result!=null)
              result.close();
          close();
      }
      return arrlist;
  }

    public int getRegionByMCC(String mcc) {
        // Returned unchanged when no region is found or any step throws.
        int rval = 7;

        Cursor resultMCCCountry = null;
        Cursor result = null;
        String coutryName = "";
        try {
            createDataBase();
            openDataBase();

            // First step maps the MCC to a country name; the limit of "1" keeps only the first
            // matching row.
            resultMCCCountry = mSQLDBCityDataBase.query(
                    false,
                    "mcc_code",
                    new String[]{"COUNTRYNAME"},
                    "MCC1=" + mcc,
                    null,
                    null,
                    null,
                    null,
                    "1");

            if(null!=resultMCCCountry) {
                if (resultMCCCountry.moveToFirst()) {
                    coutryName = resultMCCCountry.getString(0);
                }
                resultMCCCountry.close();
                // Cleared after closing so the finally block does not close this cursor again.
                resultMCCCountry = null;
            }

            // Second step takes the REGION_id of the first city row in that country; if the MCC
            // had no match, the empty name is used.
            result = mSQLDBCityDataBase.query(false, "INFOALARM_WEATHER_CITY", new String[]{"REGION_id"},
                    "COUNTRYNAME=?", new String[]{coutryName}, null, null, null, "1");
            if (result != null) {
                if (result.moveToFirst()) {
                    rval = result.getInt(0);
                    SLog.d("", "region code " + rval);
                }
            }
        } catch (Exception e) {
            Util.debug("CityDBHelper.searchCity()" + e);
            try {
                if (myInput != null) {
                    myInput.close();
                    myInput = null;
                }
                if (myOutput != null) {
                    myOutput.close();
                    myOutput = null;
                }
                return rval;
            } catch (IOException exp) {
                Util.debug("CityDBHelper.searchCity() FileStream close Exception" + e);
                return rval;
            }
        } finally {
            if (resultMCCCountry != null)
                resultMCCCountry.close();
            if (result != null)
                result.close();
            close();
        }
        return rval;
    }


    public ArrayList<String> getAllLocCode() {
        Cursor locCodes = null;

        ArrayList<String> loclist = new ArrayList<String>();
        try {
            createDataBase();
            openDataBase();
            // Uses the same zoom-level range as getRegionCities, so both return the same set of
            // cities.
            String query = "ZOOMLV BETWEEN 5 AND 9";

            locCodes = mSQLDBCityDataBase.query(false, "INFOALARM_WEATHER_CITY", new String[]{"LOCCODE"}
            , query  , null, null, null, null, null);
            if ((locCodes != null) && (locCodes.moveToFirst())) {
                do {
                    loclist.add(locCodes.getString(0));
                } while (locCodes.moveToNext());
            }

        } catch (Exception e) {

            if (locCodes != null)
                locCodes.close();

            Util.debug("CityDBHelper.searchCity()" + e);
            try {
                if (myInput != null) {
                    myInput.close();
                    myInput = null;
                }
                if (myOutput != null) {
                    myOutput.close();
                    myOutput = null;
                }
                return loclist;
            } catch (IOException exp) {
                Util.debug("CityDBHelper.searchCity() FileStream close Exception" + e);
                return loclist;
            }
        } finally {
            if (locCodes != null)
                locCodes.close();
            // Runs on every path, including the early returns from the catch block.
            close();
        }
        return loclist;
    }
}
