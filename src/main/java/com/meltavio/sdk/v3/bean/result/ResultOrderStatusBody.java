/*
 * Order-status poll reply; both flags read 0 when the server leaves them out, which is not the
 * paid value 4.
 */
package com.meltavio.sdk.v3.bean.result;

/**
 * orderStatus 4 = 已支付
 */
public class ResultOrderStatusBody {
    private int isUpload;
    private int orderStatus;

    public int getIsUpload() {
        return isUpload;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

}
