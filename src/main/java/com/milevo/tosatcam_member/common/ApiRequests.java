/*
 * Wraps Retrofit calls to the user, access and staff services in one lazily created singleton.
 * Each public method starts an asynchronous request through API.instance and passes the adapter
 * from createCallback to enqueue. The adapter logs every response and failure under the TC_CORE
 * tag and first forwards to an optional raw Retrofit callback. It then parses a successful body
 * into a JSONObject for the success callback. Unsuccessful statuses, bodies that are not a JSON
 * object, and transport failures go to the error callback instead.
 */
package com.milevo.tosatcam_member.common;

import android.util.Log;

import com.milevo.toastcamcore.net.API;
import com.milevo.toastcamcore.net.OkNok;
import com.milevo.tosatcam_member.api.APIKt;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiRequests {
    /**
     * Created on first getInstance call; the class keeps no per-request state, so one shared
     * instance serves every caller.
     */
    private static ApiRequests instance = null;

    /**
     * Gets the failed call plus either the transport throwable (response null) or the HTTP
     * response (throwable null); the type parameter is not used by the method.
     */
    public interface ErrorCallback<T> {
        void onError(Call<String> call, Throwable t, Response<String> response);
    }

    public interface SuccessCallback<T> {
        void onSuccess(T object);
    }

    /**
     * Builds the adapter used by every request method here; all of them pass null for the raw
     * callback, so only the success and error listeners are reached.
     */
    private Callback<String> createCallback(final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback, final Callback<String> callback) {
        return new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Log.v("TC_CORE", "[" + response.code() + "] " + call.request().url() + "\n" + response.body());
                } else {
                    Log.e("TC_CORE", "[" + response.code() + "] " + call.request().url() + "\n" + response.body());
                }

                if (callback != null) {
                    callback.onResponse(call, response);
                }

                // Error routing on a response happens only inside this branch, so with a null
                // successCallback a bad status is just logged and errCallback is not called.
                if (successCallback != null) {
                    if (response.isSuccessful()) {
                        try {
                            // A body such as {"result":"ok"} parses; an empty body or a top-level
                            // array throws JSONException and is reported as an error with the
                            // original response and a null throwable.
                            JSONObject jsonObject = new JSONObject(response.body());
                            successCallback.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            errCallback.onError(call, null, response);
                        }
                    } else {
                        errCallback.onError(call, null, response);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("TC_CORE", call.request().url() + " : " + t.getLocalizedMessage(), t);

                if (callback != null) {
                    callback.onFailure(call, t);
                }

                // The failure path always passes a null response, so a handler can tell a
                // transport failure from an HTTP error by which argument is null.
                if (errCallback != null) {
                    errCallback.onError(call, t, null);
                }

            }
        };
    }

    /**
     * Synchronized so two threads making the first call together cannot create two instances.
     */
    public static synchronized ApiRequests getInstance() {
        if (instance == null) {
            instance = new ApiRequests();
        }
        return instance;
    }

    public void deleteAccessTarget(String shopId, String userId, final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        Log.i("TC_CORE", "AccessService : deleteTarget()");
        // The service receives userId before shopId, the reverse of this method's parameter order.
        APIKt.getAccessService(API.instance).deleteAccessTarget(userId, shopId).enqueue(createCallback(successCallback, errCallback, null));
    }

    public void deleteUser(final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        Log.i("TC_CORE", "UserService : delete()");
        com.milevo.toastcamcore.net.UserApiKt.getUserService(API.instance).delete().enqueue(createCallback(successCallback, errCallback, null));
    }

    public void getBleStatus(String shopId, final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        Log.i("TC_CORE", "StaffService : getBluetoothStatus()");
        APIKt.getStaffAccessApi(API.instance).fetchBleStatus(shopId).enqueue(createCallback(successCallback, errCallback, null));
    }

    public void getAllStaffTargets(final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        Log.i("TC_CORE", "StaffService : getAllTarget()");
        APIKt.getStaffAccessApi(API.instance).fetchTargetCameraList().enqueue(createCallback(successCallback, errCallback, null));
    }

    /**
     * The monthly and weekly reports differ only in the type string given to fetchShopsByType;
     * recordDate is forwarded unchanged.
     */
    public void getMonthlyReport(String shopId, String recordDate, final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        APIKt.getStaffAccessApi(API.instance).fetchShopsByType(shopId, "monthly", recordDate).enqueue(createCallback(successCallback, errCallback, null));
    }

    public void getWeeklyReport(String shopId, String recordDate, final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        APIKt.getStaffAccessApi(API.instance).fetchShopsByType(shopId, "weekly", recordDate).enqueue(createCallback(successCallback, errCallback, null));
    }

    public void getAccessTargets(final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        Log.i("TC_CORE", "AccessService : getAllTarget()");
        APIKt.getAccessService(API.instance).fetchAccessTargets().enqueue(createCallback(successCallback, errCallback, null));
    }

    public void getUserInfo(final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        Log.i("TC_CORE", "UserService : userInfo()");
        com.milevo.toastcamcore.net.UserApiKt.getUserService(API.instance).userInfo().enqueue(createCallback(successCallback, errCallback, null));
    }

    public void logoutUser(final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        Log.i("TC_CORE", "UserService : logout");
        com.milevo.toastcamcore.net.UserApiKt.getUserService(API.instance).logout().enqueue(createCallback(successCallback, errCallback, null));
    }


    public void deactivateUser(final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        Log.i("TC_CORE", "UserService : logout");
        com.milevo.toastcamcore.net.UserApiKt.getUserService(API.instance).deactivate().enqueue(createCallback(successCallback, errCallback, null));
    }

    public void updateGeoAgreement(boolean geoAgreed, final SuccessCallback<JSONObject> successCallback, final ErrorCallback errCallback) {
        Log.i("TC_CORE", "UserService : setGeoAgreed()");
        // OkNok.fromBoolean converts the flag into the form the service method takes.
        com.milevo.toastcamcore.net.UserApiKt.getUserService(API.instance).setGeoAgreed(OkNok.fromBoolean(geoAgreed)).enqueue(createCallback(successCallback, errCallback, null));
    }
}
