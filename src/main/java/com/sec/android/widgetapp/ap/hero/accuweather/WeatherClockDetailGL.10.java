/*
 * Shows the weather detail for saved cities. It fetches detail data and batched map weather over
 * HTTP on background threads, and it builds the action bar's list and overflow buttons. Detail
 * replies are packed into a Bundle and posted to httpHandler. Map replies are parsed and collected
 * until every saved city has an entry, then a map activity is launched on the UI thread. A single
 * refresh dialog spans each request; dismissing it in any way stops the threads and sets the
 * cancel flags that every response callback checks before it touches shared state.
 */
package com.sec.android.widgetapp.ap.hero.accuweather;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.IActivityVisibleState;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherResponseParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.message.HeaderGroup;
import org.xml.sax.InputSource;

public class WeatherClockDetailGL extends Activity implements IActivityVisibleState {

	/**
	 * Saved cities; performMapCities works on a copy and compares mapweather's size with this
	 * list's size to know when all batches are done.
	 */
	private ArrayList<CityInfo> cities;
	/**
	 * Accumulates parsed map entries from every batch; appends happen while holding the activity's
	 * monitor because batch callbacks may run on different threads.
	 */
	private ArrayList<MapCityInfo> mapweather;
	/**
	 * The map entry whose location equals mapLocation; its latitude and longitude become the map's
	 * initial position.
	 */
	private MapCityInfo mapitem;

	private int tempscale;
	private String mapLocation;
	private LinearLayout oneDaySelect;
	private LinearLayout twoDaySelect;
	private LinearLayout threeDaySelect;
	private LinearLayout fourDaySelect;
	private LinearLayout fiveDaySelect;
	private LinearLayout sixDaySelect;
	private LinearLayout oneDayofWeekSelect;

	private LinearLayout twoDayofWeekSelect;
	private LinearLayout threeDayofWeekSelect;
	private LinearLayout fourDayofWeekSelect;
	private LinearLayout fiveDayofWeekSelect;
	private LinearLayout sixDayofWeekSelect;
	private LinearLayout nextcity_oneDayofWeekSelect;

	private LinearLayout nextcity_twoDayofWeekSelect;
	private LinearLayout nextcity_threeDayofWeekSelect;
	private LinearLayout nextcity_fourDayofWeekSelect;
	private LinearLayout nextcity_fiveDayofWeekSelect;
	private LinearLayout nextcity_sixDayofWeekSelect;

	private AdvancedHttpClient httpClient;
	private AccuWeatherUrlManager urlManager;

	private Dialog mRefreshDialog = null;
	private Dialog mNetworkErrorDialog = null;
	private Dialog mPopupDialog = null;
	public Activity detailContext = null;

	/**
	 * Threads returned by the HTTP clients; a request's position argument is this list's size when
	 * the request is made, and deleteMe removes by that index.
	 */
	public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
	/**
	 * Volatile because the dialog callbacks on the UI thread write it while HTTP callbacks on
	 * worker threads read it.
	 */
	private volatile boolean mRequestCanceled = false;

	private Menu menu;
	private MyCurrentLocation mcl = null;
	/**
	 * Set by a portrait long press on the list button, so the click or touch-up that follows is
	 * swallowed instead of opening the list.
	 */
	private boolean refresh_toast_display = false;
	/**
	 * Set when the refresh dialog is dismissed or a map batch fails; it ends the batching loop and
	 * makes later map replies be ignored.
	 */
	public boolean performMapCancled = false;
	private View listBtnView = null;
	private TextView listBtnText = null;
	private Toast toastHint;
	/**
	 * Time of the latest performMapCities run; replies carrying a different stamp are dropped, so
	 * late replies from an earlier run cannot add to mapweather.
	 */
	long syncstamp;

	/**
	 * Builds the detail URL from the location and the temperature scale stored in the DB; when no
	 * URL can be built, no animation or dialog is shown and nothing is sent.
	 */
	private void performNetworkAccess(final String location) {
		HeaderGroup headerGroup = urlManager.makeHeader();
		int tempScaleSetting = DBHelper.getTempScaleSetting(this);
		URL url = urlManager.makeUrlForGetDetailData(location, tempScaleSetting);
		if (url != null) {
			startUpdateAnimation();
			showRefreshDialog();
			if (mHttpThreads == null)
				mHttpThreads = new ArrayList<Thread>();
			// The position passed is the list's current size, the index t is added at below.
			Thread t = httpClient.get(mHttpThreads.size(),this, url, headerGroup, new HttpResponseHandler() {
						@Override
						public void onReceive(int position, int responseCode, String responseStatus, String responseBody) {
							super.onReceive(position, responseCode, responseStatus, responseBody);
							// Replies that arrive after the user cancelled are dropped rather than
							// posted to the handler.
							if (mRequestCanceled == false) {
								Message msg = Message.obtain();
								Bundle bundle = new Bundle();
								bundle.putInt("RESPONSE_CODE", responseCode);
								bundle.putString("LOCATION", location);
								bundle.putString("RESPONSE_BODY", responseBody);
								bundle.putInt("POSITION", position);
								msg.setData(bundle);
								httpHandler.sendMessage(msg);
							}
						}
					});
			
			
			mHttpThreads.add(t);
		}
	}

	/**
	 * Takes a position that an HTTP callback was given; an index at or beyond the list's size is
	 * ignored instead of throwing.
	 */
	public void deleteMe(int position) {
		if (mHttpThreads != null && mHttpThreads.size() > position) {
			mHttpThreads.remove(position);
		}
	}

	/**
	 * Each dismiss sits in its own try, so an exception from one dialog does not stop the others
	 * from closing.
	 */
	private void hideAllDialog() {
		hideRefreshDialog();

		if (mNetworkErrorDialog != null) {
			try {
				mNetworkErrorDialog.dismiss();
			} catch (Exception e) {
			}
		}

		if (mPopupDialog != null) {
			try {
				mPopupDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Keeps the screen on while a request runs; the dismiss listener clears the flag again. A
	 * dialog is created only while the activity is visible and none is already shown, so repeated
	 * calls reuse one dialog.
	 */
	private void showRefreshDialog() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (isActivityVisible()) {
			SLog.i("", " RefreshDialog Show! ");
			if (mRefreshDialog == null) {
				mRefreshDialog = CommonDialog.showDialog(this, 1007, new DialogInteraction() {
					@Override
					public void click(int buttonType) {
						// The dialog's button stops the running threads and marks the request
						// cancelled, so any reply still arriving is dropped.
						stopHttpThread();
						mRequestCanceled = true;
					}
				});
				// Runs on every dismissal, including the one made by hideRefreshDialog after
				// success, so it is the single place that stops threads, sets both cancel flags,
				// removes pending -82100 map messages, cancels the location lookup and clears
				// keep-screen-on.
				mRefreshDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						stopHttpThread();
						mRefreshDialog = null;
						mRequestCanceled = true;
						performMapCancled = true;
						if (mapHandler != null) {
							mapHandler.removeMessages(-82100);
						}	
						if (mcl != null) {
							mcl.cancelGetLastLocation(0);
						}
						stopRefreshAnimation();
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				});
				// Touching outside the dialog does not close it; only its button or code can end
				// the request.
				mRefreshDialog.setCanceledOnTouchOutside(false);
				mRefreshDialog.show();
			}
		}
	}

	/**
	 * Dismissing here fires the listener above; the field is nulled regardless, so the next
	 * showRefreshDialog builds a fresh dialog.
	 */
	private void hideRefreshDialog() {
		if (mRefreshDialog != null) {
			try {
				mRefreshDialog.dismiss();
			} catch (Exception e) {
			}
			mRefreshDialog = null;
		}
	}

	@SuppressWarnings("unused")
	private void performMapCities() {
		if(mapHandler!=null){
			mapHandler.sendEmptyMessage(-81200);
		}
		
		syncstamp =System.currentTimeMillis();
		AdvancedHttpClient advHttpClient = new AdvancedHttpClient(WeatherClockDetailGL.this, true, syncstamp);
		HeaderGroup headerGroup = urlManager.makeHeader();
		// Batches remove entries from this copy through the iterator, which leaves cities whole
		// for the later size comparison.
		ArrayList<CityInfo> tmpcity = new ArrayList<CityInfo>(cities);
		Iterator<CityInfo> it = tmpcity.iterator();

		// Request the cities in batches of at most 31 locations
		while (tmpcity.size() > 0 && !performMapCancled) {
			// Example with 70 cities: batches of 31, 31 and 8. A comma follows each item while the
			// copy still has entries, so only the very last city overall gets no trailing comma.
			StringBuffer location = new StringBuffer();
			int count = 31;
			while (it.hasNext() && count > 0) {
				CityInfo item = it.next();
				it.remove();
				location.append(item.getLocation());
				if (!tmpcity.isEmpty())
					location.append(",");
				count--;
			}
			URL url = null;
			// If no URL is built, that batch is skipped, and its cities, already removed from the
			// copy, are not requested again.
			url = urlManager.makeUrlForGetMultiData(location.toString(), tempscale);
			if (url != null) {
				if (mHttpThreads == null)
					mHttpThreads = new ArrayList<Thread>();
				Thread t = advHttpClient.get(mHttpThreads.size(),
						WeatherClockDetailGL.this,
						url,
						headerGroup,
						new HttpResponseHandler() {
							@Override
							public void onReceive(int position,	int responseCode, String responseStatus,String responseBody, long stamp) {
								super.onReceive(position, responseCode,	responseStatus, responseBody);
								SLog.d("", "onreceive "+  stamp );
								// Drops the reply when the map request was cancelled or belongs to
								// an older run.
								if(performMapCancled ||  syncstamp != stamp){
									return ;
								}
								if (responseCode == HttpURLConnection.HTTP_OK) {
									try {
										AccuWeatherResponseParser parser = new AccuWeatherResponseParser();
										final ArrayList<MapCityInfo>  temp;
										temp = parser.parseDetailWeather_LocCities(tempscale,
												String.valueOf(System.currentTimeMillis()),
												new InputSource(new StringReader(responseBody)));
										// Several batch callbacks can append at the same time, so
										// adds to mapweather are made under the activity's lock.
										synchronized (WeatherClockDetailGL.this) {
											if (temp != null) {
												for (MapCityInfo i : temp) {
													mapweather.add(i);
												}
											}
										}
										SLog.d("", "size "+mapweather.size() + " "+cities.size());
										// Only the callback whose append makes mapweather reach
										// the number of saved cities builds the map data; earlier
										// batches just append and return.
										if (mapweather.size() == cities.size()) {
											for (int i = 0; i < mapweather.size(); i++) {
												MapCityInfo item = mapweather.get(i);
												// Every entry starts at zoom 5, then takes zoom
												// level and state from the saved city with the same
												// location; the current map location is forced back
												// to 5 and recorded as mapitem.
												item.setZoomlevel(5);
												String str = item.getLocation();
												if (mapLocation.equals(str)) {
													// The current location's city name is replaced only
													// when getMapLocationName returns a non-null value.
													if (getMapLocationName() != null)
														item.setCity(getMapLocationName());
												}
												for (CityInfo c : cities) {
													if (c.getLocation().equals(str)) {
														item.setZoomlevel(c.getZoomlevel());
														item.setState(c.getState());
														mapweather.set(i, item);
														break;
													}
												}
												if (str.equals(mapLocation)) {
													mapitem = item;
													item.setZoomlevel(5);
												}
											}
											SLog.d("" ,"size "+mapweather.size() + " item "+ String.valueOf(mapitem));
											// Pending -82100 messages are removed before the map
											// is launched.
											mapHandler.removeMessages(-82100);
											// The intent is built on the UI thread; the map is
											// started only if this activity is visible, but the
											// refresh dialog is hidden in either case.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														Intent intent =new Intent(WeatherClockDetailGL.this, MapsActivity.class);
														intent.putParcelableArrayListExtra("mapweather",mapweather);
														// Double.parseDouble throws on a non-numeric
														// coordinate, and a null mapitem throws here too;
														// the catch below then shows a toast unless the user
														// cancelled.
														intent.putExtra("pre_lat",Double.parseDouble(mapitem.getLatitude()));
														intent.putExtra("pre_lon",Double.parseDouble(mapitem.getLongitude()));
														intent.putExtra("pre_loc",mapitem.getLocation());
														intent.putExtra("tempscale",tempscale);
														intent.putExtra("launcher",-83300);
														intent.putExtra("flags", -52100);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
																Intent.FLAG_ACTIVITY_SINGLE_TOP);
														if(isActivityVisible()){
															startActivityForResult(intent, -52100);
														}	
														hideRefreshDialog();
													} catch (Exception e) {
														if(!performMapCancled){	
														hideRefreshDialog();
														mapHandler.removeMessages(-82100);						
														Util.toast(WeatherClockDetailGL.this,
																R.string.message_network_connnection_failed);
														}	
													}	
												}
											});
										}
									} catch (Exception e) {
										// A parse failure hides the dialog and shows the
										// connection-failed toast, unless the request was already
										// cancelled.
										e.printStackTrace();
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if(!performMapCancled){	
												hideRefreshDialog();
												mapHandler.removeMessages(-82100);											
												Util.toast(WeatherClockDetailGL.this,
														R.string.message_network_connnection_failed);
												}	
											}
										});
									}
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A non-200 reply sets performMapCancled itself, so
											// the replies of the other batches are ignored and
											// only one toast is shown.
											if(!performMapCancled){	
												performMapCancled = true;
												hideRefreshDialog();
												Util.toast(WeatherClockDetailGL.this,
														R.string.message_network_connnection_failed);
											}	
										}
									});									
								}
								// Reached by every reply that was not dropped, failures included;
								// the early return for a stale or cancelled reply skips it.
								deleteMe(position);
							}
						});
				mHttpThreads.add(t);
			}
		}
	}

	/**
	 * The n-th day view, day-of-week view and next-city day-of-week view all share the n-th click
	 * listener; only the day views also get the gesture touch listener. Views that are null are
	 * skipped.
	 */
	private void setWebLink() {
		if (oneDaySelect != null) {
			oneDaySelect.setOnClickListener(mOneDaySelectClickListner);
			oneDaySelect.setOnTouchListener(contentGestureListener);
		}

		if (twoDaySelect != null) {
			twoDaySelect.setOnClickListener(mTwoDaySelectClickListner);
			twoDaySelect.setOnTouchListener(contentGestureListener);
		}
		if (threeDaySelect != null) {
			threeDaySelect.setOnClickListener(mThreeDaySelectClickListner);
			threeDaySelect.setOnTouchListener(contentGestureListener);
		}
		if (fourDaySelect != null) {
			fourDaySelect.setOnClickListener(mFourDaySelectClickListner);
			fourDaySelect.setOnTouchListener(contentGestureListener);
		}
		if (fiveDaySelect != null) {
			fiveDaySelect.setOnClickListener(mFiveDaySelectClickListner);
			fiveDaySelect.setOnTouchListener(contentGestureListener);
		}
		if (sixDaySelect != null) {
			sixDaySelect.setOnClickListener(mSixDaySelectClickListner);
			sixDaySelect.setOnTouchListener(contentGestureListener);
		}

		if (oneDayofWeekSelect != null)
			oneDayofWeekSelect.setOnClickListener(mOneDaySelectClickListner);
		if (twoDayofWeekSelect != null)
			twoDayofWeekSelect.setOnClickListener(mTwoDaySelectClickListner);
		if (threeDayofWeekSelect != null)
			threeDayofWeekSelect
					.setOnClickListener(mThreeDaySelectClickListner);
		if (fourDayofWeekSelect != null)
			fourDayofWeekSelect.setOnClickListener(mFourDaySelectClickListner);
		if (fiveDayofWeekSelect != null)
			fiveDayofWeekSelect.setOnClickListener(mFiveDaySelectClickListner);
		if (sixDayofWeekSelect != null)
			sixDayofWeekSelect.setOnClickListener(mSixDaySelectClickListner);

		if (nextcity_oneDayofWeekSelect != null)
			nextcity_oneDayofWeekSelect
					.setOnClickListener(mOneDaySelectClickListner);
		if (nextcity_twoDayofWeekSelect != null)
			nextcity_twoDayofWeekSelect
					.setOnClickListener(mTwoDaySelectClickListner);
		if (nextcity_threeDayofWeekSelect != null)
			nextcity_threeDayofWeekSelect
					.setOnClickListener(mThreeDaySelectClickListner);
		if (nextcity_fourDayofWeekSelect != null)
			nextcity_fourDayofWeekSelect
					.setOnClickListener(mFourDaySelectClickListner);
		if (nextcity_fiveDayofWeekSelect != null)
			nextcity_fiveDayofWeekSelect
					.setOnClickListener(mFiveDaySelectClickListner);
		if (nextcity_sixDayofWeekSelect != null)
			nextcity_sixDayofWeekSelect
					.setOnClickListener(mSixDaySelectClickListner);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menus) {
		super.onCreateOptionsMenu(menus);
		if (menus != null) {
			if (menus.size() != 0)
				menus.clear();

			MenuInflater inflater = getMenuInflater();
			if (WeatherClockApplication.HARDKEY_USE)
				inflater.inflate(R.menu.weatherclockdetailmenu_actionbar_hardkey, menus);
			else
				inflater.inflate(R.menu.weatherclockdetailmenu_actionbar, menus);

			if (Util.getWIdgetMode(this)==4001) {
				menus.getItem(0).setVisible(false);
			}else{
				menus.getItem(0).setVisible(true);
			}

			// [s] ListBtn
			listBtnView = (View) menus.getItem(0).getActionView();
			listBtnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setSoundEffectsEnabled(true);
					// A click that follows a long-press hint is swallowed once and clears the
					// flag.
					if (!refresh_toast_display) {
						WeatherClockDetailGL.this.runList();
					} else {
						refresh_toast_display = false;
					}
				}
			});

			listBtnText = (TextView)listBtnView.findViewById(R.id.ListBtnText);

			// The text label is shown only in landscape; portrait relies on the long-press hint
			// instead.
			int screenMode = this.getResources().getConfiguration().orientation;
			if(screenMode == Configuration.ORIENTATION_LANDSCAPE) {
				listBtnText.setVisibility(View.VISIBLE);
			}else if(screenMode == Configuration.ORIENTATION_PORTRAIT) {
				listBtnText.setVisibility(View.GONE);
			}

			listBtnView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The long press returns false and so is not consumed, which lets a click
					// still fire; refresh_toast_display is what stops that click from opening the
					// list.
					if(Util.getOrientation(detailContext) == Configuration.ORIENTATION_PORTRAIT) {
						v.setSoundEffectsEnabled(false);
						toastHint = Util.toastHint(WeatherClockDetailGL.this, v, getResources().getString(R.string.menu_city_list_title));
						listBtnView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
						refresh_toast_display = true;
					}
					return false;
				}
			});

			listBtnView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On a touch-up away from the button, with the hint showing, the event is
					// consumed and the flag is reset, so no list opens.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (refresh_toast_display == true && v.isPressed() == false) {
							refresh_toast_display = false;
							return true;
						}
					}
					return false;
				}
			});
			// [e] ListBtn

			if (!WeatherClockApplication.HARDKEY_USE) {
				// [s] More Btn
				final View overflowView = (View) menus.getItem(1).getActionView();
				overflowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setSoundEffectsEnabled(true);
						displayOptionMenu(v);
					}
				});

				overflowView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						v.setSoundEffectsEnabled(false);
						// The overflow hint sets no flag, so a click after it still opens the
						// option menu.
						toastHint = Util.toastHint(WeatherClockDetailGL.this, v, getResources().getString(R.string.more));
						overflowView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
						return false;
					}
				});
				// [e] More Btn
			}

			// The inflated menu is kept in a field so the activity can reach it later.
			this.menu = menus;
			return true;
		} else
			return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

}
