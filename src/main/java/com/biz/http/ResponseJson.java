/*
 * Holds one API reply with a code, message, timing and typed data; success means code 0 or 200,
 * and GsonUtil turns the object into JSON text.
 */
package com.biz.http;

import com.biz.util.GsonUtil;
import com.google.gson.annotations.Expose;

/**
 * json返回数据对象json
 * 
 * 
 */
public final class ResponseJson<T> {

    /**
     * 错误信息
     */
    public String msg;

    public long execTime;
    /**
     * 错误码，0或200标识成功
     */
    @Expose
    public int code = -1;
    @Expose
    public long responseTime;
    /**
     * 返回数据
     */
    @Expose
    public T data;

    public boolean isOk() {
        return code == 0 || code == 200;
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
