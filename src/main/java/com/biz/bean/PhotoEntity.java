/*
 * Describes one photo slot in a multi-type list: a local Uri or a remote url, plus a type code
 * that getItemType returns so the adapter can pick a layout per row. The Parcel constructor reads
 * uri, then type, then url, so whatever writes the parcel must use that order.
 */
package com.biz.bean;

import android.net.Uri;
import android.os.Parcel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PhotoEntity implements MultiItemEntity {
    //添加
    public final static int ADD = 0X01;
    //拍照
    public final static int PIC_FROM_CAMERA = 0X02;
    //相册里面
    public final static int PIC_FROM_ALBUM = 0X03;
    /**
     * 网络图片
     */
    public final static int PIC_FROM_NET = 0X04;

    public Uri uri;

    @Override
    public int getItemType() {
        return type;
    }

    public String url;

    public int type;

    public PhotoEntity(Uri uri, int type) {
        this.uri = uri;
        this.type = type;
    }

    public PhotoEntity(int type, String url) {
        this.url = url;
        this.type = type;
    }


    /**
     * Leaves type at 0, which matches none of the four type constants.
     */
    public PhotoEntity(Uri uri) {
        this.uri = uri;
    }

    protected PhotoEntity(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.type = in.readInt();
        this.url = in.readString();
    }

}
