/*
 * Common base for the app's screens: each instance is tracked in the shared ActivityStack, and
 * UserSession gets defaults and saved preferences whenever its camera count is not positive. The
 * activity is subscribed to EventBus only between onResume and onPause, so subclasses receive
 * TaskParam events on the main thread while in the foreground. Subclasses also get helpers for a
 * bound action bar (bindActionBar must succeed before the title, menu and icon helpers), one
 * progress dialog and one toast, permission results routed to overridable granted/denied hooks,
 * and a logout that clears session state and restarts at IntroActivity. Small builders produce URL
 * parameters, paths and version strings.
 */
package com.milevo.tosatcam_member.common;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.milevo.toastcamcore.net.interceptor.CookieStore;
import com.milevo.toastcamcore.net.session.SessionStore;
import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.activity.IntroActivity;
import com.milevo.tosatcam_member.taskrunner.queue.TaskManager;
import com.milevo.tosatcam_member.task.params.TaskParam;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Orders strings with a Collator for the default locale, so sorting follows that locale's
     * rules rather than raw char values; one Collator is shared by all callers.
     */
    public static final Comparator<String> collatorComparator = new Comparator<String>() {
        private final Collator c = Collator.getInstance();

        public int compare(String str1, String str2) {
            return c.compare(str1, str2);
        }
    };
    /**
     * Fixed locations checked by isDeviceRooted when launching su fails; filled once in the static
     * block.
     */
    private static String[] rootBinaryPaths;

    static {
        String path = "" + Environment.getExternalStorageDirectory();

        rootBinaryPaths = new String[]{
                "/system/bin/su", "/system/xbin/su", "/system/app/SuperUser.apk", "/system/app/Superuser.apk", "/data/data/com.noshufou.android.su",
        };
    }

    /**
     * Filled from resources in onCreate, and empty until then; okMessage below works the same way.
     */
    public String codeMessage = "";
    private Toast toast;
    public String okMessage = "";
    /**
     * Stays null when networkCheckEnabled was false at the time onCreate ran.
     */
    public NetworkHelper networkHelper = null;
    /**
     * Read only in onCreate, so a subclass must change it before super.onCreate runs to skip
     * creating networkHelper.
     */
    public boolean networkCheckEnabled = true;
    public UserSession appPrefs = null;
    private ActivityStack activityStack = ActivityStack.getInstance();
    /**
     * True only between onResume and onPause or onDestroy; showProgress will not open a dialog
     * while it is false.
     */
    public boolean resumed = false;
    public TaskManager taskManager = null;
    /**
     * Set by bindActionBar; setTitleText and addMenuItem dereference it, so they need a successful
     * bind first.
     */
    private View actionBarView = null;
    private ProgressDialog progressDialog = null;

    /**
     * Only http or https market.android.com links to details or search pages match; url must be
     * non-null.
     */
    public static boolean isMarketUrl(String url) {
        return url.startsWith("http://market.android.com/details?") || url.startsWith("http://market.android.com/search?")
                || url.startsWith("https://market.android.com/details?") || url.startsWith("https://market.android.com/search?");
    }

    /**
     * Only existing regular files count, so directories and null entries are skipped; an empty
     * array returns false.
     */
    private static boolean anyFileExists(File... files) {
        boolean exists = false;
        for (File file : files) {
            if (file != null && file.exists() && file.isFile()) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    private static File[] toFiles(String[] filenames) {
        File[] results = new File[filenames.length];
        for (int i = 0; i < filenames.length; ++i) {
            results[i] = new File(filenames[i]);
        }
        return results;
    }

    /**
     * Counts the device as rooted if starting an su process succeeds at all, destroying that
     * process at once; any exception falls back to looking for a file at the fixed paths.
     */
    public static boolean isDeviceRooted() {
        boolean rooted = false;
        try {
            Process su = Runtime.getRuntime().exec("su");
            rooted = true;
            su.destroy();
        } catch (Exception e) {
        }

        if (!rooted) {
            rooted = anyFileExists(toFiles(rootBinaryPaths));
        }
        return rooted;
    }

    public String appendParam(String url, String key, String value) {
        String param;
        try {
            if (url.contains("?"))
                param = "&";
            else
                param = "?";
            // For ("a?x=1", "k", "v") the result is "a?x=1&k=v"; for ("a", "k", "  ") it is "a?k",
            // a bare key. The value is appended as given, neither trimmed nor encoded.
            param += key + (value.trim().length() > 0 ? "=" + value : "");
            return url + param;
        } catch (Exception e) {
            // A null url or value makes the steps above throw, and the method then returns "".
            return "";
        }
    }

    /**
     * Codes 511 and 512 share the location message, 513 shows the storage message, and any other
     * code shows nothing.
     */
    public void showPermissionMessage(int code) {
        if (code == 512) { //위치
            showToast(getResources().getString(R.string.msg_gmap_permission));
        } else if (code == 511) { //위치
            showToast(getResources().getString(R.string.msg_gmap_permission));
        } else if (code == 513) { //저장
            showToast(getResources().getString(R.string.msg_save_permission));
        }

    }

    /**
     * Empty hooks for subclasses, called from onRequestPermissionsResult and, for 513, from
     * requestStoragePermission when access is already granted.
     */
    public void onPermissionGranted(int code) {
    }

    public void onPermissionDenied(int code) {
    }

    /**
     * A disabled view is also drawn at half opacity; a null view is ignored.
     */
    public void setViewEnabled(View v, boolean enabled) {
        if (v == null) {
            return;
        }
        if (enabled) {
            v.setAlpha(1.0f);
            v.setEnabled(enabled);
        } else {
            v.setAlpha(0.5f);
            v.setEnabled(enabled);
        }
    }

    public void setTitleText(int resId) {
        ((TextView) actionBarView.findViewById(R.id.tv_title)).setText(getString(resId));
    }

    /**
     * If the layout has no action bar area, actionBar stays null, bindActionBar's lookup fails
     * inside its catch, and the previously bound view (possibly null) is returned.
     */
    public View initActionBar(int res, String text) {
        View actionBar = null;
        try {
            if (findViewById(R.id.view_actionbar_area) != null)
                actionBar = findViewById(R.id.view_actionbar_area);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bindActionBar(actionBar, res, text);
    }

    public View bindActionBar(View actionBar, int res, String text) {
        try {
            TextView tv = actionBar.findViewById(R.id.tv_title);
            tv.setText(text);
            ImageView iv = actionBar.findViewById(R.id.img_icon);
            iv.setImageResource(res);
            // Assigned only after both child views are set, so a failed bind leaves the earlier
            // action bar in place.
            actionBarView = actionBar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionBarView;
    }

    public void showLoading(boolean show) {
        showProgress(show, getResources().getString(R.string.msg_please_wait), true);
    }

    /**
     * Any existing dialog is dismissed first, so at most one is tracked, and a false show only
     * hides it. A new indeterminate dialog opens only while resumed, so calls on a paused activity
     * just dismiss.
     */
    public void showProgress(boolean show, String message, boolean cancelable) {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog = null;
            }
            if (show && resumed) {
                progressDialog = ProgressDialog.show(this, "", message, true);
                progressDialog.setCancelable(cancelable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog(boolean show, boolean cancelable) {
        showProgress(show, getResources().getString(R.string.msg_please_wait), cancelable);
    }


    /**
     * Null or empty messages are ignored. The Toast is created once and reused, so a new message
     * replaces the text of the current toast; it sits bottom-centre, offset 100 px upward.
     */
    public void showToast(String message) {
        if (message != null && !message.equalsIgnoreCase("") && message.length() >= 1) {
            if (null == toast) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
            }
            toast.setText(message);
            toast.show();
        }
    }

    /**
     * Inflates one menu button, appends it to the bound action bar's menu area, and returns the
     * button so the caller can attach a listener.
     */
    public View addMenuItem(int resource) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.n_item_menu, null);
        ImageButton ib = v.findViewById(R.id.bt_view);
        ib.setImageResource(resource);
        ((LinearLayout) actionBarView.findViewById(R.id.view_menu_area)).addView(v);
        return ib;
    }

    public void logout() {
        logoutAndRestart(true);
    }

    public void logoutAndRestart(boolean reload) {
        try {
            // Finishes every tracked screen first. Name and number are cleared and saved before
            // clearInstance drops the session object, so the cleared values are what persists.
            activityStack.finishAll();
            UserSession.getInstance().setUserName("");
            UserSession.getInstance().setUserNumber("");
            UserSession.getInstance().savePreferences(getApplicationContext());
            CookieStore.INSTANCE.clear(true);
            SessionStore.clear();
            UserSession.clearInstance();
            Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
            intent.putExtra("view_intro", false);
            // NEW_TASK with CLEAR_TASK makes IntroActivity the only activity left in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the session's camera count to 3 and calls reserved(3); callers load saved preferences
     * right after, so stored values can replace these defaults.
     */
    public void applyDefaultSettings() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int screenWidth  = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        float screenDensity = displaymetrics.density;

        float dpHeight = Math.min(screenWidth / screenDensity, screenHeight / screenDensity);

        UserSession.getInstance().setCameraCount(3);
        UserSession.getInstance().reserved(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);
        // Pushed here and removed in onDestroy, which lets logoutAndRestart reach every open
        // screen through finishAll.
        activityStack.push(this);
        if (networkCheckEnabled)
            networkHelper = new NetworkHelper(this);
        // A non-positive camera count is taken as an uninitialised session, so defaults go in
        // first and stored preferences load over them; onRestart and onResume repeat this check.
        if (UserSession.getInstance().getCameraCount() <= 0) {
            applyDefaultSettings();
            UserSession.getInstance().loadPreferences(getApplicationContext());
        }
        codeMessage = getResources().getString(R.string.msg_string_code);
        String onMessage = getResources().getString(R.string.msg_string_on);
        String offMessage = getResources().getString(R.string.msg_string_off);
        okMessage = getResources().getString(R.string.msg_string_ok);
        String nokMessage = getResources().getString(R.string.msg_string_nok);
        String nullMessage = getResources().getString(R.string.msg_string_null);
        String messageString = getResources().getString(R.string.msg_string_message);
        String authTokenMessage = getResources().getString(R.string.msg_string_auth_token);
        String errorCodeMessage = getResources().getString(R.string.msg_string_error_code);

        try {
            AnimationUtils.loadAnimation(this, R.anim.player_top_show);
            AnimationUtils.loadAnimation(this, R.anim.player_top_hide);
            AnimationUtils.loadAnimation(this, R.anim.player_btn_show);
            AnimationUtils.loadAnimation(this, R.anim.player_btn_hide);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same UserSession singleton, taken after any reload above.
        appPrefs = UserSession.getInstance();
        taskManager = TaskManager.getInstance();
    }

    /**
     * EventBus calls this on the main thread, and only while the activity is registered, between
     * onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public abstract void onMessageEvent(TaskParam param);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering is wrapped so an EventBus error cannot stop the rest of teardown.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resumed = false;
        activityStack.remove(this);
    }


    @Override
    protected void onPause() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        //권한이 승인되었거나 권한이 승인되지 않고 다시 묻지 않기로 체크하지 않은 경우
        if (requestCode == 512 || requestCode == 511) {
            // Granted calls the hook. Denied while a rationale may still be shown gives the toast;
            // denied otherwise, as after the user asked not to be asked again, calls
            // onPermissionDenied. Empty results, as for a cancelled request, fall to the last
            // branch and only show the message. Both 511 and 512 check the fine-location
            // rationale.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(requestCode);
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //권한이 승인되지 않았지만 다시 묻지 않기로 체크하지 않은 경우
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showPermissionMessage(requestCode);
                } else { //권한이 승인되지 않고 다시 묻지 않기로 체크한 경우
                    onPermissionDenied(requestCode);
                }
            } else {
                showPermissionMessage(requestCode);
            }
        } else if (requestCode == 513) {
            // The same three-way split as above, checked against the storage permission's
            // rationale.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(requestCode);
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //권한이 승인되지 않았지만 다시 묻지 않기로 체크하지 않은 경우
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionMessage(requestCode);
                } else { //권한이 승인되지 않고 다시 묻지 않기로 체크한 경우
                    onPermissionDenied(requestCode);
                }
            } else {
                showPermissionMessage(requestCode);
            }
        }else {
            // Any other request code gets the superclass's default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Same session guard as onCreate, for an activity coming back from the stopped state.
            if (UserSession.getInstance().getCameraCount() <= 0) {
                applyDefaultSettings();
                UserSession.getInstance().loadPreferences(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            // Registering here and unregistering in onPause limits event delivery to the
            // foreground period.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        try {
            if (UserSession.getInstance().getCameraCount() <= 0) {
                applyDefaultSettings();
                UserSession.getInstance().loadPreferences(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set last, so showProgress can open a dialog only once resume has finished.
        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed on stop so the dialog does not outlive the visible activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * If access is already granted, onPermissionGranted(513) runs at once, so subclasses handle
     * both paths in one place; otherwise the result arrives later in onRequestPermissionsResult
     * with code 513.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //권한이 승인되지 않았연 경우 권한요청을 호출한다. 결과는 onRequestPermissionResult에서 받는다.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 513);
        } else {
            onPermissionGranted(513);
        }
    }

    /**
     * Returns "-" if the package info cannot be read.
     */
    public String getAppVersion() {
        String version = "-";
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public View getIconView() {
        // Null until an action bar has been bound.
        return actionBarView == null ? null : actionBarView.findViewById(R.id.img_icon);
    }


    /**
     * Opens the store page for this app's package through a market URI, then finishes this
     * activity.
     */
    public void openMarketPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + "com.milevo.tosatcam_member"));
        startActivity(intent);
        finish();
    }

    /**
     * Key resource "id", value "7" and addDelimiter true give "id=7&"; a missing resource gives
     * "".
     */
    public String buildParam(int keyResId, String value, boolean addDelimiter) {
        try {
            String param = getResources().getString(keyResId) + "=" + value;
            return param + (addDelimiter ? "&" : "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Resources holding "v", "1", "2" and "3" give "v1.2.3"; any missing resource gives "".
     */
    public String buildVersionString(int prefixRes, int majorRes, int minorRes, int patchRes) {
        try {
            return getResources().getString(prefixRes)
                    + getResources().getString(majorRes) + "."
                    + getResources().getString(minorRes) + "."
                    + getResources().getString(patchRes);
        } catch (Exception e) {
            return "";
        }
    }

    public String appendPath(String path, int stringResId) {
        try {
            // "/a" with a resource "b" gives "/a/b"; a trailing slash is not checked, so "/a/"
            // gives "/a//b".
            return path + "/" + getResources().getString((stringResId));
        } catch (Exception e) {
            return "";
        }
    }
}
