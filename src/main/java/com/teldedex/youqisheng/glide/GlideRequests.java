/*
 * Specialises Glide's RequestManager so that every builder it returns is a GlideRequest and every
 * stored option set is a GlideOptions. as() is the one place a GlideRequest is constructed. The
 * other as* and load overloads call the base method and cast its result. The casts hold because
 * the base class builds those requests through as(). setRequestOptions wraps plain RequestOptions,
 * so options the manager holds are always GlideOptions.
 */
package com.teldedex.youqisheng.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Passes this manager together with its glide and context fields, so each request built
        // here belongs to this manager.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions options) {
        // The cast only narrows the return type so callers can keep chaining on GlideRequests. The
        // base method returns this same manager.
        return (GlideRequests) super.applyDefaultRequestOptions(options);
    }

    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions options) {
        return (GlideRequests) super.setDefaultRequestOptions(options);
    }

    // Wraps plain options in GlideOptions before handing them to the base class
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // apply copies the settings of toSet onto a fresh GlideOptions, so the base class
            // stores GlideOptions even when a plain RequestOptions comes in.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap(){
        // Depends on the base asBitmap building through the overridden as(). Otherwise this cast
        // would throw ClassCastException.
        return (GlideRequest<Bitmap>)super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable>asGif(){
        return (GlideRequest<GifDrawable>)super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable>asDrawable(){
        return (GlideRequest<Drawable>)super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable>load(@Nullable Bitmap bitmap){
        // The base load overloads go through asDrawable and then load, so each returns
        // GlideRequest<Drawable> whatever the source type.
        return (GlideRequest<Drawable>)super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable>load(@Nullable Drawable bitmap){
        return (GlideRequest<Drawable>)super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable>load(@Nullable String bitmap){
        return (GlideRequest<Drawable>)super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable>load(@Nullable Uri bitmap){
        return (GlideRequest<Drawable>)super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable>load(@Nullable File bitmap){
        return (GlideRequest<Drawable>)super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable>load(@Nullable @DrawableRes @RawRes Integer bitmap){
        return (GlideRequest<Drawable>)super.load(bitmap);
    }

    @CheckResult
    @Deprecated
    @Override
    public GlideRequest<Drawable>load(@Nullable URL bitmap){
        return (GlideRequest<Drawable>)super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable>load(@Nullable byte[] bitmap){
        return (GlideRequest<Drawable>)super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable>load(@Nullable Object bitmap){
        return (GlideRequest<Drawable>)super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File>downloadOnly(){
        // Yields a GlideRequest<File>, so the target receives a File rather than a decoded image.
        // download does the same with its model already set.
        return (GlideRequest<File>)super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File>download(@Nullable Object bitmap){
        return (GlideRequest<File>)super.download(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File>asFile(){
        return (GlideRequest<File>)super.asFile();
    }
}
