/*
 * Shows a location row with three text views and an optional image, and can load a static map
 * picture for a coordinate into that image. getDBpath builds the URL that feeds both the Glide
 * load and the click handler, which opens a gallery holding that single URL. The factories inflate
 * one of two location layouts and put the given click listener on text3. They then either append
 * the row to a parent or leave it detached.
 */
package com.biz.base.viewholder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.bean.Attendance;
import com.biz.core.R;
import com.biz.util.RxUtil;
import com.biz.widget.images.GalleryUrlActivity;
import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * 位置信息
 * <p>
 * create{@see createView}
 *
 */

public class LocationViewHolder extends CommonViewHolder {

    public TextView mText1;
    public TextView mText2;
    public TextView mText3;
    /**
     * Null when the inflated layout has no address_img; setDBpng checks for this.
     */
    public ImageView addressImg;

    public LocationViewHolder(View itemView) {
        super(itemView);
        mText1 = itemView.findViewById(R.id.text1);
        mText2 = itemView.findViewById(R.id.text2);
        mText3 = itemView.findViewById(R.id.text3);
        addressImg = itemView.findViewById(R.id.address_img);
    }

    /**
     * @param viewId 控件id
     * @param text   显示text
     */
    public void setText(@IdRes int viewId, @NonNull String text) {
        // Unlike InputViewHolder.setText there is no guard for a zero id or empty text; an
        // unmatched id is ignored.
        if (mText1.getId() == viewId) {
            mText1.setText(text);
        } else if (mText2.getId() == viewId) {
            mText2.setText(text);
        } else if (mText3.getId() == viewId) {
            mText3.setText(text);
        }
    }

    // 百度静态地图图片地址
    private String getDBpath(double lng, double lat) {
        // Requests a 300 x 200 image at zoom 18, centred on the point with a marker on it,
        // longitude first. For lng 116.4 and lat 39.9 the centre part reads center=116.4,39.9 and
        // the file name 116.4_39.9.png.
        StringBuffer sb1 = new StringBuffer("http://api.map.baidu.com/staticimage/v2?");
        sb1.append("ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE");
        sb1.append("&width=300&height=200");
        sb1.append("&zoom=18");
        sb1.append("&center=").append(lng).append(",").append(lat);
        sb1.append("&markers=").append(lng).append(",").append(lat);
        sb1.append("&png_name=").append(lng).append("_").append(lat).append(".png");
        return sb1.toString();
    }


    public  void setDBpng(double lng, double lat){
        if(addressImg==null){
            return;
        }
        // The placeholder drawable shows while the map image loads.
        Glide.with(addressImg.getContext()).load(getDBpath(lng, lat))
                .placeholder(R.drawable.icon_default)
                .into(addressImg);
        // A click rebuilds the same URL and opens it as a one-item gallery starting at index 0.
        RxUtil.click(addressImg)
                .subscribe(o -> {
                    ArrayList<String> images = Lists.newArrayList();
                    String img = getDBpath(lng, lat);
                    images.add(img);
                    if (images != null && images.size() > 0) {
                        GalleryUrlActivity.startActivity(addressImg, images, 0);
                    }
                });
    }


    /**
     * Same as the coordinate overload, but reads the point from att; a null att or a missing image
     * view does nothing.
     */
    public  void setDBpng(Attendance att){
        if(att==null){
            return;
        }
        if(addressImg==null){
            return;
        }
        Glide.with(addressImg.getContext()).load(getDBpath(att.getLongitude(), att.getLatitude()))
                .placeholder(R.drawable.icon_default)
                .into(addressImg);
        RxUtil.click(addressImg)
                .subscribe(o -> {
                    ArrayList<String> images = Lists.newArrayList();
                    // att is read again at click time, so the coordinates are those att holds
                    // then, not at binding.
                    String img = getDBpath(att.getLongitude(), att.getLatitude());
                    images.add(img);
                    if (images != null && images.size() > 0) {
                        GalleryUrlActivity.startActivity(addressImg, images, 0);
                    }
                });
    }



    public static LocationViewHolder createView(ViewGroup parent, View.OnClickListener click) {
        // Only text3 gets the click listener.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_layout, parent, false);
        parent.addView(root);
        LocationViewHolder holder = new LocationViewHolder(root);
        holder.mText3.setOnClickListener(click);
        return holder;
    }

    public static LocationViewHolder createViewWithoutParent(Context context, View.OnClickListener click) {
        // Inflated with a null root and not attached; the caller adds it.
        View root = LayoutInflater.from(context).inflate(R.layout.item_location_layout, null);
        LocationViewHolder holder = new LocationViewHolder(root);
        holder.mText3.setOnClickListener(click);
        return holder;
    }
    public static LocationViewHolder createViewWithImage(ViewGroup parent, View.OnClickListener click) {
        // Same as createView but with item_location_with_image_layout; setDBpng loads nothing
        // unless the inflated layout has address_img.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_with_image_layout, parent, false);
        parent.addView(root);
        LocationViewHolder holder = new LocationViewHolder(root);
        holder.mText3.setOnClickListener(click);
        return holder;
    }

    public String getTitleText() {
        return TextUtils.isEmpty(mText1.getText()) ? "" : mText1.getText().toString();
    }

    /**
     * Reads text2, not text3; empty text becomes an empty string.
     */
    public String getText() {
        return TextUtils.isEmpty(mText2.getText()) ? "" : mText2.getText().toString();
    }
}
