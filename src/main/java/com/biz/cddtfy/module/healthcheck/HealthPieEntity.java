/*
 * Holds the pie-chart counts for three health-status groups, each with its own label and count.
 */
package com.biz.cddtfy.module.healthcheck;

public class HealthPieEntity {
    public static class ExcellentEntity {
        public String healthStatus;
        public int month;
        /**
         * Nullable. setPieChart skips a group whose count is null or not positive.
         */
        public Integer num;
    }

    public ExcellentEntity excellent;
    public ExcellentEntity good;
    public HealthPieEntity.ExcellentEntity notGood;

}
