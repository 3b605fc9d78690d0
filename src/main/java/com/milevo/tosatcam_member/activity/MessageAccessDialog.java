/*
 * Shows a screen of access readiness for one shop: the phone's Bluetooth reception, each camera's
 * Bluetooth state, and whether the phone is inside the shop's geofence. onCreate sets the layout
 * and calls initViews, which reads the shop id from the intent. refreshLocation then fires task
 * 304 (camera list) and task 123 (access and geofence lists) through taskManager, and asks the
 * fused location client for the last fix. Replies reach onMessageEvent through EventBus only while
 * the screen is resumed. The 304 reply rebuilds the camera rows, and the 123 reply fills
 * accessList and shopLocation. updateDistanceStatus draws the geofence label once both
 * currentLocation and shopLocation are set, whichever arrives last.
 */
package com.milevo.tosatcam_member.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.milevo.toastcamcore.access.trigger.DirectlyTriggerKt;
import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.BaseActivity;
import com.milevo.tosatcam_member.data.AccessData;
import com.milevo.tosatcam_member.task.params.FamilyTaskParam;
import com.milevo.tosatcam_member.task.params.TaskParam;

import java.util.ArrayList;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageAccessDialog extends BaseActivity {
    private TextView phoneBleStatusView;
    private TextView geofenceStatusView;
    /**
     * -1 means no status has been parsed yet; 0, 1 and 2 are set from the BLE_ADV, BLE_CON and
     * BLE_ERR strings of a camera row in the 304 reply.
     */
    private int bleStatus = -1;
    private String shopId = "";
    /**
     * Beacons for this shop parsed from the 123 reply; onPermissionGranted asks for task 123 again
     * only while this is empty.
     */
    private ArrayList<AccessData> accessList = new ArrayList<>();
    private LinearLayout cameraListLayout = null;
    private ArrayList<CameraAccessEntry> cameraEntries = null;
    private boolean networkEnabled = false;
    /**
     * Radius in meters for the inside/outside test, replaced by the matching geofence entry's
     * distance in the 123 reply.
     */
    private int geofenceDistance = 100;
    /**
     * Both this and shopLocation must be non-null before updateDistanceStatus draws anything.
     */
    private Location currentLocation = null;
    private Location shopLocation = null;
    private Button okButton;
    /**
     * Held in fields so the same listener objects are attached on every last-location request.
     */
    OnSuccessListener<Location> locationSuccessListener = location -> onLocationReceived(location);
    OnFailureListener locationFailureListener = e1 -> onLocationFailed(e1);

    /**
     * Returns true only when the network location provider is on and, on API 23 and later, fine
     * location is granted; any exception returns false. The result is also stored in
     * networkEnabled.
     */
    private boolean checkLocationEnabled() {
        try {
            com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (Build.VERSION.SDK_INT >= 23) {
                if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    networkEnabled = false;
                }
            }

            return networkEnabled;

        } catch (Exception e) {
            e.printStackTrace();
        }
        networkEnabled = false;
        return networkEnabled;
    }

    private void requestLastLocation() {
        try {
            // Cleared first so that a fix from an earlier request is never paired with a newly
            // loaded shop location.
            currentLocation = null;
            LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                    .addOnSuccessListener(locationSuccessListener)
                    .addOnFailureListener(locationFailureListener);
        } catch (SecurityException e) {
            e.printStackTrace();
            // Reached when location permission is missing at call time; the geofence label then
            // shows a dash.
            geofenceStatusView.setText("-");
        }
    }

    private void updateDistanceStatus() {
        if (currentLocation != null && shopLocation != null) {
            // distanceTo returns meters and the test is strict. With the default 100, a distance
            // of 99.5 m shows the inside text msg_detect_7, and exactly 100 m shows the outside
            // text msg_detect_8.
            if (currentLocation.distanceTo(shopLocation) < geofenceDistance) {
                geofenceStatusView.setText(String.format(getResources().getString(R.string.msg_detect_7), String.valueOf(geofenceDistance)));
                geofenceStatusView.setTextColor(getResources().getColor(R.color.n_col_b));
            } else {
                geofenceStatusView.setText(String.format(getResources().getString(R.string.msg_detect_8), String.valueOf(geofenceDistance)));
                geofenceStatusView.setTextColor(getResources().getColor(R.color.n_col_6));
            }
        }
    }

    private void refreshLocation() {
        try {
            // Reset so the label waits for the fresh geofence from the 123 reply instead of using
            // an old shop position.
            shopLocation = null;
            taskManager.requestTask304(shopId);
            if (checkLocationEnabled()) {
                requestLastLocation();
            } else {
                // With location off, no fix is requested, so the label stays OFF until the next
                // refresh.
                geofenceStatusView.setText("OFF");
                geofenceStatusView.setTextColor(getResources().getColor(R.color.n_col_6));
            }
            taskManager.requestTask123(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        phoneBleStatusView = findViewById(R.id.tv_phone_ble_status2);
        geofenceStatusView = findViewById(R.id.tv_geofence_status2);

        phoneBleStatusView.setText("-");
        geofenceStatusView.setText("-");
        phoneBleStatusView.setTextColor(getResources().getColor(R.color.n_col_6));
        geofenceStatusView.setTextColor(getResources().getColor(R.color.n_col_6));

        cameraListLayout = findViewById(R.id.view_enter_camera_area);
        okButton = findViewById(R.id.bt_ok);

        try {
            // Without a shop_id extra, shopId stays empty, so entries in the 123 reply match only
            // if their shopId is empty too.
            if (getIntent().getStringExtra("shop_id") != null) {
                shopId = getIntent().getStringExtra("shop_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must follow the shop id read, since task 304 and the shop matching in the 123 reply both
        // use shopId.
        refreshLocation();

        okButton.setOnClickListener(v -> onOkClicked(v));
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClicked(v));

        // The callback receives the phone's Bluetooth reception state for this shop and redraws
        // the phone row each time it fires.
        DirectlyTriggerKt.observeBleStatus(this, shopId, isReceiving -> onBleStatusChanged(isReceiving));
    }

    private void onOkClicked(View v) {
        // 380 is a custom result code that the caller can tell apart from the RESULT_CANCELED sent
        // by the close icon.
        setResult(380);
        finish();
    }

    private void onCloseClicked(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Returns Unit because it is passed to observeBleStatus as a Kotlin function.
     */
    private Unit onBleStatusChanged(Boolean isReceiving) {
        if (isReceiving) {
            phoneBleStatusView.setText(getResources().getString(R.string.msg_detect_2));
            phoneBleStatusView.setTextColor(getResources().getColor(R.color.n_col_b));
        } else {
            phoneBleStatusView.setText(getResources().getString(R.string.msg_detect_9));
            phoneBleStatusView.setTextColor(getResources().getColor(R.color.n_col_6));
        }
        return Unit.INSTANCE;
    }

    private void onLocationReceived(Location location) {
        // getLastLocation can succeed with null when no cached fix exists; the label then keeps
        // its previous text.
        if (location != null) {
            currentLocation = location;
            updateDistanceStatus();
        }
    }

    private void onLocationFailed(Exception e) {
        e.printStackTrace();
        geofenceStatusView.setText("-");
    }

    /**
     * Opens this app's system details page so the user can grant location permission, then closes
     * the dialog.
     */
    private void onOpenSettingsClicked(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declining the settings prompt, by button or by dismissing it, falls back to the base class
     * message for request 511.
     */
    private void onPermissionCancelClicked(DialogInterface dialog, int which) {
        showPermissionMessage(511);
    }

    private void onPermissionDialogCancelled(DialogInterface dialog) {
        showPermissionMessage(511);
    }

    @Override
    public void showPermissionMessage(int msgType) {
        super.showPermissionMessage(msgType);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case 511: {
                // Loads the access list again only if no beacon for this shop is known yet; here
                // false is passed, where refreshLocation passes true.
                if (accessList.size() == 0) {
                    taskManager.requestTask123(false);
                }
            }
            break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        switch (requestCode) {
            case 511: {
                // Cancelable, so a back press or outside touch routes to
                // onPermissionDialogCancelled like the negative button.
                new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.msg_gmap_permission2))
                        .setPositiveButton(getResources().getString(R.string.msg_permission_setting), (d, w) -> {
                            onOpenSettingsClicked(d, w);
                        }).setNegativeButton(getResources().getString(R.string.msg_permission_close), (d, w) -> {
                            onPermissionCancelClicked(d, w);
                        }).setCancelable(true).setOnCancelListener(d -> {
                            onPermissionDialogCancelled(d);
                        }).show();
            }
            break;
        }
    }

    protected boolean hasPermission(String permission) {
        // Checks against this process's own pid and uid, which means it tests whether this app
        // holds the permission.
        return checkPermission(permission,
                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up its views.
        setContentView(R.layout.v3_dialog_access);

        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(TaskParam task) {
        if (task != null) {
            try {
                // TYPE_ERROR stops all handling below. Only with function 123 does it also show the
                // retry toast.
                if (task.getType() == TaskParam.TYPE_ERROR) {
                    if (task.getFunctionType() == 123) {
                        showToast(getResources().getString(R.string.msg_loading_wait_retry));
                    }
                    return;
                }

                switch (task.getFunctionType()) {
                    case 304: {
                        try {
                            JSONObject resultObj = new JSONObject(task.jsonString);
                            // Created lazily and cleared on each reply, so repeated 304 replies
                            // replace the camera rows instead of appending to them.
                            if (cameraEntries == null) {
                                cameraEntries = new ArrayList<>();
                            }
                            cameraEntries.clear();
                            if (cameraListLayout != null) {
                                cameraListLayout.removeAllViews();
                            }
                            // A reply without this key throws; the catch below leaves the rows
                            // cleared.
                            JSONArray resArray = resultObj.getJSONArray("cameraBleStatusList");
                            if (resArray.length() > 0) {
                                for (int ri = 0; ri < resArray.length(); ri++) {
                                    // A JSON error in any row jumps to the catch, so that row and
                                    // all later rows are never added.
                                    JSONObject obj = resArray.getJSONObject(ri);
                                    View subView = getLayoutInflater().inflate(R.layout.item_enter_ble_status, null, false);
                                    TextView bleStatusView = subView.findViewById(R.id.tv_cam_ble_status2);
                                    // Supported cameras show a label cut to its first 10
                                    // characters plus ... when it is longer than 12; a
                                    // 13-character name shows 10 characters then the dots.
                                    // Unsupported cameras cut at more than 10, keeping 8.
                                    if (obj.getBoolean("isBleStatusSupport")) {
                                        ((TextView)subView.findViewById(R.id.tv_cam_ble_status)).setText(obj.getString("labelName").length() > 12 ? obj.getString("labelName").substring(0, 10) + "..." : obj.getString("labelName"));
                                        // The status is read only when the row's JSON text
                                        // contains status; a string other than the three known
                                        // ones leaves bleStatus unchanged.
                                        if (obj.toString().contains("status")) {
                                            if (obj.getString("status").equalsIgnoreCase("BLE_ADV")) {
                                                bleStatus = 0;
                                            } else if (obj.getString("status").equalsIgnoreCase("BLE_CON")) {
                                                bleStatus = 1;
                                            } else if (obj.getString("status").equalsIgnoreCase("BLE_ERR")) {
                                                bleStatus = 2;
                                            }
                                        }
                                        // The value -1 falls through to the last branch and shows
                                        // a dash.
                                        if (bleStatus == 0) {
                                            bleStatusView.setText(getResources().getString(R.string.msg_detect_2));
                                            bleStatusView.setTextColor(getResources().getColor(R.color.n_col_b));
                                        } else if (bleStatus == 1) {
                                            bleStatusView.setText(getResources().getString(R.string.msg_detect_3));
                                            bleStatusView.setTextColor(getResources().getColor(R.color.n_col_c));
                                        } else if (bleStatus == 2) {
                                            bleStatusView.setText(getResources().getString(R.string.msg_detect_1));
                                            bleStatusView.setTextColor(getResources().getColor(R.color.n_col_c));
                                        } else {
                                            bleStatusView.setText("-");
                                            bleStatusView.setTextColor(getResources().getColor(R.color.n_col_b));
                                        }
                                        cameraEntries.add(new CameraAccessEntry(obj.getString("cameraId"), obj.getString("labelName"), bleStatus, true));
                                    } else {
                                        // camera without BLE status support
                                        ((TextView)subView.findViewById(R.id.tv_cam_ble_status)).setText(obj.getString("labelName").length() > 10 ? obj.getString("labelName").substring(0, 8) + "..." : obj.getString("labelName"));
                                        // Unsupported cameras get fixed text, and their entry is
                                        // stored with status -1 and the unsupported flag.
                                        bleStatusView.setText(getResources().getString(R.string.msg_detect_15));
                                        bleStatusView.setTextColor(getResources().getColor(R.color.n_col_c));

                                        cameraEntries.add(new CameraAccessEntry(obj.getString("cameraId"), obj.getString("labelName"), -1, false));
                                    }
                                    cameraListLayout.addView(subView);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 123: {
                        try {
                            // An empty reply body is ignored entirely, including the geofence
                            // list.
                            if (task.jsonString.trim().length() > 0) {
                                JSONObject obj = new JSONObject(task.jsonString);
                                if (obj.has("accessList")) {
                                    String sList = obj.getString("accessList");
                                    // A list text of 4 characters or fewer, such as [], is
                                    // skipped, and accessList keeps its earlier entries.
                                    if (sList.trim().length() > 4) {
                                        JSONArray arArray = new JSONArray(sList);
                                        // Cleared only once a usable list is present, so the list
                                        // is rebuilt rather than appended to.
                                        accessList.clear();
                                        for (int ai = 0; ai < arArray.length(); ai++) {
                                            JSONObject jObj = arArray.getJSONObject(ai);
                                            if (shopId.equalsIgnoreCase(jObj.getString("shopId"))) {
                                                // beaconId must be uuid:major:minor; abc:1:2 gives
                                                // uuid abc, major 1 and minor 2. abc:1: splits into
                                                // 2 parts because trailing empty strings are
                                                // dropped, so it is skipped. A uuid containing
                                                // undefin is also skipped.
                                                String[] beaconParts = jObj.getString("beaconId").split(":");
                                                if (beaconParts.length == 3 && !beaconParts[0].contains("undefin")) {
                                                    AccessData data = new AccessData();
                                                    data.setShopId(jObj.getString("shopId"));
                                                    data.setCamId(jObj.getString("cameraId"));
                                                    data.setUuid(beaconParts[0]);
                                                    data.setMajor(beaconParts[1]);
                                                    data.setMinor(beaconParts[2]);
                                                    accessList.add(data);
                                                }
                                            }
                                        }
                                        if (accessList.size() > 0) {
                                            // Assumes event 123 is a FamilyTaskParam; checkBluetooth gates
                                            // the Bluetooth-off message. The message shows when
                                            // the device has no adapter or it is disabled.
                                            if (((FamilyTaskParam) task).checkBluetooth) {
                                                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                                if (bluetoothAdapter == null || (bluetoothAdapter != null && !bluetoothAdapter.isEnabled())) {
                                                    phoneBleStatusView.setText(getResources().getString(R.string.msg_detect_4));
                                                    phoneBleStatusView.setTextColor(getResources().getColor(R.color.n_col_6));
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A reply without accessList shows the retry toast but still
                                    // goes on to the geofence list.
                                    showToast(getResources().getString(R.string.msg_loading_wait_retry));
                                }
                                if (obj.has("geofenceList")) {
                                    JSONArray arArray2 = obj.getJSONArray("geofenceList");
                                    for (int gi = 0; gi < arArray2.length(); gi++) {
                                        JSONObject jObj2 = arArray2.getJSONObject(gi);
                                        if (shopId.equalsIgnoreCase(jObj2.getString("shopId"))) {
                                            // position is read as lat,lng; 37.5,127.0 gives
                                            // latitude 37.5 and longitude 127.0. A value with no
                                            // comma or a non-number throws and ends handling
                                            // through the catch.
                                            String[] latLng = jObj2.getString("position").split(",");
                                            shopLocation = new Location("camprovider");
                                            shopLocation.setLatitude(Double.parseDouble(latLng[0]));
                                            shopLocation.setLongitude(Double.parseDouble(latLng[1]));
                                            geofenceDistance = jObj2.getInt("distance");

                                            // If several entries match this shop, each one redraws
                                            // the label, and the last entry's location and
                                            // distance remain.
                                            updateDistanceStatus();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        try {
            // Events are received only between onResume and onPause; a task reply that arrives
            // while paused is not delivered here.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The check avoids registering twice, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    class CameraAccessEntry {
        public CameraAccessEntry(String cameraId, String labelName, int bleStatus, boolean bleSupported) {

        }
    }

}
