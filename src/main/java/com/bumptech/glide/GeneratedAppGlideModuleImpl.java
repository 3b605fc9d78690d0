/*
 * Gives Glide an app module that excludes no modules and builds every request manager as a
 * GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.milevo.toastcamui.util.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * Written in the form Glide's annotation processor generates: Glide looks this class up by name
 * and takes its request-manager factory, so Glide.with(...) returns the typed GlideRequestManager
 * that GlideViewHelper casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory's build signature, so each request manager
        // Glide creates is a GlideRequestManager.
        return GlideRequestManager::new;
    }
}
