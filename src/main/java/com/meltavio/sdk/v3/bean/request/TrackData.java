/*
 * Holder whose field names become the keys of the JSON placed in the track_data parameter, so each
 * key keeps its track_ prefix exactly as spelled.
 */
package com.meltavio.sdk.v3.bean.request;

/**
 * 请求参数 track_data 的 JSON 内容
 */
public class TrackData {
    /**
     * All seven values are Strings with setters only; nothing reads them back through this class,
     * and unset ones stay null.
     */
    private String track_appid;
    private String track_idfa;
    private String track_imei;
    private String track_androidid;
    private String track_network;
    private String track_op;
    private String track_ryos;

    public void setTrack_appid(String track_appid) {
        this.track_appid = track_appid;
    }

    public void setTrack_idfa(String track_idfa) {
        this.track_idfa = track_idfa;
    }

    public void setTrack_imei(String track_imei) {
        this.track_imei = track_imei;
    }

    public void setTrack_androidid(String track_androidid) {
        this.track_androidid = track_androidid;
    }

    public void setTrack_network(String track_network) {
        this.track_network = track_network;
    }

    public void setTrack_op(String track_op) {
        this.track_op = track_op;
    }

    public void setTrack_ryos(String track_ryos) {
        this.track_ryos = track_ryos;
    }
}
