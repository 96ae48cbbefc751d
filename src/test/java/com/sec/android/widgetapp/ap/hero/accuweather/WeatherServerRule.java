package com.sec.android.widgetapp.ap.hero.accuweather;

import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpClientThread;

import org.junit.rules.ExternalResource;

import weatherserver.WeatherServer;

/**
 * Runs the weather server stand-in on a free local port for one test and points the app's
 * network setting at it.
 */
public class WeatherServerRule extends ExternalResource {
	@Override
	protected void before() throws Throwable {
		int port = WeatherServer.start(0);
		System.setProperty(HttpClientThread.SERVER_PROPERTY, "http://127.0.0.1:" + port);
	}

	@Override
	protected void after() {
		WeatherServer.stop();
		System.clearProperty(HttpClientThread.SERVER_PROPERTY);
	}
}
