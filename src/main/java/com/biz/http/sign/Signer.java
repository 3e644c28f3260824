/*
 * Builds the query string for API calls. Fields of the ParaConfig instance are read by reflection,
 * and caller values, city id and access token are merged over them. Keys are then sorted, and when
 * the isSiner resource flag is on, an MD5 sign is added and values are URL-encoded. The sign
 * covers the sorted pairs, the config access token and the request body. The short overloads wrap
 * a user id into the override map, and the private helpers read fields and join pairs.
 */
package com.biz.http.sign;

import android.text.TextUtils;

import com.biz.application.BaseApplication;
import com.biz.core.R;
import com.biz.http.LocationCache;
import com.biz.http.ParaConfig;
import com.biz.http.RestMethodEnum;
import com.biz.util.MD5;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Signer {
    /**
     * Name of the signature parameter; it is left out of the signed text and added back only after
     * hashing.
     */
    public static String KEY = "sign";
    public static String accessToken = "accessToken";

    public static String toSign(String userId, RestMethodEnum rme) {
        return toSign(userId, rme, null);
    }

    /**
     * Puts the user id under key userId, so it overrides any ParaConfig field of the same name.
     */
    public static String toSign(String userId, RestMethodEnum rme, Object para) {
        Map<String, Object> map = Maps.newHashMap();
        map.put("userId", userId);
        return toSign(map, rme, para);
    }

    /**
     * 生成签名参数
     *
     * @param map 带入特殊的value
     * @param para 接口所需要的参数
     * @return 用于访问API的参数
     */
    public static String toSign(Map<String, Object> map, RestMethodEnum rme, Object para) {
        // Starts from the config's own fields; fields marked SignIgnoreAttr are left out because
        // ignoreAttr is false here.
        HashMap<String, Object> args = toSign(ParaConfig.getInstance(), false);

        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                args.remove(key);
                // Values are forced to text with + "", so a null value becomes the literal text
                // null rather than being dropped.
                args.put(key, map.get(key) + "");
            }
        }

        // 增加cityid
        if (LocationCache.getInstance().isExistsCity()) {
            args.put("cityId", LocationCache.getInstance().cityId());
        }

        if (!TextUtils.isEmpty(LocationCache.getInstance().getAccessToken())) {
            args.put("accessToken", LocationCache.getInstance().getAccessToken());
        }

        Set<String> keys = args.keySet();
        // TreeSet gives natural String order, which is case-sensitive: accessToken sorts before
        // cityId, and any key starting with a capital sorts before both.
        TreeSet<String> arrTree = new TreeSet<String>();
        for (Object aKey : keys) {
            String key = aKey.toString();
            if (KEY.equals(key)) {
                continue;
            } else {
                arrTree.add(key);
            }
        }

        List<String> arrs = Lists.newArrayList();
        for (String aArrTree : arrTree) {
            String key = aArrTree;
            Object value = args.get(key);
            try {
                // A null value throws on toString and is caught, leaving key= with nothing after
                // it.
                arrs.add(key + "=" + value.toString());
            } catch (Exception e) {
                arrs.add(key + "=");
            }
        }

        // Unencoded pairs such as a=1&b=2; this is both the signed text and the return value when
        // signing is off.
        String joinStr = join(arrs, "&");

        if (BaseApplication.getAppContext().getResources().getBoolean(R.bool.isSiner)) {
            // A GET request never has a body signed, so para is blanked; a null para is blanked
            // too, so toString below cannot fail.
            if (null != rme && rme == RestMethodEnum.GET) {
                para = "";
            }
            if (null == para) {
                para = "";
            }

            // Example: joinStr a=1&b=2, config token T and body {x} give the hashed text
            // a=1&b=2T{x}, with no separators between the three parts; the token here is the
            // ParaConfig field, not the LocationCache value added to args.
            String signKey = joinStr + "" + ParaConfig.getInstance().accessToken + "" + para.toString();

            // Adding sign to the sorted set places it among the other keys in order, e.g. a, b,
            // sign.
            arrTree.add(KEY);
            args.put(KEY, MD5.toMD5(signKey));
            arrs.clear();
            for (String aArrTree : arrTree) {
                String key = aArrTree;
                Object value = args.get(key);
                if (value != null) {
                    try {
                        // Only this second pass encodes values as UTF-8; the hash was taken over
                        // the raw values.
                        arrs.add(key + "=" + URLEncoder.encode(value.toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        arrs.add(key + "=");
                    }
                } else {
                    arrs.add(key + "=");
                }
            }
            joinStr = join(arrs, "&");
            return joinStr;
        } else {
            return joinStr;
        }
    }

    /**
     * 读取对象的字段值
     *
     * @param clazz 对象
     * @param ignoreAttr 为true时也包含标注SignIgnoreAttr的字段
     * @return 字段名与值，无字段或出错时为null
     */
    private static HashMap<String, Object> toSign(Object clazz, boolean ignoreAttr) {
        // 获得类本身
        Class<?> thisClass = clazz.getClass();

        // 获得所有字段
        Field[] fieldArr = thisClass.getDeclaredFields();
        HashMap<String, Object> aContent = Maps.newHashMap();

        // Only declared fields are read, so inherited fields are never included; a class that
        // declares none yields null.
        if (fieldArr == null || fieldArr.length == 0) {
            return null;
        }

        try {
            for (Field field : fieldArr) {
                if (field.isAnnotationPresent(SignIgnore.class)) {
                    continue;
                }
                if (!ignoreAttr && field.isAnnotationPresent(SignIgnoreAttr.class)) {
                    continue;
                }
                String name = field.getName();

                if (name.indexOf("$") > -1) {
                    continue;
                }

                // 公共函数 get
                String pName = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
                Object value;
                try {
                    // getMethod finds only public getters, e.g. field cityId is read through
                    // getCityId; if the lookup or the call fails, the field is read directly after
                    // setAccessible.
                    Method method = thisClass.getMethod(pName);
                    value = method.invoke(clazz);
                } catch (Exception e) {
                    field.setAccessible(true);
                    value = field.get(clazz);
                }

                // A SignProperty with a non-empty value renames the key; otherwise the field name
                // is used.
                SignProperty cp = field.getAnnotation(SignProperty.class);
                if (cp == null || TextUtils.isEmpty(cp.value()))
                    aContent.put(name, value);
                else
                    aContent.put(cp.value(), value);
            }

            return aContent;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 联结
     */
    private static String join(Iterable<?> iterable, String separator) {
        if (iterable == null) {
            return null;
        }
        return join(iterable.iterator(), separator);

    }

    /**
     * 加入
     */
    private static String join(Iterator<?> iterator, String separator) {
        if (iterator == null) {
            return null;
        }
        // Empty input gives an empty string, and a single element gives its text, with null
        // counting as empty.
        if (!iterator.hasNext()) {
            return "";
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return objectToString(first);
        }

        StringBuilder buf = new StringBuilder(256);
        if (first != null) {
            buf.append(first);
        }
        while (iterator.hasNext()) {
            if (separator != null) {
                buf.append(separator);
            }
            Object obj = iterator.next();
            // Null elements add nothing, but their separators remain, so [a, null, b] joined by &
            // gives a&&b.
            if (obj != null) {
                buf.append(obj);
            }
        }
        return buf.toString();
    }

    /**
     * 将任意对象转化为String
     */
    public static String objectToString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}
