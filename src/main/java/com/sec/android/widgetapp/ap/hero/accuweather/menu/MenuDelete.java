/*
 * Lets the user pick saved weather cities from a checkable list and delete them, and also holds a
 * hidden log-level dialog. onCreate loads the cities, puts a "select all" row at index 0 and binds
 * them to the inner adapter. Row clicks keep that first row and the done button in step with the
 * ListView's checked positions. runSave reads those positions, asks for confirmation through
 * CommonDialog, and on confirm delete() removes the cities through DBHelper and closes the screen.
 * Separately, onKeyDown feeds key codes into a static buffer, and a set volume-key sequence opens
 * dialog 999, which writes the SLog level to shared preferences.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.menu;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.common.CommonDialog;
import com.sec.android.widgetapp.ap.hero.accuweather.common.DialogInteraction;
import com.sec.android.widgetapp.ap.hero.accuweather.common.MyLinearLayout;
import com.sec.android.widgetapp.ap.hero.accuweather.common.Util;
import com.sec.android.widgetapp.ap.hero.accuweather.db.DBHelper;
import com.sec.android.widgetapp.ap.hero.accuweather.model.CityListItem;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;
import com.sec.android.widgetapp.ap.hero.accuweather.widget.TwSoftkeyItem;

import java.util.ArrayList;

/**
 * Every loop over real cities starts at index 1, because position 0 of mInfoList and of the
 * ListView is the "select all" placeholder row.
 */
public class MenuDelete extends ListActivity {
	
	private ListView mListView;
	private ArrayList<CityListItem> mInfoList;
	private Intent mIntent;
	
	private WeatherClockListAdapter mDeleteListAdapter;
	/**
	 * True while every row is checked. It decides whether a click on row 0 checks or unchecks
	 * everything.
	 */
	private Boolean mSelectAllState = false;
	
	private TwSoftkeyItem mDeleteButton;
	
	private Context ctx;
	
	// SLog
	private final static String mappingKey = String.valueOf(KeyEvent.KEYCODE_VOLUME_UP)
			+ String.valueOf(KeyEvent.KEYCODE_VOLUME_UP)
			+ String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN)
			+ String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN)
			+ String.valueOf(KeyEvent.KEYCODE_VOLUME_UP)
			+ String.valueOf(KeyEvent.KEYCODE_VOLUME_DOWN);
	/**
	 * Static, so the buffer is shared by every instance of this activity. Only setKeyBuffer
	 * changes it.
	 */
	private static String keyBuf = "";
	
	private Dialog mDeletedialog = null;

	/**
	 * Static level picked in dialog 999: 0 is off, 1 is on, 2 is debug. The radio listener changes
	 * it, and setSLog stores it.
	 */
	private static int mSlogState = 0;
	private TextView mSlogText = null;
	private RadioGroup LogGroup = null;
	private EditText mSlogEdit = null; 
	
	// Action Bar
	private ActionBar actionbar = null;
	private RelativeLayout actionbarLayout = null;
	private RelativeLayout actionbarBack = null;
	private TextView actionbarTitle = null;
	private ImageView actionbarLogo = null;
	private View doneView = null;
	private View cancelView = null;
	private ImageView cancelBtnImg = null;
	private ImageView doneBtnImg = null;
	private TextView doneBtnTxt = null;
	/**
	 * Holds the last long-press hint so a rotation can cancel it before it shows in the wrong
	 * place.
	 */
	private Toast toastHint;
	
	/**
	 * Used by delete() to post the "city removed" toast. cleanResource clears its queue and sets
	 * it to null.
	 */
	Handler mHandler = new Handler();
	boolean mIsVisible;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accu_pinpoint_list);
		
		// Set Action Bar layout
		if(actionbar == null){
			actionbar = getActionBar();
			
			if(actionbar != null){
				actionbar.setBackgroundDrawable( getResources().getDrawable( R.drawable.tw_action_bar_bg_holo_light ) );
				
				actionbarLayout = (RelativeLayout)View.inflate(this, R.layout.action_bar_with_both_corners, null);//inflate the custom view
				actionbar.setCustomView(actionbarLayout); //set the custom view on the action bar
				
				actionbarTitle = (TextView) actionbarLayout.findViewById(R.id.action_bar_both_corners_title);
				actionbarBack = (RelativeLayout) actionbarLayout.findViewById(R.id.action_bar_both_corners_layout);
				actionbarLogo = (ImageView) actionbarLayout.findViewById(R.id.action_bar_both_corners_icon);

				actionbar.setDisplayShowHomeEnabled(false);
				actionbar.setDisplayUseLogoEnabled(false);
				actionbar.setDisplayShowTitleEnabled(false);
				actionbar.setDisplayShowCustomEnabled(true); //set true to show any custom view created
				
				actionbarLogo.setBackgroundDrawable(getResources().getDrawable( R.drawable.q_ic_menu_delete_180x135 ));
				actionbarTitle.setText(getString(R.string.app_btn_delete));
				actionbarBack.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
		
		setActivityVisibleState(true);

		// slog
        SLog.setContext(this);	
		
		ctx = this;
		mListView = getListView();
		mListView.setItemsCanFocus(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		// The select-all row must be added after this load and before the adapter is built, so
		// that list indices and ListView positions stay the same.
		mInfoList = DBHelper.getAllCityListForDelete(ctx);

		// All select
		CityListItem mCLItem = new CityListItem(getResources().getString(R.string.label_select_all), "", "", false, "", "", "", 0, "");
		mInfoList.add(0, mCLItem);
		
		mDeleteListAdapter = new WeatherClockListAdapter(this, R.layout.accu_pinpoint_row, mInfoList);
		
		setListAdapter(mDeleteListAdapter);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any hint toast from a long press is dropped when the device turns, because it was placed
		// for the old layout.
		if((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ||
				(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)){
			if(toastHint != null){
				toastHint.cancel();
				toastHint = null;
			}	
		}
		
		// The icons only exist after onCreateOptionsMenu has run. Landscape shows them next to the
		// labels, and portrait hides them.
		if(cancelBtnImg != null && doneBtnImg != null){
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
				cancelBtnImg.setVisibility(View.VISIBLE);
				doneBtnImg.setVisibility(View.VISIBLE);
			} 
			else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
				cancelBtnImg.setVisibility(View.GONE);
				doneBtnImg.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanResource();
	}
	
	/**
	 * Drops view, adapter and handler references so the destroyed activity is not held by them.
	 * Clearing the adapter also empties mInfoList, because ArrayAdapter works on the list it was
	 * given. Removing handler callbacks discards any toast runnable still queued.
	 */
	public void cleanResource() {
		if(doneView != null){
			doneView = null;
		}

		if(cancelView != null){
			cancelView = null;
		}
		
		if (mDeleteButton != null) {
			mDeleteButton.setOnClickListener(null);
			
		}
		if(mDeleteListAdapter != null){
			mDeleteListAdapter.clear();
			mDeleteListAdapter = null;
		}
		if(mInfoList != null){
			mInfoList.clear();
			mInfoList = null;
		}
		if( mHandler != null ){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		mListView = null;
		mIntent = null;
		
		mDeletedialog = null;
		
		mDeleteButton = null;
		
		LogGroup = null;
		
		actionbar = null;
		actionbarLayout = null;
		actionbarBack = null;
		actionbarLogo = null;
		actionbarTitle = null;
		doneView = null;
		cancelView = null;
		ctx = null;
		cancelBtnImg =null;
		doneBtnImg = null;
		doneBtnTxt = null;
	}
	
	public void setActivityVisibleState(boolean onoff) {
		mIsVisible = onoff;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		setActivityVisibleState(false);
		// The confirm dialog is dismissed on pause so it does not outlive the window. Any
		// exception from dismiss is ignored.
		if(mDeletedialog != null) {
			try{
				mDeletedialog.dismiss();
			}catch(Exception e){
		          
			}
		}
		
		// Resets the key sequence so presses before a pause never join with presses after it.
		setKeyBuffer("",false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SLog.i("Tag", ">>>>> key down <<<<<<<< : "+keyCode);
		// Every key press is logged and appended. The key event still goes to the default
		// handling, so volume keys keep working.
		setKeyBuffer(String.valueOf(keyCode),true);
		
		if(getKeyBuffer().equals(mappingKey)){
			// showDialog keeps the created dialog, so onCreateDialog runs only on the first open
			// in this activity. Later opens show the same views.
			showDialog(999);
			setKeyBuffer("",false);
		}
    	return super.onKeyDown(keyCode, event);
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id){
		
		case 999:
			LayoutInflater factory = LayoutInflater.from(getApplicationContext());
			View DialogView = factory.inflate(R.layout.slog, null);
			LogGroup = (RadioGroup) DialogView.findViewById(R.id.Slog_RadioGroup);
			LogGroup.setOnCheckedChangeListener(mRadioCheck);

			mSlogText = (TextView) DialogView.findViewById(R.id.Slog_Text);
			mSlogEdit = (EditText) DialogView.findViewById(R.id.Slog_Edit);

			// Starts from SLog's live level so the label and the checked radio button match what
			// is currently active.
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
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getResources().getString(R.string.string_dialog_slog))
					.setView(DialogView)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									if (mSlogEdit != null
											&& mSlogText != null) {

										// The new level is applied only when the edit field holds
										// the fixed code. With any other text the radio is set
										// back to SLog.log_on and "Error" is shown. setSLog then
										// writes that unchanged level back.
										if (mSlogEdit.getText().toString()
												.equals("1234567890")) {
											if (mSlogState == 0) {
												mSlogState = 0;
												mSlogText.setText("SLog Current State : "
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
												mSlogText.setText("SLog Current State : "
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
												mSlogText.setText("SLog Current State : "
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
								// Cancel only puts the radio back to the live level. mSlogState
								// was already changed by the radio listener and is reset here, so
								// nothing is stored.
								public void onClick(DialogInterface dialog,
										int whichButton) {
									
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
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * With isAdd, the key string is appended. Otherwise it replaces the buffer, and "" clears it.
	 * Once the buffer is longer than the target plus one (13 characters), it is emptied. So after
	 * a wrong first key, the sequence can only match again after that reset, a pause, or a match.
	 */
	private void setKeyBuffer(String key, boolean isAdd) {
		
		if(true == isAdd) {
			keyBuf += key;
		} else {
			keyBuf = key;
		}
		if(keyBuf.length() > (mappingKey.length() + 1)) {
			keyBuf = "";
		}
	}

	private String getKeyBuffer() {
		return keyBuf;
	}

	/**
	 * Only changes mSlogState. The OK button in dialog 999 is what stores it.
	 */
	RadioGroup.OnCheckedChangeListener mRadioCheck = new RadioGroup.OnCheckedChangeListener() {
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

	/**
	 * Stores the level under "slog_on" in the private "prefs_slog" file. commit writes it
	 * synchronously before SLog.log_on changes, so the stored value and the live value agree.
	 */
	private void setSLog(int set) {

		SharedPreferences settings = getSharedPreferences(
				"prefs_slog", 0);

		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("slog_on", set);
		editor.commit();
		SLog.log_on = set;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilds mSelectAllState from the ListView's checked positions, which may have been
		// restored while the activity was away.
		setCheckStatus();
		setActivityVisibleState(true);
		
		// slog
         SLog.setContext(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menus) {
		super.onCreateOptionsMenu(menus);

		boolean ret = false;
		
		if(menus != null){
			// Clears old items so that inflating again does not add a second cancel/done pair.
			if(menus.size() != 0){
				menus.clear();
			}
			
			getMenuInflater().inflate(R.menu.menu_remove_city,menus);
			
			// Relies on the order in menu_remove_city: item 0 is cancel and item 1 is done. Their
			// action views hold the buttons.
			cancelView = menus.getItem(0).getActionView();
			
			doneView = menus.getItem(1).getActionView();
			
			cancelBtnImg = (ImageView) cancelView.findViewById(R.id.action_bar_bottom_button_img);
			doneBtnImg = (ImageView) doneView.findViewById(R.id.action_bar_bottom_done_img);
			doneBtnTxt = (TextView) doneView.findViewById(R.id.action_bar_bottom_button_txt);
			

			int screenMode = getResources().getConfiguration().orientation;
			
			if(screenMode ==  Configuration.ORIENTATION_LANDSCAPE){
				cancelBtnImg.setVisibility(View.VISIBLE);
				doneBtnImg.setVisibility(View.VISIBLE);
			}
			else if(screenMode == Configuration.ORIENTATION_PORTRAIT){
				cancelBtnImg.setVisibility(View.GONE);
				doneBtnImg.setVisibility(View.GONE);
			}

			doneView.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					runSave();
				}
			});
			doneView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Returns false, so the long press is not consumed and the view can still
					// handle it further.
					toastHint = Util.toastHint(MenuDelete.this, v, getResources().getString(R.string.app_btn_done));
					return false;
				}
			});
			
			cancelView.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					finish();
				}
			});
			cancelView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					toastHint = Util.toastHint(MenuDelete.this, v, getResources().getString(R.string.app_btn_cancel));
					return false;
				}
			});
			
			
			// setButton first dims and disables done. setDeleteButtonState then turns it back on
			// if any row is already checked, for example after a restore.
			setButton();
			setDeleteButtonState();
			
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Counts the checked cities (skipping row 0) to pick the confirmation. Example: with 3 cities
	 * all checked, num is 3, which equals getCount() 4 minus 1. If either DBHelper location check
	 * returns 0, dialog 1019 is shown; otherwise dialog 1018 is shown with the count. In both
	 * dialogs, button 10 deletes and closes, and button 11 only dismisses.
	 */
	private void runSave() {
		
		ArrayList<String> deleteCheckArrays = new ArrayList<String>();
		
		SparseBooleanArray sba = mListView.getCheckedItemPositions();
		for(int i=1;i<mDeleteListAdapter.getCount();i++){
			if(sba.get(i, false)){
				deleteCheckArrays.add(((CityListItem)mInfoList.get(i)).getLocation());
			}
		}

		int num = deleteCheckArrays.size();
		
		if ((num == mDeleteListAdapter.getCount() - 1)
				&& (DBHelper.getCheckCurrentCityLocation(ctx) == 0 || DBHelper
						.getCurrentLocationSettings(ctx) == 0)) {

			mDeletedialog = CommonDialog.showDialog(this, 1019, new DialogInteraction(){

				public void click(int buttonType) {
					if(buttonType == 10){
						delete();
						// delete() may already have called finish. A second call is harmless
						// because the activity is already finishing.
						finish();
					}
					else if(buttonType == 11){
						if(mDeletedialog != null){
							try{
								mDeletedialog.dismiss();
							}catch(Exception e){
								
							}
						  }
					}
				}
			});	

		} else {
			
			mDeletedialog = CommonDialog.showDialog( this, 1018, num, new DialogInteraction(){

				public void click(int buttonType) {
					if(buttonType == 10){
						delete();

						finish();
					}
					else if(buttonType == 11){
						if(mDeletedialog != null) {
							try{
								mDeletedialog.dismiss();
							}catch(Exception e){
								
							}
						}
					}
				}
			});	
		}
		
	}
	
	/**
	 * Handles the home button and the corner cancel/done layout ids the same way as the custom
	 * views: cancel and home close the screen, and done goes through runSave.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		
		super.onOptionsItemSelected(item);
		
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				break;
			case R.id.action_bar_both_corners_cancel_layout:
				finish();
				break;
			case R.id.action_bar_both_corners_done_layout:
				runSave();
				break;
			default:
				ret = false;
				break;
		}
		return ret;
	}

	/**
	 * Rebuilds the checked location list in the same way as runSave, so the DB removes exactly
	 * what was confirmed. A result of -1, which is the value of RESULT_OK, is passed on without
	 * data. Other results show the toast only when no confirm dialog is set; mDeletedialog is set
	 * whenever this runs from runSave.
	 */
	private void delete (){

		ArrayList<String> deleteCheckArrays = new ArrayList<String>();
		SparseBooleanArray sba = mListView.getCheckedItemPositions();
		for (int i = 1; i < mDeleteListAdapter.getCount(); i++) {
			if (sba.get(i, false)) {
				deleteCheckArrays.add(mInfoList.get(i)
						.getLocation());
			}
		}
			
		// The list is attached to the intent that started this activity, not to a result intent.
		getIntent().putExtra("deleteLocation", deleteCheckArrays);
		if (deleteCheckArrays.size() > 0) {
			int result = DBHelper.deleteCitys(
					ctx, deleteCheckArrays, false);
			
			if (result == -1) {
				setResult(result);
				finish();
			} else {
				if (mDeletedialog == null) {

					// The toast is posted rather than shown directly, so it runs after the current
					// click has been handled.
					mHandler.post(new Runnable() {
						
						public void run() {
							Util.toast(MenuDelete.this, R.string.msg_city_removed);
						}
					});

					finish();
				}
			}
		} else {
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}
	
	/**
	 * 51 out of 255 alpha (about 20%) is the disabled look. setDeleteButtonState uses the same
	 * value, and 255 for enabled.
	 */
	private void setButton(){
		if (doneView != null && cancelView != null) {
			doneBtnImg.getDrawable().setAlpha(51);
			doneBtnTxt.setTextColor(Color.argb(51, 235, 235, 235));
			doneView.findViewById(R.id.action_bar_bottom_button_layout).setEnabled(false);
		}
		
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// This is the checkbox in the clicked row only. The other rows redraw their checkboxes
		// from the ListView state in getView.
		CheckBox cb = (CheckBox) (v.findViewById(R.id.delete_title_listview_item));
		if(position == 0){
			if(mSelectAllState == false){
				for(int i=0; i<mListView.getCount(); i++){
					mListView.setItemChecked(i, true);
				}
				cb.setChecked(true);
				mSelectAllState = true;
			}
			else {
				for(int i=0; i<mListView.getCount(); i++){
					mListView.setItemChecked(i, false);
				}
				cb.setChecked(false);
				mSelectAllState = false;
			}
		}
		else{
			boolean allcheck = isAllItemChecked();
			if(allcheck) {
				mSelectAllState = true;
			}
			else{
				mSelectAllState = false;
			}
			cb.setChecked(mListView.isItemChecked(position));
			// Keeps row 0 checked only while every city row is checked. Unchecking one city clears
			// it.
			mListView.setItemChecked(0, allcheck);
			
		}
		setDeleteButtonState();		
	}
	
	/**
	 * Scans positions 1 to count-1. With only the select-all row present, the loop does not run
	 * and the result is true.
	 */
	private boolean isAllItemChecked() {
		
		for(int i=1; i<mListView.getCount(); i++){
			if(mListView.isItemChecked(i) == false){
				return false;
			}
		}
		return true;	
	}
	
	/**
	 * Enables done as soon as any position is checked, row 0 included. Row 0 is only checked
	 * together with all the rows after it.
	 */
	private void setDeleteButtonState() {
		if (doneView != null) {
			for (int i = 0; i < mListView.getCount(); i++) {
				if (mListView.isItemChecked(i)) {
					doneView.findViewById(R.id.action_bar_bottom_button_layout).setEnabled(true);
					doneBtnImg.getDrawable().setAlpha(255);
					doneBtnTxt.setTextColor(Color.argb(255, 235, 235, 235));
					return;
				}
			}
			doneView.findViewById(R.id.action_bar_bottom_button_layout).setEnabled(false);
			doneBtnImg.getDrawable().setAlpha(51);
			doneBtnTxt.setTextColor(Color.argb(51, 235, 235, 235));
		}
	}
	
	private void setCheckStatus()	{
		ArrayList<String> deleteCheckArrays = new ArrayList<String>();
		
		SparseBooleanArray sba = mListView.getCheckedItemPositions();
		int nCheckCnt = 0;
		// Unlike runSave, this counts row 0 too. Example: with 2 cities, the total is 3, so all
		// three positions, row 0 included, must be checked for select-all to become true.
		for (int i = 0; i < mDeleteListAdapter.getCount(); i++) {
			
			if (sba.get(i, false)) {
				String Location = mInfoList.get(i)
						.getLocation();
				deleteCheckArrays.add(Location);
				nCheckCnt ++;
			}
		}
		int nTotalCtn = mDeleteListAdapter.getCount(); 
		if(nCheckCnt == nTotalCtn)
		{
			mSelectAllState = true;
		}else
		{
			mSelectAllState = false;
		}
	}
	
	/**
	 * Keeps its own reference to the same list the activity edits, so positions match mInfoList
	 * and the ListView one to one.
	 */
	public class WeatherClockListAdapter extends ArrayAdapter<CityListItem> {
		private ArrayList<CityListItem> items;
		private Context context;
		
		public WeatherClockListAdapter(Context context, int textViewResourceId,
				ArrayList<CityListItem> items) {

			super(context, textViewResourceId, items);
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Recycled rows are reused, so each branch below must reset every property it changes.
			// Otherwise header styling could leak into city rows.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.accu_pinpoint_row, null);
				
			}

			CityListItem p = items.get(position);

			if (p != null) {

				MyLinearLayout topLayout = (MyLinearLayout) v.findViewById(R.id.action_bar_bottom_button_layout);
				TextView nameTextView = (TextView) v.findViewById(R.id.delete_title_name);
				TextView stateTextView = (TextView) v.findViewById(R.id.delete_title_state);
				CheckBox cb = (CheckBox) v.findViewById(R.id.delete_title_listview_item);
				// Row 0 is drawn as a group header with no state line. Every other row gets its
				// background and state text back.
				if(position == 0) {
					topLayout.setBackgroundResource(R.drawable.listview_group_bg_holo_light);
					stateTextView.setVisibility(View.GONE);
					nameTextView.setGravity(android.view.Gravity.CENTER_VERTICAL);
					
				}
				else {
					topLayout.setBackgroundResource(0);
					stateTextView.setVisibility(View.VISIBLE);
					nameTextView.setGravity(android.view.Gravity.LEFT);
				}
				nameTextView.setText(p.getCityName());
				stateTextView.setText(p.getState());
				
				int positionCheck = position;				
				// The checkbox is driven only by the ListView's checked state, not by the row
				// object, so scrolling cannot make the two disagree.
				final boolean isCheck = mListView.isItemChecked(positionCheck);
			
				if (isCheck)	{
					cb.setChecked(true);
				} else	{
					cb.setChecked(false);
				}
				// The accessibility label is rebuilt with the current checked state each time the
				// row is bound.
				topLayout.setContentDescription(Util.getDeleteRowTTS(MenuDelete.this, p.getCityName(), p.getState(), isCheck));
			}
			
			return v;
		}
	}
}
