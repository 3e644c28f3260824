/*
 * One page of temperature-monitored people. Each row carries a monitor id, name, gender, phone and
 * that day's temperature as text.
 */
package com.biz.cddtfy.module.person;

import java.util.List;

/**
 * 体温监控人员（分页）
 */
public class PersonTemperatureEntity {

    private List<ItemEntity> dataList;

    public List<ItemEntity> getDataList() {
        return dataList;
    }

    public static class ItemEntity {
        /**
         * 监控记录id
         */
        private long temperatureMonitorId;
        private String name;
        private String gender;
        private String tel;
        /**
         * 当日体温，未测为空
         */
        private String temperature;

        public long getTemperatureMonitorId() {
            return temperatureMonitorId;
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getTel() {
            return tel;
        }

        /**
         * A string, so an empty or null value has to be told apart from a reading before any
         * numeric use.
         */
        public String getTemperature() {
            return temperature;
        }
    }
}
