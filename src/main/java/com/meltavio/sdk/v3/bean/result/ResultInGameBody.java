/*
 * Holds the settings the server sends when the game starts: a recharge-activity flag, the
 * floating-button and login switches, a full-version update offer, an incremental patch and a
 * nested switch block. The nested objects stay null when the reply omits them, so readers must
 * null-check vinfo, incrementalUpdate and simple_switch before use.
 */
package com.meltavio.sdk.v3.bean.result;

/**
 * api/ingame 返回的 data：sfw "1" = 显示悬浮球，firstkind 不含 "3" = 关闭微信登录（缺省为 "0" / ""）
 */
public class ResultInGameBody {
    private int whetherRechargeActive;
    /**
     * The default holds only when the reply leaves the key out, since the converter overwrites it
     * otherwise.
     */
    private String sfw = "0";
    /**
     * Empty by default, so a reply without the key contains no "3" and WeChat login stays off.
     */
    private String firstkind = "";
    private Info vinfo;
    private IncrementalUpdate incrementalUpdate;
    /**
     * The underscore name stays because it must equal the JSON key for the converter to fill it.
     */
    private SwitchInfo simple_switch;

    public int getWhetherRechargeActive() {
        return whetherRechargeActive;
    }

    public String getSfw() {
        return sfw;
    }

    public String getFirstkind() {
        return firstkind;
    }

    public Info getVinfo() {
        return vinfo;
    }

    public IncrementalUpdate getIncrementalUpdate() {
        return incrementalUpdate;
    }

    public SwitchInfo getSimple_switch() {
        return simple_switch;
    }

    /**
     * 版本更新信息，forcedUpdate 1 = 强制更新
     */
    public static class Info {
        private int lastVer;
        private String downUrl;
        private int forcedUpdate;
        private String updateContent;

        public int getLastVer() {
            return lastVer;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public int getForcedUpdate() {
            return forcedUpdate;
        }

        public String getUpdateContent() {
            return updateContent;
        }

    }

    /**
     * 增量更新
     */
    public static class IncrementalUpdate {
        private String url;
        private int oldVersionCode;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getOldVersionCode() {
            return oldVersionCode;
        }

    }

    /**
     * 一键登录开关、客服 QQ 和电话
     */
    public static class SwitchInfo {
        /**
         * Boxed Integer, so an absent switch stays null and can be told apart from an explicit 0.
         */
        private Integer oneClickLoginSwitch;
        private String customerServiceQQ;
        private String customerServiceTel;

        public Integer getOneClickLoginSwitch() {
            return oneClickLoginSwitch;
        }

        public String getCustomerServiceQQ() {
            return customerServiceQQ;
        }

        public String getCustomerServiceTel() {
            return customerServiceTel;
        }

        @Override
        public String toString() {
            return "SwitchInfo{oneClickLoginSwitch=" + oneClickLoginSwitch + ", customerServiceQQ='" + customerServiceQQ
                    + "', customerServiceTel='" + customerServiceTel + "'}";
        }
    }
}
