/*
 * Holds a city's id, name, coordinates and address in public fields, and turns the coordinates
 * into a Baidu map LatLng.
 */
package com.biz.http;

import com.baidu.mapapi.model.LatLng;

public class LocationInfo {

	/**
	 * 城市id
	 */
	public long cityId;

	/**
	 * 城市名称
	 */
	public String cityName;

	/**
	 * 纬度
	 */
	public double lat;

	/**
	 * 经度
	 */
	public double lon;


	/**
	 * 地址信息
	 */
	public String address;

	/**
	 * 获取定位信息
	 */
	public LatLng getLatLng(){
		// Builds a new LatLng on each call, latitude first.
		return new LatLng(lat,lon);
	}


	@Override
	public String toString() {
		return "LocationInfo{" +
			"cityId=" + cityId +
			", cityName='" + cityName + '\'' +
			", lat=" + lat +
			", lon=" + lon +
			", address='" + address + '\'' +
			'}';
	}
}
