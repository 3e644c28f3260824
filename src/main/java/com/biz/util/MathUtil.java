/*
 * Null-aware comparisons of numbers as BigDecimal values. Each primitive or boxed overload
 * converts both arguments with the BigDecimal constructor and delegates to the BigDecimal version.
 * Results therefore depend on the exact binary value of each float or double, not its printed
 * decimal form.
 */
package com.biz.util;

import java.math.BigDecimal;

public class MathUtil {

    /**
     * Returns true only when nowValue is strictly greater than standValue. A null nowValue gives
     * false, and a null standValue with a non-null nowValue gives true.
     */
    public static boolean compareBegin(BigDecimal nowValue, BigDecimal standValue) {
        if(nowValue == null){
            return false;
        }
        if(standValue == null){
            return true;
        }
        if(nowValue.compareTo(standValue) > 0){
            return true;
        }
        return false;
    }
    public static boolean compareBegin(double nowValue, double standValue) {
        // new BigDecimal(double) keeps the full binary expansion and throws NumberFormatException
        // for NaN or infinite input.
        BigDecimal nowDeci = new BigDecimal(nowValue);
        BigDecimal standDeci = new BigDecimal(standValue);
        return compareBegin(nowDeci, standDeci);
    }

    /**
     * Uses compareTo, so scale is ignored and 2.0 equals 2.00. Either argument being null gives
     * false.
     */
    public static boolean compareEquals(BigDecimal valueA, BigDecimal valueB) {
        if (valueA == null) {
            return false;
        }
        if (valueB == null) {
            return false;
        }
        if(valueA.compareTo(valueB) == 0){
            return true;
        }
        return false;
    }

    public static boolean compareEquals(Float nowValue, Float standValue) {
        if (nowValue == null) {
            return false;
        }
        if (standValue == null) {
            return false;
        }
        BigDecimal nowDeci = new BigDecimal(nowValue);
        BigDecimal standDeci = new BigDecimal(standValue);
        return compareEquals(nowDeci, standDeci);
    }

    public static boolean compareEquals(float nowValue, float standValue) {
        BigDecimal nowDeci = new BigDecimal(nowValue);
        BigDecimal standDeci = new BigDecimal(standValue);
        return compareEquals(nowDeci, standDeci);
    }

    public static boolean compareEquals(Double nowValue, Double standValue) {
        if (nowValue == null) {
            return false;
        }
        if (standValue == null) {
            return false;
        }
        BigDecimal nowDeci = new BigDecimal(nowValue);
        BigDecimal standDeci = new BigDecimal(standValue);
        return compareEquals(nowDeci, standDeci);
    }

    public static boolean compareEquals(double nowValue, double standValue) {
        BigDecimal nowDeci = new BigDecimal(nowValue);
        BigDecimal standDeci = new BigDecimal(standValue);
        return compareEquals(nowDeci, standDeci);
    }

    /**
     * Mixed widths compare exact binary values. The double 0.1 expands to
     * 0.1000000000000000055511151231257827..., while 0.1f expands to
     * 0.100000001490116119384765625, so compareEquals(0.1, 0.1f) is false. Values that are exact
     * in both, such as 0.5, compare equal.
     */
    public static boolean compareEquals(double nowValue, float standValue) {
        BigDecimal nowDeci = new BigDecimal(nowValue);
        BigDecimal standDeci = new BigDecimal(standValue);
        return compareEquals(nowDeci, standDeci);
    }

    public static boolean compareEquals(float nowValue, double standValue) {
        BigDecimal nowDeci = new BigDecimal(nowValue);
        BigDecimal standDeci = new BigDecimal(standValue);
        return compareEquals(nowDeci, standDeci);
    }

    /**
     * Every int and long converts exactly, so compareEquals(3.0, 3) is true and
     * compareEquals(3.000001, 3) is false.
     */
    public static boolean compareEquals(double nowValue, int standValue) {
        BigDecimal nowDeci = new BigDecimal(nowValue);
        BigDecimal standDeci = new BigDecimal(standValue);
        return compareEquals(nowDeci, standDeci);
    }

    public static boolean compareEquals(double nowValue, long standValue) {
        BigDecimal nowDeci = new BigDecimal(nowValue);
        BigDecimal standDeci = new BigDecimal(standValue);
        return compareEquals(nowDeci, standDeci);
    }
}
