/*
 * Holds one paged API reply whose data wraps its rows in BasePaging; only code 0 counts as
 * success, and the object is turned into JSON through GsonUtil.
 */
package com.biz.http;

import com.biz.util.GsonUtil;
import com.biz.util.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * json返回数据对象json
 * 
 * 
 */
public final class ResponseListJson<T> {

    /**
     * 错误信息
     */
    public String message;

    public long execTime;

    @Expose
    public int code = -1;

    @Expose
    public long ts;

    /**
     * 返回数据
     */
    @Expose
    public BasePaging<T> data;

    public List<T> getList() {
        // Only a missing data object is replaced by a new empty list; data whose rows field is
        // null still returns null.
        if (data == null) {
            return Lists.newArrayList();
        }
        return data.rows;
    }

    public boolean isOk() {
        return code == 0;
    }

    /**
     * 返回
     * 
     * @return json 结果
     */
    public String toJsonString() {
        return GsonUtil.toJson(this);
    }

}
