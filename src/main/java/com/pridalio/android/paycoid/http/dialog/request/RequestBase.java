/*
 * Builds a request through chained setters that return T, then runs it with execute. Each call
 * gets a new worker thread; each attempt builds an OkHttp request from the current params,
 * headers, method and URL. The attempt loop retries only when no answer came; the body is then
 * converted to K on the worker thread. The result is posted to onResponse on the main looper.
 */
package com.pridalio.android.paycoid.http.dialog.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pridalio.android.paycoid.auth.AuthConfig;
import com.pridalio.android.paycoid.http.dialog.config.Callback;
import com.pridalio.android.paycoid.network.http.request.ResponseInfo;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP call of the SDK. The name is the URL; method 0 is GET (every field in the query), 1 is
 * POST (form fields). A "%entity" parameter holding an HttpEntity is a JSON body: sent as the
 * POST body, its fields go in the query of a GET. The call runs off the main thread and its answer
 * (read as the set type; null when it is not) comes back to onResponse on the main thread, with
 * status -101 when no answer came.
 */
public abstract class RequestBase<T extends RequestBase<T, K>, K> {
    /**
     * The reserved parameter name for a JSON body. It is never sent under its own name in a GET;
     * in a POST its value is the whole body.
     */
    private static final String ENTITY = "%entity";
    /**
     * One shared client; each attempt derives a builder from it only to set the proxy.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Insertion order is kept, so query and form fields go out in the order they were put. Putting
     * the same name again replaces the value but keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Only JSONObject.class makes convert parse the body; any other type gets the raw string.
     */
    private Class<K> type;
    private String url;
    /**
     * Defaults to 0, so a request is a GET unless setMethod(1) is called.
     */
    private int method;
    private String encoding = "UTF-8";
    /**
     * Defaults to 0, one attempt; retries = 2 allows up to three.
     */
    private int retries;
    private Proxy proxy;
    private Callback callback;
    private Object tag;
    private CachePolicy policy;
    private boolean cached;
    private long cacheTimeout;

    /**
     * The unchecked cast holds because a subclass names itself as T, as TypedRequest does.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setType(Class<K> type) {
        this.type = type;
        return self();
    }

    public T setName(String url) {
        this.url = url;
        return self();
    }

    public T setCached(boolean cached) {
        this.cached = cached;
        return self();
    }

    public T setCacheTimeout(long cacheTimeout) {
        this.cacheTimeout = cacheTimeout;
        return self();
    }

    public T setCallback(Callback callback) {
        this.callback = callback;
        return self();
    }

    public T setTag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T setPolicy(CachePolicy policy) {
        this.policy = policy;
        return self();
    }

    /** How many times a call that got no answer is sent again. */
    public T setRetries(int retries) {
        this.retries = retries;
        return self();
    }

    public T setProxy(String host, int port) {
        this.proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
        return self();
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void putParam(String name, Object value) {
        params.put(name, value);
    }

    public void addParams(Map<String, Object> values) {
        params.putAll(values);
    }

    /**
     * Returns the live map: changes made through it reach the next request built.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public T addHeader(String name, String value) {
        headers.put(name, value);
        return self();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Called on the main thread with the answer; the handlers read it. */
    public void onResponse(String key, K response, ResponseInfo info) {
    }

    public void executeIn(Activity activity) {
        execute(activity);
    }

    public void execute(Context context) {
        // Posting through this Handler runs onResponse on the main thread, whichever thread called
        // execute.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = ResponseInfo.NETWORK_ERROR;
                String body = null;
                // The loop stops at the first attempt that gets any HTTP status, even 500; only an
                // IOException leaves NETWORK_ERROR and allows another try.
                for (int attempt = 0; attempt <= retries && status == ResponseInfo.NETWORK_ERROR; attempt++) {
                    // The request is rebuilt on every attempt. An IOException from buildRequest,
                    // such as an unreadable entity, counts as no answer like a network failure.
                    // Try-with-resources closes the response after its body is read.
                    try (Response response = client.newBuilder().proxy(proxy).build().newCall(buildRequest()).execute()) {
                        status = response.code();
                        // The body is read for every status, so error answers also reach
                        // onResponse.
                        body = response.body().string();
                    } catch (IOException e) {
                        status = ResponseInfo.NETWORK_ERROR;
                    }
                }
                final int code = status;
                // Conversion runs on the worker thread, so JSON parsing does not hold up the main
                // thread.
                final K result = convert(body);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The key passed is the name as set, not the URL after resolveUrl.
                        onResponse(url, result, new ResponseInfo(code));
                    }
                });
            }
        }, "paycoid-request").start();
    }

    @SuppressWarnings("unchecked")
    private K convert(String body) {
        if (body == null || type != JSONObject.class) {
            return (K) body;
        }
        try {
            return (K) new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    private Request buildRequest() throws IOException {
        // resolveUrl runs on every attempt, so an override set between retries applies to the next
        // one.
        HttpUrl.Builder target = HttpUrl.get(AuthConfig.resolveUrl(url)).newBuilder();
        Request.Builder request = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any earlier value for the name, matching the map's one value per
            // name.
            request.header(header.getKey(), header.getValue());
        }
        // The entity is read as text in the set encoding; a "%entity" value that is not an
        // HttpEntity leaves entity null.
        String entity = params.get(ENTITY) instanceof HttpEntity ? EntityUtils.toString((HttpEntity) params.get(ENTITY), encoding) : null;
        if (method == 0) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (!ENTITY.equals(param.getKey())) {
                    // String.valueOf turns a null value into the text "null".
                    target.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            if (entity != null) {
                try {
                    // The entity's top-level fields are flattened into the query. For
                    // {"a":1,"b":{"c":2}} the query gets a=1 and b={"c":2}, the nested object as
                    // its JSON text. Text that does not parse becomes an IOException.
                    JSONObject json = new JSONObject(entity);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        target.addQueryParameter(key, String.valueOf(json.get(key)));
                    }
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            return request.url(target.build()).get().build();
        }
        RequestBody body;
        if (entity != null) {
            // A Content-Type header set by the caller picks the body's media type; without one it
            // is application/json.
            String contentType = headers.containsKey("Content-Type") ? headers.get("Content-Type") : "application/json";
            body = RequestBody.create(entity.getBytes(encoding), MediaType.get(contentType));
        } else {
            // The form gets every parameter, including a "%entity" value that is not an
            // HttpEntity. It is built without the encoding field.
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            body = form.build();
        }
        return request.url(target.build()).post(body).build();
    }
}
