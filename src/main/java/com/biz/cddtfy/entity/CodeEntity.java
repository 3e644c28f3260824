/*
 * Plain response envelope with a status code, message, JSON payload, request and response times
 * and a response id.
 */
package com.biz.cddtfy.entity;

import com.google.gson.JsonObject;

public class CodeEntity {

    public int code;
    public JsonObject data;
    public String msg;
    public long requestTime;
    public String responseId;
    public long responseTime;

}
