/*
 * Data-dictionary entry with getters and setters: a type code and type name, an entry code and
 * entry name, plus an id and a `mapKey`. It is Parcelable, moving its six strings in a fixed
 * order.
 */
package com.biz.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p/>
 * Description : 数据字典信息
 */
public class DataDictEntity implements Parcelable {

    private String id;
    /**
     * 类型编码
     */
    private String dictTypeCode;
    /**
     * 类型名称
     */
    private String dictTypeValue;
    /**
     * 编码
     */
    private String dictCode;
    /**
     * 名称
     */
    private String dictValue;

    /**
     * `mapKey` is set only through its setter or read from a Parcel; neither constructor assigns
     * it.
     */
    private String mapKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDictTypeCode() {
        return dictTypeCode;
    }

    public void setDictTypeCode(String dictTypeCode) {
        this.dictTypeCode = dictTypeCode;
    }

    public String getDictTypeValue() {
        return dictTypeValue;
    }

    public void setDictTypeValue(String dictTypeValue) {
        this.dictTypeValue = dictTypeValue;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public String getMapKey() {
        return mapKey;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    /**
     * Returns 0 because every field is a plain string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is id, type code, type value, code, value, mapKey; the `Parcel` constructor
     * reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.dictTypeCode);
        dest.writeString(this.dictTypeValue);
        dest.writeString(this.dictCode);
        dest.writeString(this.dictValue);
        dest.writeString(this.mapKey);
    }

    /**
     * Builds an entry from only a code and its display value. `id`, both type fields and `mapKey`
     * stay null, and they are parcelled as nulls.
     */
    public DataDictEntity(String dictCode, String dictValue){
        this.dictCode = dictCode;
        this.dictValue = dictValue;
    }

    public DataDictEntity() {
    }

    /**
     * Reads the six strings in write order. A swap, for example between `dictCode` and
     * `dictValue`, would go unnoticed because both are strings.
     */
    protected DataDictEntity(Parcel in) {
        this.id = in.readString();
        this.dictTypeCode = in.readString();
        this.dictTypeValue = in.readString();
        this.dictCode = in.readString();
        this.dictValue = in.readString();
        this.mapKey = in.readString();
    }

    /**
     * Lets Android rebuild entries and arrays of entries from a Parcel.
     */
    public static final Creator<DataDictEntity> CREATOR = new Creator<DataDictEntity>() {
        @Override
        public DataDictEntity createFromParcel(Parcel source) {
            return new DataDictEntity(source);
        }

        @Override
        public DataDictEntity[] newArray(int size) {
            return new DataDictEntity[size];
        }
    };
}
