/*
 * Turns a queued task parameter into one API call and reports the outcome on the default EventBus.
 * dispatchTask picks a sendTaskN by the parameter's function type, and each sendTaskN hands
 * ApiRequests a success callback and a failure callback. On success, a new parameter with the same
 * function code is posted, carrying the response JSON as text. If building or posting it throws,
 * an ApiErrParam with that code is posted instead. On failure, postResponseError posts an
 * ApiErrParam holding the HTTP status and error body, so subscribers match both results and errors
 * by function code.
 */
package com.milevo.tosatcam_member.taskrunner.api;

import android.util.Log;

import com.milevo.tosatcam_member.common.ApiRequests;
import com.milevo.tosatcam_member.task.params.ApiErrParam;
import com.milevo.tosatcam_member.task.params.FamilyTaskParam;
import com.milevo.tosatcam_member.task.params.NormalTaskParam;
import com.milevo.tosatcam_member.task.params.TaskParam;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TaskApiHandler {

	/**
	 * Each case casts to the class that the matching TaskManager request method builds, for
	 * example FamilyTaskParam for 108. A parameter of the other class throws ClassCastException
	 * out of this method.
	 */
	public void dispatchTask(TaskParam task, int workerId) {
		if (task == null) {
			return;
		}
		// A null task, or a function type with no case, makes no request and posts no event.
		switch (task.getFunctionType()) {

		case 13:

			sendTask13((NormalTaskParam) task);
			break;

		case 105:

			sendTask105((FamilyTaskParam) task);
			break;

		case 108:

			sendTask108((FamilyTaskParam) task);
			break;

		case 123:

			sendTask123((FamilyTaskParam) task);
			break;

		case 230:

			sendTask230((NormalTaskParam) task);
			break;

		case 304:

			sendTask304((NormalTaskParam) task);
			break;

		case 508: //주간 리포트 요청

			sendTask508((NormalTaskParam) task);
			break;

		case 509: //Monthly Report

			sendTask509((NormalTaskParam) task);
			break;

		case 521:

			sendTask521((NormalTaskParam) task);
			break;

		case 52: //로그아웃처리

			sendTask52((NormalTaskParam) task);
			break;

		case 53: //회원탈퇴처리

			sendTask53((NormalTaskParam) task);
			break;
		}
	}


	private void sendTask13(final NormalTaskParam p) {
		// Nothing is returned here. The result arrives only through one of the two lambdas.
		ApiRequests.getInstance().getUserInfo(
			(jObj) -> {
				onTask13Success(jObj);
			},
			(call, t, response) -> {
				onTask13Failure(call, t, response);
			}
		);
	}

	private void onTask13Success(JSONObject jObj) {
		try {
			// A fresh parameter is built rather than reusing the request, so the event holds only
			// the function code and the JSON text.
			TaskParam p = new NormalTaskParam(13);
			// A null body becomes an empty string, so a success event built here never has a null
			// jsonString.
			p.jsonString = (jObj == null ) ? "" : jObj.toString();
			EventBus.getDefault().post(p);
		}
		catch (Exception e) {
			e.printStackTrace();
			// wCode gets the exception's hash code and eMsg its text. The error keeps function
			// code 13, so the subscriber can match it to this request.
			postApiError(e.hashCode(), e.toString(), 13);
		}
	}

	private void onTask13Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 13);
	}

	private void sendTask105(final FamilyTaskParam p) {
		ApiRequests.getInstance().getAccessTargets(
			(jObj) -> {
				onTask105Success(jObj);
			},
			(call, t, response) -> {
				onTask105Failure(call, t, response);
			}
		);

	}

	private void onTask105Success(JSONObject jObj) {
		try {
			TaskParam p = new FamilyTaskParam(105);
			p.jsonString = (jObj == null) ? "" : jObj.toString();
			EventBus.getDefault().post(p);
		}
		catch (Exception e) {
			e.printStackTrace();
			postApiError(e.hashCode(), e.toString(), 105);
		}
	}

	private void onTask105Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 105);
	}

	private void sendTask108(final FamilyTaskParam p) {

		// The shop and user ids come from the FamilyTaskParam built by requestTask108.
		ApiRequests.getInstance().deleteAccessTarget(
			p.mShopId, p.mUserId,
			(jObj) -> {
				onTask108Success(jObj);
			},
			(call, t, response) -> {
				onTask108Failure(call, t, response);
			}
		);
	}

	private void onTask108Success(JSONObject jObj) {
		try {
			TaskParam p = new FamilyTaskParam(108);
			p.jsonString = (jObj == null) ? "" : jObj.toString();
			EventBus.getDefault().post(p);
		}
		catch (Exception e) {
			e.printStackTrace();
			postApiError(e.hashCode(), e.toString(), 108);
		}
	}

	private void onTask108Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 108);
	}

	private void sendTask123(final FamilyTaskParam p) {
		ApiRequests.getInstance().getAllStaffTargets(
			(jObj) -> {
				// The original param is passed along so the result can carry checkBluetooth back.
				onTask123Success(p, jObj);
			},
			(call, t, response) -> {
				onTask123Failure(call, t, response);
			}
		);
	}

	private void onTask123Success(final FamilyTaskParam p, JSONObject jObj) {
		try {
			// The result is a new FamilyTaskParam, so checkBluetooth must be copied by hand or the
			// subscriber would see the field's default value.
			FamilyTaskParam rslt = new FamilyTaskParam(123);
			rslt.jsonString = (jObj == null) ? "" : jObj.toString();
			rslt.checkBluetooth = p.checkBluetooth;
			EventBus.getDefault().post(rslt);
		}
		catch (Exception e) {
			e.printStackTrace();
			postApiError(e.hashCode(), e.toString(), 123);
		}
	}

	private void onTask123Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 123);
	}

	private void sendTask508(final NormalTaskParam p) {
		ApiRequests.getInstance().getWeeklyReport(
			p.shopId, p.date,
			(jObj) -> {
				// The request param is kept so all three strings can be echoed into the result,
				// including userId, which the API never receives.
				onTask508Success(p, jObj);
			},
			(call, t, response) -> {
				onTask508Failure(call, t, response);
			}
		);
	}

	private void onTask508Success(final NormalTaskParam p, JSONObject jObj) {
		try {
			// Example: a requestTask508 call with a shop, a user and a date yields a result event
			// with those same three values plus the report JSON, so the subscriber can tell which
			// report came back.
			NormalTaskParam rslt = new NormalTaskParam(508);
			rslt.shopId = p.shopId;
			rslt.userId = p.userId;
			rslt.date = p.date;
			rslt.jsonString = (jObj == null) ? "" : jObj.toString();
			EventBus.getDefault().post(rslt);
		}
		catch (Exception e) {
			e.printStackTrace();
			postApiError(e.hashCode(), e.toString(), 508);
		}
	}

	private void onTask508Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 508);
	}

	private void sendTask509(final NormalTaskParam p) {
		// As with 508, only shopId and date go to the API, and the success path echoes all three
		// request strings.
		ApiRequests.getInstance().getMonthlyReport(p.shopId, p.date,
			(jObj) -> {
				onTask509Success(p, jObj);
			},
			(call, t, response) -> {
				onTask509Failure(call, t, response);
			}
		);
	}

	private void onTask509Success(final NormalTaskParam p, JSONObject jObj) {
		try {
			NormalTaskParam rslt = new NormalTaskParam(509);
			rslt.shopId = p.shopId;
			rslt.userId = p.userId;
			rslt.date = p.date;
			rslt.jsonString = (jObj == null) ? "" : jObj.toString();
			EventBus.getDefault().post(rslt);
		}
		catch (Exception e) {
			e.printStackTrace();
			postApiError(e.hashCode(), e.toString(), 509);
		}
	}

	private void onTask509Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 509);
	}

	private void sendTask521(NormalTaskParam p) {
		ApiRequests.getInstance().deactivateUser(
			(jObj) -> {
				onTask521Success(jObj);
			},
			(call, t, response) -> {
				onTask521Failure(call, t, response);
			}
		);
	}

	private void onTask521Success(JSONObject jObj) {
		try {
			TaskParam p = new NormalTaskParam(521);
			p.jsonString = (jObj == null) ? "" : jObj.toString();
			EventBus.getDefault().post(p);
		}
		catch (Exception e) {
			e.printStackTrace();
			postApiError(e.hashCode(), e.toString(), 521);
		}
	}

	private void onTask521Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 521);
	}

	private void sendTask52(NormalTaskParam p) {
		ApiRequests.getInstance().logoutUser(
			(jObj) -> {
				onTask52Success(jObj);
			},
			(call, t, response) -> {
				onTask52Failure(call, t, response);
			}
		);
	}

	private void onTask52Success(JSONObject jObj) {
		try {
			TaskParam p = new NormalTaskParam(52);
			p.jsonString = (jObj == null) ? "" : jObj.toString();
			EventBus.getDefault().post(p);
		}
		catch (Exception e) {
			e.printStackTrace();
			postApiError(e.hashCode(), e.toString(), 52);
		}
	}

	private void onTask52Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 52);
	}

	private void sendTask53(NormalTaskParam p) {
		ApiRequests.getInstance().deleteUser(
			(jObj) -> {
				onTask53Success(jObj);
			},
			(call, t, response) -> {
				onTask53Failure(call, t, response);
			}
		);
	}

	private void onTask53Success(JSONObject jObj) {
		try {
			TaskParam p = new NormalTaskParam(53);
			p.jsonString = (jObj == null) ? "" : jObj.toString();
			EventBus.getDefault().post(p);
		}
		catch (Exception e) {
			e.printStackTrace();
			postApiError(e.hashCode(), e.toString(), 53);
		}
	}

	private void onTask53Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 53);
	}

	// task 304
	private void sendTask304(NormalTaskParam p) {
		// shopId from requestTask304 is the only request input. The result event does not echo it
		// back.
		ApiRequests.getInstance().getBleStatus(
			p.shopId,
			(jObj) -> {
				onTask304Success(jObj);
			},
			(call, t, response) -> {
				onTask304Failure(call, t, response);
			}
		);
	}

	private void onTask304Success(JSONObject jObj) {
		try {
			NormalTaskParam rslt = new NormalTaskParam(304);
			rslt.jsonString = (jObj == null ) ? "" : jObj.toString();
			EventBus.getDefault().post(rslt);
		}
		catch (Exception e) {
			e.printStackTrace();
			postApiError(e.hashCode(), e.toString(), 304);
		}

	}

	private void onTask304Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 304);
	}

	// task 230
	private void sendTask230(NormalTaskParam p) {
		// geoAgreed carries the value passed to requestTask230.
		ApiRequests.getInstance().updateGeoAgreement(p.geoAgreed,
			(jObj) -> {
				onTask230Success(jObj);
			},
			(call, t, response) -> {
				onTask230Failure(call, t, response);
			}
		);
	}

	private void onTask230Success(JSONObject jObj) {
		try {
			TaskParam p = new NormalTaskParam(230);
			p.jsonString = (jObj == null) ? "" : jObj.toString();
			EventBus.getDefault().post(p);
		}
		catch (Exception e) {
			e.printStackTrace();
			postApiError(e.hashCode(), e.toString(), 230);
		}
	}

	private void onTask230Failure(Call<String> call, Throwable t, Response<String> response) {
		postResponseError(call, response, 230);
	}



	/**
	 * Used when building the success event itself throws. wCode and eMsg then describe that local
	 * exception, not a server reply.
	 */
	private void postApiError(int wCode, String eMsg, int task) {
		ApiErrParam p = new ApiErrParam(task);
		p.wCode = wCode;
		p.eMsg = eMsg;
		EventBus.getDefault().post(p);
	}

	/**
	 * Builds the failure event from the HTTP response. vCode is the status code, and the error
	 * body text goes into both eMsg and jsonString, so subscribers that read jsonString on every
	 * event still get the body.
	 */
	private void postResponseError(Call<String> call, Response<String> response, int task) {
		try {
			ApiErrParam rslt = new ApiErrParam(task);
			rslt.vCode = response.code();
			// string() reads the error body. If the response or its body is null, or reading
			// fails, the catch below takes over.
			rslt.eMsg = response.errorBody().string();
			rslt.jsonString = rslt.eMsg;
			EventBus.getDefault().post(rslt);
		}
		catch (Exception e) {
			Log.e("TC_CORE", e.getLocalizedMessage(), e);
			e.printStackTrace();
			ApiErrParam rslt = new ApiErrParam(task);
			EventBus.getDefault().post(rslt);
		}

	}


}
