/*
 * Wraps Glide image loading behind one shared instance: each method starts a request with
 * Glide.with on the given context, shows the placeholder resource while loading and puts the
 * result into the given ImageView. Two methods center-crop the image, one turns the bitmap into a
 * circular drawable, and one plays an animated GIF.
 */
package com.dorvomex.kiss.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide工具类
 */

public class GlideUtil {

    private static GlideUtil instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; it holds no
     * fields, so one instance serves every caller.
     */
    public static GlideUtil shareInstance(){
        if(instance == null){
            instance = new GlideUtil();
        }
        return instance;
    }



    public void loadUrl(Context context,Object urlObject,int placeHolder,ImageView imageView){
        Glide.with(context)
                .load(urlObject)
                .centerCrop()
                .placeholder(placeHolder)
                .into(imageView);
    }



    public void loadUrlNormal(Context context,Object urlObject,int placeHolder,ImageView imageView){
        Glide.with(context)
                .load(urlObject)
                .centerCrop()
                .placeholder(placeHolder)
                .into(imageView);
    }

    public void loadCircle(Context context,Object object,int placeHolder,ImageView imageView){
        // asBitmap makes Glide decode a plain Bitmap, which the custom target below needs.
        Glide.with(context).load(object).asBitmap()
                .placeholder(placeHolder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the default display, so the image is
                        // shown clipped to a circle.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
         });
    }

    /** loads an image as an animated gif, caching the source data on disk **/
    public void loadGif(Context context,Object object,int placeHolder,ImageView imageView){
        Glide.with(context)
                .load(object).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(placeHolder)
                .into(imageView);
    }

}
