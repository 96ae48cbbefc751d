package com.sec.android.widgetapp.ap.hero.accuweather.http;

/**
 * Callback for a completed request, in the server's status line form.
 */
public interface HttpClient {
    /**
     * Executed on receiving response from server
     */
    abstract public void onReceive(int position, int status, String statusText, String response);

}
