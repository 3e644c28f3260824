/*
 * A lazily created singleton that loads images into ImageView instances through Glide using the
 * application context. It also has helpers that normalise a network address and take the path out
 * of a content or file Uri. Callers get it through getInstance, because the constructor is
 * private. Every display method binds Glide to the stored context, not to the view's activity.
 */
package com.biz.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.biz.application.BaseApplication;
import com.biz.core.R;
import com.bumptech.glide.Glide;

import java.io.File;

public class ImageUtils {

    private Context mContext = null;
    /**
     * Holds the scheme prefix of the last Uri handled by load. It starts as the file prefix.
     */
    private String headDefault = HEAD_FILE;

    /** 前置币串:安装目录的assets方式 */
    public static final String HEAD_ASSETS = "assets://";
    /** 前置币串:安装目录下的drawable方式 */
    public static final String HEAD_DRAWABLE = "drawable://";
    /** 前置币串:公共空间下的file方式 */
    public static final String HEAD_FILE = "file://";
    /** 前置币串:内容的content方式 */
    public static final String HEAD_CONTENT = "content://";

    private static ImageUtils mInstance;

    private ImageUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 生成图片处理单例。
     * @return 生成图片处理单例
     */
    public synchronized static ImageUtils getInstance() {
        // getInstance is synchronized, so concurrent first calls create only one instance.
        if (mInstance == null) {
            mInstance = new ImageUtils(BaseApplication.getAppContext());
        }
        return mInstance;
    }

    /**
     * 显示本地资源图片。
     * @param iv ImageView对象
     * @param resId 图片资源ID
     */
    public void displayLocalImage(ImageView iv, int resId) {
        Glide.with(mContext).load(resId).into(iv);
    }

    /**
     * 显示本地文件图片。
     * @param iv ImageView对象
     * @param file 图片文件对象
     */
    public void displayLocalFileImage(ImageView iv, File file) {
        Glide.with(mContext).load(file).into(iv);
    }

    /**
     * 显示网络图片。
     * @param iv ImageView对象
     * @param url 图片地址
     */
    public void loadHttp(ImageView iv, String url) {
        // The address goes through getHttpUrl first, and icon_default is shown while the image
        // loads.
        url = getHttpUrl(url);
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.icon_default)
                .into(iv);
    }

    /**
     * 显示网络图片。
     * @param iv ImageView对象
     * @param url 图片地址
     * @param resId 默认显示的图片id
     */
    public void displayNetImage(ImageView iv, String url, int resId) {
        Glide.with(mContext).load(url).placeholder(resId).into(iv);
    }

    /**
     * 显示网络图片。
     * @param iv ImageView对象
     * @param url 图片地址
     * @param resId 错误显示的图片id
     */
    public void displayNetImageWithError(ImageView iv, String url, int resId) {
        Glide.with(mContext).load(url).error(resId).into(iv);
    }

    /**
     * 获取网络地址。
     * @param url 原地址
     * @return 正确的网络地址
     */
    public String getHttpUrl(String url) {
        String urlNew = "";
        if (null == url || (url.indexOf("http://") <= -1 && url.indexOf("https://") <= -1)) {
            urlNew = "http://";
        }
        return urlNew + url;
    }

    /**
     * Returns the path part of a Uri whose scheme is content or file, and stores the matching
     * prefix in headDefault. Any other scheme, or a null uri, returns an empty string and leaves
     * headDefault as it was.
     */
    public String load(Uri uri){
        String getUrl = "";
        if (uri != null) {
            if (uri.getScheme().toString().compareTo("content") == 0) {
                headDefault = HEAD_CONTENT;
                getUrl = uri.getPath();
            } else if (uri.getScheme().compareTo("file") == 0) {
                headDefault = HEAD_FILE;
                getUrl = uri.getPath();
            }
        }
        return getUrl;
    }
}
