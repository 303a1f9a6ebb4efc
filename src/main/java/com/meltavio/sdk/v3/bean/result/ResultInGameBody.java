package com.meltavio.sdk.v3.bean.result;

/**
 * api/ingame 返回的 data：sfw "1" = 显示悬浮球，firstkind 不含 "3" = 关闭微信登录（缺省为 "0" / ""）
 */
public class ResultInGameBody {
    private int whetherRechargeActive;
    private String sfw = "0";
    private String firstkind = "";
    private Info vinfo;
    private IncrementalUpdate incrementalUpdate;
    private SwitchInfo simple_switch;

    public int getWhetherRechargeActive() {
        return whetherRechargeActive;
    }

    public void setWhetherRechargeActive(int whetherRechargeActive) {
        this.whetherRechargeActive = whetherRechargeActive;
    }

    public String getSfw() {
        return sfw;
    }

    public void setSfw(String sfw) {
        this.sfw = sfw;
    }

    public String getFirstkind() {
        return firstkind;
    }

    public void setFirstkind(String firstkind) {
        this.firstkind = firstkind;
    }

    public Info getVinfo() {
        return vinfo;
    }

    public void setVinfo(Info vinfo) {
        this.vinfo = vinfo;
    }

    public IncrementalUpdate getIncrementalUpdate() {
        return incrementalUpdate;
    }

    public void setIncrementalUpdate(IncrementalUpdate incrementalUpdate) {
        this.incrementalUpdate = incrementalUpdate;
    }

    public SwitchInfo getSimple_switch() {
        return simple_switch;
    }

    public void setSimple_switch(SwitchInfo simple_switch) {
        this.simple_switch = simple_switch;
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

        public void setLastVer(int lastVer) {
            this.lastVer = lastVer;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public int getForcedUpdate() {
            return forcedUpdate;
        }

        public void setForcedUpdate(int forcedUpdate) {
            this.forcedUpdate = forcedUpdate;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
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

        public void setOldVersionCode(int oldVersionCode) {
            this.oldVersionCode = oldVersionCode;
        }
    }

    /**
     * 一键登录开关、客服 QQ 和电话
     */
    public static class SwitchInfo {
        private Integer oneClickLoginSwitch;
        private String customerServiceQQ;
        private String customerServiceTel;

        public Integer getOneClickLoginSwitch() {
            return oneClickLoginSwitch;
        }

        public void setOneClickLoginSwitch(Integer oneClickLoginSwitch) {
            this.oneClickLoginSwitch = oneClickLoginSwitch;
        }

        public String getCustomerServiceQQ() {
            return customerServiceQQ;
        }

        public void setCustomerServiceQQ(String customerServiceQQ) {
            this.customerServiceQQ = customerServiceQQ;
        }

        public String getCustomerServiceTel() {
            return customerServiceTel;
        }

        public void setCustomerServiceTel(String customerServiceTel) {
            this.customerServiceTel = customerServiceTel;
        }

        @Override
        public String toString() {
            return "SwitchInfo{oneClickLoginSwitch=" + oneClickLoginSwitch + ", customerServiceQQ='" + customerServiceQQ
                    + "', customerServiceTel='" + customerServiceTel + "'}";
        }
    }
}
