package com.biz.util;

import java.util.List;

public class IdsUtil {

    /**
     * The ids joined by commas, e.g. "a.jpg,b.jpg"; "" for none.
     */
    public static String toString(List<String> ids) {
        return StringUtils.join(ids, ",");
    }
}
