/*
 * Creates a presigned GET URL for an object in a private OSS bucket. The expiry is fixed per
 * calendar month. The string to sign is built from the bucket and key plus any security token, and
 * the signature comes from whichever of four credential provider types was supplied. The host is
 * either the CNAME endpoint itself or the bucket name put in front of it. The URL carries the
 * access key id, expiry and signature, plus the security token for token providers, as query
 * parameters.
 */
package com.biz.image.upload;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.HttpUtil;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.internal.ObjectURLPresigner;

import java.net.URI;
import java.util.Calendar;

/**
 * 生成oss临时路径
 * 
 * 
 */
public class OssPrivateObjectURLPresigner extends ObjectURLPresigner {

    /*
     * Host connection endpoint.
     */
    private URI endpoint;
    /**
     * Kept alongside the values handed to the superclass so the method below can branch on the
     * provider type and read the exclude list.
     */
    private OSSCredentialProvider credentialProvider;
    private ClientConfiguration conf;

    public OssPrivateObjectURLPresigner(URI endpoint, OSSCredentialProvider credentialProvider,
            ClientConfiguration conf) {
        super(endpoint, credentialProvider, conf);
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf;
    }

    /**
     * 返回私有URL
     * 
     * @param bucketName bucket名字
     * @param objectKey 资源Key
     * @return url
     * @throws ClientException 客户端异常
     */
    public String privatePresignConstrainedURL(String bucketName, String objectKey) throws ClientException {
        // The path /bucket/key is the signed resource; a security token, when present, is added to
        // it as a subresource.
        String resourcePath = "/" + bucketName + "/" + objectKey;

        Calendar calendar = Calendar.getInstance();
        // 取下月第一天零点，过期时间为其后30天
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, 1);
        // The expiry is shared by every URL signed in the same month, e.g. a URL signed in March
        // expires 30 days after April 1 at 00:00 local time, so at least 30 days always remain.
        String expires = String
                .valueOf((calendar.getTimeInMillis() / 1000L + 30L * 24L * 60L * 60L));

        // Get token。
        OSSFederationToken ft = null;
        if (credentialProvider instanceof OSSFederationCredentialProvider) {
            // A federation provider must supply a valid token, otherwise signing stops with a
            // ClientException.
            ft = ((OSSFederationCredentialProvider)credentialProvider).getValidFederationToken();

            if (ft == null) {
                throw new ClientException("Can not get a federation token!");
            }
            resourcePath += "?security-token=" + ft.getSecurityToken();
        } else if (credentialProvider instanceof OSSStsTokenCredentialProvider) {
            ft = ((OSSStsTokenCredentialProvider)credentialProvider).getFederationToken();
            resourcePath += "?security-token=" + ft.getSecurityToken();
        }

        // Get string to sign
        String method = "GET";
        String contentMd5 = "";
        String contentType = "";
        // The Expires value takes the place of the date in the string to sign.
        String date = expires;

        // Example: bucket b, key k and expiry E with no token give GET, two empty lines, E and
        // /b/k, joined by newlines.
        String getToSign = method + "\n" + contentMd5 + "\n" + contentType + "\n"
                + date + "\n" + resourcePath;
        String signature = null;
        if (credentialProvider instanceof OSSFederationCredentialProvider
                || credentialProvider instanceof OSSStsTokenCredentialProvider) {
            signature = OSSUtils.sign(ft.getTempAK(), ft.getTempSK(), getToSign);
        } else if (credentialProvider instanceof OSSPlainTextAKSKCredentialProvider) {
            signature = OSSUtils.sign(
                    ((OSSPlainTextAKSKCredentialProvider)credentialProvider).getAccessKeyId(),
                    ((OSSPlainTextAKSKCredentialProvider)credentialProvider).getAccessKeySecret(),
                    getToSign);
        } else if (credentialProvider instanceof OSSCustomSignerCredentialProvider) {
            signature = ((OSSCustomSignerCredentialProvider)credentialProvider)
                    .signContent(getToSign);
        } else {
            throw new ClientException("Unknown credentialProvider!");
        }

        // The signature has the form prefix, space, key id, colon, signature; substring(4) drops
        // the four-character prefix, so OSS AKID:abc yields AKID and abc.
        String ak = signature.split(":")[0].substring(4);
        String sk = signature.split(":")[1];
        String endpointHost = endpoint.getHost();
        String hostStr;
        // A CNAME endpoint is used as the host unless it is in the configured exclude list;
        // otherwise the bucket becomes a subdomain, so bucket pics on host H gives pics.H.
        if (OSSUtils.isCname(endpointHost)
                && !OSSUtils.isInCustomCnameExcludeList(endpointHost, conf.getCustomCnameExcludeList())) {
            hostStr = endpointHost;
        } else {
            hostStr = bucketName + "." + endpointHost;
        }
        // The object key, key id and signature are URL-encoded as UTF-8, while the numeric expiry
        // goes in as is.
        String url = endpoint.getScheme() + "://" + hostStr
                + "/" + HttpUtil.urlEncode(objectKey, "utf-8")
                + "?OSSAccessKeyId=" + HttpUtil.urlEncode(ak, "utf-8")
                + "&Expires=" + expires
                + "&Signature=" + HttpUtil.urlEncode(sk, "utf-8");

        // Token providers repeat the security token as a query parameter, because the signature
        // was computed over it.
        if (credentialProvider instanceof OSSFederationCredentialProvider
                || credentialProvider instanceof OSSStsTokenCredentialProvider) {
            url += "&security-token=" + HttpUtil.urlEncode(ft.getSecurityToken(), "utf-8");
        }

        return url;
    }
}
