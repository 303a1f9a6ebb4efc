/*
 * Holds the two string values sent with an order check request, serialized under the keys
 * changeOrderId and source alongside whatever BaseRequest adds. Callers fill both through the
 * setters.
 */
package com.meltavio.sdk.v3.bean.request;

import com.sx.http.gson.annotations.Expose;
import com.sx.http.gson.annotations.SerializedName;

public class RequestCheckOrderBody extends BaseRequest {

    @SerializedName("changeOrderId")
    @Expose
    private String changeOrderId;
    @SerializedName("source")
    @Expose
    private String source;

    public String getChangeOrderId() {
        return changeOrderId;
    }

    public void setChangeOrderId(String changeOrderId) {
        this.changeOrderId = changeOrderId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
