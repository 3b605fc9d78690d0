/*
 * Makes every request built by this manager use GlideRequestBuilder, and every default options
 * object stored on it a GlideRequestOptions. as creates the builders from this manager's glide and
 * context. asBitmap returns the superclass result cast to the subtype. setRequestOptions wraps
 * plain options before storing them.
 */
package com.milevo.toastcamui.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Plain options are wrapped so that every request uses GlideRequestOptions.
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
            return;
        }
        // Copies the plain options into a fresh GlideRequestOptions through apply, so no setting
        // is lost in the conversion.
        super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
        return new GlideRequestBuilder<>(this.glide, this, resourceType, this.context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only while the superclass builds through as above.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }
}
