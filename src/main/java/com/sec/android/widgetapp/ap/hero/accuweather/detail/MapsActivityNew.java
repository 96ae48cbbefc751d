/*
 * Shows a map of city weather markers and lets the user search for a city, pick one, or find their
 * current location. City lists for three zoom tiers, plus a list of added cities, arrive as intent
 * extras in setupViews. Each list becomes a MapItems overlay that draws cities as bitmap markers,
 * and zoomHandler, triggered from a draw-time overlay, swaps which overlays are on the map as the
 * zoom level changes. A search first matches the typed name against the loaded lists, then falls
 * back to a remote city lookup whose responses reach handlers on the main thread. Tapping a marker
 * returns the city to the caller, opens the detail screen, or first fetches its forecast,
 * depending on the caller's "flags" extra.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.text.method.TextKeyListener.Capitalize;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MapView.ReticleDrawMode;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.WeatherClockApplication;
import com.sec.android.widgetapp.ap.hero.accuweather.appservice.LocationGetter;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.PermissionUtil;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.http.AdvancedHttpClient;
import com.sec.android.widgetapp.ap.hero.accuweather.http.HttpResponseHandler;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuAdd;
import com.sec.android.widgetapp.ap.hero.accuweather.menu.MenuSearch;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.DetailWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.GeneralWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.HourWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.MapCityInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.PhotosInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.SearchWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.model.TodayWeatherInfo;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherJsonParser;
import com.sec.android.widgetapp.ap.hero.accuweather.provider.accuweather.AccuWeatherUrlManager;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.view.DispatchKeyRelativeLayout;
import com.sec.android.widgetapp.ap.hero.accuweather.view.MyMapView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.HeaderGroup;

public class MapsActivityNew extends MapActivity {

	/**
	 * Maximum number of characters the search box accepts, applied as a LengthFilter in initViews.
	 */
	private static final int CityListFilterCnt = 100;

	private MapController myMapController;
	private MyMapView mMapView = null;
	/**
	 * City lists shown at zoom 5, 6, and 7 or more, read from intent extras. MapItems.init removes
	 * invalid entries from these lists in place, and onDestroy clears them.
	 */
	private ArrayList<MapCityInfo> mListZoom5 = null;
	private ArrayList<MapCityInfo> mListZoom6 = null;
	private ArrayList<MapCityInfo> mListZoom7 = null;
	/**
	 * Cities passed under "mapitem"; drawn as the topmost layer (mMapItems) at zoom 5 and above,
	 * using the current-location marker background.
	 */
	private ArrayList<MapCityInfo> mAddedMapItem = null;

	/**
	 * Initial center in microdegrees from the intent. When both are 0, setupMapView falls back to
	 * mPrelatitude and mPreLongitutde, which are in degrees.
	 */
	private int mLatitude;
	private int mLongitude;
	private double mPrelatitude;
	private double mPreLongitutde;

	public int mTextCount = 0;
	/**
	 * Display temperature scale. 1 selects the Celsius unit image and any other value the
	 * Fahrenheit one; a value other than 0 or 1 is replaced from DBHelper when a MapItems is
	 * built.
	 */
	private int mTempScale;
	/**
	 * Chooses the screen the list button opens; defaults to -21100 when the extra is absent.
	 */
	private int mLauncher = 0;
	/**
	 * Location id of the city whose marker MapItems draws above the others.
	 */
	private String mPreLocation;
	/**
	 * Index picked in the single-choice dialogs; reset to 0 each time one opens.
	 */
	private int mDialogSelected = 0;
	/**
	 * Requests in flight. A request's position is the list size when it started, and deleteMe
	 * removes that index when its response arrives. stopHttpThread sets the list to null, so every
	 * request path recreates it first.
	 */
	public ArrayList<Thread> mHttpThreads = new ArrayList<Thread>();
	/**
	 * Zoom level the layers were last built for. -1 means none yet, so the first zoomHandler run
	 * always builds.
	 */
	private int mZoomlevel = -1;
	/**
	 * While true, the location timeout offers a retry dialog. Choosing retry clears it, so the
	 * next timeout only toasts and then sets it back to true.
	 */
	private boolean mRetry = true;
	/**
	 * Overlays for mAddedMapItem and the three zoom lists. createMapItems creates them on first
	 * use, and later zoom changes reuse them.
	 */
	private MapItems mMapItems;
	private MapItems mMapItemsList5;
	private MapItems mMapItemsList6;
	private MapItems mMapItemsList7;
	/**
	 * Zoom level last seen by the draw-time overlay; a change schedules zoomHandler. onPause
	 * resets it to 0, so the next draw schedules again.
	 */
	protected int mPreviousZoomLevel = 0;

	private boolean mIsLocaleRTL = false;

	// Fixed marker positions for these Korean city ids
	ArrayList<String> mKoreaCityIds = new ArrayList<String>();
	/**
	 * Entries line up by index with mKoreaLocation. setupViews copies them into mKoreaCityIds so
	 * that indexOf gives the matching point.
	 */
	String[] mKoreaCities = { "cityId:224032",
	"cityId:223347",
	"cityId:223682",
	"cityId:223656", "cityId:223146" };
	/**
	 * Points in microdegrees used in place of a city's own coordinates for the five ids above
	 * while the map is at zoom 9 or less; for example, index 0 is 36.95337, 126.457 degrees.
	 */
	GeoPoint[] mKoreaLocation = { new GeoPoint(36953370, 126457000),
	new GeoPoint(35864570, 128919600),
	new GeoPoint(36035760, 129675700),
	new GeoPoint(37285590, 127945200), new GeoPoint(37276200, 126151800) };

	private AutoCompleteTextView mMenuAddSearchEditText;
	private TextWatcher mSearchTextWatcher;
	private Dialog mDialog;
	private Dialog mLoadingDialog;
	private LocationManager mLocationManager;
	private LocationListener mLocationListener;
	private GeoPoint mInitGeoPoint;

	/**
	 * True when the display is larger than 1920x1080 in either orientation. It selects the larger
	 * marker layout, which is given a fixed 320x220 px size.
	 */
	private boolean mIsWQHD = false;

	private InputMethodManager mInputManager;
	private AccuWeatherUrlManager mUrlManager;
	private AdvancedHttpClient mHttpClient;
	private AccuWeatherJsonParser mParser;

	private int mTempImage;

	MapCityInfo seletedInfo;
	private TextView mUpdateText;

	private int width, height;
	private Toast mToastHint;
	/**
	 * Set by a long press on the GPS or list button, so that the click following the long press is
	 * swallowed instead of acting.
	 */
	private boolean mRefreshToastDisplay = false;
	
	/**
	 * Number font loaded once from a system font file. It stays null if loading throws, and
	 * temperatures then keep the layout's font.
	 */
	public static Typeface mFontSamsungNumber3L = null;

	/**
	 * Closing the loading dialog here means a location fix also ends the progress spinner. Nothing
	 * is animated while the controller is not yet built.
	 */
	private void centerLocation(GeoPoint cent) {
		hideLoadingDialog();
		if (myMapController != null)
			myMapController.animateTo(cent);
	}

	/**
	 * True while a layer rebuild queued by zoomHandler is pending on createMapItemsHandler, which
	 * clears it after each message.
	 */
	private boolean mRunning = false;

	/**
	 * Required by MapActivity; this screen draws no routes.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Time of the previous marker tap in ms. All MapItems overlays share it, so the 1 s double-tap
	 * guard spans every layer.
	 */
	private long mPreTapTime = 0;

	@Override
	public void onNewIntent(Intent intent) {
		// Storing 1999 as the flags extra before setIntent makes later marker taps take onTap's
		// default branch, which returns the city to the caller.
		intent.putExtra("flags", 1999);
		setIntent(intent);
		// A voice or system search fills the box and goes straight to the remote lookup, skipping
		// doSearch's local match.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			SLog.d("", "voice search query=" + query);
			if (query != null) {
				mMenuAddSearchEditText.setText(query);
				mMenuAddSearchEditText.setSelection(query.length());
				performSearch();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weathermap);
		createFont();
		initViews();
		setupViews();
		// Example: 2560x1440 passes the first test below and 1440x2560 the second. 1920x1080 fails
		// both because the comparisons are strict.
		Display d = Util.getWindowDisplay(MapsActivityNew.this);
		width = d.getWidth();
		height = d.getHeight();
		if((width > 1920 && height > 1080) || (width > 1080 && height > 1920)) {
			mIsWQHD = true;
		} else {
			mIsWQHD = false;
		}
		super.onPause();
	}

	private void createFont() {
		try {
			// The typeface is static, so it is loaded once across instances until cleanResource
			// clears it.
			if (mFontSamsungNumber3L == null) {
				mFontSamsungNumber3L = Typeface.createFromFile("/system/fonts/SamsungSans-Num3L.ttf");
			}
		} catch (Exception e) {
			e.getMessage();
			SLog.d("", "font is not enable.");
		}
	}

	private boolean isLocaleRTL() {
		return (TextUtils.getLayoutDirectionFromLocale(getApplicationContext().getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL);
	}

	private RelativeLayout mGpsBtn;
	private RelativeLayout mListBtn;

	private void initViews() {
		mGpsBtn = (RelativeLayout) findViewById(R.id.gps_btn);
		mListBtn = (RelativeLayout) findViewById(R.id.list_btn);

		String value = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
		// When the resource flag is set, the descriptions are plain labels. Otherwise the button
		// word goes before the label for language codes starting with fr, and after it for all
		// others.
		boolean mIsEnableTTS = getApplicationContext().getResources().getBoolean(R.bool.remove_button_tts_for_spen);
		if (mIsEnableTTS) {
			mGpsBtn.setContentDescription(getString(R.string.current_location_tts));
			mListBtn.setContentDescription(getString(R.string.hint_search_cities));
		} else {
			if (value != null && value.toLowerCase().startsWith("fr")) {
				mGpsBtn.setContentDescription(getString(R.string.button_tts) + " " + getString(R.string.current_location_tts));
				mListBtn.setContentDescription(getString(R.string.button_tts) + " " + getString(R.string.hint_search_cities));
			} else {
				mGpsBtn.setContentDescription(getString(R.string.current_location_tts) + " " + getString(R.string.button_tts));
				mListBtn.setContentDescription(getString(R.string.hint_search_cities) + " " + getString(R.string.button_tts));
			}
		}

		SearchView sv = (SearchView) findViewById(R.id.search_view);
		SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		sv.setSearchableInfo(sm.getSearchableInfo(getComponentName()));
		// The text field inside the SearchView is looked up through the framework id, so the
		// listeners and filters below act on the platform's own search box.
		mMenuAddSearchEditText = (AutoCompleteTextView) sv.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
		mMenuAddSearchEditText.setPrivateImeOptions("disableEmoticonInput=true");
		mMenuAddSearchEditText.setKeyListener(new TextKeyListener(Capitalize.SENTENCES, true));
		mMenuAddSearchEditText.setContentDescription(getString(R.string.hint_search_cities));
		// A threshold of 1 lets completion suggestions appear after the first typed character.
		mMenuAddSearchEditText.setThreshold(1);
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(CityListFilterCnt);
		mMenuAddSearchEditText.setFilters(filterArray);
		mUpdateText = (TextView) findViewById(R.id.mapupdatetext);
	}

	/**
	 * Mirrors the box for right-to-left locales: text aligns right, the left and right paddings
	 * swap, and top and bottom padding become 0.
	 */
	private void setRTLEditText() {
		mMenuAddSearchEditText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
		mMenuAddSearchEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		int oldPL = mMenuAddSearchEditText.getPaddingLeft();
		int oldPR = mMenuAddSearchEditText.getPaddingRight();
		mMenuAddSearchEditText.setPadding(oldPR, 0, oldPL, 0);
	}

	private void setupViews() {
		// Filling mKoreaCityIds from the array keeps index i in both collections pointing at the
		// same city.
		for (String str : mKoreaCities) {
			mKoreaCityIds.add(str);
		}

		if (TextUtils.getLayoutDirectionFromLocale(getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {
			setRTLEditText();
		}

		mMenuAddSearchEditText.setSingleLine();

		// The box starts unfocusable so the keyboard does not open on launch. A touch or key press
		// on it, or any onKeyDown, makes it focusable again.
		mMenuAddSearchEditText.setCursorVisible(false);
		mMenuAddSearchEditText.setFocusable(false);
		mMenuAddSearchEditText.setAccessibilityDelegate(searchEditTextAccessibilityDelegate);

		mMenuAddSearchEditText.setContentDescription(getString(R.string.hint_search_cities));

		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mUrlManager = new AccuWeatherUrlManager(this);
		mHttpClient = new AdvancedHttpClient(this);
		mParser = new AccuWeatherJsonParser();
		mListZoom5 = getIntent().getParcelableArrayListExtra("mapweatherzoom5");
		mListZoom6 = getIntent().getParcelableArrayListExtra("mapweatherzoom6");
		mListZoom7 = getIntent().getParcelableArrayListExtra("mapweatherzoom7");

		mAddedMapItem = getIntent().getParcelableArrayListExtra("mapitem");

		if (mListZoom5 != null && mListZoom6 != null && mListZoom7 != null)
			SLog.d("", "zl5: " + mListZoom5.size() + " zl6: " + mListZoom6.size() + " zl7: " + mListZoom7.size());

		mLatitude = getIntent().getIntExtra("latitude", 0);
		mLongitude = getIntent().getIntExtra("longitude", 0);
		mPrelatitude = getIntent().getDoubleExtra("pre_lat", 0);
		mPreLongitutde = getIntent().getDoubleExtra("pre_lon", 0);
		mTempScale = getIntent().getIntExtra("tempscale", 0);
		mLauncher = getIntent().getIntExtra("launcher", -21100);
		mPreLocation = getIntent().getStringExtra("pre_loc");
		mTempImage = mTempScale == 1 ? R.drawable.weather_map_temp_c : R.drawable.weather_map_temp_f;

		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mLocationListener = new MyLocationListener();

		mTopLayout = (DispatchKeyRelativeLayout) findViewById(R.id.topLayout);
		// The layout reports the back key through mBackKeyHandler. That handler only marks the
		// keyboard as hidden, so onWindowFocusChanged does not reopen it.
		mTopLayout.setHandler(mBackKeyHandler, 0);
	}

	Handler mBackKeyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mIsKeyboardShown = false;
		};
	};

	private boolean mIsKeyboardShown = false;
	private DispatchKeyRelativeLayout mTopLayout = null;
	/**
	 * Reopens the keyboard when onWindowFocusChanged posts to it, 200 ms after the window regains
	 * focus.
	 */
	Handler setKeyboardVisibleDelayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setKeyboardVisible(true);
		}
	};

	/**
	 * Runs when the first onResume posts message 0 to createMapItemsHandler. View setup is guarded
	 * by mMapView == null and the zoom overlay by an empty overlay list, so repeated calls add
	 * nothing.
	 */
	private void setupMapView() {
		if (mMapView == null) {
			mMapView = (MyMapView) findViewById(R.id.mapView);
			mMapView.setReticleDrawMode(ReticleDrawMode.DRAW_RETICLE_NEVER);
			myMapController = mMapView.getController();
			mMapView.getController().setZoom(5);
			mMapView.setBuiltInZoomControls(true);

			// Example: pre_lat 37.5 and pre_lon 127.0 become GeoPoint(37500000, 127000000) through
			// getPoint. Nonzero latitude and longitude extras are used directly as microdegrees.
			if (mLatitude == 0 && mLongitude == 0)
				mMapView.getController().setCenter(getPoint(mPrelatitude, mPreLongitutde));
			else
				mMapView.getController().setCenter(new GeoPoint(mLatitude, mLongitude));

			// Any map gesture reported through run() hides the keyboard.
			mMapView.setInterface(new MyMapView.Call() {
				@Override
				public void run() {
					setKeyboardVisible(false);
				}

				@Override
				public void up(int movecount) {

				}

			});
		}
		if (mMapView.getOverlays() == null || mMapView.getOverlays().size() == 0) {
			// An overlay with no markers that serves only as a hook. Each draw pass runs setZoom,
			// which keeps zoom at 3 or more, debounces zoom changes and adjusts the zoom buttons.
			mMapView.getOverlays().add(new Overlay() {
				private void setZoom(MapView mapView) {
					GeoPoint gp = mapView.getMapCenter();
					// Below 3 the map is set back to 3 and re-centered on the same point, so 3 is
					// the effective minimum zoom.
					if (mapView.getZoomLevel() < 3) {
						mapView.getController().setZoom(3);
						mapView.getController().setCenter(gp);
					} else {
						// Each new level cancels the pending message and re-arms it at 200 ms. A
						// fast pinch through several levels therefore rebuilds the layers once,
						// after the zoom settles.
						if (mPreviousZoomLevel != mapView.getZoomLevel()) {
							mPreviousZoomLevel = mapView.getZoomLevel();
							zoomHandler.removeMessages(0);
							zoomHandler.sendEmptyMessageDelayed(0, 200);
						}
						// At the minimum level the zoom-out button is disabled.
						if (mapView.getZoomLevel() == 3)
							mMapView.getZoomButtonsController().setZoomOutEnabled(false);
						else
							mMapView.getZoomButtonsController().setZoomOutEnabled(true);
					}
					ZoomButtonsController zbc = mMapView.getZoomButtonsController();
					ViewGroup container = zbc.getContainer();
					// Forces the zoom controls to left-to-right so that zoom in and zoom out keep
					// their sides in RTL locales. Only the first ZoomControls child is checked.
					for (int c = 0; c < container.getChildCount(); c++) {
						View child = container.getChildAt(c);
						if (child instanceof ZoomControls) {
							int diration = child.getLayoutDirection();
							if (diration == View.LAYOUT_DIRECTION_RTL) {
								child.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
								child.requestLayout();
							}
							break;
						}
					}
				}

				@Override
				public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
					setZoom(mapView);
					return super.draw(canvas, mapView, shadow, when);
				}

				@Override
				public void draw(final Canvas canvas, MapView mapView, boolean shadow) {
					setZoom(mapView);
					super.draw(canvas, mapView, shadow);
				}

			});
		}
	}

	/**
	 * Itemized overlay holding a bitmap marker for each valid city of one list. listType 5, 6 or 7
	 * marks a zoom tier, 8 the added cities with the current-location style, and 0 a search
	 * result.
	 */
	class MapItems extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> mOverlayItemList = null;
		private ArrayList<MapCityInfo> mMapCityInfoList = null;

		private Resources mResource;
		private ArrayList<Bitmap> mBitMapList = null;
		private int mTopItemIndex = -1;
		private int mListType = 0;
		private int mTempUnit;

		/**
		 * Items are drawn only in the shadow pass, and that pass calls the base draw with shadow
		 * false, so markers are drawn once and without a shadow.
		 */
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {

			if (shadow)
				return super.draw(canvas, mapView, false, when);
			else
				return false;
		}

		/**
		 * Reorders drawing so the item for mPreLocation is drawn last, on top. Example with 4
		 * items and top item 1: the slot that would draw item 1 draws what the base order puts
		 * last instead, and the last slot draws item 1.
		 */
		@Override
		protected int getIndexToDraw(int pos) {
			int currentindex = super.getIndexToDraw(pos);

			if (mTopItemIndex > -1) {
				if (currentindex == mTopItemIndex) {
					currentindex = super.getIndexToDraw(mOverlayItemList.size() - 1);
				} else if (pos == mOverlayItemList.size() - 1) {
					currentindex = mTopItemIndex;
				}
			}
			return currentindex;
		}

		public int size() {
			return mOverlayItemList.size();
		}

		/**
		 * Building an overlay also stamps the current time into the last-updated line and brings
		 * that line in front of the map.
		 */
		public MapItems(ArrayList<MapCityInfo> info, int tempUint, int listType) {
			super(null);
			mMapCityInfoList = info;
			mTempUnit = tempUint;
			mListType = listType;
			mUpdateText.setText(getString(R.string.last_updated_text) + " " + Util.getDateTimeString(MapsActivityNew.this, Util.getTimestamp()));
			mUpdateText.setContentDescription(getString(R.string.last_updated_text) + " "
					+ Util.getDateTimeString(MapsActivityNew.this, Util.getTimestamp()));
			mUpdateText.bringToFront();
			init();
		}

		/**
		 * Removes invalid cities from the list in place, so the caller's list shrinks too. It
		 * records the top item's index in the cleaned list before building markers, and populate()
		 * runs after the item list is filled because createItem reads from that list.
		 */
		private void init() {
			int i = 0;
			clearItems();
			mResource = getResources();
			mOverlayItemList = new ArrayList<OverlayItem>();
			mBitMapList = new ArrayList<Bitmap>();
			if (mMapCityInfoList != null) {
				if (mTempScale != 0 && mTempScale != 1) {
					mTempScale = DBHelper.getTempScaleSetting(MapsActivityNew.this);
				}
				mTempImage = mTempScale == 1 ? R.drawable.weather_map_temp_c : R.drawable.weather_map_temp_f;

				// i advances only when the item is kept, because after a removal the next city has
				// moved into slot i. Example: [A, bad, C] removes index 1, then checks C at 1, and
				// ends as [A, C].
				while (mMapCityInfoList.size() > i) {
					MapCityInfo item = mMapCityInfoList.get(i);
					if (!isValidMapItem(item)) {
						mMapCityInfoList.remove(i);
						continue;
					}

					if (item.getLocation().equals(mPreLocation)) {
						mTopItemIndex = i;
					}
					i++;
				}

				createOverlayedItem(mMapCityInfoList);
			}
			populateMapItem();
		}

		/**
		 * A city is valid only if its name, latitude, longitude, icon and temperature are all
		 * non-empty; a null entry is rejected as well.
		 */
		private boolean isValidMapItem(MapCityInfo mapInfo) {
			if (mapInfo == null) {
				SLog.d("", "iVMI mI n");
				return false;
			}

			boolean isValid = true;

			if (mapInfo.getCity() == null || mapInfo.getCity().equals("") || mapInfo.getLatitude() == null
					|| mapInfo.getLatitude().equals("") || mapInfo.getLongitude() == null || mapInfo.getLongitude().equals("")) {
				isValid = false;
				SLog.d("", "error item " + mapInfo.getCity() + " " + mapInfo.getLocation());
			}

			if (mapInfo.getIcon() == null || mapInfo.getTemp() == null || mapInfo.getIcon().equals("") || mapInfo.getTemp().equals("")) {
				isValid = false;
				SLog.d("", "error item :" + mapInfo.getCity() + ", " + mapInfo.getLocation());
			}
			return isValid;
		}

		/**
		 * Drops marker drawables and recycles their bitmaps, leaving both lists null. Take the
		 * overlay off the map first, because size() and createItem read the list this sets to
		 * null.
		 */
		public void clearItems() {
			if (mOverlayItemList != null) {
				for (int i = 0; i < mOverlayItemList.size(); i++)
					mOverlayItemList.get(i).setMarker(null);
				mOverlayItemList.clear();
				mOverlayItemList = null;
			}
			
			if (mBitMapList != null) {
				for (Bitmap bb : mBitMapList) {
					if (bb != null) {
						bb.recycle();
					}
				}
				mBitMapList.clear();
				mBitMapList = null;
			}
		}

		/**
		 * Gives the overlay fresh empty lists, for example after clearItems has nulled them.
		 */
		public void newItems() {
			mOverlayItemList = new ArrayList<OverlayItem>();
			mBitMapList = new ArrayList<Bitmap>();
		}

		public ArrayList<MapCityInfo> getInfoList() {
			return mMapCityInfoList;
		}

		public int getCurrentUint() {
			return mTempUnit;
		}

		/**
		 * Handles a marker tap. A tap within 1000 ms of the previous one is ignored unless flags
		 * is 24999; otherwise the flags extra picks the action.
		 */
		@Override
		protected boolean onTap(int i) {
			if (Util.getEnterOnTap()) {
				return true;
			}

			long curTime = System.currentTimeMillis();
			long diffTime = curTime - mPreTapTime;
			mPreTapTime = curTime;
			// mPreTapTime is updated before the check, so in a burst of rapid taps only the first
			// one acts.
			if (getIntent().getIntExtra("flags", -999) != 24999 && diffTime < 1000) {
				SLog.d("", "return by double tap");
				return true;
			}


			MapCityInfo info = mMapCityInfoList.get(i);

			SLog.d("", "TP:" + i + ", id = " + info.getLocation());

			// 52100: a city already in the city list becomes the last selected one, and the detail
			// screen opens in place of this screen. A new city has its forecast fetched through
			// makeDetail.
			if (getIntent().getIntExtra("flags", -999) == 52100) {

				if (DBHelper.isRegisteredToCityList(MapsActivityNew.this, info.getLocation())) {
					mMapView.playSoundEffect(SoundEffectConstants.CLICK);
					DBHelper.updateLastSelectedLocation(getApplicationContext(), info.getLocation());
					Intent intent = new Intent(MapsActivityNew.this, WeatherClockDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					MapsActivityNew.this.startActivity(intent);
					MapsActivityNew.this.finish();
				} else {
					mMapView.playSoundEffect(SoundEffectConstants.CLICK);
					// Update data
					makeDetail(info);
				}

			} else if (getIntent().getIntExtra("flags", -999) == 12400) {
				// 12400 behaves the same way, but this activity stays open under the detail screen
				// and no click sound plays for a registered city.
				if (DBHelper.isRegisteredToCityList(MapsActivityNew.this, info.getLocation())) {
					DBHelper.updateLastSelectedLocation(getApplicationContext(), info.getLocation());
					Intent intent = new Intent(MapsActivityNew.this, WeatherClockDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					MapsActivityNew.this.startActivity(intent);
				} else {
					mMapView.playSoundEffect(SoundEffectConstants.CLICK);
					// Update data
					makeDetail(info);
				}
			} else if (getIntent().getIntExtra("flags", -999) == -53100) {
				// -53100 always fetches the forecast, whether or not the city is registered.
				mMapView.playSoundEffect(SoundEffectConstants.CLICK);
				makeDetail(info);
			} else {
				mMapView.playSoundEffect(SoundEffectConstants.CLICK);
				if (DBHelper.isRegisteredToCityList(MapsActivityNew.this, info.getLocation())) {
					Util.toast(MapsActivityNew.this, R.string.already_registered_message);
				} else {
					getIntent().putExtra("cityinfo", info);
					getIntent().putParcelableArrayListExtra("allcity", mListZoom5);
					setResult(300, getIntent());
					finish();
				}
			}

			return super.onTap(i);
		}

		/**
		 * For each city, inflates the marker layout, fills it, lays it out off screen and uses its
		 * drawing cache as the marker bitmap. An OutOfMemoryError is logged, and that city gets no
		 * marker.
		 */
		private void createOverlayedItem(ArrayList<MapCityInfo> dataList) {
			MapCityInfo info = null;
			for (int i = 0; i < dataList.size(); i++) {
				try {
					info = dataList.get(i);
					View v;
					if(mIsWQHD) {
						v = View.inflate(MapsActivityNew.this, R.layout.map_item_new_wqhd, null);
					}
					else {
						v = View.inflate(MapsActivityNew.this, R.layout.map_item_new, null);
					}

					ImageView weather = (ImageView) v.findViewById(R.id.weatherimg);
					TextView cityname = (TextView) v.findViewById(R.id.cityname);
					TextView tempview = (TextView) v.findViewById(R.id.currenttemp);
					ImageView tempscaleImage = (ImageView) v.findViewById(R.id.tempscale);
					RelativeLayout mapTop = (RelativeLayout) v.findViewById(R.id.map_top);
					View curLocImge = (View) v.findViewById(R.id.curLocImg);
					// The added-city tier uses the current-location background. Within it, the
					// city matching the stored real location also gets the city-name color and the
					// location icon.
					if (mListType == 8) {
						mapTop.setBackgroundResource(R.drawable.weather_map_popup_currentlocation);
						String currentLocation = DBHelper.getLocation(getApplicationContext());
						if (currentLocation != null) {
							String realLocation = DBHelper.getRealLocation(getApplicationContext());
							if (info.getLocation().equals(realLocation)) {
								cityname.setTextColor(getResources().getColor(R.color.col_map_cityname));
								curLocImge.setVisibility(View.VISIBLE);
							}
						}
					} else {
						mapTop.setBackgroundResource(R.drawable.weather_map_popup_location);
					}

					if (info.getIcon() != null && info.getIcon().length() >= 1) {
						boolean isDayTime;
						// A missing day/night value counts as day; otherwise "true" in any letter
						// case means day and anything else means night. A missing icon falls back
						// to icon 1 by day.
						String strDayTime = info.getIsDayTime();
						if (strDayTime == null || strDayTime.equals("")) {
							isDayTime = true;
							SLog.d("", "isDayTime n loc : " + info.getLocation());
						} else {
							if (strDayTime.toUpperCase().equals("TRUE")) {
								isDayTime = true;
							} else {
								isDayTime = false;
							}
						}

						weather.setImageResource(Util.setTodayWeatherIcon(Integer.parseInt(info.getIcon()), 8,
								isDayTime));
					} else {
						weather.setImageResource(Util.setTodayWeatherIcon(1, 8, true));
					}

					cityname.setText(info.getCity());

					if (mIsLocaleRTL) {
						setSingleLine(cityname, false);
					} else {
						setSingleLine(cityname, true);
					}
					// A temperature stored in the overlay's unit is converted to the display scale
					// first. An integer string such as "23" shows as 23, and a value that is not
					// an Integer, such as "23.4", is shown as it is.
					String currentTemp = info.getTemp();
					if (mTempScale != mTempUnit) {
						currentTemp = Util.convertTemp(mTempUnit, mTempScale, Float.valueOf(currentTemp), false);
					}
					try {
						tempview.setText(String.format("%d", Integer.valueOf(currentTemp)));
					} catch (NumberFormatException e) {
						tempview.setText(currentTemp);
					}


					if (mFontSamsungNumber3L != null) {
						tempview.setTypeface(mFontSamsungNumber3L);
					}

					tempscaleImage.setImageResource(mTempImage);

					// WQHD markers are forced to 320x220 px. Others are measured with unspecified
					// specs (0) and sized to their content.
					if (mIsWQHD) {
						v.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(220, MeasureSpec.EXACTLY));
						v.layout(0, 0, 320, 220);
					} else {
						v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT));
						v.measure(0, 0);
						v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
					}
					// The drawing cache enabled here is read below as the marker bitmap.
					v.setDrawingCacheEnabled(true);

					GeoPoint point;
					// The fixed Korea points are used only when the map is at zoom 9 or less at
					// the moment the marker is built.
					if (mKoreaCityIds.indexOf(info.getLocation()) != -1 && mMapView.getZoomLevel() <= 9) {
						point = mKoreaLocation[mKoreaCityIds.indexOf(info.getLocation())];
					} else {
						point = getPoint(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
					}

					// The item's title is its index as a string.
					OverlayItem itm = new OverlayItem(point, String.valueOf(i), null);

					Bitmap bb = v.getDrawingCache();
					// boundCenterBottom anchors the bitmap's bottom center on the point. The
					// shifts then move the anchor to 21 dp from the left edge and 1 dp down; for
					// example, width 200 with 21 dp = 63 px gives left -63 and right 137.
					Drawable d = boundCenterBottom(new BitmapDrawable(mResource, bb));
					Rect r = d.getBounds();
					int width = r.right - r.left;
					r.left = r.left + width / 2 - Util.getPixelFromDP(MapsActivityNew.this.getApplicationContext(), 21);
					r.right = r.right + width / 2 - Util.getPixelFromDP(MapsActivityNew.this.getApplicationContext(), 21);
					r.top = r.top + Util.getPixelFromDP(MapsActivityNew.this.getApplicationContext(), 1);
					r.bottom = r.bottom + Util.getPixelFromDP(MapsActivityNew.this.getApplicationContext(), 1);
					d.setBounds(r);
					itm.setMarker(d);
					// Bitmaps are kept so that clearItems can recycle them.
					mBitMapList.add(bb);
					mOverlayItemList.add(itm);
				} catch (OutOfMemoryError e) {
					if(info != null) {
						SLog.d("", "cOI OOME : " + info.getLocation());
					} else {
						SLog.d("", "cOI OOME.");
					}
				}
			}
		}

		/**
		 * Requests a garbage collection before populate(), which reads the items through size()
		 * and createItem.
		 */
		private void populateMapItem() {
			System.gc();
			populate();
		}

		@Override
		protected OverlayItem createItem(int arg0) {
			return mOverlayItemList.get(arg0);
		}

		public void setSingleLine(TextView view, boolean isSingleLine) {
			if (view != null) {
				if (isSingleLine) {
					view.setSingleLine(true);
				} else {
					view.setSingleLine(false);
				}
			}
		}
	}

	/**
	 * Rebuilds the overlay stack on the main thread. Message 0 builds the map view, 1 removes all
	 * layers, 5, 6 and 7 rebuild the tiers up to that level, and 8 only creates the added-city
	 * overlay. Overlays added later draw on top, so added cities sit above zoom 5, which sits
	 * above 6 and then 7.
	 */
	private Handler createMapItemsHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				setupMapView();
				break;
			case 1:
				removeAllMapList();
				break;
			case 5:
				removeAllMapList();
				createMapItems(5);
				createMapItems(8);
				if (mMapItemsList5 != null)
					mMapView.getOverlays().add(mMapItemsList5);
				if (mMapItems != null)
					mMapView.getOverlays().add(mMapItems);
				break;
			case 6:
				removeAllMapList();
				createMapItems(5);
				createMapItems(6);
				if (mMapItemsList6 != null)
					mMapView.getOverlays().add(mMapItemsList6);
				if (mMapItemsList5 != null)
					mMapView.getOverlays().add(mMapItemsList5);
				if (mMapItems != null)
					mMapView.getOverlays().add(mMapItems);
				break;
			case 7:
				removeAllMapList();
				createMapItems(5);
				createMapItems(6);
				createMapItems(7);
				if (mMapItemsList7 != null)
					mMapView.getOverlays().add(mMapItemsList7);
				if (mMapItemsList6 != null)
					mMapView.getOverlays().add(mMapItemsList6);
				if (mMapItemsList5 != null)
					mMapView.getOverlays().add(mMapItemsList5);
				if (mMapItems != null)
					mMapView.getOverlays().add(mMapItems);
				break;
			case 8:
				createMapItems(8);
				break;
			default:
				break;
			}
			// Clearing mRunning lets zoomHandler accept the next zoom change.
			mRunning = false;
			mMapView.invalidate();
		}
	};

	/**
	 * Creates a tier overlay only on first use, and only when its source list exists. Later calls
	 * reuse it, so its markers keep the temperature scale from that first build.
	 */
	private void createMapItems(int mapId) {
		switch (mapId) {
		case 5:
			if (mListZoom5 != null) {
				if (mMapItemsList5 == null) {
					mMapItemsList5 = new MapItems(mListZoom5, mTempScale, 5);
				}
			}
			break;
		case 6:
			if (mListZoom6 != null) {
				if (mMapItemsList6 == null) {
					mMapItemsList6 = new MapItems(mListZoom6, mTempScale, 6);
				}
			}
			break;
		case 7:
			if (mListZoom7 != null) {
				if (mMapItemsList7 == null) {
					mMapItemsList7 = new MapItems(mListZoom7, mTempScale, 7);
				}
			}
			break;
		case 8:
			if (mAddedMapItem != null) {
				if (mMapItems == null) {
					mMapItems = new MapItems(mAddedMapItem, mTempScale, 8);
				}
			}
			break;
		}
	}

	/**
	 * Runs 200 ms after the drawn zoom level changes, and retries every 400 ms while a rebuild is
	 * pending. It does nothing until all three tier lists exist, and the tiers stay off while a
	 * search overlay is shown. Example: a change from 6 to 7 posts 7, which shows tiers 7, 6 and 5
	 * plus the added cities.
	 */
	Handler zoomHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (mRunning) {
				removeMessages(0);
				sendEmptyMessageDelayed(0, 400);
				mMapView.invalidate();
			} else {
				if (mMapView == null || mListZoom5 == null || mListZoom6 == null || mListZoom7 == null)
					return;
				mRunning = true;
				if (mSearchMapItems == null) {
					if (mZoomlevel != mMapView.getZoomLevel()) {
						mZoomlevel = mMapView.getZoomLevel();

						if (mZoomlevel < 5) {
							// sendEmptyMessageAtTime with time 0 is already due, so the message
							// runs on the next loop pass.
							createMapItemsHandler.sendEmptyMessageAtTime(1, 0);
						} else if (mZoomlevel == 5) {
							createMapItemsHandler.sendEmptyMessageAtTime(5, 0);
							createMapItemsHandler.sendEmptyMessageAtTime(8, 0);
						} else if (mZoomlevel == 6) {
							createMapItemsHandler.sendEmptyMessageAtTime(6, 0);
						} else if (mZoomlevel >= 7) {
							createMapItemsHandler.sendEmptyMessageAtTime(7, 0);
						}
					} else {
						mRunning = false;
					}
				} else {
					mRunning = false;
				}
			}
		}
	};

	// The "last updated" line is shown only when the caller passed map cities, whose items set it.
	private void setVisibility() {
		boolean hasMapData = mListZoom5 != null || mListZoom6 != null || mListZoom7 != null || mAddedMapItem != null;
		mUpdateText.setVisibility(hasMapData ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SLog.d("", "oWFC : " + hasFocus + ", " + mMenuAddSearchEditText.isFocusable() + ", " + mIsKeyboardShown);

		// The keyboard is reopened only if it was showing when focus was lost and the box can take
		// focus.
		if (hasFocus && mMenuAddSearchEditText.isFocusable() && mIsKeyboardShown) {
			setKeyboardVisibleDelayHandler.sendEmptyMessageDelayed(0, 200);
		}
	}

	/**
	 * Takes every layer off the map, including the search result. The overlay objects are kept for
	 * reuse.
	 */
	private void removeAllMapList() {
		mMapView.getOverlays().remove(mMapItems);
		mMapView.getOverlays().remove(mMapItemsList5);
		mMapView.getOverlays().remove(mMapItemsList6);
		mMapView.getOverlays().remove(mMapItemsList7);
		mMapView.getOverlays().remove(mSearchMapItems);
	}

	/**
	 * Toasts and stops when no provider is listed or neither GPS nor network is on; a
	 * WeatherClockApplication flag chooses between two messages. Otherwise it arms the 30 s
	 * location timeout, shows the GPS progress dialog, clears any old fix and asks both providers
	 * for updates; MyLocationListener then centers the map.
	 */
	private void getLoc() {
		List<String> providers = mLocationManager.getProviders(true);

		if (providers != null) {
			for (String pv : providers) {
				SLog.d("", "pv " + pv);
			}
		}

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (providers == null || providers.size() == 0 || !(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
			if (WeatherClockApplication.isVerizon)
				Util.toast(this, R.string.notice_gps_trun_off_message_verizon);
			else
				Util.toast(this, R.string.notice_gps_turn_off_message);
		} else {
			if (mLocationListener != null) {
				if (locHandler != null) {
					locHandler.sendEmptyMessage(-81200);
				}
				showLoadingDialog(getString(R.string.dialog_gps_progressing));
				mInitGeoPoint = null;
				try {
					// An IllegalArgumentException from either request is logged. If the GPS
					// request throws, the network request is not made.
					mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
					mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
				} catch (IllegalArgumentException e) {
					Util.debug("performLocation " + e.getLocalizedMessage());
				}
				if (mInitGeoPoint != null) {
					centerLocation(mInitGeoPoint);
				}
			}
		}
	}

	/**
	 * Unless the first_gps resource is set, the user must agree to location use first. Agreeing
	 * (value 10) runs the GPS flow and saves the consent.
	 */
	private void performLocation() {
		if (!getResources().getBoolean(R.bool.first_gps)) {
			if (!Util.isAgreeUseLocation(this)) {
				Util.showUseCurrentLocation(this, new DialogInteraction() {
					public void click(int which) {
						if (which == 10) {
							performClickGpsBtn(mGpsBtn);
							Util.setIsAgreeUseLocation(MapsActivityNew.this, true);
						}
					}
				});
			} else {
				performClickGpsBtn(mGpsBtn);
			}
		} else {

			performClickGpsBtn(mGpsBtn);
		}
	}

	private void setEventListener() {
		// The touch and key handlers make the box focusable again after setupViews and doSearch
		// switch that off. Escape, back, menu and volume keys leave it unchanged, and both
		// handlers return false so default handling continues.
		mMenuAddSearchEditText.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (mMenuAddSearchEditText != null) {
					mMenuAddSearchEditText.setFocusableInTouchMode(true);
					mMenuAddSearchEditText.setCursorVisible(true);
					mMenuAddSearchEditText.setFocusable(true);
				}
				return false;
			}
		});
		mMenuAddSearchEditText.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				int arg1_local = arg2.getKeyCode();
				if (arg1_local == KeyEvent.KEYCODE_ESCAPE || arg1_local == KeyEvent.KEYCODE_BACK || arg1_local == KeyEvent.KEYCODE_MENU
						|| arg1_local == KeyEvent.KEYCODE_VOLUME_UP || arg1_local == KeyEvent.KEYCODE_VOLUME_DOWN) {
					return false;
				} else {
					mMenuAddSearchEditText.setFocusableInTouchMode(true);
					mMenuAddSearchEditText.setCursorVisible(true);
					mMenuAddSearchEditText.setFocusable(true);
				}
				return false;
			}
		});

		// setEventListener runs on every onResume. Removing the previous watcher first keeps
		// watchers from piling up, while each set-style listener below simply replaces the old
		// one.
		mMenuAddSearchEditText.removeTextChangedListener(mSearchTextWatcher);
		mSearchTextWatcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				String strCityName = mMenuAddSearchEditText.getText().toString();

				// In RTL locales, a non-empty box switches to gravity 18, and an empty box returns
				// to right-centered.
				if (TextUtils.getLayoutDirectionFromLocale(getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL) {

					if (strCityName.length() > 0) {
						mMenuAddSearchEditText.setGravity(18);
					} else {
						mMenuAddSearchEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					}
				}
			}
		};
		mMenuAddSearchEditText.addTextChangedListener(mSearchTextWatcher);

		// Both the IME search action and any key-down that reaches this listener start doSearch.
		mMenuAddSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				SLog.d("", "onEditorAction : aId = " + actionId);

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					return true;
				} else if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
					SLog.d("", "onEditorAction : search city by key");
					doSearch();
					return true;
				} else {
					if (event != null)
						SLog.d("", "onEditorAction : KC = " + event.getKeyCode());
				}
				return false;
			}
		});

		mMenuAddSearchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				setKeyboardVisible(hasFocus);
			}
		});

		mMenuAddSearchEditText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (v != null && v instanceof AutoCompleteTextView) {
					setKeyboardVisible(true);
				}
			}
		});

		// Opens the screen chosen by mLauncher, which is MenuAdd for -21000 and MenuSearch for
		// every other value, then closes the map. A click right after a long press only clears the
		// flag.
		mListBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				v.setSoundEffectsEnabled(true);
				if(!mRefreshToastDisplay)	{
					Intent intent = null;
					switch (mLauncher) {
					case -83300:
						SLog.e("", "launch to detail");
						intent = new Intent(getApplicationContext(), MenuSearch.class);
						break;
					case -21000:
						SLog.e("", "launch to add");
						intent = new Intent(getApplicationContext(), MenuAdd.class);
						break;
					case -21100:
						SLog.e("", "launch to search");
						intent = new Intent(getApplicationContext(), MenuSearch.class);
						break;
					default:
						SLog.e("", "launch to default");
						intent = new Intent(getApplicationContext(), MenuSearch.class);
						break;
					}
					if (intent != null) {
						SLog.e("", "intent not null");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						MapsActivityNew.this.startActivity(intent);
					}
					MapsActivityNew.this.finish();
				}else{
					mRefreshToastDisplay = false;
				}
			}
		});

		// A long press shows a hint toast near the button, mutes the click sound and sets
		// mRefreshToastDisplay. Returning false lets the click still fire, and the flag then
		// swallows it.
		mListBtn.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				v.setSoundEffectsEnabled(false);
				mToastHint = Util.toastHint(MapsActivityNew.this,v, getResources().getString(R.string.hint_search_cities));
				mListBtn.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				mRefreshToastDisplay = true;
				return false;
			}
		});

		mListBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// Releasing outside the button after a long press consumes the up event and clears
				// the flag; the GPS button below does the same.
				if(ev.getAction() == MotionEvent.ACTION_UP  && mRefreshToastDisplay && !v.isPressed()){
					mRefreshToastDisplay = false;
					return true;
				}
				return false;
			}
		});

		// Any focus change hides the hint and restores normal clicks.
		mListBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(mToastHint != null)
					mToastHint.cancel();
				arg0.setSoundEffectsEnabled(true);
				mRefreshToastDisplay = false;
			}
		});

		mGpsBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				v.setSoundEffectsEnabled(true);			
				if(!mRefreshToastDisplay)	{
					performLocation();
				}else{
					mRefreshToastDisplay = false;
				}
			}
		});

		mGpsBtn.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				v.setSoundEffectsEnabled(false);
				mToastHint = Util.toastHint(MapsActivityNew.this,v, getResources().getString(R.string.find_current_location));
				mGpsBtn.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				mRefreshToastDisplay = true;
				return false;
			}
		});

		mGpsBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(mToastHint != null)
					mToastHint.cancel();
				arg0.setSoundEffectsEnabled(true);
				mRefreshToastDisplay = false;
			}
		});

		mGpsBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if(ev.getAction() == MotionEvent.ACTION_UP  && mRefreshToastDisplay && !v.isPressed()){
					mRefreshToastDisplay = false;
					return true;
				}
				return false;
			}
		});	

		mUpdateText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
	}

	/**
	 * Util.performClickGpsBtn starts the location lookup by calling getLoc through the
	 * LocationGetter. The dialog it returns is kept in mDialog so that cleanResource can dismiss
	 * it. Value 10 from its dialog sets result 1, finishes, and runs this flow again.
	 */
	private void performClickGpsBtn(final View view) {
		SLog.d("", "G Btn " + System.currentTimeMillis());
		mDialog = Util.performClickGpsBtn(this, view, mDialog, new LocationGetter() {
			public void getLocation() {
				getLoc();
			}
		}, new DialogInteraction() {
			public void click(int which) {
				if (which == 10) {
					SLog.i("", "set err!");
					setResult(1);
					finish();
					performClickGpsBtn(view);
				}
			}
		}, null, false);
	}

	/**
	 * Appends each city whose name contains newName, matching case-sensitively. A null argument
	 * logs and adds nothing, and every city in the list is expected to have a name.
	 */
	private void addMapCityInfoInList(ArrayList<MapCityInfo> mapCityInfoList, ArrayList<MapCityInfo> returnList, String newName) {
		if (mapCityInfoList == null || returnList == null || newName == null) {
			SLog.d("", "fMCIIL n");
			return;
		}
		int listSize = mapCityInfoList.size();
		for (int i = 0; i < listSize; i++) {
			MapCityInfo mapCityInfo = mapCityInfoList.get(i);
			if (mapCityInfo.getCity().contains(newName)) {
				returnList.add(mapCityInfo);
			}
		}
	}

	/**
	 * Removes cities whose state contains stateName. Stepping i back after a removal rechecks the
	 * item that moved into that slot: [X, Y, Z] with Y and Z matching checks Y at 1, then Z at 1
	 * again, and ends as [X].
	 */
	private void removeMapCityInfoInList(ArrayList<MapCityInfo> mapCityInfoList, String stateName) {
		if (mapCityInfoList == null || stateName == null) {
			SLog.d("", "fMCIIL n");
			return;
		}
		for (int i = 0; i < mapCityInfoList.size(); i++) {
			MapCityInfo mapCityInfo = mapCityInfoList.get(i);
			if (mapCityInfo.getState().contains(stateName)) {
				mapCityInfoList.remove(i);
				i--;
			}
		}
	}

	/**
	 * Searches the loaded lists first. One match is shown alone as the search overlay, centered at
	 * zoom 5; several open a choice dialog; none fall back to the remote lookup. A city found in
	 * two lists counts twice and so goes to the dialog, and an empty or blank query only toasts.
	 */
	private void doSearch() {
		String strCityName = mMenuAddSearchEditText.getText().toString().trim();
		if (strCityName != null && strCityName.length() > 0) {
			setKeyboardVisible(false);
			ArrayList<MapCityInfo> templist = new ArrayList<MapCityInfo>();
			addMapCityInfoInList(mListZoom5, templist, strCityName);
			addMapCityInfoInList(mListZoom6, templist, strCityName);
			addMapCityInfoInList(mListZoom7, templist, strCityName);
			addMapCityInfoInList(mAddedMapItem, templist, strCityName);
			if (templist.size() == 1) {
				// Setting mZoomlevel to 5 makes zoomHandler treat level 5 as already built. It
				// also skips rebuilds while mSearchMapItems is set.
				mZoomlevel = 5;
				setKeyboardVisible(false);
				mMapView.getOverlays().remove(mSearchMapItems);
				if (mSearchMapItems != null) {
					mSearchMapItems.clearItems();
					mSearchMapItems = null;
				}
				mSearchMapItems = new MapItems(templist, mTempScale, 0);
				removeAllMapList();
				mMapView.getOverlays().add(mSearchMapItems);
				MapCityInfo info = templist.get(0);

				// Uses the same fixed Korea points as the markers, under the same zoom 9 rule.
				if (mKoreaCityIds.indexOf(info.getLocation()) != -1 && mMapView.getZoomLevel() <= 9) {
					mMapView.getController().animateTo(mKoreaLocation[mKoreaCityIds.indexOf(info.getLocation())]);
				} else {
					mMapView.getController().animateTo(getPoint(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())));
				}
				mMapView.getController().setZoom(5);
			} else if (templist.size() > 1) {
				showResult(templist);
			} else if (templist.size() == 0) {
				performSearch();
			}
			mMenuAddSearchEditText.setFocusable(false);
		} else {
			Util.toast(MapsActivityNew.this, R.string.error_text_input_filled);
		}
	}

	/**
	 * Shown by the location timeout. Retry restarts the GPS flow and clears mRetry, so the next
	 * timeout toasts instead of asking again.
	 */
	protected void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivityNew.this);
		builder.setTitle(R.string.dialog_title_gps_info);
		builder.setMessage(R.string.error_current_location);
		builder.setPositiveButton(R.string.dialog_retry_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				performLocation();
				mRetry = false;
			}
		});
		builder.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		if (loadingHandler != null)
			mDialog = builder.show();
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	boolean positive = false;

	/**
	 * Lists remote results as "city, state". Select only sets positive, and the dismiss listener
	 * then fetches the chosen city through perform_Acity, so the action runs after the dialog
	 * closes. Cancel or back clears mRetry and hides the spinner.
	 */
	private void showCities(final ArrayList<CityInfo> citylist) {
		hideLoadingDialog();
		positive = false;
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		String[] citynames = new String[citylist.size()];
		for (int i = 0; i < citylist.size(); i++) {
			citynames[i] = citylist.get(i).getCity() + ", " + citylist.get(i).getState();
		}

		View v = View.inflate(this, R.layout.map_search_popup_title, null);
		TextView title = (TextView) v.findViewById(R.id.map_search_title);
		TextView cityListSize = (TextView) v.findViewById(R.id.map_search_message);

		title.setText(getResources().getString(R.string.map_search_title));
		cityListSize.setText(getString(R.string.map_search_message, citylist.size()));

		b.setCustomTitle(v);

		mDialogSelected = 0;
		b.setSingleChoiceItems(citynames, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mDialogSelected = which;
			}
		});

		b.setPositiveButton(R.string.select_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				positive = true;
			}
		});

		b.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		b.create();

		mDialog = b.show();

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (positive) {
					setKeyboardVisible(false);
					CityInfo i = citylist.get(mDialogSelected);
					perform_Acity(i);
					return;
				} else {
					mRetry = false;
					setKeyboardVisible(false);
					hideLoadingDialog();
				}
			}
		});
	}

	/**
	 * Fetches map data for one city found by the remote lookup, and dataHandler receives the
	 * response. A null URL sends nothing.
	 */
	protected void perform_Acity(CityInfo i) {
		URL url = mUrlManager.makeUrlForGetDetailData(i.getLocation(), mTempScale, Util.checkLanguage(getApplicationContext()));
		if (url != null) {
			if (mHttpThreads == null) {
				mHttpThreads = new ArrayList<Thread>();
			}
			HeaderGroup headerGroup = mUrlManager.makeHeader();
			Thread t = mHttpClient.get(mHttpThreads.size(), MapsActivityNew.this, url, headerGroup, new HttpResponseHandler() {
				// Runs on the request's thread, so the result is copied into a Message and handled
				// by dataHandler on the main thread.
				@Override
				public void onReceive(final int position, int responseCode, String responseStatus, String responseBody) {
					super.onReceive(position, responseCode, responseStatus, responseBody);
					Message msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putInt("RESPONSE_CODE", responseCode);
					bundle.putString("RESPONSE_BODY", responseBody);
					msg.setData(bundle);
					dataHandler.sendMessage(msg);
					deleteMe(position);
				}
			});
			mHttpThreads.add(t);
		}
	}

	private MapItems mSearchMapItems;

	/**
	 * Choice dialog for several local matches. Select trims citylist to the chosen city, rebuilds
	 * the search overlay from it and centers the map at zoom 5; an existing search overlay passes
	 * its temperature unit to the new one.
	 */
	private void showResult(final ArrayList<MapCityInfo> citylist) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		String[] citynames = new String[citylist.size()];
		for (int i = 0; i < citylist.size(); i++) {
			StringBuffer sb = new StringBuffer();
			sb.append(citylist.get(i).getCity());
			sb.append(", ");
			sb.append(citylist.get(i).getState());

			citynames[i] = sb.toString();
		}

		mDialogSelected = 0;

		View v = View.inflate(this, R.layout.map_search_popup_title, null);
		TextView title = (TextView) v.findViewById(R.id.map_search_title);
		TextView cityListSize = (TextView) v.findViewById(R.id.map_search_message);

		title.setText(getResources().getString(R.string.map_search_title));
		cityListSize.setText(getString(R.string.map_search_message, citylist.size()));

		b.setCustomTitle(v);

		b.setSingleChoiceItems(citynames, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mDialogSelected = which;
			}
		});

		b.setPositiveButton(R.string.select_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setKeyboardVisible(false);

				if (citylist != null && citylist.size() > mDialogSelected) {
					MapCityInfo mapInfo = citylist.get(mDialogSelected);
					// Clearing and refilling citylist makes it the overlay's one-item source.
					citylist.clear();
					citylist.add(mapInfo);
					removeAllMapList();
					if (mSearchMapItems != null) {
						int currentTempUnit = mSearchMapItems.getCurrentUint();
						mSearchMapItems.clearItems();
						mSearchMapItems = null;
						mSearchMapItems = new MapItems(citylist, currentTempUnit, 0);
					} else {
						mSearchMapItems = new MapItems(citylist, mTempScale, 0);
					}

					mMapView.getOverlays().add(mSearchMapItems);
					MapCityInfo info = citylist.get(0);
					mMapView.getController().animateTo(getPoint(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())));
					mMapView.getController().setZoom(5);
				}
			}
		});

		b.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		b.create();
		mDialog = b.show();
	}

	/**
	 * Keeps the screen on and shows a cancelable spinner, reusing one that is already open.
	 * Closing it by cancel or dismiss nulls the field and interrupts all tracked requests.
	 */
	public void showLoadingDialog() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialog.show(this, null, getString(R.string.loading_message), true, true, new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					mLoadingDialog = null;
					SLog.i("", "===stopHttpThread===");
					stopHttpThread();
				}
			});
			mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					mLoadingDialog = null;
					SLog.i("", "===stopHttpThread===");
					stopHttpThread();
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		}
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
	}

	/**
	 * Variant used for the location lookup. Closing it also cancels the pending location timeout
	 * and stops location updates.
	 */
	public void showLoadingDialog(String str) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialog.show(this, null, str, true, true, new OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					mLoadingDialog = null;
					SLog.i("", "===stopHttpThread===");
					stopHttpThread();
					if(locHandler != null)
						locHandler.removeMessages(-82100);
					if(mLocationListener != null)
						mLocationManager.removeUpdates(mLocationListener);
				}
			});
			mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					mLoadingDialog = null;
					SLog.i("", "===stopHttpThread===");
					stopHttpThread();
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

					if(locHandler != null)
						locHandler.removeMessages(-82100);
					if(mLocationListener != null)
						mLocationManager.removeUpdates(mLocationListener);
				}
			});
		}
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
	}

	private void setKeyboardVisible(boolean visible) {
		if (mInputManager != null) {
			int mKeyboard = getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS ? 1 : 0;
			// Shows the soft keyboard only when visible is true and no hardware keyboard is attached
			// (bit 1; bit 2 stays clear on the SDK). In every other case it hides the keyboard.
			// mIsKeyboardShown records the result for onWindowFocusChanged.
			if (((mKeyboard & 1) == 1) || ((mKeyboard & 2) == 2) ? false : visible) {
				mInputManager.showSoftInput(mMenuAddSearchEditText, 0);
				mIsKeyboardShown = true;
			} else {
				mInputManager.hideSoftInputFromWindow(mMenuAddSearchEditText.getWindowToken(), 0);
				mIsKeyboardShown = false;
			}
		}
	}

	/**
	 * Removes the entry at the request's starting index. An index past the end, or a list set to
	 * null by stopHttpThread, is ignored.
	 */
	public void deleteMe(int position) {
		if (mHttpThreads == null || mHttpThreads.size() <= position)
			return;
		mHttpThreads.remove(position);
	}

	/**
	 * Dismissing runs the dialog's dismiss listener, which also stops requests and clears the
	 * keep-screen-on flag.
	 */
	private void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			} catch (Exception ex) {
				Util.debug("MenuAdd.hideLoadingDialog() " + ex.getLocalizedMessage());
			}
		}
	}

	/**
	 * Interrupts each tracked thread and drops the list; the next request creates a new one.
	 */
	private void stopHttpThread() {
		if (mHttpThreads != null) {
			if (mHttpThreads.size() > 0) {
				for (Thread t : mHttpThreads) {
					t.interrupt();
				}
			}
			mHttpThreads = null;
		}
	}

	@Override
	public boolean onSearchRequested() {
		SLog.d("", "MA_oSR");
		mMenuAddSearchEditText.requestFocus();
		return super.onSearchRequested();
	}

	/**
	 * The map view is built through a posted message rather than directly. Listeners are
	 * reattached and the update line's visibility is refreshed on each resume.
	 */
	@Override
	public void onResume() {
		super.onResume();

		mIsLocaleRTL = isLocaleRTL();

		if (mMapView == null) {
			createMapItemsHandler.sendEmptyMessageDelayed(0, 0);
		}
		setEventListener();
		setVisibility();
	}

	/**
	 * -39900 with OK marks the fetched city as last selected and returns OK. 1203 retries location
	 * when Util reports 3006. 27002 retries once fine location permission is granted. 61999 passes
	 * the detail screen's OK to the caller and closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == -39900) {
			if (resultCode == RESULT_OK) {
				DBHelper.updateLastSelectedLocation(this, detailitem.getLocation());
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				hideLoadingDialog();
			}
		} else if (1203 == requestCode) {
			if (Util.getLocationservice(MapsActivityNew.this) == 3006) {
				performLocation();
			}
			
		} else if (27002 == requestCode) {
			if (RESULT_OK == resultCode && PermissionUtil.hasSelfPermission(getApplicationContext(), 
					"android.permission.ACCESS_FINE_LOCATION")) {
				performLocation();
			}
		} else if (requestCode == 61999) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps a database result of -1 or 0 to 999, the failure code the add flow returns; any other
	 * value gives 0. Example: 5 gives 0, and the add continues.
	 */
	private int checkResultCode(int result) {
		int resuleCode = 0;
		if (-1 == result) {
			resuleCode = 999;
		} else if (result == 0) {
			resuleCode = 999;
		}
		return resuleCode;
	}

	private MapCityInfo detailitem;

	/**
	 * Starts the forecast fetch for a tapped city. It shows the spinner, arms detailHandler's 30 s
	 * timeout and keeps the city in detailitem for the reply; detailHandler then opens the detail
	 * screen.
	 */
	public void makeDetail(MapCityInfo info) {
		showLoadingDialog();
		if (detailHandler != null) {
			detailHandler.sendEmptyMessage(-81200);
		}

		detailitem = info;

		URL url = mUrlManager.makeUrlForGetDetailData(info.getLocation(), mTempScale, Util.checkLanguage(this));
		if (url != null) {
			if (mHttpThreads == null) {
				mHttpThreads = new ArrayList<Thread>();
			}
			HeaderGroup headerGroup = mUrlManager.makeHeader();
			Thread t = mHttpClient.get(mHttpThreads.size(), MapsActivityNew.this, url, headerGroup, new HttpResponseHandler() {
				@Override
				public void onReceive(int position, int responseCode, String responseStatus, String responseBody) {
					super.onReceive(position, responseCode, responseStatus, responseBody);
					Message msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putInt("RESPONSE_CODE", responseCode);
					bundle.putString("RESPONSE_BODY", responseBody);
					msg.setData(bundle);
					detailHandler.sendMessage(msg);
					deleteMe(position);
				}
			});
			mHttpThreads.add(t);
		}
	}

	/**
	 * Same as makeDetail, except that detailAddHandler saves the reply to the city list instead of
	 * opening the detail screen.
	 */
	public void makeDetailAdd(MapCityInfo info) {
		showLoadingDialog();
		if (detailAddHandler != null) {
			detailAddHandler.sendEmptyMessage(-81200);
		}
		detailitem = info;
		URL url = mUrlManager.makeUrlForGetDetailData(info.getLocation(), mTempScale, Util.checkLanguage(this));
		if (url != null) {
			if (mHttpThreads == null) {
				mHttpThreads = new ArrayList<Thread>();
			}
			HeaderGroup headerGroup = mUrlManager.makeHeader();
			Thread t = mHttpClient.get(mHttpThreads.size(), MapsActivityNew.this, url, headerGroup, new HttpResponseHandler() {
				@Override
				public void onReceive(int position, int responseCode, String responseStatus, String responseBody) {
					super.onReceive(position, responseCode, responseStatus, responseBody);
					Message msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putInt("RESPONSE_CODE", responseCode);
					bundle.putString("RESPONSE_BODY", responseBody);
					msg.setData(bundle);
					detailAddHandler.sendMessage(msg);
					deleteMe(position);
				}
			});
			mHttpThreads.add(t);
		}
	}

	/**
	 * Stops requests and clears queued messages on every listed handler, including pending
	 * timeouts and zoom rebuilds, so none of them run while paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null)
			mMapView.getZoomButtonsController().setVisible(false);
		mPreviousZoomLevel = 0;
		stopHttpThread();
		loadingHandler.removeCallbacksAndMessages(null);
		locHandler.removeCallbacksAndMessages(null);
		zoomHandler.removeCallbacksAndMessages(null);
		dataHandler.removeCallbacksAndMessages(null);
		detailHandler.removeCallbacksAndMessages(null);
		detailAddHandler.removeCallbacksAndMessages(null);
		
		hideLoadingDialog();

		if(mToastHint != null)
			mToastHint.cancel();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Overlays come off the map before clearItems, because clearItems nulls lists the map would
	 * read while drawing. The tier lists cleared here are the ones that came from the intent.
	 */
	@Override
	protected void onDestroy() {
		SLog.d("", "onDestroy");
		loadingHandler.removeCallbacksAndMessages(null);
		locHandler.removeCallbacksAndMessages(null);
		zoomHandler.removeCallbacksAndMessages(null);
		dataHandler.removeCallbacksAndMessages(null);
		detailHandler.removeCallbacksAndMessages(null);
		detailAddHandler.removeCallbacksAndMessages(null);
		moveHandler.removeCallbacksAndMessages(null);

		if (mMapView != null) {
			removeAllMapList();
			mMapView.getOverlays().clear();
		}
		mMapView = null;
		if (mMapItems != null)
			mMapItems.clearItems();
		mMapItems = null;
		if (mSearchMapItems != null) {
			mSearchMapItems.clearItems();
		}
		mSearchMapItems = null;
		if (mMapItemsList5 != null)
			mMapItemsList5.clearItems();
		mMapItemsList5 = null;
		if (mMapItemsList6 != null)
			mMapItemsList6.clearItems();
		mMapItemsList6 = null;
		if (mMapItemsList7 != null)
			mMapItemsList7.clearItems();
		mMapItemsList7 = null;

		if (mListZoom5 != null) {
			mListZoom5.clear();
		}
		mListZoom5 = null;
		if (mListZoom6 != null) {
			mListZoom6.clear();
		}
		mListZoom6 = null;
		if (mListZoom7 != null) {
			mListZoom7.clear();
		}
		mListZoom7 = null;

		// Location updates stop before cleanResource nulls the manager and the listener.
		mLocationManager.removeUpdates(mLocationListener);
		setKeyboardVisible(false);
		cleanResource();
		super.onDestroy();
	}

	/**
	 * Detaches the listeners and nulls fields so that views and handlers no longer refer to this
	 * activity.
	 */
	private void cleanResource() {
		SLog.i("", "===stopHttpThread===");
		stopHttpThread();
		
		if (mKoreaCityIds != null) {
			mKoreaCityIds.clear();
		}
		mKoreaCityIds = null;
		if (mListBtn != null) {
			mListBtn.setOnClickListener(null);
			mListBtn.setOnLongClickListener(null);
			mListBtn.setOnTouchListener(null);
			mListBtn.setOnFocusChangeListener(null);
		}
		mListBtn = null;
		if (mGpsBtn != null) {
			mGpsBtn.setOnClickListener(null);
			mGpsBtn.setOnLongClickListener(null);
			mGpsBtn.setOnFocusChangeListener(null);
			mGpsBtn.setOnTouchListener(null);
		}
		mGpsBtn = null;

		if (mMenuAddSearchEditText != null) {
			mMenuAddSearchEditText.setOnTouchListener(null);
			mMenuAddSearchEditText.setOnKeyListener(null);
			mMenuAddSearchEditText.removeTextChangedListener(mSearchTextWatcher);
			mMenuAddSearchEditText.setOnEditorActionListener(null);
			mMenuAddSearchEditText.setOnFocusChangeListener(null);
			mMenuAddSearchEditText.setOnClickListener(null);
		}
		mMenuAddSearchEditText = null;
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = null;
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = null;

		mLocationManager = null;
		mLocationListener = null;

		mUrlManager = null;
		mInputManager = null;
		mHttpClient = null;
		mParser = null;
		myMapController = null;
		mInitGeoPoint = null;
		if (mUpdateText != null) {
			mUpdateText.setOnClickListener(null);
		}
		mUpdateText = null;

		seletedInfo = null;

		if (mTopLayout != null) {
			mTopLayout.setHandler(null, 0);
			mTopLayout = null;
		}
		
		if(mBackKeyHandler != null) {
			mBackKeyHandler.removeCallbacksAndMessages(null);
			mBackKeyHandler = null;
		}
		
		if(setKeyboardVisibleDelayHandler != null) {
			setKeyboardVisibleDelayHandler.removeCallbacksAndMessages(null);
			setKeyboardVisibleDelayHandler = null;
		}
		
		if(mFontSamsungNumber3L != null) {
			mFontSamsungNumber3L = null; 
		}
	}

	/**
	 * Any key makes the search box focusable. S toggles satellite view and Z shows the zoom
	 * controls, and both report the key as handled. Back hides the keyboard and then falls through
	 * to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!mMenuAddSearchEditText.isFocusable()) {
			mMenuAddSearchEditText.setFocusable(true);
			mMenuAddSearchEditText.setFocusableInTouchMode(true);
		}
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_S:
			mMapView.setSatellite(mMapView.isSatellite() ? false : true);
			break;
		case KeyEvent.KEYCODE_Z:
			mMapView.displayZoomControls(true);
			break;
		case KeyEvent.KEYCODE_BACK:
			setKeyboardVisible(false);
			// fall through
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Converts degrees to microdegrees by scaling by one million and truncating: 37.5665 becomes
	 * 37566500.
	 */
	private GeoPoint getPoint(double lat, double lon) {
		return (new GeoPoint((int) (lat * 1000000.0), (int) (lon * 1000000.0)));
	}

	/**
	 * Remote city lookup for the typed text. Without network it only toasts. Otherwise it arms
	 * loadingHandler's 30 s timeout and sends the response to loadingHandler.
	 */
	private void performSearch() {
		if (!AdvancedHttpClient.isNetWorkConnected(MapsActivityNew.this)) {
			Util.toast(this, R.string.message_network_unavailable);
			return;
		}

		String strCityName = mMenuAddSearchEditText.getText().toString().trim();
		URL url = mUrlManager.makeUrlForGetCityList(strCityName, Util.checkLanguage(getApplicationContext()));
		if (url != null) {
			showLoadingDialog();
			if (loadingHandler != null) {
				loadingHandler.sendEmptyMessage(-81200);
			}
			if (mHttpThreads == null) {
				mHttpThreads = new ArrayList<Thread>();
			}
			HeaderGroup headerGroup = mUrlManager.makeHeader();
			Thread t = mHttpClient.get(mHttpThreads.size(), MapsActivityNew.this, url, headerGroup, new HttpResponseHandler() {
				@Override
				public void onReceive(final int position, int responseCode, String responseStatus, String responseBody) {
					super.onReceive(position, responseCode, responseStatus, responseBody);
					Message msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putInt("RESPONSE_CODE", responseCode);
					bundle.putString("RESPONSE_BODY", responseBody);
					msg.setData(bundle);
					loadingHandler.sendMessage(msg);
					deleteMe(position);

				}
			});
			mHttpThreads.add(t);
		}
	}

	/**
	 * Only focus, selection and click events get the default event content; all other types return
	 * false without it.
	 */
	private View.AccessibilityDelegate searchEditTextAccessibilityDelegate = new View.AccessibilityDelegate() {
		
		@Override
		public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
			int eventType = event.getEventType();
			switch (eventType) {

			case AccessibilityEvent.TYPE_VIEW_FOCUSED:
			case AccessibilityEvent.TYPE_VIEW_SELECTED:
			case AccessibilityEvent.TYPE_VIEW_CLICKED:
				return super.dispatchPopulateAccessibilityEvent(host, event);
			default:
				return false;
			}
		}
	};

	// ////////////////_Handler_/////////////
	Handler locHandler = new Handler() {
		// Location timeout: -81200 arms -82100 for 30 s later, and -82100 gives up unless a fix
		// has arrived. 201 stops updates and reports that location is off.
		public void handleMessage(Message msg) {
			if (msg.what == -81200) {
				if (locHandler != null) {
					locHandler.sendEmptyMessageDelayed(-82100, 30000);
				}
			} else if (msg.what == -82100) {
				// A fix sets mInitGeoPoint, so a timeout that fires after it does nothing.
				if (locHandler == null || mInitGeoPoint != null)
					return;
				hideLoadingDialog();
				if (mRetry) {
					showConfirmDialog();
				} else {
					mRetry = true;
					mLocationManager.removeUpdates(mLocationListener);
					Util.toast(MapsActivityNew.this, R.string.error_current_location);
				}
				return;
			} else if (msg.what == 201) {
				hideLoadingDialog();
				mLocationManager.removeUpdates(mLocationListener);
				if (WeatherClockApplication.isVerizon) {
					Util.toast(MapsActivityNew.this, R.string.notice_gps_trun_off_message_verizon);
				} else {
					Util.toast(MapsActivityNew.this, R.string.notice_gps_turn_off_message);

				}
			}
		}
	};

	Handler loadingHandler = new Handler() {
		boolean resultArrived = false;

		public void handleMessage(Message msg) {
			// Uses the same timer as locHandler: -81200 arms -82100 after 30 s. Any other message
			// is an HTTP response, and once one has arrived the timeout armed for it no longer
			// shows the failure toast.
			if (msg.what == -81200) {
				resultArrived = false;
				if (loadingHandler != null) {
					loadingHandler.removeMessages(-82100);
					loadingHandler.sendEmptyMessageDelayed(-82100, 30000);
				}
			} else if (msg.what == -82100) {
				if (!resultArrived) {
					hideLoadingDialog();
					Util.toast(MapsActivityNew.this, R.string.message_network_connnection_failed);
				}
			} else {
				resultArrived = true;
				String body = msg.getData().getString("RESPONSE_BODY");
				int code = msg.getData().getInt("RESPONSE_CODE");
				if (code == HttpURLConnection.HTTP_OK) {
					// No cities gives a toast, one is fetched at once, and several go to a choice
					// dialog. An unparsable list is treated as a network failure.
					ArrayList<CityInfo> citylist = mParser.parseCityList(body, MapsActivityNew.this);

					if (citylist != null) {
						if (citylist.size() == 0) {
							hideLoadingDialog();
							Util.toast(MapsActivityNew.this, R.string.message_no_search_result_k);
						} else if (citylist.size() == 1) {
							perform_Acity(citylist.get(0));
						} else if (citylist.size() > 1) {
							showCities(citylist);
						}
					} else {
						hideLoadingDialog();
						Util.toast(MapsActivityNew.this, R.string.message_network_connnection_failed);
					}

				} else {
					hideLoadingDialog();
					Util.toast(MapsActivityNew.this, R.string.message_network_connnection_failed);
				}
			}
		}
	};

	/**
	 * Response for perform_Acity. Only a parsed list of exactly one city is shown, as the search
	 * overlay centered at zoom 5.
	 */
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String body = msg.getData().getString("RESPONSE_BODY");
			int code = msg.getData().getInt("RESPONSE_CODE");
			if (code == HttpURLConnection.HTTP_OK) {
				ArrayList<MapCityInfo> mapList = mParser.parseDetailWeather_SearchMapCity(MapsActivityNew.this, mTempScale, String.valueOf(System.currentTimeMillis()), body);
				if (mapList != null) {
					if (mapList.size() == 1) {
						hideLoadingDialog();
						setKeyboardVisible(false);
						removeAllMapList();
						if (mSearchMapItems != null) {
							mSearchMapItems.clearItems();
							mSearchMapItems = null;
						}
						mSearchMapItems = new MapItems(mapList, mTempScale, 0);

						mMapView.getOverlays().add(mSearchMapItems);
						MapCityInfo info = mapList.get(0);
						mMapView.getController().animateTo(getPoint(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude())));
						mMapView.getController().setZoom(5);
					}
				}
			} else {
				hideLoadingDialog();
				Util.toast(MapsActivityNew.this, R.string.message_network_connnection_failed);
			}
		}
	};

	/**
	 * Same timeout scheme as loadingHandler. On HTTP 200 it parses the location and forecast and
	 * starts the detail screen with request code 61999.
	 */
	Handler detailHandler = new Handler() {
		boolean resultArrived = false;

		public void handleMessage(Message msg) {
			if (msg.what == -81200) {
				resultArrived = false;
				if (detailHandler != null) {
					detailHandler.removeMessages(-82100);
					detailHandler.sendEmptyMessageDelayed(-82100, 30000);
				}
			} else if (msg.what == -82100) {
				if (!resultArrived) {
					hideLoadingDialog();
					Util.toast(MapsActivityNew.this, R.string.message_network_connnection_failed);
				}
			} else {
				resultArrived = true;
				String body = msg.getData().getString("RESPONSE_BODY");
				int code = msg.getData().getInt("RESPONSE_CODE");
				// A missing body only hides the spinner.
				if (body == null) {
					hideLoadingDialog();
					return;
				}
				if (code == HttpURLConnection.HTTP_OK) {
					if (mParser != null) {

						DetailWeatherInfo mWeathData = null;

						// add city parser
						CityInfo info = mParser.parseDetailWeatherLocationCity(body, MapsActivityNew.this);

						mWeathData = mParser.parseDetailWeather(mTempScale, body, String.valueOf(System.currentTimeMillis()));

						if (mWeathData != null) {
							Intent detailIntent = new Intent(MapsActivityNew.this, WeatherClockDetail.class);
							TodayWeatherInfo twd = mWeathData.getTodayWeatherInfo();

							// Today's values are copied field by field into a SearchWeatherInfo
							// for the detail screen.
							SearchWeatherInfo sinfo = new SearchWeatherInfo();
							sinfo.setCurrentTemp(twd.getCurrentTemp());
							sinfo.setDate(twd.getDate());
							sinfo.setHighTemp(twd.getHighTemp());
							sinfo.setIconNum(twd.getIconNum());
							sinfo.setLowTemp(twd.getLowTemp());
							sinfo.setTempScale(twd.getTempScale());
							sinfo.setTimeZone(twd.getTimeZone());
							sinfo.setUpdateDate(twd.getUpdateDate());
							sinfo.setUrl(twd.getUrl());
							sinfo.setSunRiseTime(twd.getSunRiseTime());
							sinfo.setSunSetTime(twd.getSunSetTime());
							sinfo.setWeatherText(twd.getWeatherText());
							sinfo.setRealFeel(twd.getRealFeel());
							sinfo.setDayRainProbability(twd.getDayRainProbability());
							sinfo.setDaySnowProbability(twd.getDaySnowProbability());
							sinfo.setDayHailProbability(twd.getDayHailProbability());
							sinfo.setDayPrecipitationProbability(twd.getDayPrecipitationProbability());
							sinfo.setNightRainProbability(twd.getNightRainProbability());
							sinfo.setNightSnowProbability(twd.getNightSnowProbability());
							sinfo.setNightHailProbability(twd.getNightHailProbability());
							sinfo.setNightPrecipitationProbability(twd.getNightPrecipitationProbability());
							sinfo.setRelativeHumidity(twd.getRelativeHumidity());
							sinfo.setUVIndex(twd.getUVIndex());
							sinfo.setUVIndexText(twd.getUVIndexText());
							detailIntent.putExtra("todayInfo", sinfo);

							// Name and id come from the tapped city, while coordinates and state
							// come from the parsed reply.
							CityInfo imsi = new CityInfo();
							imsi.setCity(detailitem.getCity());
							imsi.setLocation(detailitem.getLocation());
							imsi.setLatitude(info.getLatitude());
							imsi.setLongitude(info.getLongitude());
							imsi.setProvider(detailitem.getProvider());
							imsi.setState(info.getState());
							imsi.setSummerTime(twd.getSummerTime());
							imsi.setZoomlevel(mZoomlevel);
							imsi.setRealLocation(detailitem.getLocation());
							detailIntent.putExtra("cityInfo", imsi);
							// This flags value is replaced by 61999 further down, so the detail
							// screen receives 61999.
							detailIntent.putExtra("flags", -39900);

							ArrayList<GeneralWeatherInfo> temp2 = new ArrayList<GeneralWeatherInfo>();
							for (int i = 0; i < mWeathData.getForcastSize(); i++) {
								GeneralWeatherInfo list = mWeathData.getForecastInfo(i);

								temp2.add(list);
							}
							detailIntent.putParcelableArrayListExtra("forcastList", temp2);

							ArrayList<HourWeatherInfo> hourlyForcastList = new ArrayList<HourWeatherInfo>();
							if (mWeathData != null) {
								for (int i = 0; i < mWeathData.getHourSize(); i++) {
									hourlyForcastList.add(mWeathData.getHourInfo(i));
								}
							}
							detailIntent.putParcelableArrayListExtra("hourlyweather", hourlyForcastList);

							ArrayList<MapCityInfo> maplist = new ArrayList<MapCityInfo>();
							detailitem.setZoomlevel(mZoomlevel);
							maplist.add(detailitem);

							detailIntent.putParcelableArrayListExtra("mapinfo", maplist);

							// The map lists and position extras are passed on so the detail screen
							// can open this map again in the same state.
							detailIntent.putParcelableArrayListExtra("mapweatherzoom5", mListZoom5);
							detailIntent.putParcelableArrayListExtra("mapweatherzoom6", mListZoom6);
							detailIntent.putParcelableArrayListExtra("mapweatherzoom7", mListZoom7);

							detailIntent.putExtra("latitude", mLatitude);
							detailIntent.putExtra("longitude", mLongitude);
							detailIntent.putExtra("pre_lat", mPrelatitude);
							detailIntent.putExtra("pre_lon", mPreLongitutde);
							detailIntent.putExtra("tempscale", mTempScale);
							detailIntent.putExtra("launcher", mLauncher);

							ArrayList<PhotosInfo> tempPhotos = new ArrayList<PhotosInfo>();

							for (int i = 0; i < mWeathData.getPhotosInfoSize(); i++) {

								tempPhotos.add(mWeathData.getPhotosInfo(i));
							}
							detailIntent.putParcelableArrayListExtra("photosInfo", tempPhotos);
							detailIntent.putExtra("flags", 61999);

							// The spinner closes before the detail screen starts, and its dismiss
							// also stops any remaining requests.
							hideLoadingDialog();

							startActivityForResult(detailIntent, 61999);
						}
					}
				} else {
					hideLoadingDialog();
					Util.toast(MapsActivityNew.this, R.string.message_network_connnection_failed);
				}
			}
		}
	};

	/**
	 * Saves a fetched city. If the city list is already full it just finishes. Otherwise it
	 * inserts the city or updates the existing entry, replaces its photos, makes it last selected
	 * and finishes, after a toast if the list has just become full.
	 */
	Handler detailAddHandler = new Handler() {
		boolean resultArrived = false;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -81200) {
				resultArrived = false;
				if (detailAddHandler != null) {
					detailAddHandler.removeMessages(-82100);
					detailAddHandler.sendEmptyMessageDelayed(-82100, 30000);
				}
			} else if (msg.what == -82100) {
				if (!resultArrived) {
					hideLoadingDialog();
					Util.toast(MapsActivityNew.this, R.string.message_network_connnection_failed);
				}
			} else {
				resultArrived = true;
				String body = msg.getData().getString("RESPONSE_BODY");
				int code = msg.getData().getInt("RESPONSE_CODE");
				if (code == HttpURLConnection.HTTP_OK) {

					DetailWeatherInfo mWeathData = mParser.parseDetailWeather(mTempScale, body, String.valueOf(System.currentTimeMillis()));
					String location = detailitem.getLocation();

					CityInfo detailWeatherLocationCityList = new CityInfo();

					detailWeatherLocationCityList.setCity(detailitem.getCity());
					detailWeatherLocationCityList.setLocation(detailitem.getLocation());
					detailWeatherLocationCityList.setLatitude(detailitem.getLatitude());
					detailWeatherLocationCityList.setLongitude(detailitem.getLongitude());
					detailWeatherLocationCityList.setProvider(detailitem.getProvider());
					detailWeatherLocationCityList.setState(detailitem.getState());
					detailWeatherLocationCityList.setRealLocation(detailitem.getLocation());
					detailWeatherLocationCityList.setZoomlevel(mZoomlevel);

					TodayWeatherInfo data = null;
					if (mWeathData != null) {
						data = mWeathData.getTodayWeatherInfo();
					}
					if (data != null) {
						data.setTempScale(mTempScale);
					}

					if (DBHelper.isMaxCityListAdded(MapsActivityNew.this)) {

						MapsActivityNew.this.finish();
					} else {
						int result;
						if (mWeathData != null) {
							if (!DBHelper.isRegisteredToCityList(MapsActivityNew.this, location)) {
								result = DBHelper.insertCity(MapsActivityNew.this, detailWeatherLocationCityList, mWeathData, body);
								int resultCode = checkResultCode(result);
								// A failed insert or update returns 999 to the caller with no
								// data.
								if (999 == resultCode) {
									setResult(999, null);
									finish();
									return;
								}
							} else {

								result = DBHelper.updateCity(MapsActivityNew.this, location, detailWeatherLocationCityList, mWeathData, body);
								int resultCode = checkResultCode(result);
								if (999 == resultCode) {
									setResult(999, null);
									finish();
									return;
								}
							}
							// Photos stored for the first photo's city id are deleted before the
							// new set is inserted, so they are replaced rather than added to.
							if ((mWeathData.getTodayWeatherInfo() != null) && (mWeathData.getPhotosInfoSize() > 0)) {
								String cityid = mWeathData.getPhotosInfo(0).getCityId();
								boolean result2 = DBHelper.getExistPhotos(MapsActivityNew.this, cityid);
								if (result2) {
									DBHelper.deletePhotosInfo(MapsActivityNew.this, cityid);
								}
								DBHelper.insertPhotosInfo(MapsActivityNew.this, mWeathData);
							}
						}
						SLog.d("", "LC : " + location + " -> ");
						DBHelper.updateLastSelectedLocation(getApplicationContext(), location);
						if (DBHelper.isMaxCityListAdded(MapsActivityNew.this)) {
							// Finishing is left to the handler passed with the toast instead of
							// happening here.
							Util.toast(MapsActivityNew.this, String.format(getResources().getString(R.string.max_item_saved_message), 10), new Handler() {
								@Override
								public void handleMessage(android.os.Message msg) {
									MapsActivityNew.this.finish();
								}
							});
						} else {
							MapsActivityNew.this.finish();
						}
					}
				} else {
					hideLoadingDialog();
					Util.toast(MapsActivityNew.this, R.string.message_network_connnection_failed);
				}
			}
		}
	};
	/**
	 * Zooms in one step per message, only while the map is still centered exactly on the located
	 * point. After the user pans, any queued steps do nothing.
	 */
	private Handler moveHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (mMapView != null) {
				GeoPoint cenP = mMapView.getMapCenter();
				if (cenP != null && mInitGeoPoint != null) {
					if (cenP.equals(mInitGeoPoint)) {
						mMapView.getController().zoomIn();
					} else {
						SLog.d("", "mH cMC mIGP n s");
					}
				} else {
					SLog.d("", "mH cMC mIGP n");
				}
			}
		}
	};

	/**
	 * Receives fixes for getLoc. A GPS fix always becomes the point; a network fix is used only if
	 * no point exists yet.
	 */
	private class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location arg0) {
			if (arg0.getProvider().equals(LocationManager.GPS_PROVIDER)) {
				mInitGeoPoint = new GeoPoint((int) (arg0.getLatitude() * 1000000.0), (int) (arg0.getLongitude() * 1000000.0));
			} else {
				if (mInitGeoPoint == null) {
					mInitGeoPoint = new GeoPoint((int) (arg0.getLatitude() * 1000000.0), (int) (arg0.getLongitude() * 1000000.0));
				}
			}

			if (mInitGeoPoint != null) {
				int curZ = mMapView.getZoomLevel();
				// Zooms toward level 8 one step at a time. At zoom 5, zD is 3, so three messages
				// are queued: one at 1500 ms and two at 2000 ms. At level 8 or above none are
				// queued.
				int zD = 8 - curZ;
				SLog.d("", "cur : " + curZ + " zoomDiff : " + zD);
				centerLocation(mInitGeoPoint);

				if (zD > 0) {
					for (int i = 0; i < zD; i++) {
						if (i == 0)
							moveHandler.sendEmptyMessageDelayed(0, 1500);
						else
							moveHandler.sendEmptyMessageDelayed(0, 2000);
					}
				}
				// Updates stop after the first usable fix, so the map centers once per lookup.
				mLocationManager.removeUpdates(mLocationListener);

			}

		}

		public void onProviderDisabled(String arg0) {

		}

		public void onProviderEnabled(String arg0) {

		}

		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

		}

	}

}
