/*
 * Lets the user reorder the saved cities by long-pressing a row's drag handle and dragging a
 * floating bitmap copy of that row, then writes the new order to the database when Done is
 * pressed. The city list is loaded once into mOrgItemList and copied into mMoveResultList, which
 * holds the committed order, and mWorkingArrayList, which the adapter shows with an empty
 * placeholder row at the current drop slot. The touch listener records whether a press began on
 * the handle, and the long-click listener then starts the drag. Each move event shifts mToPosition
 * and rebuilds the working list, and releasing the finger merges the moved item back through
 * finalizeDrag. Separately, onKeyDown collects key codes and, on a matching sequence, opens a
 * dialog that sets the SLog level and stores it in shared preferences.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.common.MyLinearLayout;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;
import java.util.List;

public class MenuChangeOrders extends Activity {
	/**
	 * Six two-digit key codes joined into one 12-character string; onKeyDown compares the typed
	 * key buffer against it.
	 */
	private static final String mappingKey = String.valueOf(24) + String.valueOf(24) + String.valueOf(25) + String.valueOf(25) + String.valueOf(24) + String.valueOf(25) ;
	/**
	 * Static, so the typed sequence is shared by every instance of this activity and survives
	 * recreation.
	 */
	private static String keyBuf = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_change_orders);

		// Only a first creation with a null field builds the custom action bar, which has a logo,
		// a title and a back area that finishes the activity.
		if (actionbar == null) {
			actionbar = getActionBar();
			if (actionbar != null) {
				actionbar.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tw_action_bar_bg_holo_light));
				actionbarLayout = (RelativeLayout) View.inflate(this,
						R.layout.actionbar_logo_title, null);
				actionbar.setCustomView(actionbarLayout);
				actionbarTitle = (TextView) actionbarLayout
						.findViewById(R.id.title_text);
				actionbarBack = (RelativeLayout) actionbarLayout
						.findViewById(R.id.btn_back);
				actionbarLogo = (ImageView) actionbarLayout
						.findViewById(R.id.btn_logo);
				actionbar.setDisplayShowHomeEnabled(false);
				actionbar.setDisplayUseLogoEnabled(false);
				actionbar.setDisplayShowTitleEnabled(false);
				actionbar.setDisplayShowCustomEnabled(true);
				actionbarLogo
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.changeorder_icon_selector));
				actionbarTitle.setText(getString(R.string.menu_change_orders));
				actionbarBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}

		setActivityVisibleState(true);
		SLog.setContext(this);

		mCtx = this;

		mListView = (ListView) findViewById(R.id.citylist);
		mListView.setOnItemLongClickListener(mOnItemLongClickListener);
		mListView.setOnKeyListener(mOnKeyListener);
		mListView.setOnTouchListener(mOnTouchListener);

		// Exclude the GPS current location from this list.
		mOrgItemList = DBHelper.getAllCityListWithoutSameCity(mCtx, 0);

		// Fixed at load time; all index arithmetic in RefreshListView and RefreshListViewAll
		// assumes the list keeps exactly this many entries.
		mItemCount = mOrgItemList.size();

		mWorkingArrayList = new ArrayList<CityListItem>();
		mWorkingArrayList.addAll(mOrgItemList);

		mOrderAdapter = new OrderItemAdapter(this, R.layout.menu_change_orders_row, mWorkingArrayList);

		mMoveResultList = new ArrayList<CityListItem>();
		mMoveResultList.addAll(mOrgItemList);

		mListView.setAdapter(mOrderAdapter);
		mListView.setHapticFeedbackEnabled(false);
	}

	/**
	 * Sets RESULT_OK first, so a plain finish reports success. With an empty list nothing is
	 * written. Otherwise the full list is fetched again, and each entry whose location is
	 * "cityId:current" is inserted at index 0, ahead of the reordered cities. If updateChangeOrder
	 * returns -1, the result is replaced with code 999 and no intent. On success, the confirmation
	 * toast is posted through mHandler before finishing.
	 */
	public void doneRun() {
		Intent intent = getIntent();
		setResult(RESULT_OK, intent);
		if (mMoveResultList.isEmpty()) {
			finish();
		} else {
			ArrayList<CityListItem> mCLItemArray = DBHelper.getAllCityList(mCtx);
			for(int i =0; i< mCLItemArray.size(); i++){
				if(mCLItemArray.get(i).getLocation().equals("cityId:current")){
					CityListItem mCLItem = mCLItemArray.get(i);
					mMoveResultList.add(0, mCLItem);
				}
			}
			
			int result = DBHelper.updateChangeOrder(mCtx, mMoveResultList);
			if (-1 == result) {
				setResult(999, null);
				finish();
			} // show toast to user
			else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Util.toast(MenuChangeOrders.this, R.string.change_message);
					}
				});
				finish();
			}

		}
	}

	/**
	 * Dims the Done icon and text to alpha 0x33 (51 of 255) and disables its layout, so Done stays
	 * unavailable until a drag has happened. Returns early unless onCreateOptionsMenu has already
	 * set both action views.
	 */
	private void setButton() {
		if (doneView == null || cancelView == null)
			return;

		doneBtnImg.getDrawable().setAlpha(0x33);
		doneBtnTxt.setTextColor(Color.argb(0x33, 0xeb, 0xeb, 0xeb));
		doneView.findViewById(R.id.action_bar_bottom_button_layout).setEnabled(false);
	}

	/**
	 * Re-enables Done only when it is currently disabled, so repeated calls during one drag do no
	 * extra drawing work.
	 */
	private void setButtonState() {
		if (doneView == null)
			return;

		View done = (View) doneView.findViewById(R.id.action_bar_bottom_button_layout);

		if (!done.isEnabled()) {
			done.setEnabled(true);
			doneBtnImg.getDrawable().setAlpha(255);
			doneBtnTxt.setTextColor(Color.argb(0xFF, 0xeb, 0xeb, 0xeb));
		}
	}

	public void setActivityVisibleState(boolean onoff) {
		mIsVisible = onoff;
	}

	@Override
	protected void onPause() {
		super.onPause();
		setActivityVisibleState(false);
		// Clearing the key buffer and ending any drag removes the floating drag window before the
		// activity leaves the foreground.
		setKeyBuffer("", false); // SLOG
		finalizeDrag();
		if (mPopupDialog != null) {
			try {
				mPopupDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menus) {
		super.onCreateOptionsMenu(menus);
		if (menus != null) {
			if (menus.size() != 0) {
				menus.clear();
			}
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_remove_city, menus);
			// Assumes the inflated menu holds the cancel action at index 0 and the done action at
			// index 1.
			cancelView = menus.getItem(0).getActionView();
			doneView = menus.getItem(1).getActionView();

			cancelBtnImg = (ImageView) cancelView.findViewById(R.id.action_bar_bottom_button_img);
			doneBtnImg = (ImageView) doneView.findViewById(R.id.action_bar_bottom_done_img);
			doneBtnTxt = (TextView) doneView.findViewById(R.id.action_bar_bottom_button_txt);

			// The button icons are shown only in landscape; in portrait only the text remains.
			int idx = getResources().getConfiguration().orientation;
			if (idx == Configuration.ORIENTATION_LANDSCAPE) {
				cancelBtnImg.setVisibility(View.VISIBLE);
				doneBtnImg.setVisibility(View.VISIBLE);
			} else if (idx == Configuration.ORIENTATION_PORTRAIT) {
				cancelBtnImg.setVisibility(View.GONE);
				doneBtnImg.setVisibility(View.GONE);
			}

			doneView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doneRun();
				}
			});
			
			doneView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						toastHint = Util.toastHint(MenuChangeOrders.this, v, getResources().getString(R.string.app_btn_done));
						// Returning false leaves the long click unconsumed after the hint toast is
						// shown.
						return false;
					}
				});
			
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			cancelView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					toastHint = Util.toastHint(MenuChangeOrders.this, v, getResources().getString(R.string.app_btn_cancel));
					return false;
				}
			});
			
			setButton();
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_bar_both_corners_cancel_layout:
			finish();
			break;
		case R.id.action_bar_both_corners_done_layout:
			doneRun();
			break;
		default:
			result = false;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SLog.i("Tag", ">>>>> key down <<<<<<<< : " + keyCode);
		// Appends the key code's decimal digits; for example, a code of 24 followed by 25 makes
		// the buffer "2425". On an exact match, dialog 999 is shown and the buffer is cleared.
		setKeyBuffer(String.valueOf(keyCode), true);
		if (getKeyBuffer().equals(mappingKey)) {  // SLOG
			showDialog(999);
			setKeyBuffer("", false);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ret = null;
		switch (id) {
		case 999:

			View slog_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.slog, null);

			LogGroup = (RadioGroup) slog_view.findViewById(R.id.Slog_RadioGroup);
			LogGroup.setOnCheckedChangeListener(mRadioCheck);

			mSlogText = (TextView) slog_view.findViewById(R.id.Slog_Text);

			mSlogEdit = (EditText) slog_view.findViewById(R.id.Slog_Edit);
			// mSlogState is static and starts from the current SLog.log_on, so the radio group
			// opens on the active level.
			mSlogState = SLog.log_on;

			if (mSlogText != null) {
				switch (mSlogState) {
				case 0:
					mSlogText.setText("SLog Current State : "
							+ getResources().getString(R.string.Slog_Off));
					LogGroup.check(R.id.Slog_Radio_Off);
					break;
				case 1:
					mSlogText.setText("SLog Current State : "
							+ getResources().getString(R.string.Slog_On));
					LogGroup.check(R.id.Slog_Radio_On);
					break;
				case 2:
					mSlogText.setText("SLog Current State : "
							+ getResources().getString(R.string.Slog_Debug));
					LogGroup.check(R.id.Slog_Radio_Debug);
					break;

				default:
					break;
				}

			}
			ret = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getResources().getString(R.string.string_dialog_slog))
					.setView(slog_view)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (mSlogEdit != null && mSlogText != null) {

										// If the entered text matches the fixed string, the level
										// picked on the radio group is kept and shown: 0 and 1
										// stay as they are, and any other value becomes 2.
										// Otherwise the level reverts to SLog.log_on, the radio
										// group is reset and "Error" is toasted. In both cases
										// setSLog then stores mSlogState.
										if (mSlogEdit.getText().toString()
												.equals("1234567890")) {
											if (mSlogState == 0) {
												mSlogState = 0;
												mSlogText
														.setText("SLog Current State : "
																+ getResources()
																		.getString(
																				R.string.Slog_Off));
												Toast.makeText(
														getBaseContext(),
														getResources()
																.getString(
																		R.string.Slog_Off),
														Toast.LENGTH_SHORT)
														.show();

											} else if (1 == mSlogState) {
												mSlogState = 1;
												mSlogText
														.setText("SLog Current State : "
																+ getResources()
																		.getString(
																				R.string.Slog_On));
												Toast.makeText(
														getBaseContext(),
														getResources()
																.getString(
																		R.string.Slog_On),
														Toast.LENGTH_SHORT)
														.show();
											} else {
												mSlogState = 2;
												mSlogText
														.setText("SLog Current State : "
																+ getResources()
																		.getString(
																				R.string.Slog_Debug));
												Toast.makeText(
														getBaseContext(),
														getResources()
																.getString(
																		R.string.Slog_Debug),
														Toast.LENGTH_SHORT)
														.show();
											}

										} else {
											mSlogState = SLog.log_on;
											if (mSlogText != null) {
												switch (mSlogState) {
												case 0:
													LogGroup.check(R.id.Slog_Radio_Off);
													break;
												case 1:
													LogGroup.check(R.id.Slog_Radio_On);
													break;
												case 2:
													LogGroup.check(R.id.Slog_Radio_Debug);
													break;

												default:
													break;
												}

											}
											Toast.makeText(getBaseContext(),
													"Error",
													Toast.LENGTH_SHORT).show();
										}
										setSLog(mSlogState);
										mSlogEdit.setText("");
									}
									dialog.dismiss();
								}

							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Cancel drops the radio choice and shows the active level
									// again, without writing preferences.
									mSlogState = SLog.log_on;
									if (mSlogText != null) {
										switch (mSlogState) {
										case 0:
											LogGroup.check(R.id.Slog_Radio_Off);
											break;
										case 1:
											LogGroup.check(R.id.Slog_Radio_On);
											break;
										case 2:
											LogGroup.check(R.id.Slog_Radio_Debug);
											break;

										default:
											break;
										}

									}
									dialog.dismiss();
								}
							}).create();
			break;
		default:
			ret = super.onCreateDialog(id);
			break;
		}
		return ret;

	}
	
	private static int mSlogState = 0;// SLOG
	private TextView mSlogText = null;//SLOG
	private EditText mSlogEdit = null;//SLOG
	private RadioGroup LogGroup = null;
	
	/**
	 * Either appends to the buffer or replaces it. A buffer longer than the mapping key plus one
	 * character (13 characters here) is cleared, which keeps it from growing without bound.
	 */
	private void setKeyBuffer(String key, boolean isAdd){
		
		if(true == isAdd){
			keyBuf += key;
		}else{
			keyBuf = key;
		}
		if(keyBuf.length() > mappingKey.length() + 1)
			keyBuf = "";
		

	}
	
	private String getKeyBuffer(){
		return keyBuf;
	}
	
	/**
	 * commit writes the "slog_on" value synchronously, and the static SLog.log_on is updated so
	 * the new level applies at once.
	 */
	private void setSLog(int set){
		SharedPreferences settings = getSharedPreferences("prefs_slog", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("slog_on", set);
		// Commit the edits!
		editor.commit();
		SLog.log_on = set;
		
	}

	/**
	 * Only records the chosen level in mSlogState; nothing is persisted until OK is pressed in the
	 * dialog.
	 */
	RadioGroup.OnCheckedChangeListener mRadioCheck = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if (group.getId() == R.id.Slog_RadioGroup) {
				switch (checkedId) {
				case R.id.Slog_Radio_Off:
					mSlogState = 0;
					break;
				case R.id.Slog_Radio_On:
					mSlogState = 1;
					break;
				case R.id.Slog_Radio_Debug:
					mSlogState = 2;
					break;

				default:
					break;
				}
			}

		}
	};
	

	@Override
	protected void onResume() {
		super.onResume();

		setActivityVisibleState(true);
		SLog.setContext(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the bitmap captured by the most recent long-press drag.
		if (this.bitmap != null)
			this.bitmap.recycle();

		cleanResource();
	}

	/**
	 * Detaches listeners, clears the three city lists and removes pending callbacks from the
	 * handlers that are set, so no queued drag, scroll or toast runnable runs against a destroyed
	 * activity.
	 */
	public void cleanResource() {
		mListView.setOnItemLongClickListener(null);
		mListView.setOnTouchListener(null);

		if (mOrderAdapter != null) {
			mOrderAdapter.clear();
			mOrderAdapter = null;
		}
		if (doneView != null)
			doneView = null;
		if (cancelView != null)
			cancelView = null;

		if (mOrgItemList != null) {
			mOrgItemList.clear();
			mOrgItemList = null;
		}

		if (mMoveResultList != null) {
			mMoveResultList.clear();
			mMoveResultList = null;
		}

		if (mWorkingArrayList != null) {
			mWorkingArrayList.clear();
			mWorkingArrayList = null;
		}

		if (mTouchHandle != null) {
			mTouchHandle.removeCallbacksAndMessages(null);
			mTouchHandle = null;
		}

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (scrollHandler != null) {
			scrollHandler.removeCallbacksAndMessages(null);
			scrollHandler = null;
		}

		mTempRect = null;
		mDragView = null;
		mWindowManager = null;
		mWindowParams = null;
		mListView = null;
		mMovingItem = null;
		LogGroup = null;
		actionbar = null;

		mPopupDialog = null;
		mOnKeyListener = null;
		mOnItemLongClickListener = null;
		mOnTouchListener = null;
		mOrderAdapter = null;

		actionbar = null;
		actionbarLayout = null;
		actionbarBack = null;
		actionbarLogo = null;
		actionbarTitle = null;
		doneView = null;
		cancelView = null;
		cancelBtnImg = null;
		doneBtnImg = null;
		doneBtnTxt = null;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Ends any drag before the configuration changes, so the floating window does not outlive
		// the old layout. A pending hint toast is cancelled on either orientation.
		finalizeDrag();
		super.onConfigurationChanged(newConfig);
		
		if((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (toastHint != null) {
				toastHint.cancel();
				toastHint = null;
			}
		}

		if (cancelBtnImg != null && doneBtnImg != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				cancelBtnImg.setVisibility(View.VISIBLE);
				doneBtnImg.setVisibility(View.VISIBLE);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				cancelBtnImg.setVisibility(View.GONE);
				doneBtnImg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loaded list, committed order, and displayed list with placeholder, respectively.
	 */
	private ArrayList<CityListItem> mOrgItemList = null;
	private ArrayList<CityListItem> mMoveResultList = null;
	private ArrayList<CityListItem> mWorkingArrayList = null;

	/**
	 * Slot where the dragged item would land; RefreshListView clamps it to the range 0 to
	 * mItemCount - 1.
	 */
	private int mToPosition;
	private View mDragView;

	private WindowManager.LayoutParams mWindowParams;
	private WindowManager mWindowManager;

	private int mItemCount;

	private Context mCtx;

	private Bitmap bitmap;
	/**
	 * Height in pixels of the long-pressed row; every bound, margin and step in the drag
	 * arithmetic scales with it.
	 */
	private int mHeight;

	private ListView mListView;

	private OrderItemAdapter mOrderAdapter;

	/**
	 * Set while an auto-scroll runnable is pending, so a move event does not post a second one.
	 */
	private boolean mNeedScrollUp;
	private boolean mNeedScrollDown;
	/**
	 * Vertical band around the drop slot; leaving it above or below moves the placeholder.
	 */
	private int mTop;
	private int mBottom;

	private Rect mTempRect = new Rect();

	private CityListItem mMovingItem = null;

	/**
	 * Index the dragged item had when the drag started.
	 */
	private int mMovingItemIndex;
	/**
	 * Number of whole rows that fit in the list view's height.
	 */
	private int mListMaxCount;
	private Dialog mPopupDialog = null;

	int mCurrentY;
	/**
	 * True while the placeholder is parked at the last slot of a list taller than the view.
	 */
	boolean mIsLastScroll = false;
	int mLastY;
	boolean mIsVisible;

	private ActionBar actionbar = null;
	private RelativeLayout actionbarBack = null;
	private RelativeLayout actionbarLayout = null;
	private ImageView actionbarLogo = null;
	private TextView actionbarTitle = null;
	private Toast toastHint = null;

	private View doneView = null;
	private View cancelView = null;

	private ImageView cancelBtnImg = null;
	private ImageView doneBtnImg = null;
	private TextView doneBtnTxt = null;
	
	/**
	 * Also read and cleared by mTouchRunnable to detect whether touch events are still arriving.
	 */
	private boolean mBMove = false; // set by the ListView's touch listener

	Handler mHandler = new Handler();

	public class OrderItemAdapter extends ArrayAdapter<CityListItem> {

		private int mResourceID;
		private LayoutInflater mVi;

		public OrderItemAdapter(Context context, int resourceId,
				List<CityListItem> objects) {
			super(context, resourceId, objects);
			mResourceID = resourceId;
			mVi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityListItem item = getItem(position);

			LinearLayout ItemView;
			if (convertView == null) // if it's not recycled, initialize some
										// attributes
			{
				ItemView = (LinearLayout) mVi.inflate(mResourceID, parent,
						false);
			} else {
				ItemView = (LinearLayout) convertView;
			}

			// The placeholder inserted by RefreshListView has an empty city name, so it is drawn
			// invisible and appears as a gap at the drop slot.
			if (item.getCityName() == null || "".equals(item.getCityName())) {
				ItemView.setVisibility(View.INVISIBLE);
			} else {
				ItemView.setVisibility(View.VISIBLE);
			}
			
			MyLinearLayout topLayout = 
					(MyLinearLayout) ItemView.findViewById(R.id.action_bar_bottom_button_layout);
			TextView textview = (TextView) ItemView
					.findViewById(R.id.cityname);
			TextView textStateview = (TextView) ItemView
					.findViewById(R.id.state);
			textview.setText(item.getCityName());
			textStateview.setText(item.getState());
						
			// Gives the row's top layout a spoken description built from the city name and state.
			topLayout.setContentDescription(Util.getChangeOrderRowTTS(
					MenuChangeOrders.this, item.getCityName(),item.getState()));

			return ItemView;
		}
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Consumes the center and enter keys so the list does not act on them; all other keys
			// pass through.
			if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
					|| KeyEvent.KEYCODE_ENTER == keyCode) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Puts the band two thirds of a row above the drag point and one third below it. Example: with
	 * mHeight 90 and DragPoint 300, mTop is 240 and mBottom is 330.
	 */
	private void AdjustBound(int DragPoint) {
		mTop = DragPoint - 2 * mHeight / 3;
		mBottom = DragPoint + 1 * mHeight / 3;
	}

	/**
	 * Shows the row snapshot in its own window. The not-focusable and not-touchable flags let
	 * touch events keep reaching the list, which drives the drag.
	 */
	private void startDragging(Bitmap bitmap, int dragY) {
		mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.gravity = Gravity.TOP;
		mWindowParams.x = 0;
		mWindowParams.y = dragY + 10;

		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		mWindowParams.format = PixelFormat.TRANSLUCENT;
		mWindowParams.windowAnimations = 0;

		ImageView v = new ImageView(mCtx);
		v.setBackgroundResource(R.drawable.listview_group_bg_holo_light);
		v.setImageBitmap(bitmap);

		mWindowManager = (WindowManager)mCtx.getSystemService(Context.WINDOW_SERVICE); 
		mWindowManager.addView(v, mWindowParams);
		mDragView = v;
	}

	/**
	 * Clamps y so that values under a fifth of a row snap to 0 and values over getMaxY snap to the
	 * maximum, then moves the floating view.
	 */
	private void processDragMove(int x, int y) {
		int max = getMaxY();
		if (y < mHeight / 5)
			y = 0;
		else if (y > max) {
			y = max;
		}

		mCurrentY = y;
		dragView(x, y);

		// When parked at the last slot, moves are ignored until the finger rises at least a third
		// of a row above mLastY.
		if (mIsLastScroll) {
			if (mLastY - y >= (int) (mHeight / 3)) {
			} else {
				return;
			}
		}

		if (y < mTop) {
			if (mToPosition < 0)
				return;

			// Example: with mHeight 90, mTop 240 and y 100, (240 - 100) / 90 is 1, so two upward
			// steps are tried. Each successful step shifts the band up one row and never lets mTop
			// go below a fifth of a row.
			int moveCount = (int) ((mTop - y) / mHeight) + 1;

			for (int i = 0; i < moveCount; i++) {
				boolean isMoved = moveUp();
				if (isMoved) {
					mBottom = mTop;
					mTop -= mHeight;
					if (mTop < (mHeight / 5)) {
						mTop = (mHeight / 5);
						mBottom = mTop + mHeight;
					}
				}
			}
		} else if (y > mBottom) {
			// Same stepping downward; if mTop passes getMaxY, the band is reset just below the
			// maximum.
			int moveCount = (int) ((y - mBottom) / mHeight) + 1;

			for (int i = 0; i < moveCount; i++) {
				boolean isMoved = moveDown();
				if (isMoved) {
					mTop = mBottom;
					mBottom += mHeight;
					if (mTop > getMaxY()) {
						mTop = getMaxY() + mHeight / 5;
						mBottom = mTop + mHeight;
					}
				}
			}
		}

		// Inside the middle zone, both scroll flags are cleared so pending scroll runnables stop
		// repeating.
		if (y > getTopScrollMargin()
				&& y <= mListView.getBottom() - getBottomScrollMargin()) {
			mNeedScrollDown = false;
			mNeedScrollUp = false;
		}

		// Near the top or bottom edge, one scroll runnable is posted after 300 ms; the flag keeps
		// further moves from posting duplicates.
		if (y < getTopScrollMargin()) {
			if (!mNeedScrollUp) {
				mNeedScrollUp = true;
				scrollHandler.postDelayed(runnableUp, 300);
			}
		} else if (y > mListView.getBottom() - getBottomScrollMargin()) {
			if (!mNeedScrollDown) {
				mNeedScrollDown = true;
				scrollHandler.postDelayed(runnableDown, 300);
			}
		}
	}

	/**
	 * Runs only while a drag window exists. It removes the window, merges the moved item into the
	 * committed order, rebinds the adapter so the list redraws from the merged list, and enables
	 * Done.
	 */
	private void finalizeDrag() {
		if (mDragView != null) {
			stopDragging();
			RefreshListViewAll();
			mListView.setAdapter(mOrderAdapter);
			setButtonState();
		}
	}

	/**
	 * Lowest y the floating view may take, computed as the list height minus one row above
	 * getMaxY.
	 */
	private int getMinY() {
		int top = getMaxY() - mListView.getHeight() + mHeight;
		return top;
	}

	/**
	 * Screen height minus one and a half rows; for example, a height of 1920 with mHeight 90 gives
	 * 1785.
	 */
	private int getMaxY() {
		return getResources().getDisplayMetrics().heightPixels - mHeight
				- (int) (mHeight / 2);
	}

	private int getBottomScrollMargin() {
		return mHeight + (int) (mHeight / 3);
	}

	private int getTopScrollMargin() {
		return getMinY() + (int) (mHeight / 3);
	}

	/**
	 * Notifies the adapter only when RefreshListView rebuilt the list, that is, when the new slot
	 * was in range.
	 */
	private boolean moveDown() {
		mToPosition++;
		boolean result = RefreshListView();

		if (result)
			mOrderAdapter.notifyDataSetChanged();

		return result;
	}

	private void scrollDown() {
		// Reads the first visible position before the move, then selects the next row so the list
		// scrolls by one row.
		int fv = mListView.getFirstVisiblePosition();
		fv++;

		moveDown();
		mListView.setSelection(fv);
		mListView.setSelectionFromTop(fv, 0);
	}

	private boolean moveUp() {
		mToPosition--;
		boolean result = RefreshListView();

		if (result) {
			mOrderAdapter.notifyDataSetChanged();
			setButtonState();
		}
		return result;
	}

	private void scrollUp() {
		int fv = mListView.getFirstVisiblePosition();
		fv--;

		moveUp();
		mListView.setSelection(fv);
		mListView.setSelectionFromTop(fv, 0);
	}

	/**
	 * Clamps to the range from getMinY to getMaxY and places the window half a row below y.
	 */
	private void dragView(int x, int y) {
		int min = getMinY();
		int max = getMaxY();
		if (y < min) {
			y = min;
		} else if (y > max) {
			y = max;
		}

		mWindowParams.y = mHeight / 2 + y;
		mWindowManager.updateViewLayout(mDragView, mWindowParams);
	}

	private void stopDragging() {
		if (mDragView != null) {
			mWindowManager.removeView(mDragView);
			mDragView = null;

			mNeedScrollUp = false;
			mNeedScrollDown = false;
		}
	}

	/**
	 * An out-of-range mToPosition is clamped and returns false without rebuilding. Otherwise each
	 * of the mItemCount slots is filled in order: the drop slot gets the empty placeholder, and
	 * every other slot takes the next committed item, skipping the item being moved. Example:
	 * committed order A,B,C,D, moving B, with mToPosition 2, gives A,C,placeholder,D.
	 */
	private boolean RefreshListView() {
		boolean result = false;
		int ListMaxValue = mItemCount - 1;

		if (mToPosition < 0) {
			mToPosition = 0;
		} else if (mToPosition > ListMaxValue) {
			mToPosition = ListMaxValue;
		} else {
			mWorkingArrayList.clear();

			CityListItem emptyItem = new CityListItem("", "", "", false, "",
					"", "", 0, "");

			int index = 0;
			for (int i = 0; i < mItemCount; i++) {
				if (mToPosition == i) {
					// do not add last position value because of moving down to
					// maximum
					if (mToPosition != ListMaxValue)
						mWorkingArrayList.add(emptyItem);
				} else {
					CityListItem tempMoveResult = mMoveResultList.get(index);
					if (tempMoveResult.equals(mMovingItem))
						index = index + 1;

					if (index < mItemCount)
						mWorkingArrayList.add(mMoveResultList.get(index));
					index = index + 1;
				}
			}

			mIsLastScroll = false;
			mListMaxCount = mListView.getHeight() / mHeight;

			// When the list is taller than the view, a trailing placeholder gives room at the
			// bottom, unless the item started last. The band is then re-centered on the current y.
			if (mToPosition == ListMaxValue && ListMaxValue >= mListMaxCount) {
				if (mMovingItemIndex != ListMaxValue)
					mWorkingArrayList.add(emptyItem);

				mIsLastScroll = true;

				mLastY = mCurrentY;
				AdjustBound(mLastY);
			}
			result = true;
		}

		return result;
	}

	/**
	 * Puts mMovingItem at mToPosition and copies the other slots from the working list at the same
	 * index, where the placeholder fills the drop slot. Example: A,C,placeholder,D with B at 2
	 * becomes A,C,B,D. Does nothing to the lists when no item is being moved.
	 */
	private void RefreshListViewAll() {
		if (mMovingItem != null) {
			mMoveResultList.clear();
			for (int i = 0; i < mItemCount; i++) {
				if (i == mToPosition) {
					mMoveResultList.add(mMovingItem);
				} else {
					CityListItem tempMovingItem = mWorkingArrayList.get(i);
					mMoveResultList.add(tempMovingItem);
				}
			}

			mWorkingArrayList.clear();
			mWorkingArrayList.addAll(mMoveResultList);
		}

		mMovingItem = null;
	}

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent ev) {
			// Marks any touch activity for mTouchRunnable.
			mBMove = true;
			if (mDragView != null) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					finalizeDrag();
					perform = false;
					break;
				case MotionEvent.ACTION_MOVE:
					int x = (int) ev.getX();
					int y = (int) ev.getY();
					processDragMove(x, y);

					break;
				}
			} else {
				// Without a drag, a cancel event (when mTouchHandle is set) starts polling, so a
				// drag left after a lost gesture still gets finalized.
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					finalizeDrag();
				} else if ((ev.getAction() == MotionEvent.ACTION_CANCEL)
						&& mTouchHandle != null) {
					mTouchHandle.postDelayed(mTouchRunnable, 300);
				}

				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// dragging is only allowed when the touch starts on the handle
					perform = false;
					ImageView iv = (ImageView) view.findViewById(R.id.drag_handle);
					if (iv != null) {
						if (ev.getX() > iv.getLeft() && ev.getX() < iv.getRight()) {
							perform = true;
						}
					}
					break;
				}
			}
			// Returns false so the list still handles the events itself, which its long-click
			// detection relies on.
			return false;
		}
	};
	protected boolean perform = false; 
	
	private Handler mTouchHandle;
	/**
	 * Every 300 ms, if touch events arrived since the last run, clears the mark and checks again;
	 * once a full interval passes without any, it stops and finalizes the drag.
	 */
	Runnable mTouchRunnable = new Runnable() {

		@Override
		public void run() {
			if (mBMove) {
				mBMove = false;
				mTouchHandle.postDelayed(this, 300);
			} else {
				mBMove = false;
				mTouchHandle.removeCallbacks(this);
				finalizeDrag();
			}
		}

	};

	/**
	 * Starts a drag only when the press began on the handle. It snapshots the row, records its
	 * height and index, sets the band a third of a row above the row's bottom, opens the floating
	 * window, and rebuilds the list with the placeholder in the row's place. Returns true in every
	 * case, so no click follows the long press.
	 */
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (view != null && perform) {
				view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				int viewPos = position;
				mToPosition = viewPos;
				mMovingItemIndex = viewPos;
				mMovingItem = mWorkingArrayList.get(viewPos);

				Rect r = mTempRect;
				view.getDrawingRect(r);

				view.setDrawingCacheEnabled(true);
				bitmap = Bitmap.createBitmap(view.getDrawingCache());
				mHeight = view.getHeight();
				AdjustBound(view.getBottom() - mHeight / 3);

				view.setVisibility(View.VISIBLE);

				startDragging(bitmap, view.getBottom());
				processDragMove(0, view.getBottom() - mHeight / 2);

				RefreshListView();
				mOrderAdapter.notifyDataSetChanged();

				setButtonState();
			}
			return true;
		}
	};

	Handler scrollHandler = new Handler();
	/**
	 * Scrolls up one row every 300 ms while the flag is set and the finger stays above the top
	 * margin. At slot 0 the first row is pinned to the top.
	 */
	Runnable runnableUp = new Runnable() {
		@Override
		public void run() {
			if (mNeedScrollUp && mCurrentY < getTopScrollMargin()) {
				if (mListView.getFirstVisiblePosition() >= 0) {
					scrollUp();

					scrollHandler.postDelayed(runnableUp, 300);
				}

				if (mToPosition == 0) // special handle
					mListView.setSelectionFromTop(0, 0);
			}
		}
	};

	/**
	 * Same repeating scroll downward while the finger stays below the bottom margin. At the last
	 * slot that row is pinned to the top of the view.
	 */
	Runnable runnableDown = new Runnable() {
		@Override
		public void run() {
			if (mNeedScrollDown
					&& mCurrentY > mListView.getBottom()
							- getBottomScrollMargin()) {
				if (mListView.getFirstVisiblePosition() < mListView.getCount()) {
					scrollDown();

					scrollHandler.postDelayed(runnableDown, 300);
				}

				if (mToPosition == mItemCount - 1) // special handle
					mListView.setSelectionFromTop(mToPosition, 0);
			}
		}
	};
}
