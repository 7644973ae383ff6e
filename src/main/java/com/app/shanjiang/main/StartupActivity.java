/*
 * Splash screen that either passes a deep link straight on or waits for permissions and a minimum
 * display time before opening HomeActivity. If the launch intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT, a matching scheme URI is routed through CommJumpPage and the
 * screen closes at once. Otherwise readPhoneState checks the three required permissions; once they
 * are all held, it starts loading start data and runs this object on a new thread. That thread
 * reads user preferences, pads the elapsed time to one second and posts to handler, which calls
 * toHomePage on the main thread. Denied permissions lead to rationale or settings dialogs that
 * retry with RC_READ_PHONE_STATE.
 */
package com.app.shanjiang.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;

import com.app.shanjiang.R;
import com.app.shanjiang.model.SchemeBean;
import com.app.shanjiang.model.StartResponce;
import com.app.shanjiang.permissions.AppSettingsDialog;
import com.app.shanjiang.permissions.SDPermissions;
import com.app.shanjiang.tool.CommJumpPage;
import com.app.shanjiang.tool.Util;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class StartupActivity extends InstrumentedActivity implements
        Runnable, EasyPermissions.PermissionCallbacks {

    private RelativeLayout startLayout;

    private static final int RC_READ_PHONE_STATE = 1;
    /**
     * All three must be granted before loading continues; a partial grant is handled like a
     * denial.
     */
    private static String[] PERMISSIONS_MUST = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set in onCreate and compared in run to enforce the minimum splash time.
     */
    private long startTime;
    private long endTime;
    private long disTime;


    /**
     * Returns null unless the intent scheme equals the scheme string resource and the intent
     * carries a data URI.
     */
    private SchemeBean getScheme() {
        SchemeBean scheme = null;
        Intent intent = getIntent();
        String intentScheme = intent.getScheme();
        if (getResources().getString(R.string.scheme).equals(intentScheme) && intent.getData() != null)
            scheme = getSchemeData(intent);
        return scheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int intentFlags = getIntent().getFlags();
        // An already running task was brought forward, so there is no splash or permission check:
        // a deep link is routed if present and the screen closes.
        if ((intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            SchemeBean scheme;
            if ((scheme = getScheme()) != null)
                CommJumpPage.startFromWebActivity(this, scheme);
            finish();
        } else {
            startTime = System.currentTimeMillis();
            setContentView(R.layout.activity_startup);
            initViews();
        }
    }

    private void initViews() {
        startLayout = (RelativeLayout) findViewById(R.id.layout_start);
        readPhoneState();
    }

    /**
     * EasyPermissions calls this again once every permission for RC_READ_PHONE_STATE is granted,
     * so a grant from the system dialog resumes startup here.
     */
    @AfterPermissionGranted(RC_READ_PHONE_STATE)
    public void readPhoneState() {
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_MUST)) {
            loadData();
            // run executes on this worker thread, so its sleep does not block the UI.
            new Thread(this).start();
        } else
            showPhoneStateDenied();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the app settings screen opened with this request code re-checks the
        // permissions.
        if (requestCode == RC_READ_PHONE_STATE) {
            readPhoneState();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and the annotated readPhoneState.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void loadData() {
        // Loads only when no start data is held yet; the observer registered here ignores the
        // update.
        if (MainApp.getAppInstance().getStartData() == null) {
            MainApp.getAppInstance()
                    .setStartDataObservable(
                            new MeFragment.StartDataObservable() {
                                @Override
                                public void updateStartData(StartResponce data) {
                                }
                            });
            MainApp.getAppInstance().loadStartData();
        }
    }


    public void showNewWelPage(StartResponce data) {
        try {
            // Any exception, including one from null data, is caught and ignored; the background
            // is cleared only when the start image is non-null and non-empty.
            if (data.getStartImage() != null
                    && !data.getStartImage().isEmpty()) {
                startLayout.setBackground(null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The field initializer runs during construction on the main thread, so handleMessage runs
     * there even though run sends from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            toHomePage();
        }
    };

    private void initSP() {
        // MODE_MULTI_PROCESS is used above API 10 so the file is reloaded across processes; older
        // versions use MODE_PRIVATE.
        SharedPreferences pref = getSharedPreferences(
                "com.app.shanjiang.main.user", Build.VERSION.SDK_INT > 10 ? Context.MODE_MULTI_PROCESS
                        : Context.MODE_PRIVATE);
        // Defaults to true, so only an explicit false stored under isLoginUpdate logs the user
        // out; headIcon falls back to an empty string.
        boolean user_update = pref.getBoolean("isLoginUpdate", true);
        MainApp.getAppInstance().headIcon = pref.getString("mkf_user_icon", "");
        if (!user_update) {
            Util.loginout(StartupActivity.this, false);
        }

    }

    private void toHomePage() {
        Intent intent = new Intent(StartupActivity.this, HomeActivity.class);

        Intent schemeIntent = getIntent();
        String scheme = schemeIntent.getScheme();
        int intentFlags = getIntent().getFlags();
        // Scheme data is attached only when the launch flags are not exactly 269500416, the scheme
        // matches the resource and a data URI exists.
        if (intentFlags != 269500416
                && getResources().getString(R.string.scheme).equals(scheme) && schemeIntent.getData() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("schemeData", getSchemeData(schemeIntent));
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // finish comes before overridePendingTransition, which applies the fade animations to this
        // exit.
        finish();
        //淡入淡出动画
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }


    /**
     * The caller must ensure getData is non-null; Uri.getQueryParameter returns null for an absent
     * id, url or ad_source, and that null is stored.
     */
    private SchemeBean getSchemeData(Intent intent) {
        Uri data = intent.getData();
        SchemeBean schemeBean = new SchemeBean();
        schemeBean.setHost(data.getHost());
        schemeBean.setPath(data.getPath());
        schemeBean.setEncodedPath(data.getEncodedPath());
        schemeBean.setQuery(data.getQuery());
        schemeBean.setDataString(intent.getDataString());
        schemeBean.setId(data.getQueryParameter("id"));
        schemeBean.setUrl(data.getQueryParameter("url"));
        schemeBean.setAdSource(data.getQueryParameter("ad_source"));
        return schemeBean;
    }

    @Override
    public void run() {
        initSP();
        endTime = System.currentTimeMillis();
        disTime = endTime - startTime;
        // Pads the splash to at least one second: if 300 ms have passed since onCreate it sleeps
        // 700 ms, and at 1000 ms or more it does not sleep.
        if (disTime < 1000) {
            SystemClock.sleep(1000 - disTime);
        }
        // The message content is unused; any message makes the handler open the home page.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permission denied with "don't ask again" can only be granted from system settings, so
        // this dialog leads there and its result returns through onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String appName = getString(R.string.app_name);
            String phonetip = String.format(getString(R.string.rationale_phone_ask_again), appName);
            new AppSettingsDialog.Builder(this, phonetip).setPositiveButton(getString(R.string.setting))
                    .setRequestCode(RC_READ_PHONE_STATE).build().show();
        } else
            showPhoneStateDenied();
    }

    private void showPhoneStateDenied() {
        String appName = getString(R.string.app_name);
        // The rationale format string takes the app name twice.
        String phonetip = String.format(getString(R.string.rationale_phone), appName, appName);
        // If the system says a rationale should be shown, the request waits for the user to press
        // allow in the dialog; otherwise it is made right away.
        if (SDPermissions.isShouldShowRationale(this, PERMISSIONS_MUST)) {
            new AppSettingsDialog.Builder(this, phonetip).setRequestCode(RC_READ_PHONE_STATE).
                    setPositiveButton(getString(R.string.rationale_allow), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SDPermissions.executePermissionsRequest(StartupActivity.this, PERMISSIONS_MUST, RC_READ_PHONE_STATE);
                }
            }).build().show();
        } else {
            SDPermissions.executePermissionsRequest(this, PERMISSIONS_MUST, RC_READ_PHONE_STATE);
        }
    }
}
