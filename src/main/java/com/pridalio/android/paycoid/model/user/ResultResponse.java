/*
 * Wraps the returnCode and returnMessage of an API reply, read from JSON or restored from a
 * Parcel, and reports success only when the code is the string "0".
 */
package com.pridalio.android.paycoid.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ResultResponse implements Parcelable {

    public static final Parcelable.Creator<ResultResponse> CREATOR = new Parcelable.Creator<ResultResponse>() {
        public ResultResponse createFromParcel(Parcel in) {
            return new ResultResponse(in);
        }

        public ResultResponse[] newArray(int size) {
            return new ResultResponse[size];
        }
    };

    private String returnCode = "";
    private String returnMessage = "";

    public ResultResponse(JSONObject json) {
        parseFromJson(json);
    }

    public ResultResponse(Parcel in) {
        readFromParcel(in);
    }

    /**
     * JSON을 모델안에 저장한다.
     */
    private void parseFromJson(JSONObject json) {
        // optString gives "" for a missing key, so a reply without returnCode parses without
        // throwing and then counts as a failure; json itself must be non-null.
        this.returnCode = json.optString("returnCode");
        this.returnMessage = json.optString("returnMessage");
    }

    /**
     * writeToParcel()에서 기록된 데이터를 읽어들인다.
     */
    private void readFromParcel(Parcel in) {
        // Reads in the same order writeToParcel writes: code first, then message.
        returnCode = in.readString();
        returnMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * API 호출 처리 결과 코드
     *
     * @return 호출 처리 결과 코드
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * 호출 성공 여부
     *
     * @return true, 성공<br/>
     *         false, 실패
     */
    public boolean isSuccess() {
        // Exact string comparison: for example, returnCode "0" gives true, while "-1", "00" or a
        // missing code ("") give false.
        return getReturnCode().equals("0");
    }

    /**
     * Parcelable을 구현한 클래스와 멤버들에 대해 직렬화를 수행한다.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(returnCode);
        dest.writeString(returnMessage);
    }
}
