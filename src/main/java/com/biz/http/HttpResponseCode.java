/*
 * Maps each response status of the HTTP layer to a numeric code and a display message. Negative
 * codes are app-level results, while 500, 404 and 411 follow HTTP status numbers.
 */
package com.biz.http;

public enum HttpResponseCode {

	/**
	 * 请求成功
	 */
	SUCCESS_CODE(0,"请求成功"),

	/**
	 * 业务异常
	 */
	BUSINESS_ERROR_CODE(-10,"业务异常"),

	/**
	 * 服务器异常
	 */
	SERVER_ERROR_CODE(-20,"服务器异常"),

	/**
	 * 无效的token
	 */
	INVALID_TOKEN_CODE(-30,"无效token"),

	/**
	 * 没有token
	 */
	NO_TOKEN_CODE(-40,"没有token"),

	/**
	 * 用户不存在
	 */
	USER_NOT_FOUND_CODE(-50,"用户不存在"),

	/**
	 * 数据异常
	 */
	DATA_ERROR_CODE(-60,"数据异常"),

	/**
	 * 暂停访问
	 */
	SIGN_DISABLE_CODE(-70,"暂停访问"),

	/**
	 * 数据校验异常
	 */
	FIELD_VALIDTION_ERROR_CODE(-80,"数据校验异常"),

	/**
	 * 第一次登陆
	 */
	FIRST_LOGIN_ERROR_CODE(-110,"第一次登陆"),

	/**
	 * 后端返回服务器异常
	 */
	SERVER_ERROR_CODE_EXT(500, "服务器异常"),

	/**
	 * 后端返回地址不可访问
	 */
	URL_NOT_FOUND_ERROR_CODE(404, "地址不可访问"),

	/**
	 * 未知异常
	 */
	UNKNOW_ERROR_CODE(-1000,"未知异常"),

	/**
	 * 登录过期
	 */

	EXPIRED_TOKEN_CODE(411,"用户授权信息过期");


    /**
     * The codes are distinct across all constants, but -20 and 500 share the same message.
     */
    public int code;

	public String msg;


	HttpResponseCode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

}
