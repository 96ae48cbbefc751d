/*
 * Shows a confirmation dialog (dialog id 1025 from CommonDialog) when Util.isShowChargerPopup is
 * set and the auto-refresh setting is nonzero. Otherwise it goes straight to the current-location
 * flow. A button click clears that flag and then acts on the launch origin: it broadcasts a
 * refresh, relaunches the touch-widget activity with the saved extras, or runs the easy-widget
 * path. Any dismissal of the dialog finishes the activity. onPause dismisses the dialog and
 * finishes the activity, so the activity never outlives its foreground stay.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

public class AccountingDialogActivity extends Activity {
   /**
    * Read from the AUTOREFRESH_SETTING extra, where a missing key also gives 0; a value of 0 skips
    * the confirmation dialog and is passed to it otherwise.
    */
   int mAutoRefreshSetting = 0; 
   /**
    * Launch origin that picks the click branch; it stays "FROM_NO" when the extra is missing or
    * empty, and that value matches no branch.
    */
   String mDialogFrom = null;
   String mSelectedIndex_easy = null;
   /**
    * Kept so onPause can dismiss it; it is set to null afterwards so a later pause does not
    * dismiss it twice.
    */
   Dialog mConfirm = null;
    
   /*________touch_widget_____________*/
   String mStartActivity = null;
   /**
    * These fields are filled only for the FROM_TOUCH_WIDGET origin and replayed into the relaunch
    * intent; with any other origin they keep these defaults.
    */
   int mActivityFlags = -1; 
   int mWidgetMode = 4000;
   String mLocation = null;


   private void activityfinish(Activity acitivity) {
       acitivity.finish();
   }

   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);    
       
       mDialogFrom = "FROM_NO";
       Intent intent = getIntent();
       if (intent != null) {
           // A launch from the recent-apps history delivers the old intent again, so the activity
           // finishes before inflating a layout or showing any dialog.
           if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
               finish();
               return;
           }  
       }
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       setContentView(R.layout.accounting);
  

       if (intent != null) {
           final Bundle data = intent.getExtras();
           if (data != null) {
               String from = data.getString("ACCOUNTING_DIALOG_FROM");
               if (from != null && !from.equals("")) {
                   mDialogFrom = from;
               }
               
               mSelectedIndex_easy = data.getString("SELECTED_INDEX_EASY", null);
               mAutoRefreshSetting = data.getInt("AUTOREFRESH_SETTING");
           }
           if("FROM_TOUCH_WIDGET".equals(mDialogFrom)){
               mStartActivity = intent.getAction();
               mActivityFlags = intent.getIntExtra("flags", -1);
               // getExtras() is non-null here because the origin can only become FROM_TOUCH_WIDGET
               // when the extras bundle existed. A missing widget_mode gives 0 and overwrites the
               // 4000 default.
               mWidgetMode = intent.getExtras().getInt("widget_mode");
               mLocation = intent.getExtras().getString("searchlocation");
           }
       }   
      
       SLog.d("", "onCreate : from : " + mDialogFrom + ", location = " + mLocation + ", idx_easy = " + mSelectedIndex_easy + 
               ", setting = " + mAutoRefreshSetting);
       
       final Context ctx = this;
       // Captured as finals for the anonymous listeners. The origin is fixed at creation, so
       // onPause resetting mDialogFrom does not change how a later click is routed.
       final String localFrom = mDialogFrom;
       final AccountingDialogActivity activity = AccountingDialogActivity.this;
       
       // Both conditions are needed for the dialog; with either missing, no dialog is shown and
       // control passes directly to the location-consent check.
       if(Util.isShowChargerPopup(ctx) && mAutoRefreshSetting != 0) {
           mConfirm = CommonDialog.showDialog(
                   ctx,
                   1025,
                   new DialogInteraction() {
                       public void click(int val) {
                           // Cleared for every button value, since val is never read, so later
                           // launches skip this dialog.
                           Util.setShowChargerPopup(getApplicationContext(), false);
                           if(localFrom != null)
                           {
                               SLog.d("","onDismiss : " + localFrom);
                               if (localFrom.equals("FROM_REFRESH")) {
                                   sendBroadcast(new Intent(
                                           "com.sec.android.widgetapp.ap.hero.accuweather.action.REFRESH_FROM_ACCOUNTING_DIALOG"));
                                   activityfinish((Activity)activity);        
                               } else if(localFrom.equals("FROM_TOUCH_WIDGET")) {
                                   if(mStartActivity != null) {
                                       Intent sintent = new Intent(mStartActivity);
                                       sintent.putExtra("flags", mActivityFlags);
                                       sintent.putExtra("widget_mode", mWidgetMode);
                                       sintent.putExtra("searchlocation", mLocation);
                                       sintent.putExtra("where_from_to_details", 257);
                                       sintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                       startActivity(sintent);
                                   }
                                   activityfinish((Activity)activity); 
                               } else if(localFrom.equals("FROM_TOUCH_WIDGET_EASY")) {
                                   // When the first_gps resource is false, the easy origin defers
                                   // to the location-consent flow; otherwise it sends the detail
                                   // broadcast with the selected easy index and finishes.
                                   if (!ctx.getResources().getBoolean(R.bool.first_gps)) {
                                       showUseCurrentLocationPopup(activity, ctx, intent);
                                   } else {
                                       Intent sintent = new Intent(
                                               "com.sec.android.widgetapp.ap.hero.accuweather.easy.widget.action.ACTIVITY");
                                       sintent.putExtra(
                                               "cls",
                                               "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL_GL");
                                       sintent.putExtra("flags", -30000);
                                       sintent.putExtra("searchlocation", mSelectedIndex_easy);

                                       sendBroadcast(sintent);
                                       activityfinish((Activity)activity); 
                                   }
                               }
                           }
                       }

                   }, mAutoRefreshSetting);
           
           // Fires on every dismissal, whether from a click, the back key or onPause, so the
           // activity always ends with its dialog.
           mConfirm.setOnDismissListener(new DialogInterface.OnDismissListener() {                
               @Override
               public void onDismiss(DialogInterface arg0) {                    
                   activityfinish((Activity)activity); 
               }
           });
       }
       else {
           showUseCurrentLocationPopup(activity, ctx, intent);
       }
   
   }


   /**
    * If location use is not yet agreed, a consent dialog appears only when the intent's "easy"
    * extra is 999; with any other value it returns without showing anything. If location use is
    * agreed, it sends the easy-widget detail broadcast and finishes.
    */
   private void showUseCurrentLocationPopup(final Activity mActivity, final Context ctx, Intent intent) {
       if(!Util.isAgreeUseLocation(ctx)) {

           if((Integer)intent.getExtra("easy", Integer.valueOf(0)) == 999){
               Dialog d = Util.showUseCurrentLocation(ctx, new DialogInteraction(){
                   public void click(int val){
                       // Only button value 10 sends the CITY_CNT_ZERO_FOR_EASY broadcast, tagged
                       // easy=999; other values just let the dialog close.
                       if(val == 10){
                           Intent intent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.action.CITY_CNT_ZERO_FOR_EASY");
                           intent.putExtra("easy", 999);
                           ctx.sendBroadcast(intent);
                       }
                   }
               });
               // Ends the host activity whenever the consent dialog closes, whichever button was
               // pressed.
               d.setOnDismissListener(new DialogInterface.OnDismissListener() {                
                   @Override
                   public void onDismiss(DialogInterface arg0) {                    
                       activityfinish((Activity)mActivity); 
                   }
               });
           }          
       }
       else{
           // Builds the same detail broadcast as the easy branch of the confirmation click: the
           // cls action, flags -30000 and the selected easy index as searchlocation.
           Intent sintent = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.easy.widget.action.ACTIVITY");
           sintent.putExtra("cls", "com.samsung.sec.android.widgetapp.intent.action.MENU_DETAIL_GL");
           sintent.putExtra("flags", -30000);
           sintent.putExtra("searchlocation", mSelectedIndex_easy);
           
           sendBroadcast(sintent);  
           activityfinish((Activity)mActivity);
       }

   }
   
   /**
    * Dismissing the dialog here triggers its dismiss listener, which finishes the activity. The
    * isFinishing check covers the no-dialog case so finish is not called twice.
    */
   protected void onPause() {  
       if (mConfirm != null) {
           mConfirm.dismiss();        
           mConfirm = null;
       }
       // Reset so the field no longer carries the origin once the activity is leaving.
       mDialogFrom = "FROM_NO"; 

       if (!isFinishing()) {
           finish();
       }
       super.onPause();
   }
}
