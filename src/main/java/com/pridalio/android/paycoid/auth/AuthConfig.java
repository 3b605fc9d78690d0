/*
 * Holds the SDK's settings in static fields: init copies the host app's string resources into them
 * once, and every other class reads them through the static getters. The server override is the
 * one setting changed at run time; resolveUrl applies it to each page and request URL just before
 * use, so a change reaches the next call. Until init runs, the strings read as "", the environment
 * as REAL and the language as KOREAN.
 */
package com.pridalio.android.paycoid.auth;

import android.content.Context;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.url.UrlProvider;

import java.util.List;

/**
 * The SDK's settings: the host app's client registration (res/values/strings_paycoid.xml, read by
 * init) and the environment. Nothing here needs a context to be read.
 */
public class AuthConfig {

    public enum EnvType {
        ALPHA, DEMO, REAL
    }

    /**
     * Every string starts as "" rather than null, so reading a getter before init gives empty
     * values, not a NullPointerException.
     */
    private static String clientId = "";
    private static String clientSecret = "";
    private static String serviceCode = "";
    private static String serviceName = "";
    private static String serverDomain = "";
    private static String encryptKey = "";
    private static String secretKey = "";
    private static EnvType envType = EnvType.REAL;
    private static LangType langType = LangType.KOREAN;
    private static String serverOverride;

    /**
     * Must run before any request or page is built, because the URLs and form fields read these
     * values.
     */
    public static void init(Context c) {
        clientId = c.getString(R.string.paycoid_client_id);
        clientSecret = c.getString(R.string.paycoid_client_secret);
        serviceCode = c.getString(R.string.paycoid_service_code);
        serviceName = c.getString(R.string.paycoid_service_name);
        serverDomain = c.getString(R.string.paycoid_server_domain);
        encryptKey = c.getString(R.string.paycoid_encrypt_key);
        secretKey = c.getString(R.string.paycoid_secret_key);
        // valueOf needs the resource text to match a constant exactly, such as "ALPHA"; any other
        // text throws IllegalArgumentException, and the fields after it keep their earlier values.
        envType = EnvType.valueOf(c.getString(R.string.paycoid_env_type));
        langType = LangType.fromCode(c.getString(R.string.paycoid_lang));
    }

    /**
     * Points the sign-in hosts at another server: every request and page URL keeps its path and
     * query and takes this base's scheme, host and port. null (the default) keeps the hosts.
     */
    public static void setServerOverride(String baseUrl) {
        serverOverride = baseUrl;
    }

    public static String resolveUrl(String url) {
        if (serverOverride == null) {
            return url;
        }
        int hostEnd = url.indexOf('/', url.indexOf("://") + 3);
        String base = serverOverride.endsWith("/") ? serverOverride.substring(0, serverOverride.length() - 1) : serverOverride;
        return base + (hostEnd < 0 ? "" : url.substring(hostEnd));
    }

    public static String getClientId() {
        return clientId;
    }

    /**
     * Returns the same id as getClientId.
     */
    public static String getLoginClientId() {
        return clientId;
    }

    public static String getClientSecret() {
        return clientSecret;
    }

    public static String getServiceCode() {
        return serviceCode;
    }

    public static String getServiceName() {
        return serviceName;
    }

    public static String getServerDomain() {
        return serverDomain;
    }

    /** The simple-login (device account) client id. */
    public static String getEncryptKey() {
        return encryptKey;
    }

    /** The simple-login (device account) client secret. */
    public static String getSecretKey() {
        return secretKey;
    }

    /**
     * Reads the member URI's host straight from UrlProvider without resolveUrl, so it keeps
     * reporting that host while an override is set.
     */
    public static String getApiHost() {
        return UrlProvider.memberUri().getHost();
    }

    /** Client ids to log out together with this one; none configured. */
    public static List<String> getLogoutClientIds() {
        // Returns null, not an empty list, so callers must check for null before iterating.
        return null;
    }

    public static boolean isSimpleLoginEnabled() {
        return false;
    }

    public static boolean isDebugMode() {
        return false;
    }

    /**
     * ALPHA and DEMO both count as sandbox; only REAL does not.
     */
    public static boolean isSandbox() {
        return envType != EnvType.REAL;
    }

    public static EnvType getEnvType() {
        return envType;
    }

    public static LangType getLangType() {
        return langType;
    }
}
