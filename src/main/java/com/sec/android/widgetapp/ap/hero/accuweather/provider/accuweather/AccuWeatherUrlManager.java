/*
 * Builds request addresses and browser links for the AccuWeather services. Data-request methods
 * return java.net.URL objects, each made by filling a path template with String.format and joining
 * it with a protocol, host and port. Newer JSON endpoints go over HTTPS on port 443 to the api
 * host, and older widget pages go over HTTP on port 80. Browser links are android.net.Uri values
 * built on the www home address with the samand partner code. Locale-dependent methods read the
 * current configuration locale from the Context given to the constructor, so that Context must be
 * non-null before they run. The URL builders return null when a MalformedURLException is caught.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather;

import android.content.Context;
import android.net.Uri;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.message.BasicHeader;
import org.apache.http.message.HeaderGroup;

public class AccuWeatherUrlManager {
	static final String	PROTOCOL		= "http";
	static final String PROTOCOL_SSL 	= "https";
	static final int	PORT			= 80;
	static final int	PORT_SSL		= 443;

	/**
	 * Separator placed before each extra query parameter that makeLangId and checkDeutch append.
	 */
	static final String	garbage			= "&";

	static final String	new_BASE_URL							            = "samsungmobile.accu-weather.com";
	static final String new_JSON_BASE_URL						            = "api.accuweather.com";

	static final String	new_FILE_GET_DATA_MULTI				            	= "/widget/samsungmobile/briefing_weather.asp?metric=%d&location=%s";
	static final String	new_FILE_GET_DATA_SINGLE			            	= "/widget/samsungmobile/weather-data.asp?metric=%d&location=%s";
	static final String	new_FILE_GET_DATA_LOCATION			            	= "/widget/samsungmobile/city-find.asp?returnGeoPosition=1&latitude=%s&longitude=%s";

	static final String JSON_LANGUAGES_CODE				            		= "&language=%s";
    /**
     * Filled into every JSON template through its apikey=%s slot, without passing through
     * Uri.encode.
     */
    static final String JSON_API_KEY 							            = "YOUR_ACCUWEATHER_API_KEY";
	/**
	 * Templates are filled positionally by String.format, so arguments must follow the slot order:
	 * key then language for the topcities paths; location, key, language, metric for the single
	 * path; latitude, longitude, key, language for the geoposition path.
	 */
	static final String new_JSON_FILE_GET_DATA_MULTI			            = "/currentconditions/v1/topcities/150?apikey=%s&language=%s";
	static final String new_JSON_FILE_GET_DATA_ZOOM5			            = "/currentconditions/v1/topcities/50?apikey=%s&language=%s";
	static final String new_JSON_FILE_GET_DATA_ZOOM6			            = "/currentconditions/v1/topcities/100?apikey=%s&language=%s";
	/**
	 * Holds the same 150-city path as new_JSON_FILE_GET_DATA_MULTI; makeUrlForGetMultiData(String)
	 * builds from this one.
	 */
	static final String new_JSON_FILE_GET_DATA_ZOOM7			            = "/currentconditions/v1/topcities/150?apikey=%s&language=%s";
	static final String new_JSON_FILE_GET_DATA_SINGLE			            = "/localweather/v1/%s?apikey=%s&language=%s&details=true&getPhotos=true&metric=%s";
	static final String new_JSON_FILE_GET_DATA_LOCATION			            = "/locations/v1/cities/geoposition/search.json?q=%s,%s&apikey=%s&language=%s";
	static final String new_JSON_FILE_GET_DATA_AUTOCOMPLETE	            	= "/locations/v1/cities/autocomplete.json?q=%s&apikey=%s&language=%s";
	static final String new_JSON_FILE_GET_DATA_FREE_TEXT_SEARCH	            = "/locations/v1/search?q=%s&apikey=%s&language=%s&details=true";
	static final String JSON_PROVIDER_HOME_URL				            		= "http://apidev.accuweather.com";

	static final String	PROVIDER_HOME_URL				  					= "http://www.accuweather.com";

	private static final String UNIT_VALUE_CENTIGRADE			            = "c";
	private static final String UNIT_VALUE_FAHRENHEIT			            = "f";
	private static final String KEY_UNIT							    	= "unit";

    /**
     * Supplies the current locale to makeLangId and checkDeutch and is handed to
     * Util.checkLanguage; it is set once in the constructor.
     */
    private Context context;

	 // The &langid parameters used to get localizated language properly in URL
    String[] lang = new String[] {
            "", "en", "es", "fr", "da",
            "pt", "nl", "no", "it", "de",
            "sv", "fi", "HKUTF", "SIMUTF", "TAIUTF",
            "es-ar", "LATIN SPANISH", "sk", "ro", "cs",
            "hu", "pl", "ca", "pt-br", "hi",
            "ru", "ar", "el", "en-gb", "ja",
            "ko", "tr", "fr-ca", "he"
    };

	public AccuWeatherUrlManager(Context context) {
		this.context = context;
	}

	/**
	 * Builds the default request headers; identical to makeHeader(String) except that the
	 * X-Client-Info value comes from Util.getPackagename(false).
	 */
	public HeaderGroup makeHeader() {
		HeaderGroup hg = new HeaderGroup();
		hg.addHeader(new BasicHeader("User-Agent", "SAMSUNG-Android"));
		hg.addHeader(new BasicHeader("Accept", "*,*/*"));
		hg.addHeader(new BasicHeader("Content-Type", "text/xml"));
        String packageName = Util.getPackagename(false);
		hg.addHeader(new BasicHeader("X-Client-Info", packageName));
		return hg;
	}

    public HeaderGroup makeHeader(String packageName) {
        HeaderGroup hg = new HeaderGroup();
        hg.addHeader(new BasicHeader("User-Agent", "SAMSUNG-Android"));
        hg.addHeader(new BasicHeader("Accept", "*,*/*"));
        hg.addHeader(new BasicHeader("Content-Type", "text/xml"));
        hg.addHeader(new BasicHeader("X-Client-Info", packageName));
        return hg;
    }

	/**
	 * Appends "&langid=N", where N is the index of the locale's language in lang; for an English
	 * locale getLangCode returns 1, giving url + "&langid=1". The URL comes back unchanged if the
	 * language is empty or not in the table. The empty check matters because lang[0] is "" and
	 * would otherwise match as index 0.
	 */
	public String makeLangId(String url) {
		String newURI 	= url;
		Locale currLocale	= context.getResources().getConfiguration().locale;
		String language 	= currLocale.getLanguage();
		if (language != null && !language.equals("")) {
            int langId = getLangCode(language);
			if (langId != -1) {
				newURI = newURI + garbage + "langid" + "=" + langId;
			}
		}
		return newURI;
	}

	/**
	 * Returns "&langid=9" only when the locale language is German, else an empty string, so
	 * callers can concatenate the result onto a template unconditionally, as makeUrlForGetData
	 * does.
	 */
	public String checkDeutch() {
		String mURI = "";
		Locale currLocale = context.getResources().getConfiguration().locale;
		String language = currLocale.getLanguage();
		if(language != null && !language.equals("")) {
			if (lang[9].equals(language.toLowerCase().trim())) { // Deutch.
				mURI = AccuWeatherUrlManager.garbage + "langid" + "=" + "9"; // "langid" 9 is German
			}			
		}
		return mURI;
	}

    /**
     * Linear search of lang after lower-casing and trimming the input; returns the first matching
     * index or -1.
     */
    public int getLangCode(String language) {
        for (int i = 0; i < lang.length; i++) {
            if (lang[i].equals(language.toLowerCase().trim())) {
                return i;
            }
        }
        return -1;
    }

	public Uri getHomeUri() {
		return Uri.parse(PROVIDER_HOME_URL + "/?p=samand");
	}

	/**
	 * is_celcus is written as the integer metric value, and Locale.US keeps that %d in ASCII
	 * digits whatever the device locale.
	 */
	public Uri makeQuickViewUri(String lang, String loc, int is_celcus) {
		return Uri.parse(PROVIDER_HOME_URL + String.format(Locale.US, "/m/Quick-Look.aspx?p=samand&lang=%s&loc=cityid:%s&metric=%d", lang, Uri.encode(loc), is_celcus));
	}

	/**
	 * Keeps only the text after the first colon of loc: "cityid:12345" gives cityId=12345. With no
	 * colon, indexOf returns -1, so the whole string is used.
	 */
	public Uri makeMainUri(String loc) {
		String url = PROVIDER_HOME_URL + String.format("/m/Quick-Look.aspx?p=samand&cityId=%s",loc.substring(loc.indexOf(":")+1,loc.length()));
		return Uri.parse(url);
	}

	public Uri makeMainUri() {
		return Uri.parse(PROVIDER_HOME_URL + String.format("/m"));
	}

	/**
	 * Returns null at once if either coordinate is null. Each coordinate is parsed as a BigDecimal
	 * and rounded to three decimals with HALF_DOWN, so 37.56789 becomes 37.568 and 37.5675 becomes
	 * 37.567. The rounded text fills the geoposition query, followed by the key and the language
	 * from Util.checkLanguage.
	 */
	public URL makeUrlForLocGetData(String lat, String lon, boolean isWgs) {
		URL url = null;
		String encLAT;
		String encLON;
        BigDecimal ltd;
        BigDecimal lgt;

		if (lat == null || lon == null)
			return null;

		try {
			encLAT = Uri.encode(lat);
			encLON = Uri.encode(lon);

            ltd = new BigDecimal(encLAT);
            lgt = new BigDecimal(encLON);

            ltd = ltd.setScale(3, RoundingMode.HALF_DOWN);
            lgt = lgt.setScale(3, RoundingMode.HALF_DOWN);

            String langId = Util.checkLanguage(this.context);

			url = new URL(
					PROTOCOL_SSL,
					new_JSON_BASE_URL,
					PORT_SSL,
					String.format(new_JSON_FILE_GET_DATA_LOCATION,
                            ltd.toString(),
                            lgt.toString(),
                            JSON_API_KEY,
                            langId),
					null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Produces the same free-text search URL as makeUrlForGetTextSearching; both encode the query
	 * text and language before formatting.
	 */
	public URL makeUrlForGetCityList(String city, String langId) {
		URL url = null;
		String encCity;		
		try {
			encCity = Uri.encode(city);
			String encLangId = Uri.encode(langId);
			url = new URL(
					PROTOCOL_SSL,
					new_JSON_BASE_URL,
					PORT_SSL,
					String.format(new_JSON_FILE_GET_DATA_FREE_TEXT_SEARCH, encCity, JSON_API_KEY, encLangId), null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Partial-name lookup. The keyword and language are Uri-encoded so spaces and reserved
	 * characters cannot break the q= and language= parameters.
	 */
	public URL makeUrlForGetAutoComplete(String cityKeyword, String languageId) {
		URL url = null;
		String encLoc, encLangId;
		
		try {
			encLoc = Uri.encode(cityKeyword);
			encLangId = Uri.encode(languageId);
			url = new URL(
					PROTOCOL_SSL,
					new_JSON_BASE_URL,
					PORT_SSL,
					String.format(new_JSON_FILE_GET_DATA_AUTOCOMPLETE, encLoc, JSON_API_KEY, encLangId), null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}

	public URL makeUrlForGetTextSearching(String locationCityNames, String languageId) {
		URL url = null;
		String encLoc, encLangId;
		
		try {
			encLoc = Uri.encode(locationCityNames);
			encLangId = Uri.encode(languageId);
			url = new URL(
					PROTOCOL_SSL,
					new_JSON_BASE_URL,
					PORT_SSL,
					String.format(new_JSON_FILE_GET_DATA_FREE_TEXT_SEARCH, encLoc, JSON_API_KEY, encLangId), null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Builds the 150-city current-conditions URL, the same address makeUrlForMapZoom7(langId)
	 * returns.
	 */
	public URL makeUrlForGetMultiData(String langId) {		
		URL url = null;
		
		try {
			url = new URL(
					PROTOCOL_SSL,
					new_JSON_BASE_URL,
					PORT_SSL,
					String.format(new_JSON_FILE_GET_DATA_ZOOM7, JSON_API_KEY, langId), null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	/**
	 * Zoom levels 5, 6 and 7 differ only in the city count of their templates: 50, 100 and 150.
	 */
	public URL makeUrlForMapZoom5(String langId) {
		URL url = null;
		try {
			url = new URL(
						PROTOCOL_SSL,
						new_JSON_BASE_URL,
						PORT_SSL,
						  String.format(new_JSON_FILE_GET_DATA_ZOOM5,
						 				 JSON_API_KEY,
						 				 langId),
						 null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}	
		return url;
	} 
	
	public URL makeUrlForMapZoom6(String langId) {
		URL url = null;
		try {
			url = new URL(
						PROTOCOL_SSL,
						new_JSON_BASE_URL,
						PORT_SSL,
						  String.format(new_JSON_FILE_GET_DATA_ZOOM6,
						 				 JSON_API_KEY,
						 				 langId),
						 null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}	
		return url;
	}
	
	public URL makeUrlForMapZoom7(String langId) {
		URL url = null;
		try {
			url = new URL(
						PROTOCOL_SSL,
						new_JSON_BASE_URL,
						PORT_SSL,
						  String.format(new_JSON_FILE_GET_DATA_ZOOM7,
						 				 JSON_API_KEY,
						 				 langId),
						 null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	
		return url;
	}

	/**
	 * Legacy single-location request over plain HTTP. The checkDeutch suffix is joined to the
	 * template before formatting, so for a German locale the path ends in
	 * "&location=<loc>&langid=9". Locale.US keeps the %d metric value in ASCII digits.
	 */
	public URL makeUrlForGetData(String loc, int scale) {
		URL url = null;
		String encLoc;
		
		try {
			encLoc = Uri.encode(loc);
			String eddedit = checkDeutch();
			url = new URL(
					PROTOCOL, 
					new_BASE_URL, 
					PORT, 
					String.format(Locale.US, new_FILE_GET_DATA_SINGLE + eddedit, scale, encLoc), 
					null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Legacy multi-location briefing request; unlike makeUrlForGetData it never adds a langid.
	 */
	public URL makeUrlForGetMultiData(String loc, int scale) {
		URL url = null;
		String encLoc;
		
		try {
			encLoc = Uri.encode(loc);
			
			url = new URL(
					PROTOCOL, 
					new_BASE_URL, 
					PORT, 
					String.format(Locale.US, new_FILE_GET_DATA_MULTI, scale, encLoc), 
					null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Maps scale to the metric flag: 0 gives false and any other value gives true. Because %s
	 * prints the boolean, scale 1 yields "metric=true".
	 */
	public URL makeUrlForGetDetailData(String loc, int scale, String langId) {
		URL url = null;
		String encLoc;
		String encLangId;
		boolean isCelcius;
		
		try {
			encLoc = Uri.encode(loc);
			encLangId = Uri.encode(langId);

			if (scale == 0)
				isCelcius = false;
			else
				isCelcius = true;
			
			url = new URL(
					PROTOCOL_SSL, 
					new_JSON_BASE_URL, 
					PORT_SSL,
					String.format(Locale.US, new_JSON_FILE_GET_DATA_SINGLE, encLoc, JSON_API_KEY, encLangId, isCelcius), 
					null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * The hourly, radar, forecast and details links share one pattern: lang is inserted unencoded
	 * and loc is Uri-encoded.
	 */
	public Uri makeHourViewUri(String lang, String loc) {
		return Uri.parse(PROVIDER_HOME_URL + String.format("/m/hourly.aspx?p=samand&lang=%s&loc=%s", lang, Uri.encode(loc)));
	}
	
	public Uri makeRadarSatViewUri(String lang, String loc) {
		return Uri.parse(PROVIDER_HOME_URL + String.format("/m/radar.aspx?p=samand&lang=%s&loc=%s", lang, Uri.encode(loc)));
	}
	
	public Uri makeForecastUri(String lang, String loc) {
		return Uri.parse(PROVIDER_HOME_URL + String.format("/m/forecast.aspx?p=samand&lang=%s&loc=%s", lang, Uri.encode(loc)));
	}
	
	public Uri makeMoreViewUri(String lang, String loc) {
		return Uri.parse(PROVIDER_HOME_URL + String.format("/m/details.aspx?p=samand&lang=%s&loc=%s", lang, Uri.encode(loc)));
	}
	
	/**
	 * Locale.US keeps the %d day number in ASCII digits.
	 */
	public Uri makeDetailViewUri(String lang, String loc, int day) {
		return Uri.parse(PROVIDER_HOME_URL + String.format(Locale.US, "/m/details.aspx?p=samand&lang=%s&loc=%s&day=%d", lang, Uri.encode(loc), day));
	}
	
	/**
	 * Sets partner=samand, replacing any existing partner value rather than adding a second one.
	 */
	public static Uri appendPartnerCodeAt(Uri source) {
		return appendQueryAt(source, "partner", "samand");
	}
	
	/**
	 * @param scale "Celcius"(1), otherwise "Fahrenheit"
	 */
	public static Uri appendUnitCodeAt(Uri uri, int scale) {
		// Any scale other than 1, including 0 or negative values, yields unit=f.
		return appendQueryAt(uri, KEY_UNIT, scale == 1 ? UNIT_VALUE_CENTIGRADE : UNIT_VALUE_FAHRENHEIT);
	}
	
	/**
	 * When key is already present, the query is cleared and rebuilt name by name. Each parameter's
	 * first value is copied, with value substituted for key, so unit=c&x=1 with key unit and value
	 * f gives unit=f and x=1; repeated values of a name collapse to one. Otherwise the pair is
	 * simply appended. On a caught exception the original uri is returned.
	 */
	public static Uri appendQueryAt(Uri uri, String key, String value) {
		Uri resultUri = uri;
		
		try {
			SLog.d("", "[aQA] key : " + key + ", value : " + value);
			Uri.Builder newUri = uri.buildUpon();			
			// getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs
			// such as mailto:, and the catch below then returns uri unchanged.
			if (uri.getQueryParameter(key) != null) {
				Iterator<String> keyIter = uri.getQueryParameterNames().iterator();
				
				newUri.clearQuery();
				while (keyIter.hasNext()) {
					String tempKey = keyIter.next();
					String tempValue = uri.getQueryParameter(tempKey);
					if (tempKey.equals(key))
						tempValue = value;
					SLog.d("", "[aQA] tempKey : " + tempKey + ", tempValue : " + tempValue);
					newUri.appendQueryParameter(tempKey, tempValue);
				}
			}
			else {
				newUri.appendQueryParameter(key, value);
			}
			resultUri = newUri.build();
			
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		return resultUri;
	}

}
