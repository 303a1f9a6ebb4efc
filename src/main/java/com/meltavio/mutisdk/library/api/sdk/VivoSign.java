/*
 * Builds the VivoPayInfo for one order. It copies the app id, openId and every OrderBean field
 * into a map, signs the map with getSign and adds the result under "signature". getSign sorts keys
 * through a TreeMap, so the order of the puts here does not matter.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.text.TextUtils;

import com.meltavio.mutisdk.library.api.sdk.bean.OrderBean;
import com.meltavio.mutisdk.library.api.sdk.util.Constant;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo 支付参数签名：参数按 key 升序拼成 "k=v&k=v"（跳过空值），
 * 再拼上 "&" + md5(appKey)，整体取 md5（小写十六进制）作为 signature。
 */
public class VivoSign {
    private static final String SIGNATURE = "signature";

    public static VivoPayInfo createPayInfo(String appId, String appKey, String openId, OrderBean orderBean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(Constant.APP_ID_PARAM, appId);
        params.put("openId", openId);
        params.put(Constant.CP_ORDER_NUMBER, orderBean.getCpOrderNumber());
        params.put("storeId", orderBean.getStoreId());
        params.put(Constant.NOTIFY_URL, orderBean.getNotifyUrl());
        params.put(Constant.ORDER_AMOUNT, orderBean.getOrderAmount());
        params.put(Constant.PRODUCT_NAME, orderBean.getOrderTitle());
        params.put(Constant.PRODUCT_DESC, orderBean.getOrderDesc());
        params.put(Constant.ROLE_ID, orderBean.getRoleId());
        params.put(Constant.LEVEL, orderBean.getRoleLevel());
        params.put(Constant.ROLE_NAME, orderBean.getRoleName());
        params.put(Constant.SERVER_NAME, orderBean.getServerName());
        params.put(Constant.EXT_INFO, orderBean.getExtInfo());
        // The signature is computed before its key is added, and getSign skips that key anyway, so
        // the result never depends on it.
        params.put(SIGNATURE, getSign(params, appKey));
        return new VivoPayInfo(params);
    }

    private static String getSign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // For example, {storeId=s, appId=a, openId=} gives "appId=a&storeId=s&" followed by Md5 of
        // the key. Entries with null or empty values drop out together with their key.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (SIGNATURE.equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // A null appKey is hashed as the empty string instead of throwing.
        sb.append(AppUtil_OuterAccess.Md5(appKey == null ? "" : appKey));
        return AppUtil_OuterAccess.Md5(sb.toString());
    }
}
