/*
 * Holds the summary returned by the report request: a total and an average for each of four stock
 * kinds, plus a head count. Every value is kept as a String and is written straight into TextViews
 * by GoodsReportFragment.initContentView, so no number parsing happens on this side.
 */
package com.biz.cddtfy.module.goods;

public class GoodsReportEntity {
    /**
     * In the report layout the totals fill row 1 and the averages fill row 2. In each row the
     * columns run masks, disinfectant, alcohol, temperature gun.
     */
    private String alcoholAverage;
    private String alcoholTotal;
    private String disinfectantAverage;
    private String disinfectantTotal;
    private String masksAverage;
    private String masksTotal;
    private String temperatureGunAverage;
    private String temperatureGunTotal;
    //在册人数
    private String userNumber;


    public String getAlcoholAverage() {
        return alcoholAverage;
    }

    public void setAlcoholAverage(String alcoholAverage) {
        this.alcoholAverage = alcoholAverage;
    }

    public String getAlcoholTotal() {
        return alcoholTotal;
    }

    public void setAlcoholTotal(String alcoholTotal) {
        this.alcoholTotal = alcoholTotal;
    }

    public String getDisinfectantAverage() {
        return disinfectantAverage;
    }

    public void setDisinfectantAverage(String disinfectantAverage) {
        this.disinfectantAverage = disinfectantAverage;
    }

    public String getDisinfectantTotal() {
        return disinfectantTotal;
    }

    public void setDisinfectantTotal(String disinfectantTotal) {
        this.disinfectantTotal = disinfectantTotal;
    }

    public String getMasksAverage() {
        return masksAverage;
    }

    public void setMasksAverage(String masksAverage) {
        this.masksAverage = masksAverage;
    }

    public String getMasksTotal() {
        return masksTotal;
    }

    public void setMasksTotal(String masksTotal) {
        this.masksTotal = masksTotal;
    }

    public String getTemperatureGunAverage() {
        return temperatureGunAverage;
    }

    public void setTemperatureGunAverage(String temperatureGunAverage) {
        this.temperatureGunAverage = temperatureGunAverage;
    }

    public String getTemperatureGunTotal() {
        return temperatureGunTotal;
    }

    public void setTemperatureGunTotal(String temperatureGunTotal) {
        this.temperatureGunTotal = temperatureGunTotal;
    }

    /**
     * Shown with a text prefix in the report's head-count line; the other fields are shown as they
     * are.
     */
    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }
}
