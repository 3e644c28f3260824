/*
 * One page of work-point resumption rows. Each Item links a point to its dbst through dbstId and
 * carries a check flag and a resumption flag.
 */
package com.biz.cddtfy.module.work;

import java.util.List;

/**
 * 工点复工列表（分页）
 */
public class WorkEntity {

    private List<Item> records;

    public List<Item> getRecords() {
        return records;
    }

    public static class Item {
        /**
         * The ids are primitive longs and read 0 when missing.
         */
        private long id;
        private long dbstId;
        private String pointName;
        private String dbstName;
        //是否检查通过（1-未通过、0-通过）
        private int checkStatus;
        //是否复工（1-未复工、0-复工）
        private int resumptionStatus;

        public long getId() {
            return id;
        }

        public long getDbstId() {
            return dbstId;
        }

        public String getPointName() {
            return pointName;
        }

        public String getDbstName() {
            return dbstName;
        }

        /**
         * Both flags use 0 for the positive case, the reverse of a usual true/false reading.
         */
        public int getCheckStatus() {
            return checkStatus;
        }

        public int getResumptionStatus() {
            return resumptionStatus;
        }
    }
}
