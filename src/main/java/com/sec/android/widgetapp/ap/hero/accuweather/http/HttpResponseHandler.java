/*
 * A base callback class with empty onReceive overloads that subclasses override, plus a slot that
 * AdvancedHttpClient's worker thread fills with the response before processResult reads it back.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.http;

import org.apache.http.HttpResponse;

public class HttpResponseHandler implements HttpClient {
    
    private HttpResponse response;
    
    public HttpResponseHandler() {
    }

    public void onReceive(int position, int status, String statusText, String response) {
    }
    
    public void onReceive(int position, int status, String statusText, String response, long stamp) {
    }

    public HttpResponse getResponse() {
        return response;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }

	
}
