/*
 * One page of entry history. Each Item gives the record id, its creation time, and the person's
 * name and phone.
 */
package com.biz.cddtfy.module.person;

import java.util.List;

/**
 * 防控信息录入历史（分页）
 */
public class PersonHistoryEntity {

    private List<Item> dataList;

    public List<Item> getDataList() {
        return dataList;
    }

    public static class Item {
        /**
         * 录入记录id
         */
        private long basicInformationId;
        /**
         * 录入时间（毫秒）
         */
        private long informationCreateDate;
        private String name;
        private String tel;

        /**
         * A primitive long, so a missing id reads as 0.
         */
        public long getBasicInformationId() {
            return basicInformationId;
        }

        public long getInformationCreateDate() {
            return informationCreateDate;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }
    }
}
