package com.biz.http;

/**
 * RESTFUL方式
 *
 *
 */
public enum RestMethodEnum {
    /**
     * Signer leaves the request body out of the signature only for GET.
     */
    POST/** POST方式 */
    , GET/** GET方式 */
    , PATCH/** PATCH方式 */
}
