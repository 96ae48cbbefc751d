/*
 * Asks the user for a runtime permission set and returns the outcome to the caller as the activity
 * result. The launching intent's permission_type extra picks location (1) or storage (2)
 * permissions. An unknown type, or permissions that are already held, makes the activity finish at
 * once with RESULT_OK. Otherwise PermissionUtil.requestPermissions either starts the system prompt
 * or shows the dialog built here, which links to the app details settings screen. Both return
 * paths, the prompt callback and the return from settings, end in the private no-argument
 * setResult. That method rechecks the grant and finishes with RESULT_OK or RESULT_CANCELED.
 */
package com.sec.android.widgetapp.ap.hero.accuweather.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.widgetapp.ap.hero.accuweather.R;
import com.sec.android.widgetapp.ap.hero.accuweather.apps.DaemonInstaller;
import com.sec.android.widgetapp.ap.hero.accuweather.slog.SLog;

import java.util.ArrayList;

public class PermissionActivity extends Activity {

    private static final String LOG_TAG = PermissionActivity.class.getSimpleName();

    /**
     * Values read from EXTRA_PERMISSION_TYPE; the default 0, used when the extra is absent,
     * matches neither, so onCreate leaves mPermissions null and finishes with RESULT_OK.
     */
    public static final int PERMISSION_TYPE_LOCATION = 1;
    public static final int PERMISSION_TYPE_STORAGE = 2;

    public static final String EXTRA_PERMISSION_TYPE = "permission_type";

    public final static String ACTION_MANAGE_APP_PERMISSIONS = "android.intent.action.MANAGE_APP_PERMISSIONS";
    public final static String EXTRA_PACKAGE_NAME = "android.intent.extra.PACKAGE_NAME";
    public final static String EXTRA_PERMISSION_GROUP = "group";
    public final static String EXTRA_PERMISSION = "permission";
    /**
     * The first code is passed by PermissionUtil to the system request and checked in
     * onRequestPermissionsResult; the second is used for the settings screens and checked in
     * onActivityResult, so each callback acts only on its own request.
     */
    public final static int ACTIVITY_FLAG_REQUEST_PERMISSION_RESULT_CODE = 0x6978;
    public final static int ACTIVITY_FLAG_REQUEST_PERMISSION_SETTING_RESULT_CODE = 0x6979;

    private AlertDialog mDialog = null;
    private int mRequestPermissionType = 0;
    private String[] mPermissions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_a);

        if(getIntent() != null && mRequestPermissionType == 0) {
            mRequestPermissionType = getIntent().getIntExtra(EXTRA_PERMISSION_TYPE, 0);
        }

        // For example, type 2 yields both READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE, and
        // both must be held before the activity reports RESULT_OK.
        switch(mRequestPermissionType) {
            case PERMISSION_TYPE_LOCATION:
                mPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION};
                break;
            case PERMISSION_TYPE_STORAGE:
                mPermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
        }

        if(mPermissions == null || mPermissions.length == 0) {
            // Nothing to request
            setResult(Activity.RESULT_OK);
            finish();

            return;
        }

        // The dialog has to exist before the check, because checkSelfPermission hands it to
        // PermissionUtil, which shows it instead of the system prompt in some cases.
        mDialog = createReqeustPermissionPopup();

        // When false, a request or the dialog is pending, and the activity stays open until
        // onRequestPermissionsResult, onActivityResult or a dialog button ends it.
        if(checkSelfPermission())
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Returns true only when every permission in mPermissions is held. Otherwise it starts the
     * request as a side effect. Example: if storage READ is held but WRITE is not, only WRITE is
     * passed to the system prompt.
     */
    private boolean checkSelfPermission() {
        if (!PermissionUtil.hasSelfPermission(this, mPermissions)) {
            PermissionUtil.requestPermissions(this, mPermissions, mDialog);
            return false;
        }

        return true;
    }

    /**
     * Opens the system app details screen for this package. The return arrives in onActivityResult
     * with the settings code, where the grant is checked again.
     */
    private void startApplicationInfoActivity() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(i, ACTIVITY_FLAG_REQUEST_PERMISSION_SETTING_RESULT_CODE);
    }

    /**
     * Opens the system permission manager for this package. If no activity handles the action, the
     * failure is only logged and this activity stays open.
     */
    private void startApplciationPermissionsInfoActivity() {
        Intent intent = new Intent(ACTION_MANAGE_APP_PERMISSIONS);
        intent.putExtra(EXTRA_PACKAGE_NAME, getPackageName());
        intent.putExtra("hideInfoButton", true);
        try {
            startActivityForResult(intent, ACTIVITY_FLAG_REQUEST_PERMISSION_SETTING_RESULT_CODE);
        } catch (ActivityNotFoundException e) {
            SLog.w(LOG_TAG, "No app can handle " + ACTION_MANAGE_APP_PERMISSIONS);
        }
    }

    /**
     * Inserts the lowercased R.string.update text into the location description resource via
     * String.format. The same text is used for both permission types.
     */
    private String getPermissionString() {
        String updateText = getResources().getString(R.string.update).toLowerCase();
        return String.format(getResources().getString(R.string.runtime_location_permission_desc), updateText);
    }

    /**
     * Backs the dialog's list: one row per PermissionGroupInfo, showing the group icon and label.
     */
    class PermissionPopupAdapter extends BaseAdapter
    {
        ArrayList<PermissionGroupInfo> mData = new ArrayList<>();

        public void setData(ArrayList<PermissionGroupInfo> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A row is inflated only when no recycled view is supplied, but binding always runs, so a
         * reused row shows the data for its new position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createView(position, convertView);
            }
            modifyView(position, convertView);
            return convertView;
        }

        /**
         * Expects the ViewHolder tag that createView sets. The label resource id is resolved
         * through the enclosing activity's resources.
         */
        public View modifyView(int position, View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Context context = convertView.getContext();
            PermissionGroupInfo gInfo = mData.get(position);

            holder.permission_icon.setImageResource(gInfo.icon);
            String permissionName = getResources().getString(gInfo.labelRes);
            holder.permission_name.setText(permissionName);

            return convertView;
        }

        public View createView(int position, View convertView) {
            ViewHolder holder = new ViewHolder();

            convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.permission_popup_list_item, null);
            holder.permission_icon = (ImageView)convertView.findViewById(R.id.permission_icon);
            holder.permission_name = (TextView)convertView.findViewById(R.id.permission_name);

            convertView.setTag(holder);

            return convertView;
        }

        private class ViewHolder {
            ImageView permission_icon;
            TextView permission_name;
        }
    }

    /**
     * Yields at most one group, matching the permission type. On NameNotFoundException or an
     * unknown type, the list is empty and the dialog shows only its message.
     */
    private ArrayList<PermissionGroupInfo> getPermissionInfo() {
        ArrayList<PermissionGroupInfo> list = new ArrayList<PermissionGroupInfo>();

        try {
            PackageManager pm = getPackageManager();

            switch (mRequestPermissionType){
                case PERMISSION_TYPE_LOCATION:
                    PermissionGroupInfo gInfo = pm.getPermissionGroupInfo("android.permission-group.LOCATION", PackageManager.GET_META_DATA);
                    list.add(gInfo);
                    break;
                case PERMISSION_TYPE_STORAGE:
                    PermissionGroupInfo gInfo2 = pm.getPermissionGroupInfo("android.permission-group.STORAGE", PackageManager.GET_META_DATA);
                    list.add(gInfo2);
                    break;

                default:
                    break;

            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }


        return list;
    }

    private AlertDialog createReqeustPermissionPopup() {
        PermissionPopupAdapter adapter = new PermissionPopupAdapter();
        adapter.setData(getPermissionInfo());

        View messageLayout = getLayoutInflater().inflate(R.layout.permission_popup_list, null);

        ListView permissionList = (ListView)messageLayout.findViewById(R.id.permission_popup_listview);
        permissionList.setAdapter(adapter);
        // The rows are informational: no selection highlight and no click handling.
        permissionList.setSelector(android.R.color.transparent);
        permissionList.setClickable(false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(getPermissionString())
                .setView(messageLayout)
                .setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PermissionActivity.this.setResult(Activity.RESULT_CANCELED);
                        PermissionActivity.this.finish();
                    }
                })
                .setPositiveButton(R.string.menu_settings_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving for settings does not finish the activity; the grant is
                        // rechecked when the settings screen returns.
                        startApplicationInfoActivity();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Touches outside the dialog are ignored, but the back key still cancels it. The listener
        // below then finishes with RESULT_CANCELED, the same as the negative button.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                PermissionActivity.this.setResult(Activity.RESULT_CANCELED);
                PermissionActivity.this.finish();
            }
        });

        return alertDialog;
    }

    /**
     * Shared end of both return paths, distinct from Activity.setResult(int). If the permissions
     * are now held, location finishes with RESULT_OK at once. Storage first runs
     * DaemonInstaller.installPackageInAsset. If any permission is still missing, it finishes with
     * RESULT_CANCELED.
     */
    private void setResult() {
        if(PermissionUtil.hasSelfPermission(this, mPermissions)) {
            switch (mRequestPermissionType) {
                case PERMISSION_TYPE_LOCATION:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                case PERMISSION_TYPE_STORAGE:
                    // Posting defers the install and finish to a later message on this thread's
                    // looper, after the current callback has returned.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DaemonInstaller.installPackageInAsset(getApplicationContext());

                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });

                    break;
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are ignored here.
        if(ACTIVITY_FLAG_REQUEST_PERMISSION_SETTING_RESULT_CODE == requestCode) {
            setResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        SLog.d(LOG_TAG, "onRequestPermissionsResult request code : " + requestCode);
        // The arrays are empty when the request was interrupted
        if (permissions.length > 0) {
            SLog.d(LOG_TAG, "onRequestPermissionsResult permissions : " + permissions[0]);
        }
        if (grantResults.length > 0) {
            SLog.d(LOG_TAG, "onRequestPermissionsResult grant results : " + grantResults[0]);
        }

        // Each permission is recorded as requested before the grant is checked. On a later launch,
        // PermissionUtil then shows this activity's dialog instead of the system prompt whenever
        // the system reports that no rationale should be shown.
        if(requestCode == ACTIVITY_FLAG_REQUEST_PERMISSION_RESULT_CODE)
        {
            for(String permission : permissions) {
                PermissionUtil.setPermissionRequested(getApplicationContext(), permission);
            }

            setResult();
        }
    }
}
