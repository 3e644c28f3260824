/*
 * Holder with no state whose static builder() returns a new instance.
 */
package com.biz.offline;

public class OfflineRequest{
    public static OfflineRequest builder() {
        return new OfflineRequest();
    }

}
