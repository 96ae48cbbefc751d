/*
 * Fetches city weather lists for map zoom levels 5, 6 and 7 through asynchronous HTTP requests,
 * plus the coordinates of one optionally added city. performMapCities resets state and starts each
 * request. Every response callback finds its request thread by position, reads the url type back
 * from the thread's name, fills the matching list and records a result code. Once all three zoom
 * results are successes, postProcess removes duplicates across the lists and signals the
 * post-processing handler on the UI thread; a failure signals the error handler instead. State
 * lives in one shared instance that clearResource tears down.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.appservice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.detail.WeatherClockDetail;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherJsonParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.message.HeaderGroup;

public class GetMapInfoManager {
	
	/**
	 * These statics are overwritten by each getInstance call and cleared by clearResource, so
	 * every caller works with the most recently passed context, activity and scale.
	 */
	private static GetMapInfoManager mInstance = null;
	private static Context mContext = null;
	private static Activity mActivity = null;
	private static AccuWeatherUrlManager mUrlManager = null;
	
	private static int mTempScale = 1;
	
	/**
	 * Checked first in every response callback; when true the callback drops its response and
	 * deletes all request threads.
	 */
	private static boolean mPerformMapCancled = false;
	
	/*
	 * single city added to the map, whose location is requested separately
	 */
	private MapCityInfo mAddedMapCityInfo = null;
	
	/**
	 * City lists for zoom levels 5, 6 and 7, filled by the response callbacks and handed out by
	 * getMapZoomList.
	 */
	private ArrayList<MapCityInfo> mMapInfoZoomList5 = null;
	private ArrayList<MapCityInfo> mMapInfoZoomList6 = null;
	private ArrayList<MapCityInfo> mMapInfoZoomList7 = null;
	
	// 0 : reset, 1 : ok, 2 : fail
	private int mGetMapInfoUrlAddedCityInfoResult = 0;
	private int mGetMapInfoUrl5Result = 0;  
	private int mGetMapInfoUrl6Result = 0;
	private int mGetMapInfoUrl7Result = 0;
	
	//http
	public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
	/**
	 * Shared client. It is set to null after a completed batch or a zoom failure, so the next
	 * request builds a new client with a new syncstamp.
	 */
	private AdvancedHttpClient mAdvHttpClient = null;
	/**
	 * Stamp the current client was created with; a response carrying any other stamp came from an
	 * earlier client and is dropped.
	 */
	private long syncstamp = 0;
	
	/**
	 * Both handlers receive empty message 0 on the UI thread: the first when all zoom lists are
	 * ready, the second when a request fails.
	 */
	private Handler mPostProcHandler = null;
	private Handler mErrorHandler = null;

	private GetMapInfoManager(){
	}
	
	private static void setContext(Context ctx){
		mContext = ctx;
	}
	/**
	 * The instance is created once, but the context, activity, url manager and scale are replaced
	 * on every call, and the cancel flag is cleared.
	 */
	public static GetMapInfoManager getInstance(Context ctx, Activity act, int tempScale){
		
		if(mInstance == null){
			mInstance = new GetMapInfoManager();
		}
		
		setContext(ctx);
		mActivity = act;
		mUrlManager = new AccuWeatherUrlManager(mContext);
		mTempScale = tempScale;
		mPerformMapCancled = false;
		
		return mInstance;
	}
	
	public void setPostProcHandler(Handler h){
		mPostProcHandler = h;
	}
	
	public void setErrorHandler(Handler h){
		mErrorHandler = h;
	}
	
	/**
	 * Existing lists are cleared rather than replaced, so references handed out earlier see the
	 * reset; a list is created only when it is null.
	 */
	private void initMapInfoZoomList(){
		if(mMapInfoZoomList5 != null){
			mMapInfoZoomList5.clear();
		}else{
			mMapInfoZoomList5 = new ArrayList<MapCityInfo>();
		}
		
		if(mMapInfoZoomList6 != null){
			mMapInfoZoomList6.clear();
		}else{
			mMapInfoZoomList6 = new ArrayList<MapCityInfo>();
		}
		
		if(mMapInfoZoomList7 != null){
			mMapInfoZoomList7.clear();
		}else{
			mMapInfoZoomList7 = new ArrayList<MapCityInfo>();
		}
	}

	private void initGetMapInfoResult(){
		mGetMapInfoUrlAddedCityInfoResult = 0;
		mGetMapInfoUrl5Result = 0;  
		mGetMapInfoUrl6Result = 0;
		mGetMapInfoUrl7Result = 0;
	}
	
	/**
	 * Maps a request type to its result slot: 8 is the added city and 5 to 7 are zoom levels,
	 * while other types are ignored. true stores 1, false stores 2.
	 */
	private void setGetMapInfoResult(int zoomUrl, boolean rsp){
		
		int rspValue = (rsp == true) ?  1 : 2;
		
		switch(zoomUrl){
		case 8:
			mGetMapInfoUrlAddedCityInfoResult = rspValue;
			break;
		case 5:
			mGetMapInfoUrl5Result = rspValue;
			break;
		case 6:
			mGetMapInfoUrl6Result = rspValue;
			break;
		case 7:
			mGetMapInfoUrl7Result = rspValue;
			break;
		default:
			break;
		}
		
	}

	/**
	 * Results and lists are reset and the thread list is rebuilt before any request starts, so
	 * stale results cannot satisfy postProcess. When an added city is set, its request is issued
	 * first and takes position 0.
	 */
	public void performMapCities(){
		
		initGetMapInfoResult();
		initMapInfoZoomList();
		createHttpThread();
		
		//get added city info.
		if(mAddedMapCityInfo != null){
			getAddedMapCityInfoLocation();
		}
		
		// get real cities
		getMapCityInfo(5);
		getMapCityInfo(6);
		getMapCityInfo(7);
	}
	
	private void getMapCityInfo(final int urlType) {

		// A null URL skips the request, so that zoom result stays 0 and postProcess never reaches
		// its completion branch.
		URL url = Util.getURL(mContext, urlType);
		if (url == null) {
			SLog.d("", "url n");
		} else {

			switch(urlType){
			case 5:
				if(mMapInfoZoomList5 != null){
					mMapInfoZoomList5.clear();
				}
				break;
			case 6:
				if(mMapInfoZoomList6 != null){
					mMapInfoZoomList6.clear();
				}
				break;
			case 7:
				if(mMapInfoZoomList7 != null){
					mMapInfoZoomList7.clear();
				}
				break;
			default:
				SLog.d("","invalid urlType");
				return;	
			}
			HeaderGroup headerGroup = mUrlManager.makeHeader();

			// The list may have been set to null by deleteHttpThreadAll after an earlier failure
			// or completion.
			if (mHttpThreads == null) {
				mHttpThreads = new ArrayList<Thread>();
			}
			if (mAdvHttpClient == null) {
				syncstamp = System.currentTimeMillis();
				mAdvHttpClient = new AdvancedHttpClient(mContext, true, syncstamp);
			}
			// position is the list size before the returned thread is appended. The callback uses
			// it to find that thread by index and to read its name back as the url type.
			Thread t = mAdvHttpClient.get(mHttpThreads.size(), mContext, url, headerGroup, new HttpResponseHandler() {
				@Override
				public void onReceive(int position, int responseCode, String responseStatus, final String responseBody, long stamp) {
					super.onReceive(position, responseCode, responseStatus, responseBody);
					// Cancellation is checked before anything else, so a cancelled run never
					// touches the lists.
					if (GetMapInfoManager.getPerformMapCancled()) {
						SLog.d("", "performMapCancled");
						deleteHttpThreadAll();
						return;
					}
					if (syncstamp != stamp) {
						SLog.d("", "syncstamp != stamp #1");
						deleteHttpThreadAll();
						return;
					}
					SLog.d("", "mHT p : " + position);
					final Thread thread;
					// Locks the same monitor as deleteHttpThreadAll, so the list cannot be set to
					// null between the size check and the get.
					synchronized (GetMapInfoManager.this) {
						if (mHttpThreads == null || mHttpThreads.size() <= position) {
							SLog.d("", "o f i");
							deleteHttpThreadAll();
							return;
						}
						SLog.d("", "mHT : s: " + mHttpThreads.size());
						thread = mHttpThreads.get(position);
					}
					if (thread == null) {
						SLog.d("", "thread n : " + position);
						deleteHttpThreadAll();
						return;
					}
					// The thread name holds the url type set after the get call; for example, "6"
					// parses to 6.
					int curUrlType = Integer.parseInt(thread.getName());
					SLog.d("", "curUrlType : " + curUrlType);
					if (responseCode == 200) {
						try {

							ArrayList<MapCityInfo> temp = new AccuWeatherJsonParser().parseDetailWeather_LocCities(mTempScale, String.valueOf(System.currentTimeMillis()), responseBody);
							if (temp == null) {
								throw new IllegalStateException("temp n");
							}

							// Lists are appended under the WeatherClockDetail.class lock, and each
							// city is tagged with its zoom level before it is added.
							synchronized (WeatherClockDetail.class) {
								switch(curUrlType){
								case 5:
									// A null parse result is reported through the catch
									// below as a failure.
									if(temp != null){		
										for(MapCityInfo i : temp){
											i.setZoomlevel(5);
											mMapInfoZoomList5.add(i);
										}
										SLog.d("", "url5 "+mMapInfoZoomList5.size()+" cities");
										setGetMapInfoResult(5, true);
									}
									break;
								case 6:
									if(temp != null){		
										for(MapCityInfo i : temp){
											i.setZoomlevel(6);
											mMapInfoZoomList6.add(i);
										}
										SLog.d("", "url6 "+mMapInfoZoomList6.size()+" cities");
										setGetMapInfoResult(6, true);
									}
									break;
								case 7:
									if(temp != null){		
										for(MapCityInfo i : temp){
											i.setZoomlevel(7);
											mMapInfoZoomList7.add(i);
										}
										SLog.d("", "url7 "+mMapInfoZoomList7.size()+" cities");
										setGetMapInfoResult(7, true);
									}
									break;
								default:
									break;
								}
							}

							// Called after every zoom success; only the last of the three to
							// succeed finds all results at 1.
							postProcess();

						} catch (Exception e) {
							e.printStackTrace();
							// Dropping the client makes the next request create a new one with a
							// new syncstamp, so responses still in flight from this client are
							// discarded.
							mAdvHttpClient = null;
							
							if(curUrlType == 5){
								setGetMapInfoResult(5, false);
							}else if(curUrlType == 6){
								setGetMapInfoResult(6, false);
							}else if(curUrlType == 7){
								setGetMapInfoResult(7, false);
							}
							deleteHttpThreadAll();
							
							// The error message is posted only when an activity is set.
							if(mActivity != null){
								mActivity.runOnUiThread(new Runnable(){

									@Override
									public void run() {
										if(mErrorHandler != null){
											mErrorHandler.sendEmptyMessage(0);
										}
									}
									
								});
							}
						}
					} else {
						// Any status other than 200 is handled the same way as a parse failure.
						SLog.d("", "response : " + responseCode);
						mAdvHttpClient = null;
						if(curUrlType == 5){
							setGetMapInfoResult(5, false);
						}else if(curUrlType == 6){
							setGetMapInfoResult(6, false);
						}else if(curUrlType == 7){
							setGetMapInfoResult(7, false);
						}
						deleteHttpThreadAll();
						
						if(mActivity != null){
							mActivity.runOnUiThread(new Runnable(){

								@Override
								public void run() {
									if(mErrorHandler != null){
										mErrorHandler.sendEmptyMessage(0);
									}
								}
								
							});
						}
					}
				}

			});

			if (t != null) {
				t.setName(String.valueOf(urlType));
				SLog.d("", "t s : " + urlType);
				mHttpThreads.add(t);
			} else {
				SLog.d("", "t is null");
			}

		}
	}
	
	private void postProcess() {
		// Example: results 5, 6 and 7 at [1,1,0] only log; when the third arrives as 1, duplicates
		// are removed pairwise (5 against 6, 5 against 7, then 6 against 7). The added-city result
		// is logged but never required.
		if (mGetMapInfoUrl5Result == 1
				&& mGetMapInfoUrl6Result == 1
				&& mGetMapInfoUrl7Result == 1) {
			
			//3 thread, remove duplicated cities
			Util.removeDuplicatedItem(mMapInfoZoomList5, mMapInfoZoomList6);
			Util.removeDuplicatedItem(mMapInfoZoomList5, mMapInfoZoomList7);
			Util.removeDuplicatedItem(mMapInfoZoomList6, mMapInfoZoomList7);

			mActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					if(mPostProcHandler != null){
						mPostProcHandler.sendEmptyMessage(0);
					}
				}
				
			});

			
			// The batch is complete, so the client and threads are released and a later
			// performMapCities starts fresh.
			mAdvHttpClient = null;
			deleteHttpThreadAll();

		} else {
			SLog.d("", "pP not r c[" + mGetMapInfoUrlAddedCityInfoResult + ","+mGetMapInfoUrl5Result + "," +mGetMapInfoUrl6Result + ","+mGetMapInfoUrl7Result+"]");
		}
	}
	
	/**
	 * Interrupts every thread, empties the list and sets it to null, so callbacks arriving later
	 * fail the list check and return. It is synchronized on the instance, the same monitor the
	 * zoom callback locks.
	 */
	public synchronized void deleteHttpThreadAll() {
		stopHttpThreadAll();
		if (mHttpThreads != null) {
			while (mHttpThreads.size() != 0) {
				mHttpThreads.remove(0);
			}
			mHttpThreads = null;
		}
	}
	
	/**
	 * Leaves an empty, non-null list and discards any threads from an earlier run.
	 */
	private void createHttpThread() {
		stopHttpThreadAll();
		deleteHttpThreadAll();
		if (mHttpThreads == null) {
			mHttpThreads = new ArrayList<Thread>();
		}
	}
	
	private void stopHttpThreadAll(){
		if (mHttpThreads != null && mHttpThreads.size() > 0) {
			for (Thread t : mHttpThreads) {
				t.interrupt();
			}
		}	
	}
	/**
	 * Pending message 0 is removed from both handlers before they are dropped, and then the lists
	 * and threads are released. clearResourceStatic also clears mInstance, so the next getInstance
	 * call returns a new object.
	 */
	public void clearResource(){

		if(mPostProcHandler != null){
			mPostProcHandler.removeMessages(0);
			mPostProcHandler = null;
		}
		
		if(mErrorHandler != null){
			mErrorHandler.removeMessages(0);
			mErrorHandler = null;
		}
		
		if(mMapInfoZoomList5 != null){
			mMapInfoZoomList5.clear();
			mMapInfoZoomList5 = null;
		}
		if(mMapInfoZoomList6 != null){
			mMapInfoZoomList6.clear();
			mMapInfoZoomList6 = null;
		}
		if(mMapInfoZoomList7 != null){
			mMapInfoZoomList7.clear();
			mMapInfoZoomList7 = null;
		}

		deleteHttpThreadAll();
		clearResourceStatic();
	}
	
	private static void clearResourceStatic(){
		
		mUrlManager = null;
		mInstance = null;
		mContext = null;
		mActivity = null;
		mPerformMapCancled = false;
	}
	
	/**
	 * Returns the live list field for type 5, 6 or 7. Any other type, or a list released by
	 * clearResource, gives null.
	 */
	public ArrayList<MapCityInfo> getMapZoomList(int listType){
		ArrayList<MapCityInfo> list = null;
		
		switch(listType){
		case 5:
			list = mMapInfoZoomList5;
			break;
		case 6:
			list = mMapInfoZoomList6;
			break;
		case 7:
			list = mMapInfoZoomList7;
			break;
		default:
			break;
		}

		if(list == null){
			SLog.d("","gMZL l n");
		}
		return list;
	}
	
	public static void setPerformMapCancled(boolean rsp){
		mPerformMapCancled = rsp;
	}
	
	public static boolean getPerformMapCancled(){
		return mPerformMapCancled;
	}

	
	public void setAddedMapCityInfo(MapCityInfo mci){
		mAddedMapCityInfo = mci;
	}

	
	/**
	 * Requests detail data for the added city's location and copies the returned latitude and
	 * longitude into that city, recording result type 8. Unlike the zoom requests, success here
	 * does not call postProcess, and failures leave the client in place.
	 */
	public void getAddedMapCityInfoLocation(){
		
		if(mAddedMapCityInfo == null){
			SLog.d("","gAMCIL mAMCI n");
			return;
		}
				
		// The URL is built from the city's location, the temperature scale and the current
		// language, while the headers come from the shared static url manager.
		AccuWeatherUrlManager urlManager = new AccuWeatherUrlManager(mContext);
		URL url = null;
		if (urlManager != null) {
			url = urlManager.makeUrlForGetDetailData(mAddedMapCityInfo.getLocation(), mTempScale, Util.checkLanguage(mContext));
		}

		if (url == null) {
			SLog.d("", "url n");
		} else {
			
			HeaderGroup headerGroup = mUrlManager.makeHeader();

			if (mHttpThreads == null) {
				mHttpThreads = new ArrayList<Thread>();
			}
			if (mAdvHttpClient == null) {
				syncstamp = System.currentTimeMillis();
				mAdvHttpClient = new AdvancedHttpClient(mContext, true, syncstamp);
			}
			Thread t = mAdvHttpClient.get(mHttpThreads.size(), mContext, url, headerGroup, new HttpResponseHandler() {
				@Override
				public void onReceive(int position, int responseCode, String responseStatus, final String responseBody, long stamp) {
					super.onReceive(position, responseCode, responseStatus, responseBody);
					if (GetMapInfoManager.getPerformMapCancled()) {
						SLog.d("", "performMapCancled");
						deleteHttpThreadAll();
						return;
					}
					if (syncstamp != stamp) {
						SLog.d("", "syncstamp != stamp #1");
						deleteHttpThreadAll();
						return;
					}
					SLog.d("", "mHT p : " + position);
					if (mHttpThreads == null || mHttpThreads.size() <= position) {
						SLog.d("", "o f i");
						deleteHttpThreadAll();
						return;
					}
					SLog.d("", "mHT : s: " + mHttpThreads.size());
					final Thread thread = mHttpThreads.get(position);
					if (thread == null) {
						SLog.d("", "thread n : " + position);
						deleteHttpThreadAll();
						return;
					}
					int curUrlType = Integer.parseInt(thread.getName());
					SLog.d("", "curUrlType : " + curUrlType);
					if (responseCode == 200) {
						try {

							CityInfo temp = new AccuWeatherJsonParser().parseDetailWeatherLocationCity(responseBody, mContext);

							synchronized (WeatherClockDetail.class) {		
								// A null parse result counts as failure and returns before
								// reaching the catch block.
								if(temp != null){
									mAddedMapCityInfo.setLatitude(temp.getLatitude());
									mAddedMapCityInfo.setLongitude(temp.getLongitude());
									setGetMapInfoResult(8, true);
								}else{
									setGetMapInfoResult(8, false);
									deleteHttpThreadAll();
									if(mActivity != null){
										mActivity.runOnUiThread(new Runnable(){

											@Override
											public void run() {
												if(mErrorHandler != null){
													mErrorHandler.sendEmptyMessage(0);
												}
											}
											
										});
									}
									return;
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							
							setGetMapInfoResult(8, false);
							deleteHttpThreadAll();
							if(mActivity != null){
								mActivity.runOnUiThread(new Runnable(){

									@Override
									public void run() {
										if(mErrorHandler != null){
											mErrorHandler.sendEmptyMessage(0);
										}
									}
									
								});
							}
							
						}
					} else {
						SLog.d("", "response : " + responseCode);
						
						setGetMapInfoResult(8, false);
						deleteHttpThreadAll();
						if(mActivity != null){
							mActivity.runOnUiThread(new Runnable(){

								@Override
								public void run() {
									if(mErrorHandler != null){
										mErrorHandler.sendEmptyMessage(0);
									}
								}
								
							});
						}
					}
				}

			});

			if (t != null) {
				// The name "8" makes the callback's parsed url type match the added-city result
				// slot.
				t.setName(String.valueOf(8));
				SLog.d("", "t s : " + 8);
				mHttpThreads.add(t);
			} else {
				SLog.d("", "t is null");
			}

		}
	}
	
	/**
	 * 0 means no answer yet or no added city set, 1 means success and 2 means failure; this is
	 * reset by each performMapCities call.
	 */
	public int getMapInfoUrlAddedCityInfoResult(){
		return mGetMapInfoUrlAddedCityInfoResult;
	}
}
