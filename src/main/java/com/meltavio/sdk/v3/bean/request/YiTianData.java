/*
 * Holder whose field names become the keys of the JSON sent as yitian_data; osType is an int, so
 * it holds 0 until set.
 */
package com.meltavio.sdk.v3.bean.request;

/**
 * 请求参数 yitian_data 的 JSON 内容
 */
public class YiTianData {
    /**
     * Unlike TrackData, the keys here have no prefix and use camel case, as in androidId versus
     * track_androidid.
     */
    private String appKey;
    private int osType;
    private String imei;
    private String oaid;
    private String androidId;
    private String ssDistinctId;
    private String mac;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setSsDistinctId(String ssDistinctId) {
        this.ssDistinctId = ssDistinctId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
