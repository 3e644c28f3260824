/*
 * Holds the logged-in user's session data: token, positions, menu entries, names and phone number.
 * It is passed around as a Parcelable, and its nested PosEntity and UserMenu lists are written and
 * rebuilt with their own CREATORs. UserMenu reads menuList from the user returned by
 * Global.getUser() to build its shared menu lookup.
 */
package com.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserInfoEntity implements Parcelable {

    public String token;
    public List<PosEntity> postList;

    public String realName;

    public String postName;

    public String postId;

    public String orgName;

    public String phoneNumber;//手机号

    /**
     * Has no getter or setter. UserMenu.isAddMainField and getMenuId read it directly whenever
     * their cached map is empty.
     */
    public List<UserMenu> menuList;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }



    public void setPostList(List<PosEntity> postList) {
        this.postList = postList;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public List<PosEntity> getPostList() {
        return postList;
    }

    public String getRealName() {
        return realName;
    }

    public String getPostName() {
        return postName;
    }

    public String getPostId() {
        return postId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        // writeTypedList writes a count and then each element's own writeToParcel output. A null
        // list is written as -1, and createTypedArrayList reads that back as null rather than an
        // empty list.
        dest.writeTypedList(this.postList);
        dest.writeTypedList(this.menuList);
        dest.writeString(this.realName);
        dest.writeString(this.postName);
        dest.writeString(this.postId);
        dest.writeString(this.orgName);
        dest.writeString(this.phoneNumber);
    }

    public UserInfoEntity() {
    }

    /**
     * Must mirror writeToParcel field for field: token, postList, menuList, then the five strings
     * in the same order. Any change on one side needs the same change on the other.
     */
    protected UserInfoEntity(Parcel in) {
        this.token = in.readString();
        this.postList = in.createTypedArrayList(PosEntity.CREATOR);
        this.menuList = in.createTypedArrayList(UserMenu.CREATOR);
        this.realName = in.readString();
        this.postName = in.readString();
        this.postId = in.readString();
        this.orgName = in.readString();
        this.phoneNumber = in.readString();
    }

    public static final Parcelable.Creator<UserInfoEntity> CREATOR = new Parcelable.Creator<UserInfoEntity>() {
        @Override
        public UserInfoEntity createFromParcel(Parcel source) {
            return new UserInfoEntity(source);
        }

        @Override
        public UserInfoEntity[] newArray(int size) {
            return new UserInfoEntity[size];
        }
    };
}
