/*
 * A field annotation giving a menu item's id, icon, title and sort, each defaulting to 0. It is
 * RoleMain without attr and type.
 */
package com.biz.cddtfy.Role;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention is what lets reflection read these values from fields; with a shorter
 * retention, getAnnotation would return null.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RoleMenu {

    /**
     * 模块id
     *
     * @return
     */
    int id() default 0;

    /**
     * 模块图标
     *
     * @return
     */
    int icon() default 0;

    /***
     * 模块标题
     * @return
     */
    int title() default 0;

    /***
     * 该模块排序
     * @return
     */
    int sort() default 0;
}
