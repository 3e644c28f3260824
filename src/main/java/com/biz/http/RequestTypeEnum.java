/*
 * Names the two request modes, online and offline.
 */
package com.biz.http;

public enum RequestTypeEnum {

    /**
     * 在线请求类型
     */
    online,

    /**
     * 离线请求类型
     */
    offline

}
