/*
 * Form body for device activation: each private field's name becomes a parameter name, so the
 * device, app and system details set here are sent under exactly these keys.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestActiveBody extends BaseRequest {
    /**
     * Every field is a String, including time, so callers convert numbers to text first; fields
     * whose setter is never called stay null.
     */
    private String deviceId;
    private String version;
    /**
     * Spelled appid here, unlike appId in most other bodies; renaming the field changes the key
     * that is sent.
     */
    private String appid;
    private String channelId;
    private String brand;
    private String model;
    private String os;
    private String wpi;
    private String hpi;
    /**
     * imei, imsi, androidId and oaid are separate identifiers set independently, so any of them
     * may be left null.
     */
    private String imei;
    private String imsi;
    private String sysversion;
    private String time;
    private String androidId;
    private String oaid;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setWpi(String wpi) {
        this.wpi = wpi;
    }

    public void setHpi(String hpi) {
        this.hpi = hpi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setSysversion(String sysversion) {
        this.sysversion = sysversion;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
