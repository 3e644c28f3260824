/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.biz.event;

public class LoginEvent {

}
