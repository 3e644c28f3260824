/*
 * Holds three integer series read from the health report request: excellent, good and notGood.
 * Each one starts from Lists.newArrayList.
 */
package com.biz.cddtfy.module.healthcheck;

import com.biz.util.Lists;

import java.util.List;

public class HealthFormEntity {
    public List<Integer> excellent = Lists.newArrayList();
    public List<Integer> good = Lists.newArrayList();
    public List<Integer> notGood = Lists.newArrayList();
}
