/*
 * Parses XML weather-service responses with SAX into the app's model objects: city search results,
 * one city's detailed forecast, current and forecast data for several cities, map city lists, and
 * one city's name and coordinates. Each public parse method builds a new SAX reader, turns off
 * external entities, attaches one of the inner handler classes and parses. The handlers are inner
 * classes, so they write their output into this instance's fields, and the method then returns
 * that field. Every handler tracks its position with boolean flags: startElement sets them,
 * endElement clears them, and characters() uses them to pick the StringBuffer that receives text.
 * Because results live in shared fields, one instance must not run two parses at once, and a later
 * parse can replace an earlier result.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class AccuWeatherResponseParser {
	/**
	 * Written by ParserHandlerACity at each local start and returned by parseALocation;
	 * ParserHandlerLocation also assigns it at a citylist end. Without such an element it keeps
	 * its previous value.
	 */
	CityInfo results = null;
	/**
	 * Replaced with a new object by ParserHandlerSingle at each local start, filled during that
	 * element, and returned by parseDetailWeather.
	 */
	DetailWeatherInfo info = null;
	/**
	 * Created when ParserHandlerList meets a citylist element, so it stays null (or keeps an
	 * earlier list) when the document has none.
	 */
	ArrayList<CityInfo> lstResult = null;
	/**
	 * Reset to an empty list at the start of parseDetailWeather_cities, then filled by
	 * ParserHandlerMulti with one entry per location end.
	 */
	ArrayList<DetailWeatherInfo> multi_result;
	/**
	 * Replaced with an empty list whenever a ParserHandlerLocList is constructed, before the parse
	 * starts, then filled with one entry per location end.
	 */
	ArrayList<MapCityInfo> locitems = null;

	// Turns off resolution of external entities where the reader supports it
	private static void disableExternalEntities(final XMLReader reader) {
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (final SAXException ignored) {
			// feature not supported by this reader
		}
	}

	/**
	 * The result comes only from the shared lstResult field. Any exception during setup or parsing
	 * is logged and swallowed, so the caller may receive a partial list built before the failure,
	 * or null if no citylist element was reached.
	 */
	public ArrayList<CityInfo> parseCityList(final String responseBody) {
		try {
			// factory, XML analyser, reader creation
			final SAXParserFactory parserModel = SAXParserFactory.newInstance();
			parserModel.setNamespaceAware(true);
			final SAXParser concreteParser = parserModel.newSAXParser();
			final XMLReader myReader = concreteParser.getXMLReader();
			disableExternalEntities(myReader);

			// sample handler class instance
			final DefaultHandler mySample = new ParserHandlerList();
			// The handler is an inner class, so its callbacks write lstResult on this instance
			// instead of returning a value.
			myReader.setContentHandler(mySample);

			// A character stream is given to the reader, so the text arrives already decoded and
			// any encoding declaration in the XML has no effect.
			myReader.parse(new InputSource(new StringReader(responseBody)));
		} catch (final Exception ex) {

			SLog.e("", "AccuWeather Response Parser for city list" + ex.getLocalizedMessage());
		}
		return lstResult;
	}

	/**
	 * Reads city data only from attributes, never from element text, so it needs no characters()
	 * override. Each location start overwrites the previous attribute values, and the matching
	 * location end decides whether a CityInfo is added.
	 */
	class ParserHandlerList extends DefaultHandler {
		private ArrayList<String> tagnames = new ArrayList<String>();
		String intl;
		String cnt;
		String city;
		String state;
		String location;
		String latitude;
		String longitude;

		public ParserHandlerList() {
			// The position of each name in this list is the case number used in both switches, so
			// a new name must be appended at the end or every case shifts.
			tagnames.add("citylist"); // 0
			tagnames.add("location"); // 1

		}

		@Override
		public void startElement(final String uri, final String localName, final String qName,
				final Attributes atts) {

			// indexOf returns -1 for element names not in the list, and -1 falls through to
			// default.
			switch (tagnames.indexOf(localName)) {
			case 0:// citylist tag
				// A new list is created for each citylist element, so a second citylist in the
				// same document drops the entries gathered before it.
				lstResult = new ArrayList<CityInfo>();
				// intl is only checked for presence and non-emptiness at each location end; its
				// value never reaches the CityInfo.
				intl = atts.getValue("intl");
				break;
			case 1:// Location tag
				// getValue returns null for an absent attribute, and a null here keeps this
				// location out of the list.
				cnt = atts.getValue("cnt");
				city = atts.getValue("city");
				state = atts.getValue("state");
				location = atts.getValue("location");
				latitude = atts.getValue("latitude");
				longitude = atts.getValue("longitude");
				break;
			default:
				break;
			}

		}

		@Override
		public void endElement(final String uri, final String localName, final String qName) {
			switch (tagnames.indexOf(localName)) {
			case 1:// location end

				// All attributes except city must be present and non-empty; city only has to be
				// non-null, so an empty city still produces an entry.
				if ((intl != null) && (cnt != null) && (city != null) && (state != null)
						&& (location != null) && (latitude != null) && (longitude != null)
						&& (!intl.equals("")) && (!cnt.equals("")) && (!state.equals(""))
						&& (!location.equals("")) && (!latitude.equals("")) && (!longitude.equals(""))) {
					CityInfo aCityInfo;
					// The state text takes one of three forms, chosen by where the parentheses
					// are: an empty "()" pair, a "( )" pair with content, or no parenthesis at
					// all.
					final int startIndex = state.indexOf('(');
					final int endIndex = state.indexOf(')');

					// Empty pair: "()" means endIndex is exactly one past startIndex. For example,
					// state "Ile-de-France()" with city "Paris" gives startIndex 13, temp
					// "Ile-de-France" and state "Paris, Ile-de-France".
					if (startIndex + 1 == endIndex) {
						SLog.d("", "state = " + state);
						// substring keeps everything before '(', including any space in front of
						// it.
						String temp = state.substring(0, startIndex);
						if (!city.equals("")) {
							state = city + ", " + temp;
						} else {
							state = temp;
							SLog.d("", "st n, ci n");
						}
						aCityInfo = new CityInfo(city, state, location, latitude, longitude, 0);
					} else if (startIndex > -1) {
						// Expects the form "Country (Region)". For example, "France
						// (Ile-de-France)" becomes "France,Ile-de-France" and is split into
						// country "France" and region "Ile-de-France", giving "Ile-de-France,
						// France". The split needs the " (" sequence so that it produces two
						// parts.
						String temp = state.replace(" (", ",").replace(")", "");

						final String temp_country = temp.split(",")[0];
						final String temp_state = temp.split(",")[1];
						temp = temp_state + ", " + temp_country;
						aCityInfo = new CityInfo(city, temp, location, latitude, longitude, 0);
					} else {
						// When there is no '(', the state is treated as a US one; for example,
						// "Texas" becomes "Texas, USA".
						aCityInfo = new CityInfo(city, state.concat(", USA"), location, latitude,
								longitude, 0);

					}
					lstResult.add(aCityInfo);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Takes the us flag from the citylist attributes and the city, state and location attributes
	 * of the last location. At the citylist end it builds a single CityInfo into results, but only
	 * when all four values are non-empty.
	 */
	class ParserHandlerLocation extends DefaultHandler {
		private ArrayList<String> tagnames = new ArrayList<String>();
		String us;
		String city;
		String state;
		String location;

		public ParserHandlerLocation() {
			tagnames.add("citylist"); // 0
			tagnames.add("location"); // 1
		}

		@Override
		public void startElement(final String uri, final String localName, final String qName,
				final Attributes atts) {

			switch (tagnames.indexOf(localName)) {
			case 0:// citylist tag
				us = atts.getValue("us");
				break;
			case 1:// Location tag
				city = atts.getValue("city");
				state = atts.getValue("state");
				location = atts.getValue("location");
				break;
			default:
				break;
			}

		}

		@Override
		public void endElement(final String uri, final String localName, final String qName) {
			switch (tagnames.indexOf(localName)) {
			case 0:// citylist end
				// Both the tokens and the rebuilt state start empty each time a citylist element
				// ends.
				final ArrayList<String> test = new ArrayList<String>();
				String currentState = "";
				if ((us != null) && (city != null) && (state != null) && (location != null)
						&& (!us.equals("")) && (!city.equals("")) && (!state.equals(""))
						&& (!location.equals(""))) {

					// For a us value other than "1", the words of state before the first token
					// that contains '(' are kept. For example, "Ile-de-France (France)" builds
					// "Ile-de-France " and the trailing space is then cut. If no token contains
					// '(', the trailing space stays.
					if (us.equals("1") == false) {
						final StringTokenizer st = new StringTokenizer(state);
						while (st.hasMoreTokens()) {
							test.add(st.nextToken());
						}
						for (int i = 0; i < test.size(); i++) {
							if (test.get(i).contains("(")) {

								if (currentState.length() > 0) {
									currentState = currentState.substring(0 , currentState.length() - 1 );
								}
								break;
							}
							// Each kept token is followed by one space; the substring in the '('
							// branch removes only the last of these.
							final StringBuffer sb = new StringBuffer();
							sb.append(currentState);
							sb.append(test.get(i));
							sb.append(" ");
							currentState = sb.toString();
						}

					} else {
						currentState = state.concat(", USA");
					}
					// results is replaced only when the check above passes; otherwise it keeps
					// whatever it held before.
					results = new CityInfo();
					results.setCity(city);
					// The stored state always starts with the city name followed by ", ".
					results.setState(city + ", " + currentState);
					results.setLocation(location);
					// The same location string is used for both the location and the real
					// location.
					results.setRealLocation(location);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The result is read from the shared info field once parsing completes. Any exception returns
	 * null, and that includes number-format failures raised inside the handler when a numeric
	 * element is empty or non-numeric. updateDate and tempScale are passed unchanged to the model
	 * objects.
	 */
	public DetailWeatherInfo parseDetailWeather(final int tempScale, final InputSource inputSource,
			final String updateDate) {
		DetailWeatherInfo ret = null;
		try {
			// factory, XML analyser, reader creation
			final SAXParserFactory parserModel = SAXParserFactory.newInstance();
			parserModel.setNamespaceAware(true);
			final SAXParser concreteParser = parserModel.newSAXParser();
			final XMLReader myReader = concreteParser.getXMLReader();
			disableExternalEntities(myReader);

			SLog.d("", "parseDW tempS = " + tempScale);
			final DefaultHandler mySample = new ParserHandlerSingle(tempScale, updateDate);
			myReader.setContentHandler(mySample);

			myReader.parse(inputSource);
			// info is read only after a parse that completed, so a partly built object is never
			// returned from this path.
			ret = info;
		} catch (final Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return ret;
	}

	/**
	 * Returns the locitems list that ParserHandlerLocList filled, or null when any exception
	 * occurs. tempScale is passed to the handler but the handler does not store it.
	 */
	public ArrayList<MapCityInfo> parseDetailWeather_LocCities(final int tempScale, final String updateDate,
            final InputSource inputSource) {
		try {
			// factory, XML analyser, reader creation
			final SAXParserFactory parserModel = SAXParserFactory.newInstance();
			parserModel.setNamespaceAware(true);
			final SAXParser concreteParser = parserModel.newSAXParser();
			final XMLReader myReader = concreteParser.getXMLReader();
			disableExternalEntities(myReader);

			// Constructing the handler resets locitems, so entries from an earlier call never mix
			// with this one.
			final DefaultHandler mySample = new ParserHandlerLocList(tempScale,
					                                                 updateDate);
			myReader.setContentHandler(mySample);
			// This encoding hint applies when the InputSource wraps a byte stream; for a character
			// stream, SAX ignores it.
			inputSource.setEncoding("UTF-8");
			myReader.parse(inputSource);
			
		} catch (final Exception ex) {
			SLog.e("", "parseDetailWeather() exception " + ex.getLocalizedMessage());
			for (StackTraceElement e : ex.getStackTrace()) {
				Util.debug(e.getClassName()+" "+e.getLineNumber());
			}			
			// A failure part-way through returns null instead of the partly filled locitems.
			return null;
		}
		return locitems;
	}
	
	/**
	 * Parses a document holding many location elements and returns one DetailWeatherInfo per
	 * location, in document order. On any exception it returns null, and the partial list is
	 * discarded.
	 */
	public ArrayList<DetailWeatherInfo> parseDetailWeather_cities(final int tempScale, final String updateDate,
          final InputSource inputSource) {
	// The list is reset before parsing so that it holds only this document's locations.
	multi_result = new ArrayList<DetailWeatherInfo>();
	try {
		// factory, XML analyser, reader creation
		final SAXParserFactory parserModel = SAXParserFactory.newInstance();
		parserModel.setNamespaceAware(true);
		final SAXParser concreteParser = parserModel.newSAXParser();
		final XMLReader myReader = concreteParser.getXMLReader();
		disableExternalEntities(myReader);
		final DefaultHandler mySample = new ParserHandlerMulti(tempScale,
				                                                 updateDate);
		myReader.setContentHandler(mySample);
		myReader.parse(inputSource);
	} catch (final Exception ex) {
		Util.debug("parseDetailWeather() exception " + ex.getLocalizedMessage());
		for (StackTraceElement e : ex.getStackTrace()) {
			Util.debug(e.getClassName()+" "+e.getLineNumber());
		}			
		return null;
	}
	return multi_result;
}

	/**
	 * Builds one DetailWeatherInfo per location element. The current temperature and icon come
	 * from the location's current element. The first daytime element inside each forecast is
	 * combined with them into today's info, and every later daytime becomes one forecast day.
	 * Numeric text is parsed at element ends, so a missing or non-numeric value throws and ends
	 * the whole parse.
	 */
	class ParserHandlerMulti extends DefaultHandler {
		private ArrayList<String> tagnames = new ArrayList<String>();
		private StringBuffer timezone = new StringBuffer();
		private StringBuffer currenttemp = new StringBuffer();
		private StringBuffer currentweathericon = new StringBuffer();
		private StringBuffer forecastweathericon = new StringBuffer();
		private StringBuffer forecasthightemp = new StringBuffer();
		private StringBuffer forecastlowtemp = new StringBuffer();
		private StringBuffer time = new StringBuffer();

		/**
		 * Set at each local end to the current instant in the location's offset zone; read when
		 * today's info is built.
		 */
		private Calendar cal;
		private int iconNum;
		private float nowTemp;
		private DetailWeatherInfo a_result;
		private boolean hasLocation = false;
		private boolean hasLocal = false;
		private boolean hasTimeZone = false;
		private boolean hasTime = false;
		private boolean hasCurrent = false;
		private boolean hasTemperture = false;
		private boolean hasWeatherIcon = false;
		private boolean hasForeCast = false;
		private boolean hasDayTime = false;
		private boolean hasHightemp = false;
		private boolean hasLowtemp = false;
		/**
		 * True from a forecast start until its first daytime end, which marks that daytime as
		 * today.
		 */
		private boolean first = false;
		private String tz;
		private String updateDate;
		private int tempScale;

		public ParserHandlerMulti(final int tempScale, final String updateDate) {
			this.tempScale = tempScale;
			this.updateDate = updateDate;
			tagnames.add("location"); // 0
			tagnames.add("local");// 1
			tagnames.add("currentGmtOffset");// 2
			tagnames.add("current"); // 3
			tagnames.add("temperature");// 4
			tagnames.add("weathericon");// 5
			tagnames.add("forecast");// 6
			tagnames.add("daytime");// 7
			tagnames.add("hightemperature");// 8
			tagnames.add("lowtemperature");// 9
			tagnames.add("time");// 10
		}

		@Override
		public void startElement(final String uri, final String localName, final String qName,
				final Attributes atts) {

			switch (tagnames.indexOf(localName)) {
			case 0:// location tag
				// Per-location buffers are cleared here; the forecast buffers are cleared at each
				// daytime start instead, so every forecast day starts empty.
				timezone.delete(0, timezone.length());
				currenttemp.delete(0, currenttemp.length());
				currentweathericon.delete(0, currentweathericon.length());
				time.delete(0, time.length());
				a_result = new DetailWeatherInfo();
				hasLocation = true;
				break;
			case 1:// local tag
				hasLocal = true;
				break;
			case 2:// currentGmtOffset tag
				hasTimeZone = true;
				break;
			case 3:// Current tag
				hasCurrent = true;
				break;
			case 4:// temperature tag
				hasTemperture = true;
				break;
			case 5:// weatherIcon tag
				hasWeatherIcon = true;
				break;
			case 6:// forecast tag
				first = true;
				hasForeCast = true;
				break;
			case 7:// daytime tag
				forecastweathericon.delete(0, forecastweathericon.length());
				forecasthightemp.delete(0, forecasthightemp.length());
				forecastlowtemp.delete(0, forecastlowtemp.length());
				hasDayTime = true;
				break;
			case 8:// high temperature

				hasHightemp = true;
				break;
			case 9:// low temperature
				hasLowtemp = true;
				break;
			case 10:// time
				hasTime = true;
				break;
			default:
				break;
			}
		}

		@Override
		public void endElement(final String uri, final String localName, final String qName) {
			switch (tagnames.indexOf(localName)) {
			case 0:// next location end

				// a_result is added only when its location ends, so a parse that throws inside a
				// location never adds it.
				multi_result.add(a_result);
				hasLocation = false;
				break;
			case 1:// local end
				// Adds a "+" for offsets without a leading minus; for example, "-5" gives "GMT-5"
				// and "9" gives "GMT+9". At least one character of offset text is needed for
				// substring(0, 1).
				if (timezone.toString().substring(0, 1).equals("-")) {
					tz = "GMT" + timezone.toString();
				} else {
					tz = "GMT+" + timezone.toString();
				}
				// The calendar holds the current time in that zone. Its millis value is the same
				// instant whatever the zone, so the zone only affects field reads.
				cal = Calendar.getInstance(TimeZone.getTimeZone(tz));
				cal.setTimeInMillis(System.currentTimeMillis());
				final String[] temp = time.toString().split(":");

				if ((temp != null) && (temp.length > 0)) {
					tagnames.set(7, "daytime");
				}

				hasLocal = false;
				break;
			case 2:// currentGmtOffset end
				hasTimeZone = false;
				break;
			case 3:// Current end
				// Parses the text gathered inside current; an empty temperature or icon throws
				// NumberFormatException and ends the parse. These values are not reset per
				// location, so current must come before forecast in each location.
				nowTemp = Float.parseFloat(currenttemp.toString());
				iconNum = Integer.parseInt(currentweathericon.toString());

				hasCurrent = false;
				break;
			case 4:// temperature end
				hasTemperture = false;
				break;
			case 5:// weatherIcon end
				hasWeatherIcon = false;
				break;
			case 6:
				hasForeCast = false;
				break;
			case 7:// daytime end
				// Only the first daytime after each forecast start becomes today's info, because
				// first is set at forecast start and cleared here.
				if (first) {
					final GeneralWeatherInfo today = new GeneralWeatherInfo(tempScale,
							Float.parseFloat(forecastlowtemp.toString()),
							Float.parseFloat(forecasthightemp.toString()), Integer.parseInt(forecastweathericon
									.toString()), null);
					// Uses nowTemp and iconNum from the current element and tz from the local
					// element, so both must already have ended earlier in the same location.
					final TodayWeatherInfo todayInfo = new TodayWeatherInfo(tempScale, today, nowTemp, tz);
					todayInfo.setIconNum(iconNum);// ADD ICON NUMBER
					todayInfo.setUpdateDate(updateDate);
					// The date stored is the epoch millis taken when the local element ended, not
					// a value read from the document.
					todayInfo.setDate(String.valueOf(cal.getTimeInMillis()));

					a_result.setTodayWeatherInfo(todayInfo);
					first = false;
				} else {
					// Later daytime elements become forecast days without a URL, in the order they
					// appear.
					final GeneralWeatherInfo adayinfo = new GeneralWeatherInfo(tempScale,
							Float.parseFloat(forecastlowtemp.toString()),
							Float.parseFloat(forecasthightemp.toString()), Integer.parseInt(forecastweathericon
									.toString()), null);
					a_result.addForecastInfo(adayinfo);
				}
				hasDayTime = false;

				break;
			case 8:// high temperature end
				hasHightemp = false;
				break;
			case 9:// low temperature end
				hasLowtemp = false;
				break;
			case 10:// time end
				hasTime = false;
				break;
			default:
				break;
			}
		}

		/**
		 * Text is routed by nesting: local, then current, then forecast. Inside forecast, text is
		 * kept only while a daytime is open. SAX may deliver one element's text in several chunks,
		 * which is why every buffer is appended to and never assigned.
		 */
		@Override
		public void characters(final char[] chars, final int start, final int leng) {

			if (hasLocation) {
				if (hasLocal) {
					if (hasTimeZone) {
						timezone.append(chars, start, leng);
					} else if (hasTime) {
						time.append(chars, start, leng);
					}

				} else if (hasCurrent) {
					if (hasTemperture) {
						currenttemp.append(chars, start, leng);
					} else if (hasWeatherIcon) {
						currentweathericon.append(chars, start, leng);
					}
				} else if (hasForeCast) {
					if (hasDayTime) {
						if (hasWeatherIcon) {
							// hasWeatherIcon is shared with current, but hasCurrent is false
							// inside forecast, so icon text here goes to the forecast buffer.
							forecastweathericon.append(chars, start, leng);
						} else if (hasHightemp) {
							forecasthightemp.append(chars, start, leng);
						} else if (hasLowtemp) {
							forecastlowtemp.append(chars, start, leng);
						}

					}
				}
			}
		}

	}
	

	/**
	 * Parses one location's detailed document into the shared info field. Current conditions, sun
	 * times and the offset are gathered first. Each forecast day is finished at its nighttime end,
	 * once that day's daytime and nighttime data are both in place: the first one becomes today's
	 * info and later ones become forecast days. Precipitation amounts and probabilities go to day
	 * or night buffers depending on whether daytime or nighttime is open.
	 */
	class ParserHandlerSingle extends DefaultHandler {
		private ArrayList<String> tagnames = new ArrayList<String>();
		private StringBuffer timezone = new StringBuffer();
		private StringBuffer currenttemp = new StringBuffer();
		private StringBuffer weathertext = new StringBuffer();
		private StringBuffer currentweathericon = new StringBuffer();
		private StringBuffer forecastweathericon = new StringBuffer();
		private StringBuffer forecasthightemp = new StringBuffer();
		private StringBuffer forecastlowtemp = new StringBuffer();
		private StringBuffer url = new StringBuffer();
		private StringBuffer dayurl = new StringBuffer();
		private StringBuffer time = new StringBuffer();
		private StringBuffer summertime = new StringBuffer();

		private StringBuffer realfeel = new StringBuffer();

		private StringBuffer sunRiseTime = new StringBuffer();// sunrise time
		private StringBuffer sunSetTime = new StringBuffer();// sunset time

		private StringBuffer dayRainProb = new StringBuffer();
		private StringBuffer daySnowProb = new StringBuffer();
		private StringBuffer dayHailProb = new StringBuffer();
		private StringBuffer dayPrecifitationProb = new StringBuffer();

		private StringBuffer dayRainAmount = new StringBuffer();
		private StringBuffer daySnowAmount = new StringBuffer();
		private StringBuffer dayHailAmount = new StringBuffer();
		private StringBuffer dayPrecifitationAmount = new StringBuffer();

		private StringBuffer nightRainProb = new StringBuffer();
		private StringBuffer nightSnowProb = new StringBuffer();
		private StringBuffer nightHailProb = new StringBuffer();
		private StringBuffer nightPrecifitationProb = new StringBuffer();

		private StringBuffer nightRainAmount = new StringBuffer();
		private StringBuffer nightSnowAmount = new StringBuffer();
		private StringBuffer nightHailAmount = new StringBuffer();
		private StringBuffer nightPrecifitationAmount = new StringBuffer();

		private Calendar cal;
		private int iconNum;
		private float nowTemp;
		private float real;
		private boolean hasSummertime = false;
		private boolean hasLocal = false;
		private boolean hasTimeZone = false;
		private boolean hasTime = false;
		private boolean hasCurrent = false;
		private boolean hasTemperture = false;
		private boolean hasWeathertext = false;
		private boolean hasWeatherIcon = false;
		private boolean hasUrl = false;
		private boolean hasRealFeel = false;
		private boolean hasForeCast = false;
		private boolean hasDay = false;
		private boolean hasAllUrl = false;
		private boolean hasDayTime = false;
		private boolean hasNightTime = false;
		private boolean hasHightemp = false;
		private boolean hasLowtemp = false;
		private boolean first = false;

		private boolean hasRainProb = false;
		private boolean hasSnowProb = false;
		private boolean hasHailProb = false;
		private boolean hasPrecifitationProb = false;

		private boolean hasRainAmount = false;
		private boolean hasSnowAmount = false;
		private boolean hasHailAmount = false;
		private boolean hasPrecifitationAmount = false;

		private String alldayurl;
		private String todayurl;
		private String tz;
		private String updateDate;
		private int tempScale;

		public ParserHandlerSingle(final int tempScale, final String updateDate) {
			this.tempScale = tempScale;
			this.updateDate = updateDate;
			// The list position is the switch case number; the uncommented entries weathertext,
			// lowtemperature and url sit at 4, 13 and 14.
			tagnames.add("local"); // 0
			tagnames.add("currentGmtOffset");// 1
			tagnames.add("currentconditions"); // 2
			tagnames.add("temperature");// 3
			tagnames.add("weathertext");
			tagnames.add("weathericon");// 5
			tagnames.add("planets"); // 6
			tagnames.add("sun");// 7
			tagnames.add("forecast");// 8
			tagnames.add("day");// 9
			tagnames.add("obsDaylight");// 10
			tagnames.add("daytime");// 11
			tagnames.add("hightemperature");// 12
			tagnames.add("lowtemperature");
			tagnames.add("url");
			tagnames.add("time");// 15
			tagnames.add("realfeel");// 16

			tagnames.add("rainamount");// 17
			tagnames.add("snowamount");// 18
			tagnames.add("iceamount");// 19
			tagnames.add("precipamount");// 20

			tagnames.add("rainProbability");// 21
			tagnames.add("snowProbability");// 22
			tagnames.add("iceProbability");// 23
			tagnames.add("precipitationProbability");// 24
			
			tagnames.add("nighttime");//	25
		}


		@Override
		public void startElement(final String uri, final String localName, final String qName,
				final Attributes atts) {

			switch (tagnames.indexOf(localName)) {
			case 0:// local tag
				// A local start begins a new result: the main buffers are cleared and info is
				// replaced. Day and night precipitation buffers are cleared later, at their own
				// daytime and nighttime starts.
				timezone.delete(0, timezone.length());
				currenttemp.delete(0, currenttemp.length());
				weathertext.delete(0, weathertext.length());
				currentweathericon.delete(0, currentweathericon.length());
				forecastweathericon.delete(0, forecastweathericon.length());
				forecasthightemp.delete(0, forecasthightemp.length());
				forecastlowtemp.delete(0, forecastlowtemp.length());
				summertime.delete(0, summertime.length());

				info = new DetailWeatherInfo();
				hasLocal = true;
				break;
			case 1:// currentGmtOffset tag
				hasTimeZone = true;
				break;
			case 2:// Currentconditions tag
				 hasCurrent = true;
				break;
			case 3:// temperature tag
				hasTemperture = true;
				break;
			case 4:// weatherText tag
				hasWeathertext = true;
				break;
			case 5:// weatherIcon tag
				hasWeatherIcon = true;
				break;
			case 6:// Planet tag
				// The sun buffers are cleared per planets element and appended per sun element, so
				// two sun elements inside one planets would join their times.
				sunRiseTime.delete(0, sunRiseTime.length());// holds sunrise time
				sunSetTime.delete(0, sunSetTime.length());// holds sunset time
				break;
			case 7:// Sun tag to call rise and set time
				// The sun element must carry both rise and set attributes, because trim is called
				// directly on what getValue returns.
				sunRiseTime.append(atts.getValue("rise").trim());// Put attribute value
																							// in SB "sunrise"
				sunSetTime.append(atts.getValue("set").trim());// Put attribute value in
																						// SB "sunset"
				break;

			case 8:// forecast tag
				// Marks the next nighttime end as today's; cleared once today's info is built.
				first = true;
				hasForeCast = true;
				break;
			case 9:// day tag
				 hasDay = true;
				break;
			case 10:// hasSummertime
				hasSummertime = true;
				break;
			case 11:// daytime tag
				// Each daytime starts a new forecast day, so its high, low, icon and day
				// precipitation buffers begin empty.
				forecastweathericon.delete(0, forecastweathericon.length());
				forecasthightemp.delete(0, forecasthightemp.length());
				forecastlowtemp.delete(0, forecastlowtemp.length());
				dayurl.delete(0, dayurl.length());

				dayRainAmount.delete(0, dayRainAmount.length());
				daySnowAmount.delete(0, daySnowAmount.length());
				dayHailAmount.delete(0, dayHailAmount.length());
				dayPrecifitationAmount.delete(0, dayPrecifitationAmount.length());
				dayRainProb.delete(0, dayRainProb.length());
				daySnowProb.delete(0, daySnowProb.length());
				dayHailProb.delete(0, dayHailProb.length());
				dayPrecifitationProb.delete(0, dayPrecifitationProb.length());
				
				hasDayTime = true;
				break;
			case 12:// high temperature
				hasHightemp = true;
				break;
			case 13:// low temperature
				hasLowtemp = true;
				break;
			case 14:// mobile url
				// hasAllUrl and hasUrl are both set by the same tag; characters() reads hasUrl in
				// current and hasAllUrl in forecast.
				hasAllUrl = true;
				hasUrl = true;
				break;
			case 15:// time tag
				hasTime = true;
				break;
			case 16:// RealFeel tag
				hasRealFeel = true;
				hasDayTime = true;
				break;
			case 17:
				hasRainAmount = true;				
				break;
			case 18:
				hasSnowAmount = true;				
				break;
			case 19:
				hasHailAmount = true;				
				break;
			case 20:
				hasPrecifitationAmount = true;
				break;
			case 21:
				hasRainProb = true;
				break;
			case 22:
				hasSnowProb = true;
				break;
			case 23:
				hasHailProb = true;
				break;
			case 24:
				hasPrecifitationProb = true;
				break;
			case 25: // Night time
				// Night buffers are cleared per nighttime, so each day's night values start empty.
				nightRainAmount.delete(0, nightRainAmount.length());
				nightSnowAmount.delete(0, nightSnowAmount.length());
				nightHailAmount.delete(0, nightHailAmount.length());
				nightPrecifitationAmount.delete(0, nightPrecifitationAmount.length());
				nightRainProb.delete(0, nightRainProb.length());
				nightSnowProb.delete(0, nightSnowProb.length());
				nightHailProb.delete(0, nightHailProb.length());
				nightPrecifitationProb.delete(0, nightPrecifitationProb.length());
				hasNightTime = true;
				break;
			default:
				break;
			}
		}

		@Override
		public void endElement(final String uri, final String localName, final String qName) {
			switch (tagnames.indexOf(localName)) {
			case 0:// local end
				hasLocal = false;
				break;
			case 1:// currentGmtOffset end
				final StringBuffer timeZoneStr = new StringBuffer();
				// Converts a decimal-hour offset into a GMT ID. For example, "5.5" has dotIndex 1
				// and gives "GMT+" + "5" + ":" + (int)(60 * 0.5), that is "GMT+5:30". "-3.5" gives
				// "GMT-3:30", and "8", which has no dot, gives "GMT+8".
				int dotIndex = timezone.toString().indexOf(".");
				int min;
				if (timezone.toString().substring(0, 1).equals("-")) {
					timeZoneStr.append("GMT");
					if ( dotIndex > -1) {
						timeZoneStr.append(timezone.toString().substring(0, dotIndex));
						// Prefixing "0" to the fractional part, for example ".75", makes "0.75",
						// which is then 45 minutes once the cast truncates.
						min = (int) (60 * Float.valueOf("0" + timezone.toString().substring(dotIndex)));
						timeZoneStr.append(":");
						timeZoneStr.append(min);
					} else {
						timeZoneStr.append(timezone.toString());
					}
				} else {
					timeZoneStr.append("GMT+");
					if (dotIndex > -1) {
						timeZoneStr.append(timezone.toString().substring(0, dotIndex));
						min = (int) (60 * Float.valueOf("0" + timezone.toString().substring(dotIndex)));
						timeZoneStr.append(":");
						timeZoneStr.append(min);
					} else {
						timeZoneStr.append(timezone.toString());						
					}
				}
				tz = timeZoneStr.toString();
				// The calendar is set only here, so a currentGmtOffset element must come before
				// the first nighttime end that reads cal.
				cal = Calendar.getInstance(TimeZone.getTimeZone(tz));
				cal.setTimeInMillis(System.currentTimeMillis());
				hasTimeZone = false;
				break;

			case 2:// Currentconditions end

				// Every numeric value of the current conditions must be present and parsable here,
				// including realfeel; any empty buffer throws and ends the parse.
				nowTemp = Float.parseFloat(currenttemp.toString());
				SLog.d("", "ParserHandlerSingle nowTemp = " + nowTemp);
				iconNum = Integer.parseInt(currentweathericon.toString());
				// The url buffer only gathers url text that appears inside currentconditions.
				todayurl = url.toString();
				real = Float.parseFloat(realfeel.toString());
				hasCurrent = false;
				break;
			case 3:// temperature end
				hasTemperture = false;
				break;
			case 4:// weatherText end
				hasWeathertext = false;
				break;
			case 5:// weatherIcon end
				hasWeatherIcon = false;
				break;
			case 8:// Forecast end
				hasForeCast = false;
				break;
			case 9:// hasDay end
				hasDay = false;
				break;
			case 10:// Check for Summer time applicable or not
				hasSummertime = false;
				break;
			case 11:// day end
				hasDayTime = false;
				break;
			case 12:// High temp end
				hasHightemp = false;
				break;
			case 13://low end
				hasLowtemp = false;
				break;
			case 14:// mobile url end
				// alldayurl takes the forecast day URL text gathered since the last daytime start,
				// and keeps it until the next url end.
				alldayurl = dayurl.toString();
				hasAllUrl = false;
				hasUrl = false;
				break;
			case 15:// time end
				hasTime = false;
				break;
			case 16:// Realfeel end
				hasRealFeel = false;
				break;
			case 17:
				hasRainAmount = false;
				break;
			case 18:
				hasSnowAmount = false;
				break;
			case 19:
				hasHailAmount = false;
				break;
			case 20:
				hasPrecifitationAmount = false;
				break;
			case 21:
				hasRainProb = false;
				break;
			case 22:
				hasSnowProb = false;
				break;
			case 23:
				hasHailProb = false;
				break;
			case 24:
				hasPrecifitationProb = false;
				break;
			case 25:// Night time end
				// The first nighttime end in a forecast builds today's info from the current
				// conditions, the day's forecast values and both the day and night precipitation
				// data. Every numeric buffer must hold a number, or parsing throws and
				// parseDetailWeather returns null.
				if (first) {

					final GeneralWeatherInfo today = new GeneralWeatherInfo(tempScale,
							Float.parseFloat(forecastlowtemp.toString()),
							Float.parseFloat(forecasthightemp.toString()), Integer.parseInt(forecastweathericon
									.toString()), alldayurl, summertime.toString().trim());
					final TodayWeatherInfo todayInfo = new TodayWeatherInfo(tempScale, today, nowTemp, tz,
							summertime.toString().trim(), weathertext.toString(), todayurl);
					SLog.d("", "ParserHandlerSingle tempScale = " + tempScale + " nowTemp = " + nowTemp);
					todayInfo.setIconNum(iconNum);
					todayInfo.setUpdateDate(updateDate);
					todayInfo.setDate(String.valueOf(cal.getTimeInMillis()));
					todayInfo.setSummerTime(summertime.toString().trim());
					// These checks only log; the sun times are stored below even when empty.
					if (sunRiseTime.toString() == null || sunRiseTime.toString().length() <= 0) {
						SLog.d("", "ParserHandlerSingle : sunrise time is null ");
					}
					if (sunSetTime.toString() == null || sunSetTime.toString().length() <= 0) {
						SLog.d("", "ParserHandlerSingle : sunset time is null ");
					}
					
					todayInfo.setSunRiseTime(sunRiseTime.toString().trim());

					todayInfo.setSunSetTime(sunSetTime.toString().trim());

					todayInfo.setRealFeel(real);

					todayInfo.setDayRainAmount(Float.parseFloat(dayRainAmount.toString()));
					todayInfo.setDaySnowAmount(Float.parseFloat(daySnowAmount.toString()));
					todayInfo.setDayHailAmount(Float.parseFloat(dayHailAmount.toString()));
					todayInfo.setDayPrecipitationAmount(Float.parseFloat(dayPrecifitationAmount.toString()));
					
					todayInfo.setDayRainProbability(Integer.parseInt(dayRainProb.toString()));
					todayInfo.setDaySnowProbability(Integer.parseInt(daySnowProb.toString()));
					todayInfo.setDayHailProbability(Integer.parseInt(dayHailProb.toString()));
					todayInfo.setDayPrecipitationProbability(Integer.parseInt(dayPrecifitationProb.toString()));

					todayInfo.setNightRainAmount(Float.parseFloat(nightRainAmount.toString()));
					todayInfo.setNightSnowAmount(Float.parseFloat(nightSnowAmount.toString()));
					todayInfo.setNightHailAmount(Float.parseFloat(nightHailAmount.toString()));
					todayInfo.setNightPrecipitationAmount(Float.parseFloat(nightPrecifitationAmount.toString()));

					todayInfo.setNightRainProbability(Integer.parseInt(nightRainProb.toString()));
					todayInfo.setNightSnowProbability(Integer.parseInt(nightSnowProb.toString()));
					todayInfo.setNightHailProbability(Integer.parseInt(nightHailProb.toString()));
					todayInfo.setNightPrecipitationProbability(Integer.parseInt(nightPrecifitationProb.toString()));


					// Today's info is attached to the info object created at the last local start.
					info.setTodayWeatherInfo(todayInfo);
					first = false;
				} else {
					// Later forecast days are built field by field with the same day and night
					// values, in document order.
					final GeneralWeatherInfo adayinfo = new GeneralWeatherInfo();

					adayinfo.setTempScale(tempScale);
					SLog.d("", "ParserHandlerSingle tempScale = " + tempScale);
					adayinfo.setHighTemp(Float.parseFloat(forecasthightemp.toString()));
					adayinfo.setLowTemp(Float.parseFloat(forecastlowtemp.toString()));
					adayinfo.setIconNum(Integer.parseInt(forecastweathericon.toString()));
					adayinfo.setUrl(alldayurl);
					adayinfo.setSummerTime(summertime.toString().trim());

					adayinfo.setDayRainAmount(Float.parseFloat(dayRainAmount.toString()));
					adayinfo.setDaySnowAmount(Float.parseFloat(daySnowAmount.toString()));
					adayinfo.setDayHailAmount(Float.parseFloat(dayHailAmount.toString()));
					adayinfo.setDayPrecipitationAmount(Float.parseFloat(dayPrecifitationAmount.toString()));
					
					adayinfo.setDayRainProbability(Integer.parseInt(dayRainProb.toString()));
					adayinfo.setDaySnowProbability(Integer.parseInt(daySnowProb.toString()));
					adayinfo.setDayHailProbability(Integer.parseInt(dayHailProb.toString()));
					adayinfo.setDayPrecipitationProbability(Integer.parseInt(dayPrecifitationProb.toString()));

					adayinfo.setNightRainAmount(Float.parseFloat(nightRainAmount.toString()));
					adayinfo.setNightSnowAmount(Float.parseFloat(nightSnowAmount.toString()));
					adayinfo.setNightHailAmount(Float.parseFloat(nightHailAmount.toString()));
					adayinfo.setNightPrecipitationAmount(Float.parseFloat(nightPrecifitationAmount.toString()));

					adayinfo.setNightRainProbability(Integer.parseInt(nightRainProb.toString()));
					adayinfo.setNightSnowProbability(Integer.parseInt(nightSnowProb.toString()));
					adayinfo.setNightHailProbability(Integer.parseInt(nightHailProb.toString()));
					adayinfo.setNightPrecipitationProbability(Integer.parseInt(nightPrecifitationProb.toString()));

					info.addForecastInfo(adayinfo);
				}
				hasNightTime = false;	
				break;
			default:
				break;
			}
		}

		/**
		 * Text is routed by nesting: local, then currentconditions, then forecast. Inside
		 * forecast, the day URL, daytime and nighttime are checked as separate ifs, not else-if,
		 * so URL text and day or night values are gathered independently.
		 */
		@Override
		public void characters(final char[] chars, final int start, final int leng) {

				if (hasLocal) {
				if (hasTimeZone) {
					timezone.append(chars, start, leng);
				} else if (hasTime) {
					time.append(chars, start, leng);
				} else if (hasSummertime) {
					summertime.append(chars, start, leng);
				}
			} else if (hasCurrent) {
				if (hasTemperture) {
					currenttemp.append(chars, start, leng);
				} else if (hasWeathertext) {
					weathertext.append(chars, start, leng);
				} else if (hasWeatherIcon) {
					currentweathericon.append(chars, start, leng);
				} else if (hasUrl) {
					url.append(chars, start, leng);
				} else if (hasRealFeel) {
					realfeel.append(chars, start, leng);
				}
			} else if (hasForeCast) {
				// Day URL text is kept only inside both a day element and a url element within
				// forecast.
				if (hasDay && hasAllUrl) {
					dayurl.append(chars, start, leng);
				}
				if (hasDayTime) {
					if (hasWeatherIcon) {
						forecastweathericon.append(chars, start, leng);
					} else if (hasHightemp) {
						forecasthightemp.append(chars, start, leng);
					} else if (hasLowtemp) {
						forecastlowtemp.append(chars, start, leng);
					} else if (hasRainAmount) {
						dayRainAmount.append(chars, start, leng);
					} else if (hasSnowAmount) {
						daySnowAmount.append(chars, start, leng);
					} else if (hasHailAmount) {
						dayHailAmount.append(chars, start, leng);
					} else if (hasPrecifitationAmount) {
						dayPrecifitationAmount.append(chars, start, leng);
					} else if (hasRainProb) {
						dayRainProb.append(chars, start, leng);
					} else if (hasSnowProb) {
						daySnowProb.append(chars, start, leng);
					} else if (hasHailProb) {
						dayHailProb.append(chars, start, leng);
					} else if (hasPrecifitationProb) {
						dayPrecifitationProb.append(chars, start, leng);
					}

				}
				// The night buffers receive the same kinds of precipitation values as the day
				// buffers, depending on which probability or amount tag is open.
				if (hasNightTime) {
					if (hasRainAmount) {
						nightRainAmount.append(chars, start, leng);
					} else if (hasSnowAmount) {
						nightSnowAmount.append(chars, start, leng);
					} else if (hasHailAmount) {
						nightHailAmount.append(chars, start, leng);
					} else if (hasPrecifitationAmount) {
						nightPrecifitationAmount.append(chars, start, leng);
					} else if (hasRainProb) {
						nightRainProb.append(chars, start, leng);
					} else if (hasSnowProb) {
						nightSnowProb.append(chars, start, leng);
					} else if (hasHailProb) {
						nightHailProb.append(chars, start, leng);
					} else if (hasPrecifitationProb) {
						nightPrecifitationProb.append(chars, start, leng);
					}					
				}
			}
		}
	}

	/**
	 * Uses ParserHandlerList, so only a document with citylist and location attributes yields a
	 * result. It returns the first CityInfo, or null when parsing throws or no entry passed the
	 * attribute checks.
	 */
	public CityInfo parseDetailWeatherLocation(final InputSource inputSource) {

		CityInfo ret = null;
		try {
			// factory, XML analyser, reader creation
			final SAXParserFactory parserModel = SAXParserFactory.newInstance();
			parserModel.setNamespaceAware(true);
			final SAXParser concreteParser = parserModel.newSAXParser();
			final XMLReader myReader = concreteParser.getXMLReader();
			disableExternalEntities(myReader);

			// sample handler class instance
			final DefaultHandler mySample = new ParserHandlerList();
			myReader.setContentHandler(mySample);

			myReader.parse(inputSource);
		} catch (final Exception ex) {
			Util.debug("parseDetailWeatherLocation() exception " + ex.getLocalizedMessage());
			for (StackTraceElement e : ex.getStackTrace()) {
				Util.debug(e.getClassName()+" "+e.getLineNumber());
			}
			SLog.e("", "Exception : " + ex);
			return null;
		}
		
		// Only the first accepted city is returned; any others are ignored.
		if (lstResult != null && lstResult.size() > 0)
			ret = lstResult.get(0);
		return ret;

	}

	/**
	 * Returns the results that ParserHandlerACity filled, or null if any exception occurs;
	 * updateDate is not read.
	 */
	public CityInfo parseALocation(final InputSource inputSource ,
                                                  final String updateDate) {

		
		try {
			// factory, XML analyser, reader creation
			final SAXParserFactory parserModel = SAXParserFactory.newInstance();
			parserModel.setNamespaceAware(true);
			final SAXParser concreteParser = parserModel.newSAXParser();
			final XMLReader myReader = concreteParser.getXMLReader();
			disableExternalEntities(myReader);

			// sample handler class instance
			final DefaultHandler mySample = new ParserHandlerACity();
			myReader.setContentHandler(mySample);

			myReader.parse(inputSource);
		} catch (final Exception ex) {
			Util.debug("parseDetailWeatherLocation() exception " + ex.getLocalizedMessage());
			for (StackTraceElement e : ex.getStackTrace()) {
				Util.debug(e.getClassName()+" "+e.getLineNumber());
			}
			
			return null;
		}
		
		return results;

	}

	/**
	 * Builds one MapCityInfo per location element from text nested in local (city, state, id,
	 * latitude and longitude) and in current (temperature and icon). Values are kept as strings
	 * with no numeric parsing, so empty elements give empty fields instead of failing.
	 */
	class ParserHandlerLocList extends DefaultHandler {
		private ArrayList<String> tagnames = new ArrayList<String>();
		private StringBuffer city = new StringBuffer();
		private StringBuffer state = new StringBuffer();
		private StringBuffer cityId = new StringBuffer();
		private StringBuffer lat = new StringBuffer();
		private StringBuffer lon = new StringBuffer();
		private StringBuffer temp = new StringBuffer();
		private StringBuffer icon = new StringBuffer();
		private boolean hasLocation = false;
		private boolean hasLocal = false;
		private boolean hasCity = false;
		private boolean hasState = false;
		private boolean hasCityId = false;
		private boolean hasPostalCode = false;
		private boolean hasLat = false;
		private boolean hasLon = false;
		private boolean hasCurrent = false;
		private boolean hasTemp = false;
		private boolean hasIcon = false;
		/**
		 * Selects the prefix of the location string; it follows whichever of cityId or postalCode
		 * started most recently.
		 */
		private boolean dontAddCityid = false;
		private String country = "";
		private String UpdateDate;

		

		public ParserHandlerLocList(final int tempScale, final String updateDate) {
			this.UpdateDate = updateDate;
			tagnames.add("location"); // 0
			tagnames.add("local");// 1
			tagnames.add("city");// 2
			tagnames.add("state"); // 3
			tagnames.add("cityId");// 4
			tagnames.add("lat");// 5
			tagnames.add("lon");// 6
			tagnames.add("current");// 7
			tagnames.add("temperature");// 8
			tagnames.add("weathericon");// 9
			tagnames.add("postalCode");//10
			locitems = new ArrayList<MapCityInfo>();

		}

		@Override
		public void startElement(final String uri, final String localName, final String qName,
				final Attributes atts) {

			switch (tagnames.indexOf(localName)) {
			case 0:// Location tag
				// Each location starts with empty text buffers, so values never leak from the
				// previous location's elements.
				city.delete(0, city.length());
				state.delete(0, state.length());
				cityId.delete(0, cityId.length());
				lat.delete(0,  lat.length());
				lon.delete(0,  lon.length());
				temp.delete(0, temp.length());
				icon.delete(0, icon.length());
				hasLocation = true;
				break;
			case 1:// local tag
				hasLocal = true;
				break;
			case 2:// city tag
				hasCity = true;
				break;
			case 3:// state tag
				hasState = true;
				break;
			case 4:// cityId tag
				hasCityId = true;
				cityId.delete(0, cityId.length());
				dontAddCityid = false;
				break;
			case 5:// lat
				hasLat = true;
				break;
			case 6:// lon
				hasLon = true;
				break;
			case 7:// current
				hasCurrent = true;
				break;
			case 8:// temperature
				hasTemp = true;
				break;
			case 9:// weathericon
				hasIcon = true;
				break;
			case 10:
				hasPostalCode = true;
				// A postal code reuses the cityId buffer, records the country attribute and
				// switches the location string to postal form.
				cityId.delete(0, cityId.length());
				country = atts.getValue("country");
				dontAddCityid = true;
				break;
			default:
				break;
			}

		}

		@Override
		public void endElement(final String uri, final String localName, final String qName) {
			switch (tagnames.indexOf(localName)) {
			case 0:// location end
				final MapCityInfo ci = new MapCityInfo();
				ci.setCity(city.toString());
				ci.setLatitude(lat.toString());
				ci.setLongitude(lon.toString());
				ci.setState(state.toString());
				ci.setIcon(icon.toString());
				ci.setTemp(temp.toString());
				// For example, a cityId of "123" gives "cityId:123", while a postal code "456"
				// with country "XX" gives "postalCode:456|XX".
				ci.setLocation((dontAddCityid ? "postalCode:" : "cityId:") + cityId.toString() + (dontAddCityid ?  "|" + country : ""));
				// Every entry carries the updateDate passed to the constructor.
				ci.setUpdateDate(UpdateDate);
				locitems.add(ci);
				hasLocation = false;
				break;
			case 1:// local end
				hasLocal = false;
				break;
			case 2:// city end
				hasCity = false;
				break;
			case 3://state end
				hasState = false;
				break;
			case 4:// cityId end
				hasCityId = false;
				break;
			case 5:// lat end
				hasLat = false;
				break;
			case 6:// lon end
				hasLon = false;
				break;
			case 7:// current end
				hasCurrent = false;
				break;
			case 8:// temperature end
				hasTemp = false;
				break;
			case 9:// weatherIcon end
				hasIcon = false;
				break;
			case 10: //postalcode end
				hasPostalCode = false;
				break;
			default:
				break;
			}
		}

		@Override
		public void characters(final char[] chars, final int start, final int leng) {

			if (hasLocation) {
				if (hasLocal) {
					if (hasCity) {
						city.append(chars, start, leng);
					} else if (hasState) {
						state.append(chars, start, leng);
					} else if (hasCityId) {
						// cityId and postalCode text both go into the cityId buffer; dontAddCityid
						// decides how it is labelled.
						cityId.append(chars, start, leng);
					} else if (hasPostalCode) {
						cityId.append(chars, start, leng);
					} else if (hasLat) {
						lat.append(chars, start, leng);
					} else if (hasLon) {
						lon.append(chars, start, leng);
					}
				} else if (hasCurrent) {
					if (hasTemp) {
						temp.append(chars, start, leng);
					} else if (hasIcon) {
						icon.append(chars, start, leng);
					} 
				} 
			}
		}
	}

	/**
	 * Gathers the text of city, state, lat and lon inside a local element into the shared results
	 * field. A new CityInfo is created at each local start and filled with trimmed values at the
	 * local end, so when there are several local elements the last one wins.
	 */
	class ParserHandlerACity extends DefaultHandler {
		private StringBuffer city = new StringBuffer();
		private StringBuffer state = new StringBuffer();
		private StringBuffer latitude = new StringBuffer();
		private StringBuffer longitude = new StringBuffer();
		private boolean hasLocal = false;
		private boolean hasCity = false;
		private boolean hasState = false;
		private boolean hasLatitude = false;
		private boolean hasLongitude = false;
		
		private ArrayList<String> tagnames = new ArrayList<>();
		public ParserHandlerACity() {

			tagnames.add("local"); // 0
			tagnames.add("city");// 1
			tagnames.add("state"); // 2
			tagnames.add("lat");// 3
			tagnames.add("lon");//4
		}

		@Override
		public void startElement(final String uri, final String localName, final String qName,
				final Attributes atts) {

			switch (tagnames.indexOf(localName)) {
			case 0:// local tag
				city.delete(0, city.length());
				state.delete(0, state.length());
				latitude.delete(0,  latitude.length());
				longitude.delete(0,  longitude.length());
				// results is replaced at the start instead of the end, so a parse that fails
				// inside local leaves a new, empty CityInfo, although parseALocation returns null
				// in that case.
				results = new CityInfo();
				hasLocal = true;
				break;
			case 1:// city tag
				hasCity = true;
				break;
			case 2:// state tag
				hasState = true;
				break;
			case 3:// lat
				hasLatitude = true;
				break;
			case 4:// lon
				hasLongitude = true;
				break;
			default:
				break;
			}

		}

		@Override
		public void endElement(final String uri, final String localName, final String qName) {
			switch (tagnames.indexOf(localName)) {
			case 0:// local end
				// Values are trimmed because the element text can include whitespace from the
				// document's layout.
				results.setCity(city.toString().trim());
				results.setState(state.toString().trim());
				results.setLatitude(latitude.toString().trim());
				results.setLongitude(longitude.toString().trim());
				hasLocal = false;
				break;
			case 1:// city end
				hasCity = false;
				break;
			case 2://state end
				hasState = false;
				break;
			case 3:// lat end
				hasLatitude = false;
				break;
			case 4:// lon end
				hasLongitude = false;
				break;
			default:
				break;
			}
		}

		@Override
		public void characters(final char[] chars, final int start, final int leng) {

			// Text outside local is ignored, even inside city or state elements.
			if (hasLocal) {
				if (hasCity) {
					city.append(chars, start, leng);
				} else if (hasState) {
					state.append(chars, start, leng);
				} else if (hasLatitude) {
					latitude.append(chars, start, leng);
				} else if (hasLongitude) {
					longitude.append(chars, start, leng);
				} 
			}
		}
	}
	
	

}
