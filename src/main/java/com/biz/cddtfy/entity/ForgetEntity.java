/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.biz.cddtfy.entity;

public class ForgetEntity {
}
