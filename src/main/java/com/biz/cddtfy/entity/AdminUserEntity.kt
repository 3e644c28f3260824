/*
 * Holds one admin user's numeric id and nullable name and phone number.
 */
package com.biz.cddtfy.entity

data class AdminUserEntity(var id: Int, var name: String?, var tel: String?)
