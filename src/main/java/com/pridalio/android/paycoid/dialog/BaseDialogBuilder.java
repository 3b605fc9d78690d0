package com.pridalio.android.paycoid.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pridalio.android.paycoid.http.dialog.config.Callback;
import com.pridalio.android.paycoid.http.dialog.request.CachePolicy;
import com.pridalio.android.paycoid.http.dialog.request.RequestBase;
import com.pridalio.android.paycoid.http.dialog.request.TypedRequest;

import java.util.WeakHashMap;

import org.apache.http.HttpHost;

/**
 * Base builder that applies its settings to requests and keeps track of shown dialogs.
 *
 * @param <T> the concrete builder type
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    /**
     * Weak keys let dialogs be collected. The map works as a set, so values are always null. It is
     * static, so every builder instance shares it.
     */
    private static WeakHashMap<Dialog, Void> shownDialogs = new WeakHashMap<Dialog, Void>();

    private Context context;
    protected Activity activity;
    protected View view;

    protected Object tag;
    protected Callback config;
    private CachePolicy policy;
    private int retries = 0;
    private HttpHost proxy;


    public BaseDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Configure the given request with this builder's settings.
     *
     * @param request
     * @return self
     */
    public <K> T with(TypedRequest<K> request) {
        return configure(request);
    }

    /**
     * Configure a cached request and apply this builder's settings to it.
     *
     * @param cacheName    - name to set with {@link RequestBase#setName(String)}
     * @param clazz        - Class of requested data to set with {@link RequestBase#setType(Class)}
     * @param cacheTimeout - timeout to set with {@link RequestBase#setCacheTimeout(long)}
     * @param request      the request
     * @return self
     */
    public <K> T withCache(String cacheName, Class<K> clazz, long cacheTimeout,
                           TypedRequest<K> request) {
        // These must be set before with(), because configure starts the request.
        request.setType(clazz)
                .setName(cacheName)
                .setCached(true)
                .setCacheTimeout(cacheTimeout);
        return with(request);
    }

    /**
     * Set name and data type on the request and apply this builder's settings to it.
     *
     * @param cacheName name to set with {@link RequestBase#setName(String)}
     * @param clazz     to set with {@link RequestBase#setType(Class)}
     * @param request   the request
     * @return self
     */
    public <K> T withName(String cacheName, Class<K> clazz, TypedRequest<K> request) {
        request.setType(clazz)
                .setName(cacheName);
        return with(request);
    }

    /**
     * Hides previously shown dialog gracefully. If dialog is null this method will have no
     * effect.
     *
     * @param dialog
     * @return self
     */
    public T dismiss(Dialog dialog) {
        try {
            if (dialog != null) {
                // Untracked first, so the dialog leaves the set even if dismiss throws.
                shownDialogs.remove(dialog);
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        return self();
    }

    /**
     * Returns the related Context to be used on request creation.
     *
     * @return #activity / {@link #view} context / {@link #context}
     */
    public Context getContext() {
        if (activity != null) {
          return activity;
        } else if (view != null) {
          return view.getContext();
        } else {
          return context;
        }
    }

    /**
     * Apply this builder's configuration (callback, tag, policy, retries, proxy) to the
     * request and start it, then reset the builder. Returns self for chaining.
     *
     * @param request request to apply configuration on
     * @return self
     */
    protected <K> T configure(final RequestBase<?, K> request) {
        if (config != null) {
          request.setCallback(config);
        }

        if (tag != null) {
            request.setTag(tag);
        }

        if (policy != null) {
            request.setPolicy(policy);
        }

        // Always applied, so it overwrites any retry count the request already had. It is zero
        // after each reset.
        request.setRetries(retries);

        if (proxy != null) {
            request.setProxy(proxy.getHostName(), proxy.getPort());
        }

        // An activity takes precedence. Otherwise the context comes from getContext, which falls
        // back from view to context.
        if (activity != null) {
            request.executeIn(activity);
        } else {
            request.execute(getContext());
        }

        // Clears per-request settings after the request has started. The callback, activity and
        // view carry over to the next request.
        reset();
        return self();
    }

    /**
     * Reset all values to initial state and make builder ready for next request. Called
     * automatically after {@link #configure(RequestBase)}
     */
    protected void reset() {
        this.tag = null;
        this.policy = null;
        this.retries = 0;
        this.proxy = null;
    }

    /**
     * Shows the dialog gracefully and keeps track of it. If dialog is null this method will
     * have no effect.
     */
    public T show(Dialog dialog) {
        try {
            if (dialog != null) {
                dialog.show();
                // Tracked only after show returns, so a dialog whose show throws is not recorded.
                shownDialogs.put(dialog, null);
            }
        } catch (Exception ignored) {
        }
        return self();
    }

    /**
     * Returns self for chaining.
     *
     * @return self
     */
    @SuppressWarnings("unchecked")
    protected T self() {
        // The cast holds only while each subclass passes itself as T, as DialogBuilder does.
        return (T) this;
    }
}
