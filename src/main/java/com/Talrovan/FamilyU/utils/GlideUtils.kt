/*
 * Loads an image URL into an ImageView through Glide with automatic disk caching, optionally with
 * a placeholder or rounded corners. Each call builds its own RequestOptions and ties the request
 * to the given context.
 */
package com.Talrovan.FamilyU.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class GlideUtils {
    fun loadImg(context: Context, url: String, view: ImageView) {
        Glide.with(context).load(url).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(view)
    }

    fun loadImg(context: Context, url: String, view: ImageView, placeImgRes: Int) {
        // The placeholder resource shows in the view until the downloaded image replaces it.
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeImgRes).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(view)
    }

    fun loadImgRadus(context: Context, url: String, view: ImageView) {
        // Corners are rounded with a radius of 5 pixels, applied to the decoded bitmap before
        // display.
        val options = RequestOptions.bitmapTransform(RoundedCorners(5))
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        Glide.with(context).load(url).apply(options).into(view)
    }
}
