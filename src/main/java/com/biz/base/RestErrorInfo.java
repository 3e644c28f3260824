/*
 * Holds an error code and message, taken from either response type or given directly. A
 * message-only error gets code -1.
 */
package com.biz.base;

import com.biz.http.ResponseJson;
import com.biz.http.ResponseListJson;

public class RestErrorInfo {

    public int code;
    public String message;
    public int source;
    public Class loginClass;

    /**
     * Only codes -30 and -40 count; the -1 from the message-only constructor does not.
     */
    public boolean isTokenNoEfficacy() {
        return code == -30 || code == -40;
    }

    public RestErrorInfo(ResponseJson failedReason) {
        code = failedReason.code;
        message = failedReason.msg;
    }

    public RestErrorInfo(ResponseListJson failedReason) {
        code = failedReason.code;
        message = failedReason.message;
    }

    public RestErrorInfo(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    public RestErrorInfo(String msg) {
        this.code = -1;
        this.message = msg;
    }

}
