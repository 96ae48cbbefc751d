/*
 * Sends GET and POST requests through HttpClientThread, each on its own new thread. It turns the
 * HttpResponse into a status code, status line and body text for an HttpResponseHandler. The
 * worker thread stores the response on the handler and packs the handler with the caller's
 * position into a Message; processResult reads both back. The result is delivered on the worker
 * thread when responseOnThread is set. Otherwise it is posted to the UI thread of the stored
 * Context, with a direct call as the fallback when that Context is not an Activity. Failures reach
 * the handler as status -1, a fixed status text and an empty body.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.message.HeaderGroup;
import org.apache.http.util.EntityUtils;

/**
 * Runs a request on a new thread and reports the result to an HttpResponseHandler. A stamp of -1
 * selects the four-argument callback, and any other stamp selects the five-argument one.
 */
public class AdvancedHttpClient {
	/**
	 * Used only to reach a UI thread; the context argument of get and post goes to
	 * HttpClientThread, while delivery uses this field.
	 */
	private Context context;
	/**
	 * When true, callbacks run on the worker thread and the Context is not consulted on the
	 * success path.
	 */
	private boolean responseOnThread = false;
	/**
	 * -1 is set by the one-argument constructor and selects the callbacks without a stamp.
	 */
	private long stamp ;
	
	public AdvancedHttpClient(Context context ){
		this.context = context;
		this.stamp = -1 ;
	}
	
	public AdvancedHttpClient(Context context ,boolean responseOnThread , long stamp ){
		this.context = context;
		this.responseOnThread = responseOnThread;
		this.stamp = stamp ;
	}
	
    /**
     * msg.obj carries the handler and msg.arg1 the caller's position; what and arg2 are not read.
     */
    private void processResult(Message msg) {
        final HttpResponseHandler httpResponseHandler = (HttpResponseHandler) msg.obj;
        final HttpResponse response = httpResponseHandler.getResponse();
        int statusCode = 0;
        String strStatus = null;
        String strResult = null;

        // A missing response or entity skips parsing and is reported by callReceive as -1 with
        // "HTTP Error".
        if (response!=null && response.getEntity() != null) {
            HttpEntity  responseResultEntity = response.getEntity();
	        final HttpEntity entity = responseResultEntity;
	
	        try {
	            statusCode = response.getStatusLine().getStatusCode();
	            strStatus = response.getStatusLine().toString();
	            // Only a 200 reply is checked for gzip; any other code still has its body read as
	            // UTF-8 and is delivered with its real status.
	            if(response.getStatusLine().getStatusCode() == 200){
	            	Header contentEncoding = response.getFirstHeader("Content-Encoding");
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    	SLog.d("", "using gzip");
                    	// Decompresses one byte at a time into memory; toString() then decodes
                    	// with the platform default charset, not the UTF-8 used by the other
                    	// branches.
                    	InputStream gZipInputStream = new GZIPInputStream(entity.getContent());
                    	ByteArrayOutputStream gZipByteArrayOutputStream = new ByteArrayOutputStream();
                    	int nSize = -1;
                    	while(true){
                    		nSize = gZipInputStream.read();
                    		if(nSize != -1){
                    			gZipByteArrayOutputStream.write(nSize);
                    		}else{
                    			break;
                    		}
                    	}
                    	gZipInputStream.close();
                    	strResult = gZipByteArrayOutputStream.toString();
                    	gZipByteArrayOutputStream.close();
                    }else{
                    	SLog.d("", "don't using gzip");
                    	strResult = EntityUtils.toString(entity, "UTF-8");
                    }
	            }else{
	            	SLog.d("", "Rsp Cd is not 200, is " + response.getStatusLine().getStatusCode());
	            	strResult = EntityUtils.toString(entity, "UTF-8");
	            }

	            if(responseOnThread){
	            	if(stamp == -1)
	            	httpResponseHandler.onReceive(msg.arg1, statusCode, strStatus, strResult);
	            	else
	            	httpResponseHandler.onReceive(msg.arg1, statusCode, strStatus, strResult,stamp);
	             } else{
	            	if (context != null) {
	            		// Copies into final locals so the anonymous Runnable can capture them.
	            		final int code = statusCode;
	            		final String status = strStatus, body = strResult;
	            		try {
	            			((Activity) context).runOnUiThread(new Runnable() {
	    	        			@Override
	    	        			public void run() {
	    	        	        	if(stamp == -1)
	    	        	        		httpResponseHandler.onReceive(msg.arg1, code, status, body);
	    	        	        	else
	    	        	        		httpResponseHandler.onReceive(msg.arg1, code, status, body,stamp);
	    	        			}});
	                	} catch(ClassCastException ce){
	                		if(stamp == -1)
	                		httpResponseHandler.onReceive(msg.arg1, statusCode, strStatus, strResult);
	                		else
	                		httpResponseHandler.onReceive(msg.arg1, statusCode, strStatus, strResult,stamp);
	                		SLog.d("", "ADVHTTP : " + ce);
	                	}
	            	}
	             }
	        }
	        catch (ParseException e) {
	        	Util.debug("ADVHTTP ParseException : " + e);
	            e.printStackTrace();
				if (context != null) {
					try {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
					        	if(stamp == -1)
					        		httpResponseHandler.onReceive(msg.arg1, -1, "HTTP parse error", "");
					        	else
					        		httpResponseHandler.onReceive(msg.arg1, -1, "HTTP parse error", "",stamp);	
							}});
					} catch(ClassCastException ce){
	            		if(stamp == -1)
	            		httpResponseHandler.onReceive(msg.arg1, -1, "HTTP parse error", "");
	            		else
	            		httpResponseHandler.onReceive(msg.arg1, -1, "HTTP parse error", "",stamp);
	            		SLog.d("", "ADVHTTP : " + ce);
	            	}
				}
				 return;
	        	
	        } catch (Exception e) {
	        	Util.debug("ADVHTTP Exception : " + e);
	            e.printStackTrace();
				if (context == null && responseOnThread) {
					if(stamp == -1)
						httpResponseHandler.onReceive(msg.arg1, -1, "HTTP undefined error", "");
					else
						httpResponseHandler.onReceive(msg.arg1, -1, "HTTP undefined error", "",stamp);
				} else if (context != null) {
					try {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
					        	if(stamp == -1)
					        		httpResponseHandler.onReceive(msg.arg1, -1, "HTTP undefined error", "");
					        	else
					        		httpResponseHandler.onReceive(msg.arg1, -1, "HTTP undefined error", "",stamp);
							}});
					} catch(ClassCastException ce){
	            		if(stamp == -1)
	            		httpResponseHandler.onReceive(msg.arg1, -1, "HTTP undefined error", "");
	            		else
	            		httpResponseHandler.onReceive(msg.arg1, -1, "HTTP undefined error", "",stamp);
	            		SLog.d("", "ADVHTTP : " + ce);
	            	}
				}
	            return;

	        } finally {
	            try {
	                entity.consumeContent();
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }
        } else {
        	callReceive(context, msg);
        }
    }
    
    /**
     * The UI-thread path reports "HTTP Error", but the direct fallback passes "HTTP parse error",
     * so the text a handler sees depends on the Context type.
     */
    private void callReceive(Context context, final Message msg) {
    	final HttpResponseHandler httpResponseHandler = (HttpResponseHandler) msg.obj;
		
		if (context != null) {
    		try {
    			((Activity) context).runOnUiThread(new Runnable() {
        			@Override
        			public void run() {
			    		if(stamp == -1)
			    			httpResponseHandler.onReceive(msg.arg1, -1, "HTTP Error", "");
			    		else
			    			httpResponseHandler.onReceive(msg.arg1, -1, "HTTP Error", "",stamp);		        				
        			}});
        	} catch(ClassCastException ce){
        		if(stamp == -1)
        			httpResponseHandler.onReceive(msg.arg1, -1, "HTTP parse error", "");
        		else
        			httpResponseHandler.onReceive(msg.arg1, -1, "HTTP parse error", "",stamp);
        		SLog.d("", "ADVHTTP : " + ce);
        	}
    	}
    }
	
	/**
	 * Delegates with null headers.
	 */
	public Thread get(final int position, final Context context, final URL url, final HttpResponseHandler responseHandler) {
		return get(position, context, url, null, responseHandler);
	}

	public Thread post(final int position, final Context context, final URL url, final HeaderGroup headers, final HttpResponseHandler responseHandler) {
    	Thread thread = new Thread() {
			public void run() {
				HttpResponse response = HttpClientThread.post(context, url, headers);
				try {
					// Gives the request an interruption point: if the returned Thread was
					// interrupted during the request, sleep throws at once and the result is
					// dropped with no callback.
					sleep(1);
				} catch (InterruptedException e) {
					return;
				}
				// Stored on the handler because the Message below carries only the handler and the
				// position.
				responseHandler.setResponse(response);
	            // Message.obtain with no target, what 0, arg1 = position, arg2 0 and obj =
	            // handler; it is never sent and is processed right here on the worker thread.
	            processResult(Message.obtain(null, 0, position, 0, responseHandler));
			}
		};
		thread.start();
		return thread;
	}
	
	public Thread get(final int position, final Context context, final URL url, final HeaderGroup headers, final HttpResponseHandler responseHandler) {
		Thread thread = new Thread() {
			public void run() {
				HttpResponse response = HttpClientThread.get(context, url, headers);
				try {
					sleep(1);
				} catch (InterruptedException e) {
					return;
				}
				responseHandler.setResponse(response);
	            processResult(Message.obtain(null, 0, position, 0, responseHandler));
			}
		};
		thread.start();
		return thread;
	}

	/**
	 * Runs on the caller's thread and returns the raw response without going through
	 * processResult, so no callback fires.
	 */
	public HttpResponse getSync(final Context context, final URL url, final HeaderGroup headers, final HttpResponseHandler responseHandler) {
		HttpResponse response = HttpClientThread.get(context, url, headers);
		return response;
	}
	/**
	 * Unlike the other request methods, this overload discards the Thread, so the caller cannot
	 * interrupt it.
	 */
	public void post(final int position, final Context context, final URL url, final String body, final HttpResponseHandler responseHandler) {
    	post(position, context, url, body, null, responseHandler);
	}
    
    public Thread post(final int position, final Context context, final URL url, final String body, final HeaderGroup headers, final HttpResponseHandler responseHandler) {
    	Thread thread = new Thread() {
    		public void run() {
    			HttpResponse response = HttpClientThread.post(context, url, body, headers);
    			try {
    				sleep(1);
    			} catch (InterruptedException e) {
					return;
				}
    			responseHandler.setResponse(response);
    	        processResult(Message.obtain(null, 0, position, 0, responseHandler));
    		}
    	};
    	thread.start();
    	return thread;
    }
    
    /**
     * True only when Wi-Fi info exists, its state is not UNKNOWN, and the detailed state is IDLE
     * or SCANNING or the state is CONNECTING. A Wi-Fi network in state CONNECTED with detailed
     * state CONNECTED matches none of these, so it returns false.
     */
    public static boolean isNetWorkConnectedStatus(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	if (mWifi != null) {
    		NetworkInfo.DetailedState ds = mWifi.getDetailedState();
    		NetworkInfo.State st = mWifi.getState();

    		if (st != NetworkInfo.State.UNKNOWN && (ds == NetworkInfo.DetailedState.IDLE
    				|| ds == NetworkInfo.DetailedState.SCANNING || st == NetworkInfo.State.CONNECTING)) {
    			return true;
    		}
    	}
		return false;
	}
    
    /**
     * Looks at whichever network is active, of any type, and requires it to be connected.
     */
    public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()){
			return true;
		}else {
			return false;
		}
    }
}
