// Stand-in for the QingStor SDK's EvnContext: keys and endpoint. The endpoint is kept only: the
// stand-in's Bucket stores objects on local disk (see Bucket).
package com.qingstor.sdk.config;

public class EvnContext {

    private final String accessKey;
    private final String accessSecret;
    private String protocol = "https";
    private String host = "qingstor.com";
    private String port = "443";

    public EvnContext(String accessKey, String accessSecret) {
        this.accessKey = accessKey;
        this.accessSecret = accessSecret;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
