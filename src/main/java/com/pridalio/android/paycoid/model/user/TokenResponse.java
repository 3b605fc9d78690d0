/*
 * Parses an API reply holding a result code, a message and a nested token object, and carries it
 * between components as a Parcelable. JSON parsing hands the token object to AccessToken. The
 * Parcel form nests that AccessToken through writeParcelable and readParcelable, so the parcel
 * layouts of both classes must stay in step.
 */
package com.pridalio.android.paycoid.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TokenResponse implements Parcelable {

    public static final Parcelable.Creator<TokenResponse> CREATOR = new Parcelable.Creator<TokenResponse>() {
        @Override
        public TokenResponse createFromParcel(Parcel in) {
            return new TokenResponse(in);
        }

        @Override
        public TokenResponse[] newArray(int size) {
            return new TokenResponse[size];
        }
    };

    private String returnCode = "";
    private String returnMessage = "";
    private AccessToken token;

    public TokenResponse(JSONObject json) {
        parseFromJson(json);
    }

    public TokenResponse(Parcel source) {
        readFromParcel(source);
    }

    /**
     * JSON을 모델안에 저장한다.
     */
    private void parseFromJson(JSONObject json) {
        this.returnCode = json.optString("returnCode");
        this.returnMessage = json.optString("returnMessage");
        // optJSONObject returns null when "token" is absent or not an object; AccessToken then
        // sets its four strings to null and the expiry to 0, so token is still a non-null object
        // after JSON parsing.
        this.token = new AccessToken(json.optJSONObject("token"));
    }

    /**
     * writeToParcel()에서 기록된 데이터를 읽어들인다.
     */
    private void readFromParcel(Parcel source) {
        this.returnCode = source.readString();
        this.returnMessage = source.readString();
        // The AccessToken class loader lets the Parcel find the nested type's CREATOR; this read
        // must stay third, matching writeToParcel.
        this.token = source.readParcelable(AccessToken.class.getClassLoader());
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
        return this.returnCode;
    }

    /**
     * 인증토큰 정보
     *
     * @return 인증토큰 정보
     */
    public AccessToken getToken() {
        return this.token;
    }

    /**
     * 호출 성공 여부
     *
     * @return true, 성공<br/>
     * false, 실패
     */
    public boolean isSuccess() {
        // As in ResultResponse, only the exact string "0" counts as success.
        return this.getReturnCode().equals("0");
    }

    /**
     * Parcelable을 구현한 클래스와 멤버들에 대해 직렬화를 수행한다.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.returnCode);
        dest.writeString(this.returnMessage);
        dest.writeParcelable(this.token, 0);
    }
}
