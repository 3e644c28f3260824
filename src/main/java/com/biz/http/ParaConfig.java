package com.biz.http;

import com.biz.http.sign.SignIgnore;
import com.biz.http.sign.SignIgnoreAttr;

/**
 * Parameters common to every signed request. Signer reads every field of this object; the
 * accessToken is its signing key and is therefore kept out of the parameters themselves.
 */
public class ParaConfig {
    @SignIgnore
    private static final ParaConfig INSTANCE = new ParaConfig();

    @SignIgnoreAttr
    public String accessToken;

    public static ParaConfig getInstance() {
        return INSTANCE;
    }
}
