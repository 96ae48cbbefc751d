/*
 * Serves JSON answers for five request paths from a pipe-separated data file that is read once per
 * start. handle matches each request by path, builds nested LinkedHashMaps through location,
 * weather, halfDay, topCity and temperature, and writes them with toJson. Unlike a live weather
 * service, every value comes from fixed lines in the data file, and only the timestamps follow the
 * clock, shifted to each city's fixed offset.
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the weather service's JSON API, which the app reaches through
 * http.HttpClientThread when the system property "weather.server" points here. It answers the
 * five requests the app sends (location autocomplete, free-text search, geoposition search,
 * local weather for one location key, top cities) from the cities in cities.txt beside this file.
 *
 * Run: java stubs/weatherserver/WeatherServer.java [port]   (from /work/main; port 8765 by default)
 * The data file is stubs/weatherserver/cities.txt, or the file named by -Dweather.data=...
 */
public class WeatherServer {
	public static final String DATA_PROPERTY = "weather.data";
	public static final String DEFAULT_DATA = "stubs/weatherserver/cities.txt";
	public static final int DEFAULT_PORT = 8765;

	private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
	private static final List<Integer> SNOW_ICONS = Arrays.asList(19, 20, 21, 22, 23, 43, 44);
	private static final List<Integer> ICE_ICONS = Arrays.asList(24, 25, 26);

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Weather server on http://127.0.0.1:" + port);
	}

	/** Loads the data file and listens on 127.0.0.1; port 0 picks a free port. Returns the port. */
	public static synchronized int start(int port) throws IOException {
		stop();
		final List<City> cities = load(new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> handle(exchange, cities));
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static class City {
		String key, name, lang, localName, countryId, country, adminId, admin;
		double lat, lon, gmtOffset;
		boolean dst;
		String[] now;
		List<String[]> days = new ArrayList<>();
		List<String[]> hours = new ArrayList<>();
		List<String[]> photos = new ArrayList<>();

		City(String[] f) {
			key = f[1]; name = f[2]; lang = f[3]; localName = f[4];
			countryId = f[5]; country = f[6]; adminId = f[7]; admin = f[8];
			lat = Double.parseDouble(f[9]); lon = Double.parseDouble(f[10]);
			gmtOffset = Double.parseDouble(f[11]); dst = Boolean.parseBoolean(f[12]);
		}

		/** The name in the requested language when it is the city's own, otherwise the English one. */
		String name(String language) {
			return language.split("-")[0].equalsIgnoreCase(lang) ? localName : name;
		}

		ZoneOffset zone() {
			return ZoneOffset.ofTotalSeconds((int) Math.round(gmtOffset * 3600));
		}

		boolean isDayTime(OffsetDateTime time) {
			LocalTime t = time.toLocalTime();
			return !t.isBefore(LocalTime.parse(days.get(0)[9])) && t.isBefore(LocalTime.parse(days.get(0)[10]));
		}
	}

	static List<City> load(File file) throws IOException {
		List<City> cities = new ArrayList<>();
		City city = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (f[0].equals("city")) {
				city = new City(f);
				cities.add(city);
			} else if (f[0].equals("now")) {
				city.now = f;
			} else if (f[0].equals("day")) {
				city.days.add(f);
			} else if (f[0].equals("hour")) {
				city.hours.add(f);
			} else if (f[0].equals("photo")) {
				city.photos.add(f);
			} else {
				throw new IOException(file + ": unknown line: " + line);
			}
		}
		for (City c : cities) {
			if (c.now == null || c.days.size() < 7 || c.hours.size() < 12) {
				throw new IOException(file + ": city " + c.key + " needs a now line, 7 day lines and 12 hour lines");
			}
		}
		return cities;
	}

	private static void handle(HttpExchange exchange, List<City> cities) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// Only language, q and metric are read from the query, and every other parameter is
		// ignored, so a request without an API key still gets an answer here, where a live service
		// of this kind refuses it.
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String language = query.getOrDefault("language", "en");
		String site = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		String link = site + "m/";
		int status = 200;
		Object body;
		try {
			if (path.equals("/locations/v1/cities/autocomplete.json")) {
				String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
				List<Object> list = new ArrayList<>();
				for (City c : cities) {
					if (!q.isEmpty() && (c.name.toLowerCase(Locale.ROOT).startsWith(q) || c.localName.toLowerCase(Locale.ROOT).startsWith(q))) {
						list.add(location(c, language, false));
					}
				}
				body = list;
			} else if (path.equals("/locations/v1/search")) {
				String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
				List<Object> list = new ArrayList<>();
				for (City c : cities) {
					if (!q.isEmpty() && (matchesWord(c.name, q) || matchesWord(c.localName, q))) {
						list.add(location(c, language, true));
					}
				}
				body = list;
			} else if (path.equals("/locations/v1/cities/geoposition/search.json")) {
				String[] latLon = query.getOrDefault("q", "").split(",");
				body = location(nearest(cities, Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim())), language, true);
			} else if (path.startsWith("/localweather/v1/") && find(cities, path.substring(17)) != null) {
				body = weather(find(cities, path.substring(17)), language, !"false".equalsIgnoreCase(query.get("metric")), site);
			} else if (path.matches("/currentconditions/v1/topcities/\\d+")) {
				int n = Integer.parseInt(path.substring(32));
				List<Object> list = new ArrayList<>();
				for (City c : cities.subList(0, Math.min(n, cities.size()))) {
					list.add(topCity(c, language, link));
				}
				body = list;
			} else {
				status = 404;
				body = obj("Code", "ServiceError", "Message", "Not found: " + path);
			}
		} catch (RuntimeException e) {
			status = 400;
			body = obj("Code", "ServiceError", "Message", "Bad request: " + e);
		}
		byte[] bytes = toJson(body, new StringBuilder()).toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** True when the name, or one of its words, starts with the (lower-case) text. */
	private static boolean matchesWord(String name, String text) {
		String n = name.toLowerCase(Locale.ROOT);
		return n.startsWith(text) || n.contains(" " + text);
	}

	private static City find(List<City> cities, String key) {
		for (City c : cities) {
			if (c.key.equals(key)) {
				return c;
			}
		}
		return null;
	}

	/** The city with the shortest great-circle distance to lat/lon. */
	private static City nearest(List<City> cities, double lat, double lon) {
		City best = null;
		double bestDistance = Double.MAX_VALUE;
		for (City c : cities) {
			double dLat = Math.toRadians(c.lat - lat), dLon = Math.toRadians(c.lon - lon);
			double a = Math.pow(Math.sin(dLat / 2), 2)
					+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.lat)) * Math.pow(Math.sin(dLon / 2), 2);
			double distance = 2 * Math.asin(Math.sqrt(a));
			if (distance < bestDistance) {
				bestDistance = distance;
				best = c;
			}
		}
		return best;
	}

	private static Map<String, Object> location(City c, String language, boolean full) {
		Map<String, Object> m = obj("Key", c.key, "LocalizedName", c.name(language), "EnglishName", c.name, "Type", "City",
				"Country", obj("ID", c.countryId, "LocalizedName", c.country, "EnglishName", c.country),
				"AdministrativeArea", obj("ID", c.adminId, "LocalizedName", c.admin, "EnglishName", c.admin));
		if (full) {
			m.put("TimeZone", obj("GmtOffset", c.gmtOffset, "IsDaylightSaving", c.dst));
			m.put("GeoPosition", obj("Latitude", c.lat, "Longitude", c.lon));
		}
		return m;
	}

	private static Map<String, Object> weather(City c, String language, boolean metric, String site) {
		String link = site + "m/";
		List<Object> photos = new ArrayList<>();
		for (String[] p : c.photos) {
			photos.add(obj("Source", p[1], "Description", p[2], "PortraitLink", site + p[3], "LandscapeLink", site + p[4]));
		}
		// The conditions, day lines and hour lines are the same on every request, because only
		// their dates advance with the clock; a live service returns new observations and
		// forecasts. The offset is always gmtOffset, since dst is reported but never applied to
		// the zone.
		OffsetDateTime now = OffsetDateTime.now(c.zone());
		Map<String, Object> current = obj(
				"LocalObservationDateTime", ISO.format(now.truncatedTo(ChronoUnit.HOURS)),
				"WeatherText", c.now[1], "WeatherIcon", Integer.parseInt(c.now[2]), "IsDayTime", c.isDayTime(now),
				"Temperature", temperature(c.now[3], metric), "RealFeelTemperature", temperature(c.now[4], metric),
				"RelativeHumidity", Integer.parseInt(c.now[5]), "UVIndex", Integer.parseInt(c.now[6]), "UVIndexText", c.now[7],
				"MobileLink", link + c.key + "/current", "Link", link + c.key + "/current",
				"Photos", photos);

		List<Object> daily = new ArrayList<>();
		// Day i of the data file is always dated today plus i, so the seven-day forecast shifts
		// forward each day while its values stay the same.
		LocalDate today = now.toLocalDate();
		for (int i = 0; i < c.days.size(); i++) {
			String[] d = c.days.get(i);
			LocalDate date = today.plusDays(i);
			daily.add(obj(
					"Date", ISO.format(date.atTime(7, 0).atOffset(c.zone())),
					"EpochDate", date.atTime(7, 0).atOffset(c.zone()).toEpochSecond(),
					"Sun", obj("Rise", ISO.format(date.atTime(LocalTime.parse(d[9])).atOffset(c.zone())),
							"Set", ISO.format(date.atTime(LocalTime.parse(d[10])).atOffset(c.zone()))),
					"Temperature", obj("Minimum", temperature(d[1], metric), "Maximum", temperature(d[2], metric)),
					"Day", halfDay(Integer.parseInt(d[3]), Integer.parseInt(d[5]), Double.parseDouble(d[7])),
					"Night", halfDay(Integer.parseInt(d[4]), Integer.parseInt(d[6]), Double.parseDouble(d[8])),
					"MobileLink", link + c.key + "/daily?day=" + (i + 1), "Link", link + c.key + "/daily?day=" + (i + 1)));
		}

		List<Object> hourly = new ArrayList<>();
		OffsetDateTime hour = now.truncatedTo(ChronoUnit.HOURS);
		for (String[] h : c.hours) {
			hour = hour.plusHours(1);
			hourly.add(obj(
					"DateTime", ISO.format(hour), "EpochDateTime", hour.toEpochSecond(),
					"WeatherIcon", Integer.parseInt(h[1]), "IsDaylight", c.isDayTime(hour),
					"Temperature", temperature(h[2], metric),
					"Wind", obj("Speed", obj("Value", Double.parseDouble(h[3]), "Unit", "km/h")),
					"PrecipitationProbability", Integer.parseInt(h[4])));
		}

		return obj("Location", location(c, language, true), "CurrentConditions", current,
				"ForecastSummary", obj("DailyForecasts", daily, "HourlyForecasts", hourly));
	}

	/** Day or night half of a forecast day: the amount and probability go to rain, snow or ice by icon. */
	private static Map<String, Object> halfDay(int icon, int probability, double mm) {
		boolean snow = SNOW_ICONS.contains(icon), ice = ICE_ICONS.contains(icon), rain = !snow && !ice;
		return obj("Icon", icon,
				"PrecipitationProbability", probability,
				"RainProbability", rain ? probability : 0,
				"SnowProbability", snow ? probability : 0,
				"IceProbability", ice ? probability : 0,
				// Snow lies about ten times as deep as its water, so 1 mm of water is given as 1 cm of snow.
				"Rain", obj("Value", rain ? mm : 0.0, "Unit", "mm"),
				"Snow", obj("Value", snow ? mm : 0.0, "Unit", "cm"),
				"Ice", obj("Value", ice ? mm : 0.0, "Unit", "mm"),
				"TotalLiquid", obj("Value", mm, "Unit", "mm"));
	}

	private static Map<String, Object> topCity(City c, String language, String link) {
		Map<String, Object> m = location(c, language, true);
		m.remove("AdministrativeArea");
		m.remove("Type");
		OffsetDateTime now = OffsetDateTime.now(c.zone());
		m.put("LocalObservationDateTime", ISO.format(now.truncatedTo(ChronoUnit.HOURS)));
		m.put("WeatherText", c.now[1]);
		m.put("WeatherIcon", Integer.parseInt(c.now[2]));
		m.put("IsDayTime", c.isDayTime(now));
		m.put("Temperature", obj("Metric", temperature(c.now[3], true), "Imperial", temperature(c.now[3], false)));
		m.put("MobileLink", link + c.key + "/current");
		m.put("Link", link + c.key + "/current");
		return m;
	}

	/** A temperature given in °C, as {"Value", "Unit"} in °C or converted to °F, one decimal. */
	private static Map<String, Object> temperature(String celsius, boolean metric) {
		double value = Double.parseDouble(celsius);
		if (!metric) {
			value = value * 9 / 5 + 32;
		}
		return obj("Value", Math.round(value * 10) / 10.0, "Unit", metric ? "C" : "F");
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	/** Writes maps, lists, numbers, booleans and strings as JSON. Doubles keep their '.' (9.0). */
	static StringBuilder toJson(Object value, StringBuilder sb) {
		if (value instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				sb.append(sep);
				toJson(e.getKey().toString(), sb).append(':');
				toJson(e.getValue(), sb);
				sep = ",";
			}
			return sb.append(sep.equals("{") ? "{}" : "}");
		} else if (value instanceof List) {
			String sep = "[";
			for (Object item : (List<?>) value) {
				sb.append(sep);
				toJson(item, sb);
				sep = ",";
			}
			return sb.append(sep.equals("[") ? "[]" : "]");
		} else if (value instanceof Number || value instanceof Boolean || value == null) {
			return sb.append(value);
		}
		sb.append('"');
		for (char ch : value.toString().toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"');
	}
}
