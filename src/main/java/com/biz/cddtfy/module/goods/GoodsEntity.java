/*
 * Holds one page of per-section supply rows. Only the four supply amounts have setters, so an
 * edited Item keeps the orgName, lineName and dbstName it was loaded with.
 */
package com.biz.cddtfy.module.goods;

import java.util.List;

/**
 * 物资防疫列表（分页）
 */
public class GoodsEntity {

    private List<Item> dataList;

    public List<Item> getDataList() {
        return dataList;
    }

    /**
     * 一个标段的防疫物资；修改时整条回传，服务端按 id 更新。
     */
    public static class Item {
        private long id;
        private String orgName;
        private String lineName;
        private String dbstName;
        //口罩
        private String masks;
        //消毒液
        private String disinfectant;
        //酒精
        private String alcohol;
        //体温枪
        private String temperatureGun;

        /**
         * orgName, lineName and dbstName have getters only and stay as loaded.
         */
        public String getOrgName() {
            return orgName;
        }

        public String getLineName() {
            return lineName;
        }

        public String getDbstName() {
            return dbstName;
        }

        public String getMasks() {
            return masks;
        }

        /**
         * Supply amounts are plain strings. The setters store them unchanged, with no parsing or
         * range check.
         */
        public void setMasks(String masks) {
            this.masks = masks;
        }

        public String getDisinfectant() {
            return disinfectant;
        }

        public void setDisinfectant(String disinfectant) {
            this.disinfectant = disinfectant;
        }

        public String getAlcohol() {
            return alcohol;
        }

        public void setAlcohol(String alcohol) {
            this.alcohol = alcohol;
        }

        public String getTemperatureGun() {
            return temperatureGun;
        }

        public void setTemperatureGun(String temperatureGun) {
            this.temperatureGun = temperatureGun;
        }
    }
}
