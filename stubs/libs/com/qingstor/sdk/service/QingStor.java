// Stand-in for the QingStor SDK's QingStor service: hands out buckets (see Bucket for where objects go).
package com.qingstor.sdk.service;

import com.qingstor.sdk.config.EvnContext;

public class QingStor {

    private final EvnContext context;

    public QingStor(EvnContext context) {
        this.context = context;
    }

    public QingStor(EvnContext context, String zone) {
        this.context = context;
    }

    public Bucket getBucket(String bucketName, String zone) {
        return new Bucket(context, zone, bucketName);
    }
}
