/*
 * Menu item that can be passed between screens as a Parcelable and carries its whole subtree with
 * it. The scalar fields are read-only; only childMenu is public and writable.
 */
package com.biz.cddtfy.module.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 首页功能菜单，服务端返回扁平列表（parentId <= 0 为一级菜单），childMenu 由 MainActivity 组装。
 */
public class MenuEntity implements Parcelable {

    private long id;
    private long parentId;
    private String functionUrl;
    private String functionName;
    private String functionImageUrl;
    private String description;

    public List<MenuEntity> childMenu;

    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getFunctionImageUrl() {
        return functionImageUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means
     * changing both places in the same way.
     */
    protected MenuEntity(Parcel in) {
        id = in.readLong();
        parentId = in.readLong();
        functionUrl = in.readString();
        functionName = in.readString();
        functionImageUrl = in.readString();
        description = in.readString();
        // Children are rebuilt recursively through CREATOR. A null list written by writeTypedList
        // comes back as null, not as an empty list.
        childMenu = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(parentId);
        dest.writeString(functionUrl);
        dest.writeString(functionName);
        dest.writeString(functionImageUrl);
        dest.writeString(description);
        dest.writeTypedList(childMenu);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild items from a Parcel.
     */
    public static final Creator<MenuEntity> CREATOR = new Creator<MenuEntity>() {
        @Override
        public MenuEntity createFromParcel(Parcel in) {
            return new MenuEntity(in);
        }

        @Override
        public MenuEntity[] newArray(int size) {
            return new MenuEntity[size];
        }
    };
}
